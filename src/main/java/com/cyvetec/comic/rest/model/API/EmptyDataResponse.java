package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;

/***
 * 封装一下空的返回数据
 * */
public class EmptyDataResponse extends BaseModel
{

}
