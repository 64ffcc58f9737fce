package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 模块曝光率
 */
public class ModuleExposureModel extends BaseModel {
    /**
     * 触发模块所属的页面名称
     */
    public String TriggerPage = "无法获取";

    /**
     * 模块内点击对象的计算机排序位置
     */
    public int TriggerItem = 0;

    /**
     * 点击对象名称
     */
    public String TriggerItemName = "无法获取";

    /**
     * 性别(男性还是女性）
     */
    public String GenderType = "无法获取";

    /**
     * 返回运营位的类型：进入模块详情页
     * 漫画专题 topic
     * 游戏专题 gameTopic
     * 活动专题 activityTopic
     * H5专题 h5Topic
     * 排行榜专题 rankList
     * 标签 tag
     * 最近更新 lastUpdate
     * 类型：打开Feed类型的FeedID
     * type 1:漫画 2:h5 3:游戏 4:img
     */
    public int TriggerItemType = 0;

    /**
     * Unlike most models, this one also passes the A/B test group to the base constructor, and
     * that group is the only thing isValid checks.
     */
    public ModuleExposureModel(EventType eventType, int abTestGroup) {
        super(eventType, abTestGroup);
    }

    /**
     * This is the highest group accepted. Groups 0 through 4 pass, and so does any negative value,
     * because only the upper bound is tested.
     */
    private static final int MAX_ABTEST_GROUP = 4;

    /**
     * This overrides the base check entirely instead of calling super.isValid. Only the group
     * bound decides whether the event is valid.
     */
    @Override
    public boolean isValid() {
        return abtest_group <= MAX_ABTEST_GROUP;
    }
}
