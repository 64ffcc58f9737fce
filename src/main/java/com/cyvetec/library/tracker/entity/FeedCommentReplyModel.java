/*
 * Holds the fields for replying to a comment on a feed post. These are the post's counts and
 * author, its ID, the comment's like count and the comment and reply lengths. Fields are public
 * with placeholder or 0 defaults.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： FeedCommentReply        中文：回复动态评论
 */
public class FeedCommentReplyModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发页面
    public long FeedLikeNumber = 0;                        //动态点赞数
    public long FeedCommentNumber = 0;                        //动态评论数
    public String CommentTabName = "无法获取";            //评论描述
    public long AuthorID = 0;                        //作者ID
    public String NickName = "无法获取";                    //作者昵称
    /**
     * A String ID, so an unset post keeps the placeholder text instead of a numeric 0.
     */
    public String FeedID = "无法获取";                    //动态ID
    public long LikeNumber = 0;                        //点赞数
    public int CommentLength = 0;                        //动态评论字数
    public int ReplyLength = 0;                            //回复字数

    public FeedCommentReplyModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
