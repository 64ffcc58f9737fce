/*
 * Describes opening a list entry, with the trigger page, list position, visited page, list type,
 * item name and type. It uses public fields and chainable setters that return this. The setters do
 * not keep TriggerItem and TriggerOrderNumber in step, so the caller must set both.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 阅读列表事件
 */
public class ReadListModel extends BaseModel {
    /**
     * 触发页面
     */
    public String TriggerPage = "无法获取";
    /**
     * 发现页Tab名称：（如“专题”、“标签”、“分类”）
     */
    public String FindTabName = "无法获取";
    /**
     * 触发对象所在在列表的计算机排序位置
     */
    public int TriggerItem = 0;
    /**
     * TriggerItem + 1
     */
    public int TriggerOrderNumber = 0;

    /**
     * 访问的页面或者窗口名称
     */
    public String VisitPageName = "无法获取";

    /**
     * 列表的类型：专题列表、标签列表、热门列表
     */
    public String ListType = "无法获取";

    /**
     * 触发对象的名称
     */
    public String TriggerItemName = "无法获取";

    /**
     * 性别：男女控制下的ABTEST
     */
    public String GenderType = "无法获取";

    /**
     * 查看类型：
     * FindList 发现页
     * HomePage 主页
     */
    public int TriggerItemType = 0;


    /**
     * The event type is forwarded to BaseModel.
     */
    public ReadListModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Returns BaseModel's result without checks of its own.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }

    /**
     * Assigns the tab name and returns this for chaining. A null argument is stored as is.
     */
    public ReadListModel setFindTabName(String FindTabName) {
        this.FindTabName = FindTabName;
        return this;
    }

    public ReadListModel setGenderType(String GenderType) {
        this.GenderType = GenderType;
        return this;
    }

    public ReadListModel setListType(String ListType) {
        this.ListType = ListType;
        return this;
    }

    /**
     * Stores the list position. For the second item, pass 1 here and 2 to setTriggerOrderNumber.
     */
    public ReadListModel setTriggerItem(int TriggerItem) {
        this.TriggerItem = TriggerItem;
        return this;
    }

    public ReadListModel setTriggerItemName(String TriggerItemName) {
        this.TriggerItemName = TriggerItemName;
        return this;
    }

    public ReadListModel setTriggerItemType(int TriggerItemType) {
        this.TriggerItemType = TriggerItemType;
        return this;
    }

    /**
     * Not computed from TriggerItem; the caller passes TriggerItem + 1, such as 3 when TriggerItem
     * is 2.
     */
    public ReadListModel setTriggerOrderNumber(int TriggerOrderNumber) {
        this.TriggerOrderNumber = TriggerOrderNumber;
        return this;
    }

    public ReadListModel setTriggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }

    public ReadListModel setVisitPageName(String VisitPageName) {
        this.VisitPageName = VisitPageName;
        return this;
    }
}
