package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**加入主页
 */
public class AddToHomePageModel extends BaseModel {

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

    /**
     * Unset fields are reported with their defaults: 0 for ids and "无法获取" for names.
     */
    public AddToHomePageModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
