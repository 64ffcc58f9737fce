/*
 * Holds the app's current page, selected tabs, and device and network details in public fields.
 * Only setVisiblePage records the previous page in lastVisiblePage; assigning visiblePage directly
 * leaves that history unchanged. The page and tab constants supply known values for these fields.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * This class describes the current app, page and device state.
 *
 */

public class StableStatusModel extends BaseModel {
    public static final String PAGE_FIRST = "HomePage";
    public static final String PAGE_V_COMMUNITY = "VCommunityPage";
    public static final String PAGE_FIND = "FindPage";
    public static final String PAGE_SEARCH = "SearchPage";
    public static final String PAGE_PROFILE = "MyHomePage";

    public static final String TAB_FAV = "关注";
    public static final String TAB_HOT = "热门";
    public static final String TAB_NEW = "最新";
    public static final String TAB_RECOMMEND = "推荐";
    public static final String TAB_CATEGORY = "分类";

    /**
     * *********APP基本信息相关********
     */
    public String visiblePage = PAGE_FIRST;//用户当前所在页面 {"HomePage","VCommunityPage","FindPage"}
    //用户上次刚所在页面 {"HomePage","VCommunityPage","FindPage"}
    public String lastVisiblePage = visiblePage;
    /**
     * This default and the one below are literals with the same text as TAB_HOT, so changing
     * TAB_HOT does not change them.
     */
    public String tabVCommunity = "热门";//用户V社区Tab选中状态 {"关注","热门","最新"}
    public String tabFirstPage = "热门";//用户首页Tab选中状态 {"关注","热门"}
    public int dayFirstPage = 0;//用户首页日更新菜单选中状态
    public String tabFind = TAB_RECOMMEND;//用户发现页Tab选中状态,{"关注","推荐","新作","分类"}
    public String tabFindCategoryName = "全部";//发现页分类Tab选中分类名
    /**
     * The fields from here down have no initializer, so they read 0, null or false until filled
     * in.
     */
    public int $screen_height = 0;//屏幕高
    public int $screen_width = 0;//屏幕宽
    public int s_abtest_group = 0;//对照实验分组
    public String $country;
    public String $province;
    public String $city;
    public String $os;//操作系统
    public String $os_version;//操作系统版本号
    public String $carrier;//运营商
    public String $model;//机型
    public String $manufacturer;//硬件制造商
    public String $network_type;//网络类型
    //是否是WiFi
    public boolean $wifi;
    public String $lib;
    public String $lib_version;
    public String $app_version;
    public String $browser;
    public String $browser_version;

    public StableStatusModel(EventType type) {
        super(type);
    }

    /**
     * Copies the current page into lastVisiblePage before overwriting it; e.g. from HomePage,
     * setVisiblePage("FindPage") leaves lastVisiblePage as HomePage. Swapping the two lines would
     * make both hold FindPage.
     */
    public void setVisiblePage(String visiblePage) {
        this.lastVisiblePage = this.visiblePage;
        this.visiblePage = visiblePage;
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
