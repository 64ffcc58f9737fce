/*
 * Holds the fields for reopening the publish page to edit a feed post: trigger page, author,
 * picture count and text length. Every one of the five fields has a setter that assigns it and
 * returns this. Callers can therefore chain all assignments on one instance.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： EditFeedModel        中文：进入发布动态页面，重新编辑
 */
public class EditFeedModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发动态发布

    public long AuthorID = 0;                        //作者ID
    public String NickName = "无法获取";                    //作者昵称

    public int PicNumber = 0;                        //图片数量
    public int FeedLength = 0;                        //动态字数

    public EditFeedModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    /**
     * Assigns the value as given with no range check and returns this instance, so chained setters
     * all modify the same object.
     */
    public EditFeedModel setAuthorID(long AuthorID) {
        this.AuthorID = AuthorID;
        return this;
    }

    public EditFeedModel setFeedLength(int FeedLength) {
        this.FeedLength = FeedLength;
        return this;
    }

    public EditFeedModel setNickName(String NickName) {
        this.NickName = NickName;
        return this;
    }

    public EditFeedModel setPicNumber(int PicNumber) {
        this.PicNumber = PicNumber;
        return this;
    }

    public EditFeedModel setTriggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }
}
