/*
 * Holds the fields for one comic item's exposure on the home page. The constructor also forwards
 * an A/B test group to BaseModel. Its isValid override replaces the inherited check with a single
 * group bound. Models whose group is over that bound report themselves invalid.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： HomepageComicExposure     中文：首页漫画item曝光
 */
public class HomepageComicExposureModel extends BaseModel {

    public String TriggerPage = "无法获取";                //触发页面
    public String HomeageTabName = "无法获取";                //首页表签名称
    public int HomepageUpdateDate = 0;                        //首页更新日期
    public int TriggerOrderNumber = 0;                        //触发次序
    public long ComicID = 0;                        //漫画ID
    public String ComicName = "无法获取";                //漫画名称
    public long AuthorID = 0;                        //作者ID
    public String NickName = "无法获取";                    //作者昵称
    public long TopicID = 0;                        //专题ID
    public String TopicName = "无法获取";                //专题名称
    public String GenderType = "无法获取";                //性别类型
    private static final int MAX_ABTEST_GROUP = 4;        //最大分组,超过不统计

    public HomepageComicExposureModel(EventType eventName, int group) {
        super(eventName, group);
    }

    /**
     * Does not call super.isValid, so only the inherited abtest_group is tested against
     * MAX_ABTEST_GROUP. For example, group 4 returns true and group 5 returns false. Any group at
     * or below 4, including negative values, passes.
     */
    @Override
    public boolean isValid() {
        return abtest_group <= MAX_ABTEST_GROUP;
    }
}
