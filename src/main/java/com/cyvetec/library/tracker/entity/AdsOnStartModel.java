package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**阅读APP开屏页广告
 * 点击APP开屏页广告
 */
public class AdsOnStartModel extends BaseModel{
    /**
     * Allowed values for AdsSource; any value other than these two means the source is unknown.
     */
    public static final String ADS_SOURCE_CYVETEC = "Cyvetec";
    public static final String ADS_SOURCE_YOUZAN = "Youzan";

    /**	String	可选	“无法获取”	阅读APP开屏页广告所处的页面。示例：启动页广告
     */
    public String TriggerPage = "无法获取";

    /**	String	可选	“无法获取”	APP开屏页广告名字。
     */
    public String AdsName = "无法获取";

    /**	int	可选	0	APP开屏页广告所处的位置。示例：3
     */
    public int TriggerItem = 0;

    /**	int	可选	0	APP开屏页广告跳转到的目的地。示例：0
     */
    public int TriggerItemType = 0;

    /**	int	可选	0	APP开屏页广告所处位置的序号。当有多个Banner可供滚动时，记录从1开始计数，如产品设计为有6个Banner，用户当前所停留的Banner位于第3位，则记为3.只有1个Banner时，记为1.
     */
    public int TriggerOrderNumber = 0;

    /**	String	可选	没有广告时，记为"无法获取"	广告素材来源于有赞还是快看。
     * 取Kuaikan代表快看，取Youzan代表有赞
     */
    public String AdsSource = "无法获取";

    /**	Long	可选	0	漫画ID。
     */
    public long ComicID = 0L;

    /**	String	可选	“无法获取”	漫画名称。
     */
    public String ComicName = "无法获取";

    /**	int	可选	0	漫画所在的页数。示例：0
     */
    public int ComicOrderNumber = 0;

    /**	Long	可选	0	专题ID。
     */
    public long TopicID = 0L;

    /**	String	可选	“无法获取”	专题名称。
     */
    public String TopicName = "无法获取";

    /**	String	可选	“无法获取”	分类名称。示例：冒险
     */
    public String Category = "无法获取";

    /**	Long	可选	0	作者ID。
     */
    public long AuthorID = 0L;

    /**	String	可选	作者昵称。
     */
    public  String NickName = "无法获取";

    /**	String	可选	“无法获取”	V圈分类，取热门、关注等
     */
    public  String VCommunityTabName = "无法获取";

    /**
     * A no-argument constructor is kept alongside the typed one, so the model can also be built
     * without an event type.
     */
    public AdsOnStartModel() {
        super();
    }

    /**
     * One model serves both the read and click start-screen ad events, told apart by type.
     */
    public AdsOnStartModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    public AdsOnStartModel setTriggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }

    public AdsOnStartModel setAdsName(String AdsName) {
        this.AdsName = AdsName;
        return this;
    }

    public AdsOnStartModel setVCommunityTabName(String VCommunityTabName) {
        this.VCommunityTabName = VCommunityTabName;
        return this;
    }
}
