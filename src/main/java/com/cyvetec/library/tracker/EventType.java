package com.cyvetec.library.tracker;

/**
 * The constant names are the event names tracked, so renaming one changes what is reported.
 */
public enum EventType {
    Event, // 通用event事件
    NA, // 基础埋点事件
    StableStatus, //一次访问机会
    ProfileSet, //用户属性设置
    /**
     * Sent when the app stays in the background past the alive limit; see AliveDurationModel.
     */
    AliveDuration,
    /**
     * Holds the length of the previous session, computed from the stored start and end times when
     * the app is next resumed.
     */
    OpenDuration,
    AppInstall,// 应用安装事件
    StartApp, // 启动应用事件
    StartSignup, // 启动注册流程事件
    SignupGetVerifyCode, // 注册第一步获取验证码事件
    NextStep, // 注册第一步进入下一步点击事件
    SignupSuccess, // 注册成功事件
    SignUp, // 用户注册事件
    Login,// 用户登陆事件
    ForgetPwd, // 忘记密码事件
    ForgetPwdGetVerifyCode, // 忘记密码获取验证码事件
    ForgetPwdNewPwd, // 忘记密码输入新密码事件
    ForgetPwdNextStep, // 忘记密码进入下一步点击事件
    Search, // 搜索事件
    ReadHomePage, // 阅读首页事件
    ReadTopic, // 阅读专题事件
    ReadAuthorHomePage, // 阅读作者首页的事件
    ReadComic, // 阅读漫画页事件
    LikeComic, // 喜欢漫画事件
    RemoveLikeComic, // 移除漫画喜欢事件
    ReadAllComicComments, // 阅读全部评论页事件
    ReadFindPage, // 阅读发现页事件
    ReadList, // 阅读列表事件
    ReadOneCategory, // 阅读单个分类事件
    FavComic, // 收藏漫画事件
    RemoveFavComic, // 移除漫画收藏事件
    CommentComic, // 进行漫画评论事件
    ShareComic, // 分享漫画事件
    LastComic, // 上一页事件
    NextComic, // 下一页事件
    LikeComicComment, // 漫画评论喜欢事件
    RemoveComicCommentLike, // 移除漫画评论喜欢事件
    ComicCommentReply, // 漫画评论回复事件
    FavTopic, // 收藏专题事件
    RemoveFavTopic, // 移除专题收藏事件
    /**
     * Has no comment in the event list; it is kept as is because the name itself is what gets
     * reported.
     */
    RevertComics,
    ReadVCommunity, // 阅读V圈事件
    FavAuthor, // 关注作者事件
    RemoveFavAuthor, // 取消关注作者事件
    ReadFeed, // 阅读feed流事件
    LikeFeed, // 喜欢feed事件
    RemoveLikeFeed, // 移除feed喜欢事件
    ReadAllFeedComments, // 阅读全部评论页事件
    CommentFeed, // 评论feed动态事件
    LikeFeedComment, // 喜欢评论事件
    RemoveLikeFeedComment, // 移除喜欢评论事件
    FeedCommentReply, // 回复feed动态评论事件
    ReadMyHomePage,  // 阅读我的首页事件
    ReadMyMessage, // 阅读我的消息页事件
    ReadMyFavTopic, // 阅读我的收藏专题事件
    UpdatePush, // 推送消息
    ReadMyFavComic, // 阅读我的收藏漫画事件
    IntelegentDownload, // 智能下载事件
    BeginAddFeed, // 开始发feed动态事件
    EditFeed, // 编辑feed动态事件
    AddFeedSuccess, // 发feed动态成功事件
    ClickPushMessage, //点击推送消息
    FavGuidePopup, //关注引导弹窗
    RemoveComment,//删除评论
    ReadAdsOnStart,// 阅读APP开屏页广告
    ClickAdsOnStart,// 点击APP开屏页广告
    ReadAdsLink, // 阅读广告对应的活动链接
    DownloadAdsContent, // 开始下载广告内容
    DownloadSuccessAds, // 广告下载成功
    SaveMode, // 省流量模式
    CheckReadHistory, // 查看阅读历史
    RemoveReadHistory, // 删除阅读历史
    ReadNotice, // 阅读通告
    ClickNotice, // 点击通告
    AddToHomePage, // 加入主页
    AcceleratorResult, //是否加速成功
    AppActivation, //升级后首次激活
    SwitchGenderType, //切换性别类型
    AndroidUpgrade, //点击升级
    FindPageVisitState, //发现页访问状态
    CarouselExposure, //首页轮播图曝光
    TopicIntroductionExposure,//专题页改编简介曝光
    ReadReviewPage,//阅读书评页
    LikeReview,//添加书评喜欢事件
    RemoveLikeReview,//移除书评喜欢事件
    AddReview,//评论书评事件
    ModuleExposure, //发现页运营模块曝光事件
    HomepageComicExposure,//首页漫画类型，最热：总曝光
    /**
     * Adding a constant here adds an event type; removing or reordering one changes each later
     * constant's ordinal.
     */
    ReadGameCenter
}
