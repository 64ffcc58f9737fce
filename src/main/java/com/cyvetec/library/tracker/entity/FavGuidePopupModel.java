/*
 * Holds the fields for the favourite-prompt popup shown for a comic. It records the trigger page,
 * comic, topic, author and the comic's order. All fields are public with placeholder or 0
 * defaults.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： FavGuidePopup          中文：收藏导流弹窗
 */
public class FavGuidePopupModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发页面
    public long ComicID = 0;                        //漫画ID
    public String ComicName = "无法获取";                //漫画名称
    public long TopicID = 0;                        //专题ID
    public String TopicName = "无法获取";                //专题名称
    public String Category = "无法获取";                //专题标签
    public long AuthorID = 0;                        //作者ID
    public String NickName = "无法获取";                    //作者昵称
    public int ComicOrderNumber = 0;                        //漫画次序

    public FavGuidePopupModel(EventType eventName) {
        super(eventName);
    }

    /**
     * Delegates entirely to BaseModel; this event imposes no field requirements.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
