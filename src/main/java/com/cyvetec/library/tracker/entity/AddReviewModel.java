package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * Fields for the review-comment event; unset numbers are 0 and unset strings are "无法获取".
 */
public class AddReviewModel extends BaseModel {

    /**	Long	可选	0	专题ID。
     */
    public long TopicID = 0L;

    /**	String	可选	专题名称。
     */
    public String TopicName = "无法获取";


    /**	Long	可选	0	作者id。
     */
    public long AuthorID = 0L;

    /**	String	可选	作者昵称。
     */
    public String NickName = "无法获取";

    /**	boolean	可选	是否投稿.
     */
    public boolean Contribute;

    public AddReviewModel(EventType type) {
        super(type);
    }

    /**
     * Adds no checks beyond the base model.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
