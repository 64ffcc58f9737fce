/*
 * Records a visit to the favourite topics page: the trigger page, the tab shown and the tab the
 * user came from.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 我喜欢的话题页面
 */
public class ReadMyFavTopicModel extends BaseModel {
    /**
     * 触发页面
     */
    public String TriggerPage = "无法获取";

    /**
     * 收藏的Tab名称：首页/关注的漫画/关注的作者
     */
    public String FavTabName = "无法获取";

    /**
     * 从首页还是发现页面进来的
     */
    public String FromFavTabName = "无法获取";

    public ReadMyFavTopicModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Inherits validity unchanged.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
