/*
 * Carries the properties of a topic-introduction exposure, including current and total review
 * counts and whether any review was exposed, as public fields that callers assign directly.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 专题介绍曝光 Model
 *
 */

public class TopicIntroductionExposureModel extends BaseModel {
    /**
     * Field initializers run after super(type), even though the fields are declared below.
     */
    public TopicIntroductionExposureModel(EventType type) {
        super(type);
    }

    //发生此行为的页面
    public String TriggerPage = "无法获取";
    //漫画专辑ID
    public long TopicID = 0;
    //漫画专辑名
    public String TopicName = "无法获取";
    //漫画专辑作者ID
    public long AuthorID = 0;
    //漫画专辑作者昵称
    public String NickName = "无法获取";
    //当前评论数
    public int ReviewNumber = 0;
    //总共评论数
    public int MaxReviewNumber = 0;
    //是否有评论曝光
    public boolean IsReviewExposed = false;

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
