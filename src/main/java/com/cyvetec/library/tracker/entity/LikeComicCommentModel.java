/*
 * Holds the fields for liking a comment on a comic. These cover the comic, its topic and author,
 * and the liked comment's length, page, ID and author. All public, with placeholder or 0 defaults.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： LikeComicComment      中文：点赞漫评
 */
public class LikeComicCommentModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发页面
    public long ComicID = 0;                        //漫画id
    public String ComicName = "无法获取";                //漫画名称
    public int ComicOrderNumber = 0;                        //漫画次序
    public long TopicID = 0;                        //专题ID!
    public String TopicName = "无法获取";                //专题名称!
    public String Category = "无法获取";                //专题标签!
    public long AuthorID = 0;                        //作者ID!
    public String NickName = "无法获取";                    //作者昵称!
    public long LikeNumber = 0;                        //点赞数!
    public long CommentLength = 0;                        //评论字数!
    public int CommentPageNumber = 0;                        //评论所在页数!
    /**
     * CommentID and CommentUserID identify the liked comment, separate from the comic's AuthorID.
     */
    public long CommentID = 0;                        //评论id!
    public long CommentUserID = 0;                        //评论用户ID
    public String CommentUserNickName = "无法获取";        //评论用户昵称

    public LikeComicCommentModel(EventType eventName) {
        super(eventName);
    }

    /**
     * Forwards to BaseModel with no extra check on these comment fields.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
