/*
 * Records the removal of a like from a comic comment. It holds the comic, topic, author and
 * commenter identity plus counts, in public fields that callers assign directly, and each field
 * starts at a placeholder string or zero until overwritten.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 取消赞漫画评论 Model
 *
 */

public class RemoveComicCommentLikeModel extends BaseModel {
    //发生此行为的页面
    public String TriggerPage = "无法获取";
    //漫画ID
    public long ComicID = 0;
    //漫画名称
    public String ComicName = "无法获取";
    //漫画序号
    public int ComicOrderNumber = 0;
    //所属专题ID
    public long TopicID = 0;
    //所属专题名
    public String TopicName = "无法获取";
    //专题分类名
    public String Category = "无法获取";
    //专题作者ID
    public long AuthorID = 0;
    //专题作者名
    public String NickName = "无法获取";
    //点赞数
    public long LikeNumber = 0;
    //评论字数
    public long CommentLength = 0;
    //评论所在页数
    public int CommentPageNumber = 0;
    //评论ID
    public long CommentID = 0;
    //评论者ID
    public long CommentUserID = 0;
    //评论者呢称
    public String CommentUserNickName = "无法获取";

    public RemoveComicCommentLikeModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        // Adds no checks for these fields, so values left at their placeholders do not fail here.
        return super.isValid();
    }
}
