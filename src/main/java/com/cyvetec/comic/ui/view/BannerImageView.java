/*
 * Turns a tap on a banner image into navigation, choosing the destination by the numeric type
 * returned by the attached IActionType. Before opening a comic or topic it fills the shared
 * ReadComic or ReadTopic model from KKTrackAgent with the page name, list position and item fields
 * set on this view. Other types open the web view, an external app, a hybrid page, the message
 * screen or a tab of MainActivity. Callers set the action and tracking values through the setters
 * before a click. Without an action a click does nothing, and unlisted types are ignored.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.business.tracker.WebPageTracker;
import com.cyvetec.comic.distribution.LocalAppManager;
import com.cyvetec.comic.hybrid.CommonHybridActivity;
import com.cyvetec.comic.listener.IActionType;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.MyMsgActivity;
import com.cyvetec.comic.ui.WebViewActivity;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadComicModel;
import com.cyvetec.library.tracker.entity.ReadTopicModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.umeng.analytics.MobclickAgent;

import java.net.URISyntaxException;
import java.util.List;

public class BannerImageView extends ImageView {
    private static final String TAG = "KKMH" + BannerImageView.class.getSimpleName();
    /**
     * Used as TriggerPage in the tracking models and passed to WebPageTracker for web pages; stays
     * "HomePage" unless setFrom is called.
     */
    private String from = "HomePage";
    private IActionType action;
    /**
     * -1 means unset; only a value other than -1 is copied into TriggerItemType.
     */
    private int typeInFind = -1;
    /**
     * -1 means unset; topic clicks copy it only when it differs from -1, and comic clicks never
     * read it.
     */
    private int triggerItem = -1;
    private int triggerOrderNumber = 0;

    public BannerImageView(Context context) {
        super(context);
    }

    public BannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getTriggerItem() {
        return triggerItem;
    }

    public void setTriggerItem(int triggerItem) {
        this.triggerItem = triggerItem;
    }

    public void setAction(IActionType action) {
        this.action = action;
    }

    public IActionType getAction() {
        return action;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * 设置所在列表第几位
     */
    public void setTriggerOrderNumber(int triggerOrderNumber) {
        this.triggerOrderNumber = triggerOrderNumber;
    }

    /**
     * 获取所在列表第几位
     */
    public int getTriggerOrderNumber() {
        return triggerOrderNumber;
    }

    public void setTypeInFind(int typeInFind) {
        this.typeInFind = typeInFind;
    }

    /**
     * The analytics event is recorded only when an action is attached and the event name is
     * non-empty, so a click with no action records nothing and navigates nowhere.
     */
    public void handleClick(String event) {
        if (action != null) {
            if (!TextUtils.isEmpty(event)) {
                MobclickAgent.onEvent(getContext(), event);
            }
            performAction();
        }
    }

    private void performAction() {
        if (action == null) {
            return;
        }
        // Each case number is compared with getActionType; for example a value of 12 goes to the
        // plain web view, and 7 matches no case and does nothing.
        switch (action.getActionType()) {
            case 3:
                ReadComicModel readComicModel = KKTrackAgent.getInstance().getModel(EventType.ReadComic);
                readComicModel.TriggerPage = from;
                // Comic clicks always report TriggerItem 0, whatever setTriggerItem stored.
                readComicModel.TriggerItem = 0;
                readComicModel.TriggerOrderNumber = triggerOrderNumber;
                readComicModel.GenderType = DataCategoryManager.getInstance().getEditionName();
                CommonUtil.openComic(getContext(), action.getTargetId(), action.getTargetTitle());
                break;
            case 2:
                ReadTopicModel readTopicModel = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
                readTopicModel.TriggerPage = from;
                readTopicModel.GenderType = DataCategoryManager.getInstance().getEditionName();
                if (typeInFind != -1) {
                    readTopicModel.TriggerItemType = typeInFind;
                }
                if (triggerItem != -1) {
                    readTopicModel.TriggerItem = triggerItem;
                }
                readTopicModel.TriggerOrderNumber = triggerOrderNumber;
                // Type 2 and type 16 fill the same ReadTopic fields and open the topic the same
                // way.
                CommonUtil.openTopic(getContext(), action.getTargetId());
                break;
            case 16:
                ReadTopicModel topicModel = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
                topicModel.TriggerPage = from;
                topicModel.GenderType = DataCategoryManager.getInstance().getEditionName();
                if (typeInFind != -1) {
                    topicModel.TriggerItemType = typeInFind;
                }
                if (triggerItem != -1) {
                    topicModel.TriggerItem = triggerItem;
                }
                topicModel.TriggerOrderNumber = triggerOrderNumber;
                CommonUtil.openTopic(getContext(), action.getTargetId());
                break;
            case 9:
                openCategoryTag();
                break;
            case 15:
                openTopFragment();
                break;
            case 17:
                openCategoryOrder();
                break;
            case 14:
                openMessages();
                break;
            case 1:
                openWebView();
                break;
            case 5:
                // Fall back to the web page when the target app is missing or cannot handle the uri
                if (!TextUtils.isEmpty(action.getTargetPackageName()) && (LocalAppManager.getInstance().getPackageInfo(getContext(), action.getTargetPackageName()) == null)) {
                    openWebView();
                } else {
                    try {
                        Intent intent = Intent.parseUri(action.getTargetAppUrl(), Intent.URI_INTENT_SCHEME);
                        // Clearing the component and selector and adding the browsable category
                        // means the parsed uri resolves only to activities that accept browsable
                        // intents, not to a component named inside the uri.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        List<ResolveInfo> packageInfos = getContext().getPackageManager().queryIntentActivities(intent, 0);
                        // startActivity throws ActivityNotFoundException when nothing resolves, so
                        // the query is checked first and the web view is opened instead.
                        if (packageInfos != null && packageInfos.size() > 0) {
                            getContext().startActivity(intent);
                        } else {
                            openWebView();
                        }
                    } catch (URISyntaxException e) {
                        Log.e(TAG, "parse uri failed : " + e.toString());
                        openWebView();
                    }
                }
                break;
            case 11:
            case 12:
                openWebView();
                break;
            case 8:
                openMainHome();
                break;
            case 18:
                String actionUrl = action.getHybridUrl();
                // A null hybrid url is passed on unchanged; only a non-null one is trimmed of
                // surrounding whitespace.
                if (actionUrl != null)
                   actionUrl = actionUrl.trim();
                CommonHybridActivity.start(getContext(), action.getTargetTitle(), actionUrl, action.getTargetWebUrl());
                break;
            default:
        }
    }

    private void openWebView() {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        // With the title hidden an empty string is sent rather than leaving the extra out.
        if (action.isShowTitle()) {
            intent.putExtra("webview_title", action.getTargetTitle());
        } else {
            intent.putExtra("webview_title", "");
        }
        intent.putExtra("webview_url", action.getTargetWebUrl());
        intent.putExtra("cover_img_url", action.getPic());
        intent.putExtra("need_share", action.isNeedShare());
        // Tracking data is built from the page name and the whole action so the web page can
        // report where it was opened from.
        intent.putExtra("_track_action_data_", WebPageTracker.buildAdsValues(from, action));
        getContext().startActivity(intent);
    }

    private void openMainHome() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets MainActivity start even when the view's context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_banner_switch_fragment", 2);
        getContext().startActivity(intent);
    }

    private void openCategoryTag() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_banner_switch_fragment", 1);
        intent.putExtra("key_banner_switch_top_fragment", 1);
        // The target id is cast to int to fit the int extra that MainActivity receives with the
        // tag id.
        intent.putExtra("key_banner_switch_category_tag_id", (int) action.getTargetId());
        getContext().startActivity(intent);
    }

    private void openCategoryOrder() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_banner_switch_fragment", 1);
        intent.putExtra("key_banner_switch_top_fragment", 1);
        // Action type 17 is sent along so MainActivity can tell an order switch from a tag switch,
        // which shares the same two fragment keys.
        intent.putExtra("key_switch_action_type", 17);
        intent.putExtra("key_banner_switch_category_order_id", (int) action.getTargetId());
        getContext().startActivity(intent);
    }

    private void openTopFragment() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_banner_switch_fragment", 1);
        intent.putExtra("key_banner_switch_top_fragment", 0);
        getContext().startActivity(intent);
    }

    /**
     * Static and based on the application instance, so it needs no view or activity context.
     */
    public static void openMessages() {
        MyMsgActivity.launch(KKMHApp.getInstance(), 1, true);
    }
}
