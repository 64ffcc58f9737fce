/*
 * Carries the properties of an unfollow-author event. Each of its four fields has a chained
 * setter, so a complete event can be built in one expression starting from the constructor.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 取消关注作者 Model
 *
 */

public class RemoveFavAuthorModel extends BaseModel {
    //发生此行为的页面
    public String TriggerPage = "无法获取";
    //作者ID
    public long AuthorID = 0;
    //作者呢称
    public String NickName = "无法获取";
    //作者粉丝数
    public long AuthorFansNumber = 0;

    public RemoveFavAuthorModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    /**
     * None of the setters checks its input: a negative count or a null name is stored unchanged,
     * and the setter then returns this.
     */
    public RemoveFavAuthorModel setAuthorFansNumber(long AuthorFansNumber) {
        this.AuthorFansNumber = AuthorFansNumber;
        return this;
    }

    public RemoveFavAuthorModel setAuthorID(long AuthorID) {
        this.AuthorID = AuthorID;
        return this;
    }

    public RemoveFavAuthorModel setNickName(String NickName) {
        this.NickName = NickName;
        return this;
    }

    public RemoveFavAuthorModel setTriggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }
}
