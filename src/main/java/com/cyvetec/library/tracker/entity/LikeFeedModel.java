package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： LikeFeed           中文：点赞动态
 */
public class LikeFeedModel extends BaseModel {

    /**
     * Unset counters report 0 and unset strings report "无法获取"; the base class decides whether the
     * event is valid.
     */
    public String TriggerPage = "无法获取";                //触发页面
    public int TriggerOrderNumber = 0;                        //触发次序
    public long FeedLikeNumber = 0;                        //动态点赞数
    public long FeedCommentNumber = 0;                        //动态评论数
    /**
     * Held as long, while the other page and order numbers in these models are int.
     */
    public long PageNumber = 0;                        //点赞时所在页面
    public String VCommunityTabName = "无法获取";                    //点赞动态的tab
    public long AuthorID = 0;                        //作者ID
    public String NickName = "无法获取";                    //作者昵称
    public String FeedID = "无法获取";                    //动态ID
    public int PicNumber = 0;                        //图片数量
    public int FeedLength = 0;                        //动态字数

    public LikeFeedModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
