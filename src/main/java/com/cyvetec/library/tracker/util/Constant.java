/*
 * Holds shared constants for the tracker: server base URLs, project names, page name strings, the
 * event type string and default sentinel values. The URL constants call System.getProperty and are
 * computed once, when the interface is initialised. Setting kk.track.url after that point has no
 * effect.
 */
package com.cyvetec.library.tracker.util;

public interface Constant {

    boolean isOpenSaToken = false;

    /**
     * The URLs end in "project=" so the project name can be appended directly; the http variants
     * carry an explicit port, the https ones use the default. The system property "kk.track.url"
     * (scheme, host and port, e.g. "http://127.0.0.1:8106") points both at another server.
     */
    String URL_HTTP_DATA_RECEIVE = System.getProperty("kk.track.url", "http://collect.analytics.example:8106") + "/sa?project=";
    String URL_HTTP_DISPATCH_CONFIG = System.getProperty("kk.track.url", "http://collect.analytics.example:8106") + "/config/?project=";

    String URL_HTTPS_DATA_RECEIVE = System.getProperty("kk.track.url", "https://collect.analytics.example") + "/sa?project=";
    String URL_HTTPS_DISPATCH_CONFIG = System.getProperty("kk.track.url", "https://collect.analytics.example") + "/config/?project=";

    String LIB_VERSION = "1.6.34";
    String OS = "Android";

    /**
     * Appended after project= in every URL, so test mode sends to a data URL ending in
     * project=cyvetec_test; KKTrackAgent picks one of these in init.
     */
    String PROJECT_APP = "cyvetec_app";
    String PROJECT_TEST = "cyvetec_test";

    String TRIGGER_PAGE_FIRST = "HomePage";
    String TRIGGER_PAGE_FIND = "FindPage";
    String TRIGGER_PAGE_PROFILE = "MyHomePage";
    String TRIGGER_PAGE_MESSAGE = "MyMessagePage";
    String TRIGGER_PAGE_SEARCH = "SearchPage";
    String TRIGGER_PAGE_MORE_SETTING = "MoreSettingsPage";
    String TRIGGER_PAGE_POP_BANNER = "PopBanner";
    String TRIGGER_PAGE_COMIC_DETAIL = "ComicPage";
    String TRIGGER_PAGE_FAV_COMIC = "MyFavComicPage";
    String TRIGGER_PAGE_FAV_TOPIC = "MyFavTopicPage";
    String TRIGGER_PAGE_FAV_AUTHOR_LSIT = "FavAuthorListPage";
    String TRIGGER_PAGE_LIST_PAGE = "ListPage";
    String TRIGGER_PAGE_TOPIC_HISTORY = "ReadHistoryPage";
    String TRIGGER_PAGE_FEED_DETAIL = "FeedPage";
    String TRIGGER_PAGE_COMMENT_LIST = "CommentListPage";
    String TRIGGER_PAGE_ALL_COMMENTS = "AllCommentsPage";
    String TRIGGER_PAGE_AUTHOR_HOME = "AuthorHomePage";
    String TRIGGER_PAGE_CATEGORY = "CategoryPage";
    String TRIGGER_PAGE_TOPIC = "TopicPage";
    String TRIGGER_PAGE_FORGET_PWD_VERI = "ForgetPwdVerificationPage";
    String TRIGGER_PAGE_FORGET_PWD_CHANGE = "ForgetPwdChangePage";
    String TRIGGER_PAGE_SIGNUP_GET_VERIFY_CODE = "SignupVerificationPage";
    String TRIGGER_PAGE_SIGNUP_SUCESS = "SignupProfilePage";
    String TRIGGER_PAGE_RANK = "RankPage";
    String TRIGGER_PAGE_FAV_GUIDE = "FavGuide";
    String TRIGGER_PAGE_STARTUP_ADS = "StartupPage";
    String TRIGGER_PAGE_REVIEW = "ReviewPage";
    String TRIGGER_PAGE_HOT_SEARCH = "HotSearchPage";
    String TRIGGER_PAGE_HOME_SCREEN = "HomeScreen";
    String TRIGGER_PAGE_LOGIN = "LoginPage";
    String TRIGGER_PAGE_PUSH_MESSAGE = "PushMessagePage";
    String TRIGGER_PAGE_V_COMMUNITY = "VCommunityPage";

    /**
     * Written to EventModel.type for events built by createServerTrackData.
     */
    String EVENT_TRACK_TYPE = "track";

    /**
     * Sentinels for values that could not be obtained. KKTrackAgent skips screen sizes equal to
     * DEFAULT_INT_VALUE, so a real size of 0 is never sent, and it tests its A/B group against
     * DEFAULT_INT_VALUE - 1.
     */
    String DEFAULT_STRING_VALUE = "无法获取";
    int DEFAULT_INT_VALUE = 0;
    long DEFAULT_LONG_VALUE = 0;

    int ABTEST_GROUP_LIMIT = 4;
}
