package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * 搜索 Model
 * <p/>
 * <p/>
 * 定义关于搜索本身
 */

public class SearchModel extends BaseModel {
    //发生此行为的页面
    public String TriggerPage = "无法获取";
    //搜索关键字
    public String SearchKeyword = "无法获取";
    //搜索页所属Tab名称 {"SearchPage","SearchWindow"}
    public String SearchTabName = "SearchPage";
    //是否存在搜索结果 true false
    public boolean ResultExist = true;
    //用户是否使用了搜索结果 true false
    public boolean UseResult = false;
    //用户是否使用了热门和猜你所想 true false
    public boolean UseRecommendation = false;
    //搜索结果位置
    public int SearchOrderNumber = 0;
    //当前V社区Tab名称
    public String VCommunityTabName = "无法获取";
    //当前首页Tab名称
    public String HomepageTabName = "无法获取";
    //当前首页更新日期
    public int HomepageUpdateDate = 0;
    //当前发现页Tab名称
    public String FindTabName = "无法获取";

    /**
     * SearchTabName defaults to "SearchPage" and ResultExist to true, unlike the placeholder
     * defaults. An unset event therefore reads as a search page search that found results.
     */
    public SearchModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        // Adds no checks of its own, so validity is decided by the base model.
        return super.isValid();
    }
}
