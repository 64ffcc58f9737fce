package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 阅读话题事件
 */
public class ReadTopicModel extends BaseModel {
    /**
     * 触发页面
     */
    public String TriggerPage = "无法获取";
    /**
     * 首页Tab名称（如“订阅”或“发现”）
     * Content Tab
     * Pay Tab
     * 发现页面 专题Tab
     * 标签Tab
     * 分类Tab
     * 搜索结果
     */
    public String HomepageTabName = "无法获取";

    /**
     * 首页更新日期
     */
    public int HomepageUpdateDate = 0;

    /**
     * 发现Tab名称：专题、分类、标签
     */
    public String FindTabName = "无法获取";

    /**
     * 相应的Tab名称（如专题Tab为“热门新书”、“轮播话题”、“推荐运营位”·，标签Tab为“最热”、“日漫”、分类Tab为“已选Category”）
     */
    public String FindCategoryTabName = "无法获取";

    /**
     * 触发对象类型：1：文章，2：漫画，3：专题，4：分类，5：标签 6：圈子 7：轮播图，8：运营位，9：标签，10：运营位
     * 不要乱加，1跟2是主页内容
     * 分类页面
     * 搜索页面
     * 轮播图
     * 运营位
     * 圈子页面
     */
    public int TriggerItemType = 0;

    /**
     * 触发对象所在在列表的计算机排序位置
     * 分类页面
     * 在次专题列表里面的位置
     * 漫画页面用户点击评论的位置，首条按钮0，依次以1,2,3...增加
     * 漫画和专题页面
     * 评论编辑窗口返回的是首个按钮就是1，依次以2,3,4...增加
     * Feed页面
     * 回复留言结果返回的是首条就是0，依次以1，2,3...增加
     * 个人主页页面
     * 文章点击卡片位置，首张是0，依次以1,2,3...增加，7个作品返回，就是0-6
     * 搜索页面
     * 搜索列表的位置，首个数字是0，依次以1,2,3...增加
     */
    public int TriggerItem = 0;

    /**
     * TriggerItem + 1
     */
    public int TriggerOrderNumber = 0;

    /**
     * 话题页Tab名称
     */
    public String TopicTabName = "内容";

    /**
     * 列表的类型：专题列表、标签列表、热门列表
     * 个人主页页面
     * 创作的列表和漫画列表
     * 文章和点赞列表
     */
    public String ListType = "无法获取";

    /**
     * 触发对象的名称：作为补充首页Tab名称的说明
     * 包括：漫画、标签、专题
     */
    public String TriggerItemName = "无法获取";

    /**
     * 排序属性
     * 分类页面
     */
    public String SortType = "无法获取";

    /**
     * 性别：
     * 首页content专题tab、首页pay最近更新、首页pay最热漫画、发现页专题Tab
     */
    public String GenderType = "无法获取";
    /**
     * 分类页面排序属性
     * 综合=1，最新=2，热度=3
     * 分类页面更多页面列表
     */
    public String FindCategorySortType = "无法获取";

    /*
     *分类页面
     * 进更多列表时，从什么页面进入的
     */
    public String VisitPageName = "无法获取";

    /**
     * 分类页面
     * 热搜的类型
     */
    public String HotSearchType = "无法获取";

    /**
     * 结果内容的类别（如漫画、圈子、标签）
     * 当没搜到东西时候，返回false
     */
    public String SearchResultType = "无法获取";

    /**
     * 个人主页Tab名称（如“连载”、“创作”“圈子”），五个圈子Tab返回名称是 全部、文字、图片
     * 个人主页页面
     */
    public String AuthorHomePageTabName = "无法获取";
    /**
     * 圈子Tab名称（如“推荐”、“动态”、“我的圈子”）
     * 个人主页页面
     * 首页
     */
    public String VCommunityTabName = "无法获取";

    /**
     * 章节话题ID
     * 包括：漫画
     */
    public long TopicID = 0;

    /**
     * 章节话题名称
     * 包括：漫画
     */
    public String TopicName = "无法获取";

    /**
     * 作者ID
     */
    public long AuthorID = 0;

    /**
     * 作者昵称
     * 不能为空
     */
    public String NickName = "无法获取";

    /**
     * 用户分类
     * 漫画专题的分类
     */
    public String Category = "无法获取";

    /**
     * 章节ID(不仅是评论或者分享)
     * 点赞
     * 评论
     * 个人主页页面
     * 专题页面
     */
    public long ComicID = 0;

    /**
     * 章节名称(不仅是评论或者分享)
     */
    public String ComicName = "无法获取";

    /**
     * 从漫画页面返回的列表的顺序，依次命名1，2，3
     */
    public int ComicPageTriggerItem = 0;

    /**
     * 章节归属的位置的名称（如：漫画页面，赞助页面等等
     * 包括：漫画页面（话题名）
     * 依次赞助漫画页面、通知栏（话题名）、轮播图页面（运营位名称）、海报页面（运营位名称）
     */
    public String ComicPageItemName = "无法获取";


    /**
     * TopicTabName is the only field defaulting to "内容" instead of the placeholder, so an unset
     * tab is reported as that tab. TriggerItem is zero-based in most listed pages but one-based in
     * the comment editor. TriggerOrderNumber is documented as TriggerItem + 1, and the caller must
     * set it. TriggerItemType's documented codes repeat 标签 and 运营位, so codes are not unique by
     * name. FindCategorySortType is a string holding "1" to "3".
     */
    public ReadTopicModel(EventType eventType) {
        super(eventType);
    }


    /**
     * This delegates to the base check; required-looking fields such as NickName are not enforced
     * here.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }

    public ReadTopicModel setTriggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }

    public ReadTopicModel setVCommunityTabName(String VCommunityTabName) {
        this.VCommunityTabName = VCommunityTabName;
        return this;
    }

    public ReadTopicModel setAuthorHomePageTabName(String AuthorHomePageTabName) {
        this.AuthorHomePageTabName = AuthorHomePageTabName;
        return this;
    }

    public ReadTopicModel setTopicName(String TopicName) {
        this.TopicName = TopicName;
        return this;
    }
}
