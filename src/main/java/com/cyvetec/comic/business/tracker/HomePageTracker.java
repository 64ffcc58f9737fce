/*
 * Thin home-page helpers that fill event models held by the tracking agent and then ask it to send
 * them. Ad reads and clicks are forwarded to StartupPageTracker with the fixed trigger page
 * "HomePage" and zero trigger details. Profile and app-start events copy fields from the signed-in
 * user and from Client before tracking. fillStableStatus and recordVisiblePage only write into the
 * shared StableStatus model and send nothing; other trackers, such as TopicPageTracker, read that
 * model later.
 */
package com.cyvetec.comic.business.tracker;

import android.content.Context;

import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.listener.IActionType;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ProfileSetModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.entity.StartAppModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

public final class HomePageTracker {

    public static void trackReadAds(Context context, IActionType actionType) {
        // The zero trigger item and order number fail fillModel's greater-than-zero checks for
        // HomePage, so those fields stay unset and no comic data is added.
        StartupPageTracker.trackReadAds(context, "HomePage", actionType, 0, 0, 0, null);
    }

    public static void trackClickAds(Context context, IActionType actionType) {
        StartupPageTracker.trackClickAds(context, "HomePage", actionType);
    }

    public static void trackProfileSet(Context context) {
        // trackProfileSet is given only the context, so the fields must be written into the
        // agent's model before that call.
        ProfileSetModel profileSetModel = KKTrackAgent.getInstance().getModel(EventType.ProfileSet);
        // 获取当前登录用户
        profileSetModel.nickname = KKAccountManager.getInstance().getSignUserInfo(context).getNickname();
        profileSetModel.reg_type = KKAccountManager.getInstance().getSignUserInfo(context).getReg_type();
        // IMEI takes the raw device id and muid takes its hash, both from Client.
        profileSetModel.IMEI = Client.deviceId;
        profileSetModel.muid = Client.deviceIdHash;
        profileSetModel.Channel = Client.channel;
        KKTrackAgent.getInstance().trackProfileSet(context);
    }

    public static void trackStartApp(Context context, boolean startup) {
        // Startup is passed through as given by the caller, and the model is sent right after it
        // is filled.
        StartAppModel startAppModel = KKTrackAgent.getInstance().getModel(EventType.StartApp);
        startAppModel.Startup = startup;
        startAppModel.Channel = Client.channel;
        KKTrackAgent.getInstance().track(context, EventType.StartApp);
    }

    public static void fillStableStatus() {
        // Only fills the shared StableStatus model with app, device and network facts from Client;
        // nothing is sent here.
        StableStatusModel stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        stableStatusModel.$app_version = Client.versionName;
        stableStatusModel.$lib_version = "1.6.34";
        stableStatusModel.$manufacturer = Client.manufacturer;
        stableStatusModel.$model = Client.model;
        stableStatusModel.$os = "Android";
        stableStatusModel.$os_version = Client.osVersion;
        stableStatusModel.$screen_height = Client.screenHeight;
        stableStatusModel.$screen_width = Client.screenWidth;
        // $wifi is true only when the network type equals exactly "WIFI"; any other type,
        // including null, gives false.
        stableStatusModel.$wifi = "WIFI".equals(Client.networkType);
        stableStatusModel.$carrier = Client.carrier;
        stableStatusModel.$network_type = Client.networkType;
    }

    /**
     * 记录可视页面
     *
     * @param currentItem current item
     */
    public static void recordVisiblePage(final int currentItem) {
        // Maps the bottom tab index to a page name: 0 home, 1 find, 2 community, 3 my page. Any
        // other index keeps the "HomePage" default, so 5 records HomePage.
        StableStatusModel stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        String currentPage = "HomePage";
        switch (currentItem) {
            case 0: {
                currentPage = "HomePage";
                break;
            }
            case 1: {
                currentPage = "FindPage";
                break;
            }
            case 2: {
                currentPage = "VCommunityPage";
                break;
            }
            case 3: {
                currentPage = "MyHomePage";
                break;
            }
            default: {
                break;
            }
        }
        stableStatusModel.setVisiblePage(currentPage);
    }
}
