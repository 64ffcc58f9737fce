/*
 * Holds the fields of the add-feed-success tracking event; each defaults to 0 or "无法获取" until set.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**发feed动态成功事件
 */
public class AddFeedSuccessModel extends BaseModel{

    /**	String	可选	feed动态页面。
     */
    public String TriggerPage = "无法获取";

    /**	Long	可选	0	作者ID。
     */
    public long AuthorID = 0L;

    /**	String	可选	作者昵称。
     *
     */
    public String NickName = "无法获取";

    /**	int	可选	0	图片张数。示例：9。
     */
    public int PicNumber = 0;

    /**	int	可选	0	Feed长度。
     */
    public int FeedLength = 0;

    /**	String	可选	Feed ID。成功发feed后才能获得。
     */
    public String FeedID = "无法获取";

    public AddFeedSuccessModel(EventType type) {
        // The caller supplies the event type, which is passed straight to BaseModel.
        super(type);
    }

    @Override
    public boolean isValid() {
        // Validity is decided entirely by BaseModel; none of this class's fields take part.
        return super.isValid();
    }

    /**
     * Each setter returns this so calls chain, e.g. new
     * AddFeedSuccessModel(type).setAuthorID(12).setPicNumber(9); FeedID has no setter and is
     * assigned directly.
     */
    public AddFeedSuccessModel setAuthorID(long AuthorID) {
        this.AuthorID = AuthorID;
        return this;
    }

    public AddFeedSuccessModel setFeedLength(int FeedLength) {
        this.FeedLength = FeedLength;
        return this;
    }

    public AddFeedSuccessModel setNickName(String NickName) {
        // A null argument is stored as given, replacing the default text.
        this.NickName = NickName;
        return this;
    }

    public AddFeedSuccessModel setPicNumber(int PicNumber) {
        this.PicNumber = PicNumber;
        return this;
    }

    public AddFeedSuccessModel setTriggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }
}
