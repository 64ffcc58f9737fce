/*
 * Carries a list of TopicHistory entries under the field name info, readable and replaceable
 * through its getter and setter.
 */
package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.TopicHistory;
import com.cyvetec.comic.rest.model.BaseModel;

import java.util.List;

public class ComicTitleUpdateResponse extends BaseModel
{
    private List<TopicHistory> info;

    public List<TopicHistory> getInfo()
    {
        return info;
    }

    public void setInfo(List<TopicHistory> info)
    {
        this.info = info;
    }
}
