package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 阅读漫画事件
 */

public class ReadComicModel extends BaseModel {

    /**
     * 触发页面：
     * 首页Tab名称
     * V周刊
     * 发现
     * 最近更新
     * content (用户Category)
     * pay (付费Tab)
     * 首页更新日期(格式返回20160623)
     */
    public String TriggerPage = "无法获取";
    /**
     * 首页Tab名称（如“订阅”或“发现”）
     * Content Tab
     * pay Tab
     */
    public String HomepageTabName = "无法获取";

    /**
     * 首页更新日期
     */
    public int HomepageUpdateDate = 0;

    /**
     * 发现Tab名称（如“我的收藏”、“历史纪录”、“推荐&V社”
     * V社
     */
    public String FindTabName = "无法获取";

    /**
     * 触发对象所在在列表的计算机排序位置，如漫画列表第2个就是2
     */
    public int TriggerItem = 0;

    /**
     * TriggerItem +1
     */
    public int TriggerOrderNumber = 0;

    /**
     * 章节ID
     */
    public long ComicID = 0;

    /**
     * 章节名称
     */
    public String ComicName = "无法获取";

    /**
     * 章节话题ID
     */
    public long TopicID = 0;

    /**
     *  章节话题名称
     */
    public String TopicName = "无法获取";

    /**
     * 章节话题分类
     */
    public String Category = "无法获取";

    /**
     * 作者ID
     */
    public long AuthorID = 0;

    /**
     * 作者昵称
     */
    public String NickName = "无法获取";

    /**
     * 点赞数
     */
    public long LikeNumber = 0;

    /**
     * 评论数
     */
    public long CommentNumber = 0;

    /**
     * 第几话
     */
    public int ComicOrderNumber = 0;

    /**
     * 我的漫画Tab名称（如“已购漫画“或“历史纪录”）
     */
    public String MyMessagePageTabName = "无法获取";

    /**
     * 章节归属的位置的名称（如：漫画页面，赞助页面等等
     * 包括：漫画页面（话题名）
     * 依次赞助漫画页面、通知栏（话题名）、轮播图页面（运营位名称）、海报页面（运营位名称）
     */
    public String ComicPageItemName = "无法获取";

    /**
     * 第一推荐位的话题名称或赞助话题名称
     */
    public String FirstPosContent = "无法获取";

    /**
     * 漫画第一推荐位 话题名称
     */
    public String FirstPosTopicName = "无法获取";

    /**
     * 第二推荐位的话题名称
     */
    public String SecondPosContent = "无法获取";

    /**
     * 漫画第二推荐位 话题名称
     */
    public String SecondPosTopicName = "无法获取";

    /**
     * 第三推荐位的话题名称
     */
    public String ThirdPosContent = "无法获取";

    /**
     * 漫画第三推荐位 话题名称
     */
    public String ThirdPosTopicName = "无法获取";

    /**
     * 性别（男性还是女性）
     */
    public String GenderType = "无法获取";

    /**
     * 漫画内部的运营位（赞助、打卡等）
     * 赞助“赞助”
     * 打开：“打卡”
     */
    public String TriggerItemName = "无法获取";

    /**
     * 列表类型：
     * 漫画、轮播部分
     * 热门
     * 本周最热
     * 最具人气
     * 热门作者
     * 付费：
     * 最近更新、最受欢迎、付费Tab
     */
    public String ListType = "无法获取";

    /**
     * 是否从头开始浏览status=1
     * 1:代表从头浏览，0：表示从中间浏览，比如点击猜你喜欢
     */
    public String BeginRead = "无法获取";

    /**
     * 是否在漫画页面点击下一话直接到评论
     */
    public boolean ToBottom = false;



    /**
     * TriggerItem is a list position; TriggerOrderNumber is documented as TriggerItem + 1, so item
     * 2 gives 3. This class does not compute it, so the caller must set both. BeginRead is a
     * string, "1" or "0", not an int. ToBottom defaults to false.
     */
    public ReadComicModel(EventType eventType) {
        super(eventType);
    }

    /**
     * This delegates to the base check; none of the many fields affect validity.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
