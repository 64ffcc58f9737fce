/*
 * Carries the properties of a revert-comics action, including topic, author, counts and sort
 * order, as public fields that callers assign directly.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 还原漫画 Model
 * <p/>
 * <p/>
 * 定义关于还原漫画操作
 */

public class RevertComicsModel extends BaseModel {

    /**
     * Field initializers still run right after super(type), even though the fields are declared
     * below this constructor.
     */
    public RevertComicsModel(EventType type) {
        super(type);
    }

    //发生此行为的页面
    public String TriggerPage = "无法获取";

    //所属专题ID
    public long TopicID = 0;

    //所属专题名称
    public String TopicName = "无法获取";

    //专题分类
    public String Category = "无法获取";

    //作者ID
    public long AuthorID = 0;

    //作者呢称
    public String NickName = "无法获取";

    //点赞数
    public long LikeNumber = 0;

    //评论数
    public long CommentNumber = 0;

    //排序方式
    public String SortOrder = "无法获取";

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
