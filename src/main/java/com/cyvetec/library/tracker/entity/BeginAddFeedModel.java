/*
 * Holds the fields for the event raised when publishing a feed post begins. Every String field
 * starts as the placeholder "无法获取" and AuthorID starts as 0, so any field the caller never assigns
 * keeps that default.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： BeginAddFeed        中文：发布动态初始化
 */
public class BeginAddFeedModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发动态发布
    public long AuthorID = 0;                        //作者ID
    public String NickName = "无法获取";                   //作者昵称

    public BeginAddFeedModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
