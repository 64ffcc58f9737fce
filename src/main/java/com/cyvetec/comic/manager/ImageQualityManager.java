/*
 * Rewrites image URLs so the server is asked for a size that suits this device's screen and the
 * current network. A single shared instance must first be given an Activity through init, which
 * reads the screen width once and fills two lookup tables of size tokens, keyed by where the image
 * is shown. getImageUrl then checks the low-traffic setting and Wi-Fi state on every call and
 * passes the URL either to the high-quality or to the low-quality rewriter. Both rewriters find
 * the image extension, cut the URL after it, and append a size token from the tables.
 */
package com.cyvetec.comic.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.NetWorkUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片质量管理控制类
 */
public class ImageQualityManager {

    /**
     * Keys for the size tables, one per place an image is shown; every width tier in
     * buildUrlSizeMaps puts a token for all 21 keys, so once the tables are built any non-null key
     * is found.
     */
    public static enum FROM {
        BANNER, POPULAR, WEEK_RANK, NEW_TOPIC, RECOMMEND, OFFICAL_EVENT,
        SEARCH_CATEGORY,COMIC_BRIEF_H5, PROFILE_AVATAR,TOPIC_BANNER,TOPIC_ITEM_BANNER,
        COMIC_ITEM,COMMENT_AVATAR,AUTHOR_AVATAR,AUTHOR_TOPIC_ITEM,MSG_AVATAR,MSG_PIC,
        FEED_AVATAR, FEED_IMAGE_SINGLE, FEED_IMAGE_MANY, FULL_SCREEN,
    }

    /**
     * Lazily created shared instance; the tables it holds are built at most once per process, by
     * the first init call that gets a non-null Activity.
     */
    private static ImageQualityManager instance;

    /**
     * Screen width in pixels, read once in init; it alone picks the width tier in
     * buildUrlSizeMaps.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Size tokens for normal loading; stays null until init has run, and both rewriters return the
     * URL unchanged while it is null.
     */
    private Map<FROM, String> highSizeMap;
    /**
     * Size tokens for low-traffic loading; for widths up to 640 this is the very same map object
     * as highSizeMap, so both lookups give the same token.
     */
    private Map<FROM, String> lowSizeMap;

    private ImageQualityManager() {
    }

    /**
     * Creates the instance on first use; the method itself is synchronized, so two threads calling
     * it at once still get the same object.
     */
    public static synchronized ImageQualityManager getInstance() {
        if (null == instance) {
            synchronized (ImageQualityManager.class) {
                instance = new ImageQualityManager();
            }
        }
        return instance;
    }

    /**
     * 初始化数据
     */
    public void init(Activity context) {
        // A null Activity leaves the tables unbuilt, so later rewrites return URLs unchanged until
        // a later init call succeeds.
        if (context == null) {
            return;
        }
        // Only the first successful call measures the screen; later calls, even from a rotated or
        // resized Activity, keep the tokens chosen then.
        if (highSizeMap == null) {
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;

            // Must run after screenWidth is set, because the tier is picked from it; a width of 0
            // would land in the smallest tier.
            buildUrlSizeMaps();
        }
    }

    /**
     * 生成图片参数
     */
    private synchronized void buildUrlSizeMaps() {
        // Creates the maps only when missing, so the puts below overwrite keys instead of adding
        // duplicates if this runs again.
        if(highSizeMap == null){
            highSizeMap = new HashMap<FROM, String>();
        }
        if(lowSizeMap == null){
            lowSizeMap = new HashMap<FROM, String>();
        }
        // Tiers are inclusive at the top: 480 and below, 481 to 540, 541 to 640, 641 to 720, 721
        // to 900, and above 900; for example a 1080-wide screen takes the last tier and BANNER
        // becomes c.w1080.
        if(screenWidth<=480){
            //高品质
            highSizeMap.put(FROM.BANNER, "c.w480");
            highSizeMap.put(FROM.POPULAR, "c.w150");
            highSizeMap.put(FROM.WEEK_RANK, "c.w150");
            highSizeMap.put(FROM.NEW_TOPIC, "c.w480");
            highSizeMap.put(FROM.RECOMMEND, "c.w150");
            highSizeMap.put(FROM.OFFICAL_EVENT, "c.w230");
            highSizeMap.put(FROM.SEARCH_CATEGORY, "c.w110");
            highSizeMap.put(FROM.COMIC_BRIEF_H5, "c.w480");
            highSizeMap.put(FROM.PROFILE_AVATAR,"c.w110");
            highSizeMap.put(FROM.TOPIC_BANNER,"c.w480");
            highSizeMap.put(FROM.TOPIC_ITEM_BANNER,"c.w150");
            highSizeMap.put(FROM.COMIC_ITEM,"c.w480");
            highSizeMap.put(FROM.COMMENT_AVATAR, "c.w50");
            highSizeMap.put(FROM.AUTHOR_AVATAR, "c.w110");
            highSizeMap.put(FROM.AUTHOR_TOPIC_ITEM, "c.w150");
            highSizeMap.put(FROM.MSG_AVATAR, "c.w50");
            highSizeMap.put(FROM.MSG_PIC, "c.w110");
            highSizeMap.put(FROM.FEED_AVATAR,"c.w50");
            // Feed tokens carry their own .jpg ending because the feed branch of the rewriters
            // appends the token to the whole URL instead of after the extension.
            highSizeMap.put(FROM.FEED_IMAGE_SINGLE, "c.w310.jpg");
            highSizeMap.put(FROM.FEED_IMAGE_MANY, "c.w150.jpg");
            highSizeMap.put(FROM.FULL_SCREEN, "c.w480.jpg");

            //低品质
            lowSizeMap = highSizeMap;
        }else if(screenWidth>480 && screenWidth<=540){
            //高品质
            highSizeMap.put(FROM.BANNER, "c.w540");
            highSizeMap.put(FROM.POPULAR, "c.w170");
            highSizeMap.put(FROM.WEEK_RANK, "c.w170");
            highSizeMap.put(FROM.NEW_TOPIC, "c.w540");
            highSizeMap.put(FROM.RECOMMEND, "c.w170");
            highSizeMap.put(FROM.OFFICAL_EVENT, "c.w250");
            highSizeMap.put(FROM.SEARCH_CATEGORY, "c.w120");
            highSizeMap.put(FROM.COMIC_BRIEF_H5, "c.w540");
            highSizeMap.put(FROM.PROFILE_AVATAR,"c.w120");
            highSizeMap.put(FROM.TOPIC_BANNER,"c.w540");
            highSizeMap.put(FROM.TOPIC_ITEM_BANNER,"c.w170");
            highSizeMap.put(FROM.COMIC_ITEM,"c.w540");
            highSizeMap.put(FROM.COMMENT_AVATAR, "c.w50");
            highSizeMap.put(FROM.AUTHOR_AVATAR, "c.w120");
            highSizeMap.put(FROM.AUTHOR_TOPIC_ITEM, "c.w170");
            highSizeMap.put(FROM.MSG_AVATAR, "c.w50");
            highSizeMap.put(FROM.MSG_PIC, "c.w120");
            highSizeMap.put(FROM.FEED_AVATAR,"c.w50");
            highSizeMap.put(FROM.FEED_IMAGE_SINGLE, "c.w350.jpg");
            highSizeMap.put(FROM.FEED_IMAGE_MANY, "c.w170.jpg");
            highSizeMap.put(FROM.FULL_SCREEN, "c.w540.jpg");

            //低品质
            lowSizeMap = highSizeMap;
        }else if(screenWidth>540 && screenWidth<=640){
            //高品质
            highSizeMap.put(FROM.BANNER, "c.w640");
            highSizeMap.put(FROM.POPULAR, "c.w190");
            highSizeMap.put(FROM.WEEK_RANK, "c.w230");
            highSizeMap.put(FROM.NEW_TOPIC, "c.w600");
            highSizeMap.put(FROM.RECOMMEND, "c.w190");
            highSizeMap.put(FROM.OFFICAL_EVENT, "c.w290");
            highSizeMap.put(FROM.SEARCH_CATEGORY, "c.w150");
            highSizeMap.put(FROM.COMIC_BRIEF_H5, "c.w640");
            highSizeMap.put(FROM.PROFILE_AVATAR,"c.w170");
            highSizeMap.put(FROM.TOPIC_BANNER,"c.w640");
            highSizeMap.put(FROM.TOPIC_ITEM_BANNER,"c.w230");
            highSizeMap.put(FROM.COMIC_ITEM,"c.w640");
            highSizeMap.put(FROM.COMMENT_AVATAR, "c.w70");
            highSizeMap.put(FROM.AUTHOR_AVATAR, "c.w170");
            highSizeMap.put(FROM.AUTHOR_TOPIC_ITEM, "c.w230");
            highSizeMap.put(FROM.MSG_AVATAR, "c.w70");
            highSizeMap.put(FROM.MSG_PIC, "c.w170");
            highSizeMap.put(FROM.FEED_AVATAR,"c.w70");
            highSizeMap.put(FROM.FEED_IMAGE_SINGLE, "c.w410.jpg");
            highSizeMap.put(FROM.FEED_IMAGE_MANY, "c.w210.jpg");
            highSizeMap.put(FROM.FULL_SCREEN, "c.w640.jpg");

            //低品质
            lowSizeMap = highSizeMap;
        }else if(screenWidth>640 && screenWidth<=720){
            //720P
            //高品质
            highSizeMap.put(FROM.BANNER, "c.w720");
            highSizeMap.put(FROM.POPULAR, "c.w230");
            highSizeMap.put(FROM.WEEK_RANK, "c.w230");
            highSizeMap.put(FROM.NEW_TOPIC, "c.w680");
            highSizeMap.put(FROM.RECOMMEND, "c.w230");
            highSizeMap.put(FROM.OFFICAL_EVENT, "c.w350");
            highSizeMap.put(FROM.SEARCH_CATEGORY, "c.w150");
            highSizeMap.put(FROM.COMIC_BRIEF_H5, "c.w720");
            highSizeMap.put(FROM.PROFILE_AVATAR, "c.w170");
            highSizeMap.put(FROM.TOPIC_BANNER, "c.w720");
            highSizeMap.put(FROM.TOPIC_ITEM_BANNER, "c.w230");
            highSizeMap.put(FROM.COMIC_ITEM, "c.w720");
            highSizeMap.put(FROM.COMMENT_AVATAR, "c.w70");
            highSizeMap.put(FROM.AUTHOR_AVATAR, "c.w170");
            highSizeMap.put(FROM.AUTHOR_TOPIC_ITEM, "c.w230");
            highSizeMap.put(FROM.MSG_AVATAR, "c.w70");
            highSizeMap.put(FROM.MSG_PIC, "c.w170");
            highSizeMap.put(FROM.FEED_AVATAR,"c.w70");
            highSizeMap.put(FROM.FEED_IMAGE_SINGLE, "c.w480.jpg");
            highSizeMap.put(FROM.FEED_IMAGE_MANY, "c.w240.jpg");
            highSizeMap.put(FROM.FULL_SCREEN, "c.w720.jpg");

            //低品质
            lowSizeMap.put(FROM.BANNER, "c.w640");
            lowSizeMap.put(FROM.POPULAR, "c.w190");
            lowSizeMap.put(FROM.WEEK_RANK, "c.w230");
            lowSizeMap.put(FROM.NEW_TOPIC, "c.w600");
            lowSizeMap.put(FROM.RECOMMEND, "c.w190");
            lowSizeMap.put(FROM.OFFICAL_EVENT, "c.w290");
            lowSizeMap.put(FROM.SEARCH_CATEGORY, "c.w150");
            lowSizeMap.put(FROM.COMIC_BRIEF_H5, "c.w640");
            lowSizeMap.put(FROM.PROFILE_AVATAR,"c.w170");
            lowSizeMap.put(FROM.TOPIC_BANNER,"c.w640");
            lowSizeMap.put(FROM.TOPIC_ITEM_BANNER,"c.w230");
            lowSizeMap.put(FROM.COMIC_ITEM,"c.w640");
            lowSizeMap.put(FROM.COMMENT_AVATAR, "c.w70");
            lowSizeMap.put(FROM.AUTHOR_AVATAR, "c.w170");
            lowSizeMap.put(FROM.AUTHOR_TOPIC_ITEM, "c.w230");
            lowSizeMap.put(FROM.MSG_AVATAR, "c.w70");
            lowSizeMap.put(FROM.MSG_PIC, "c.w170");
            lowSizeMap.put(FROM.FEED_AVATAR,"c.w70");
            lowSizeMap.put(FROM.FEED_IMAGE_SINGLE, "c.w480.jpg");
            lowSizeMap.put(FROM.FEED_IMAGE_MANY, "c.w240.jpg");
            lowSizeMap.put(FROM.FULL_SCREEN, "c.w720.jpg");

        }else if(screenWidth>720 && screenWidth<=900){
            //高品质
            highSizeMap.put(FROM.BANNER, "c.w750");
            highSizeMap.put(FROM.POPULAR, "c.w230");
            highSizeMap.put(FROM.WEEK_RANK, "c.w230");
            highSizeMap.put(FROM.NEW_TOPIC, "c.w720");
            highSizeMap.put(FROM.RECOMMEND, "c.w230");
            highSizeMap.put(FROM.OFFICAL_EVENT, "c.w350");
            highSizeMap.put(FROM.SEARCH_CATEGORY, "c.w170");
            highSizeMap.put(FROM.COMIC_BRIEF_H5, "c.w750");
            highSizeMap.put(FROM.PROFILE_AVATAR,"c.w230");
            highSizeMap.put(FROM.TOPIC_BANNER,"c.w750");
            highSizeMap.put(FROM.TOPIC_ITEM_BANNER,"c.w230");
            highSizeMap.put(FROM.COMIC_ITEM,"c.w750");
            highSizeMap.put(FROM.COMMENT_AVATAR, "c.w80");
            highSizeMap.put(FROM.AUTHOR_AVATAR, "c.w230");
            highSizeMap.put(FROM.AUTHOR_TOPIC_ITEM, "c.w230");
            highSizeMap.put(FROM.MSG_AVATAR, "c.w80");
            highSizeMap.put(FROM.MSG_PIC, "c.w170");
            highSizeMap.put(FROM.FEED_AVATAR,"c.w80");
            highSizeMap.put(FROM.FEED_IMAGE_SINGLE, "c.w480.jpg");
            highSizeMap.put(FROM.FEED_IMAGE_MANY, "c.w240.jpg");
            highSizeMap.put(FROM.FULL_SCREEN, "c.w750.jpg");

            //低品质
            lowSizeMap.put(FROM.BANNER, "c.w640");
            lowSizeMap.put(FROM.POPULAR, "c.w190");
            lowSizeMap.put(FROM.WEEK_RANK, "c.w230");
            lowSizeMap.put(FROM.NEW_TOPIC, "c.w600");
            lowSizeMap.put(FROM.RECOMMEND, "c.w190");
            lowSizeMap.put(FROM.OFFICAL_EVENT, "c.w290");
            lowSizeMap.put(FROM.SEARCH_CATEGORY, "c.w150");
            lowSizeMap.put(FROM.COMIC_BRIEF_H5, "c.w640");
            lowSizeMap.put(FROM.PROFILE_AVATAR,"c.w170");
            lowSizeMap.put(FROM.TOPIC_BANNER,"c.w640");
            lowSizeMap.put(FROM.TOPIC_ITEM_BANNER,"c.w230");
            lowSizeMap.put(FROM.COMIC_ITEM,"c.w640");
            lowSizeMap.put(FROM.COMMENT_AVATAR, "c.w70");
            lowSizeMap.put(FROM.AUTHOR_AVATAR, "c.w170");
            lowSizeMap.put(FROM.AUTHOR_TOPIC_ITEM, "c.w230");
            lowSizeMap.put(FROM.MSG_AVATAR, "c.w70");
            lowSizeMap.put(FROM.MSG_PIC, "c.w170");
            // Unlike most low entries, the feed avatar keeps this tier's own size, c.w80, matching
            // the high table.
            lowSizeMap.put(FROM.FEED_AVATAR,"c.w80");
            lowSizeMap.put(FROM.FEED_IMAGE_SINGLE, "c.w480.jpg");
            lowSizeMap.put(FROM.FEED_IMAGE_MANY, "c.w240.jpg");
            lowSizeMap.put(FROM.FULL_SCREEN, "c.w750.jpg");

        }else if(screenWidth>900){
            //高品质
            highSizeMap.put(FROM.BANNER, "c.w1080");
            highSizeMap.put(FROM.POPULAR, "c.w320");
            highSizeMap.put(FROM.WEEK_RANK, "c.w350");
            highSizeMap.put(FROM.NEW_TOPIC, "c.w1080");
            highSizeMap.put(FROM.RECOMMEND, "c.w320");
            highSizeMap.put(FROM.OFFICAL_EVENT, "c.w480");
            highSizeMap.put(FROM.SEARCH_CATEGORY, "c.w230");
            highSizeMap.put(FROM.COMIC_BRIEF_H5, "c.w1080");
            highSizeMap.put(FROM.PROFILE_AVATAR,"c.w250");
            highSizeMap.put(FROM.TOPIC_BANNER,"c.w1080");
            highSizeMap.put(FROM.TOPIC_ITEM_BANNER,"c.w320");
            highSizeMap.put(FROM.COMIC_ITEM,"c.w1080");
            highSizeMap.put(FROM.COMMENT_AVATAR, "c.w120");
            highSizeMap.put(FROM.AUTHOR_AVATAR, "c.w250");
            highSizeMap.put(FROM.AUTHOR_TOPIC_ITEM, "c.w320");
            highSizeMap.put(FROM.MSG_AVATAR, "c.w120");
            highSizeMap.put(FROM.MSG_PIC, "c.w250");
            highSizeMap.put(FROM.FEED_AVATAR,"c.w120");
            highSizeMap.put(FROM.FEED_IMAGE_SINGLE, "c.w680.jpg");
            highSizeMap.put(FROM.FEED_IMAGE_MANY, "c.w320.jpg");
            highSizeMap.put(FROM.FULL_SCREEN, "c.w1080.jpg");

            //低品质
            lowSizeMap.put(FROM.BANNER, "c.w640");
            lowSizeMap.put(FROM.POPULAR, "c.w190");
            lowSizeMap.put(FROM.WEEK_RANK, "c.w230");
            lowSizeMap.put(FROM.NEW_TOPIC, "c.w600");
            lowSizeMap.put(FROM.RECOMMEND, "c.w190");
            lowSizeMap.put(FROM.OFFICAL_EVENT, "c.w290");
            lowSizeMap.put(FROM.SEARCH_CATEGORY, "c.w150");
            lowSizeMap.put(FROM.COMIC_BRIEF_H5, "c.w640");
            lowSizeMap.put(FROM.PROFILE_AVATAR,"c.w170");
            lowSizeMap.put(FROM.TOPIC_BANNER,"c.w640");
            lowSizeMap.put(FROM.TOPIC_ITEM_BANNER,"c.w230");
            lowSizeMap.put(FROM.COMIC_ITEM,"c.w640");
            lowSizeMap.put(FROM.COMMENT_AVATAR, "c.w70");
            lowSizeMap.put(FROM.AUTHOR_AVATAR, "c.w170");
            lowSizeMap.put(FROM.AUTHOR_TOPIC_ITEM, "c.w230");
            lowSizeMap.put(FROM.MSG_AVATAR, "c.w70");
            lowSizeMap.put(FROM.MSG_PIC, "c.w170");
            // The feed avatar and feed image entries here match the high table, so low-traffic
            // mode saves bandwidth only on the other keys.
            lowSizeMap.put(FROM.FEED_AVATAR,"c.w120");
            lowSizeMap.put(FROM.FEED_IMAGE_SINGLE, "c.w680.jpg");
            lowSizeMap.put(FROM.FEED_IMAGE_MANY, "c.w320.jpg");
            lowSizeMap.put(FROM.FULL_SCREEN, "c.w1080.jpg");


        }
    }


    /**
     * 是否低质量模式
     */
    public boolean isLowQualityMode() {
        // Low quality applies only when the low-traffic switch is on and the device is not on
        // Wi-Fi; both are read fresh on each call, so a network change affects the next URL built.
        return PreferencesStorageUtil.isLowTrafficSwitchOpen(KKMHApp.getInstance())&&!NetWorkUtil.isWifi(KKMHApp.getInstance());

    }

    /**
     * 获取高品质图片
     */
    public String getHighQualityUrl(FROM from, String url) {
        // Empty URLs, calls before init, and keys not in the table (such as null) all fall through
        // and return the input unchanged.
        if (!TextUtils.isEmpty(url) && highSizeMap != null && highSizeMap.containsKey(from)) {
            // Feed images keep the full URL and get "-" plus the token; for example "img/a.png" as
            // FEED_IMAGE_MANY on a 720-wide screen becomes "img/a.png-c.w240.jpg".
            if(FROM.FEED_IMAGE_SINGLE.equals(from) || FROM.FEED_IMAGE_MANY.equals(from)){
                url += "-" + highSizeMap.get(from);
            }else{
                // A missing extension is marked with 100000 so that any real position compares
                // smaller in the minimum below.
                int webpIndex = url.contains(".webp")?url.indexOf(".webp"):100000;
                int jpgIndex = url.contains(".jpg")?url.indexOf(".jpg"):100000;
                int jpegIndex = url.contains(".jpeg")?url.indexOf(".jpeg"):100000;
                // Picks the earliest of the three extensions, so "img/a.jpg.webp" is treated as
                // jpg (index 5 beats index 9).
                int minIndex = webpIndex<jpgIndex?(webpIndex<jpegIndex?webpIndex:jpegIndex):(jpgIndex<jpegIndex?jpgIndex:jpegIndex);

                String[] urlStrings = null;

                String suffixString = null;
                // No known extension: the whole URL is kept and "-" plus the token is appended,
                // with no extension added.
                if(webpIndex == 100000 && jpgIndex == 100000 && jpegIndex == 100000){//不知道哪种图片格式
                    urlStrings = new String[]{url};
                    suffixString = "-" + highSizeMap.get(from);
                }else if(minIndex == webpIndex){//webp格式
                    // Splitting on the extension keeps only the text before its first occurrence,
                    // so anything after it, such as an older size suffix, is dropped:
                    // "img/a.jpg-c.w180" with BANNER at width 720 becomes "img/a.jpg-c.w720".
                    urlStrings = url.split("\\.webp");
                    suffixString = ".webp-"+highSizeMap.get(from);
                }else if(minIndex == jpgIndex){//jpg格式
                    urlStrings = url.split("\\.jpg");
                    suffixString = ".jpg-"+highSizeMap.get(from);
                }else if(minIndex != 100000 && minIndex == jpegIndex){//jpeg格式
                    urlStrings = url.split("\\.jpeg");
                    suffixString = ".jpeg-"+highSizeMap.get(from);
                }else{
                    return url;
                }

                // The rewrite is applied only when some text comes before the extension; otherwise
                // the URL is returned as it was.
                if(urlStrings != null && !TextUtils.isEmpty(urlStrings[0]) && !TextUtils.isEmpty(suffixString)){
                    url = urlStrings[0]+suffixString;
                }
            }
        }
        return url;
    }

    /**
     * 获取低品质图片，结果以".l"结尾
     */
    public String getLowQualityUrl(FROM from, String url)  {
        // Guards on highSizeMap like the high-quality path; lowSizeMap is filled in the same call,
        // so it is present whenever this check passes.
        if (!TextUtils.isEmpty(url) && highSizeMap != null
                && highSizeMap.containsKey(from)) {
            if(FROM.FEED_IMAGE_SINGLE.equals(from) || FROM.FEED_IMAGE_MANY.equals(from)){
                // Feed images take their token from the high table and get no ".l" ending, so the
                // result matches the high-quality path for these keys.
                url += "-" + highSizeMap.get(from);
            }else{
                // Extension detection is the same as in getHighQualityUrl, including the 100000
                // marker for a missing extension and the earliest-match rule.
                int webpIndex = url.contains(".webp")?url.indexOf(".webp"):100000;
                int jpgIndex = url.contains(".jpg")?url.indexOf(".jpg"):100000;
                int jpegIndex = url.contains(".jpeg")?url.indexOf(".jpeg"):100000;
                int minIndex = webpIndex<jpgIndex?(webpIndex<jpegIndex?webpIndex:jpegIndex):(jpgIndex<jpegIndex?jpgIndex:jpegIndex);

                String[] urlStrings = null;

                String suffixString = null;
                if(webpIndex == 100000 && jpgIndex == 100000 && jpegIndex == 100000){//不知道哪种图片格式
                    urlStrings = new String[]{url};
                    // URLs with no known extension take the high table's token but still get ".l"
                    // added below.
                    suffixString = "-" + highSizeMap.get(from);
                }else if(minIndex == webpIndex){//webp格式
                    urlStrings = url.split("\\.webp");
                    // webp URLs also take the high table's token; only jpg and jpeg below read the
                    // low table.
                    suffixString = ".webp-"+highSizeMap.get(from);
                }else if(minIndex == jpgIndex){//jpg格式
                    urlStrings = url.split("\\.jpg");
                    // For example, on a 1080-wide screen "img/a.jpg" as BANNER becomes
                    // "img/a.jpg-c.w640.l", where the high path would give c.w1080.
                    suffixString = ".jpg-"+lowSizeMap.get(from);
                }else if(minIndex != 100000 && minIndex == jpegIndex){//jpeg格式
                    urlStrings = url.split("\\.jpeg");
                    suffixString = ".jpeg-"+lowSizeMap.get(from);
                }else{
                    return url;
                }

                if(urlStrings != null && !TextUtils.isEmpty(urlStrings[0]) && !TextUtils.isEmpty(suffixString)){
                    // ".l" goes after the token, so the low and high URLs differ even in tiers
                    // where both tables hold the same token.
                    url = urlStrings[0]+suffixString+".l";
                }
            }
        }
        return url;
    }

    /**
     * Single entry point for callers: picks the low or high rewriter by isLowQualityMode and logs
     * the result; it inherits their rule of returning the input unchanged before init.
     */
    public String getImageUrl(FROM from,String url){
        String realUrl;
        // Evaluated per call, so URLs built before and after leaving Wi-Fi can differ for the same
        // image.
        if(isLowQualityMode()){
            realUrl = getLowQualityUrl(from,url);
            LogUtil.logDebug("load low url "+realUrl);
        }else{
            realUrl = getHighQualityUrl(from,url);
            LogUtil.logDebug("load high url "+realUrl);
        }
        return realUrl;
    }

}
