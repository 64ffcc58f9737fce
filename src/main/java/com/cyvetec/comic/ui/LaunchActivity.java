/*
 * Shows a splash screen and then forwards to MainActivity. onCreate builds the forwarding intent
 * from the launching intent and posts a delayed GO_MAIN_ACTIVITY message to a LocalHandler. The
 * delay is the ad alive time when the network is available, otherwise 1200 ms. When online, the
 * same intent and handler are also passed to AdvertisementManager.loadOpeningAd. Back presses are
 * ignored, and lifecycle events are reported to ActivityInfo, AppBehaviorUtils and MobclickAgent.
 */
package com.cyvetec.comic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.cyvetec.comic.R;
import com.cyvetec.comic.business.ads.AdvertisementManager;
import com.cyvetec.comic.business.schema.SchemaManager;
import com.cyvetec.comic.business.shortcut.ShortCutManager;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.manager.LaunchBGDispatchManager;
import com.cyvetec.comic.util.AppBehaviorUtils;
import com.cyvetec.comic.util.NetWorkUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.lang.ref.WeakReference;

@Instrumented
public class LaunchActivity extends Activity {
    private static final int GO_MAIN_ACTIVITY = 1;
    /**
     * Built by prepareMainIntent, and it must exist before the handler message is posted and
     * before the opening ad is loaded, since both use it.
     */
    private Intent mainIntent;
    private LocalHandler handler;
    private boolean networkConnected;

    @BindView(R.id.splash_layout)
    LinearLayout mLayout;
    @BindView(R.id.logo)
    ImageView mLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        Utility.setFullScreen(this);
        ImageQualityManager.getInstance().init(this);

        //获取更新在线参数和开启日志会话统计
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        MobclickAgent.openActivityDurationTrack(false);
        PreferencesStorageUtil.saveLastLogoutTime(this, System.currentTimeMillis());

        // This one check decides both the redirect delay and whether an opening ad is requested.
        networkConnected = NetWorkUtil.isNetworkAvailable(this);
        if (!networkConnected) {
            UIUtil.showToastResId(this, R.string.error_network);
        }

        // Must run before scheduling, because startMainActivity and loadOpeningAd both read
        // mainIntent.
        prepareMainIntent();
        Client.registerConfig();

        // 无网络时固定延迟后跳转，有网络时等待开屏广告时长
        handler = new LocalHandler(this);
        // For example, when offline the message fires after 1200 ms; when online it fires after
        // AdvertisementManager.getAdsAliveTime().
        handler.sendMessageDelayed(Message.obtain(handler, GO_MAIN_ACTIVITY), networkConnected ? AdvertisementManager.getAdsAliveTime() : 1200L);
        // The ad loader receives the count before the increment, so a stored count of 3 is passed
        // as 3 and saved as 4. The count rises on every launch, online or not.
        int count = AdvertisementManager.getLaunchCount();
        if (networkConnected) {
            AdvertisementManager.loadOpeningAd(this, count, mainIntent, handler);
        }
        AdvertisementManager.setLaunchCount(++count);

        LaunchBGDispatchManager.getInstance().showLaunchBackground(LaunchActivity.this);
        LaunchBGDispatchManager.getInstance().fetchLaunchBGDispatch(LaunchActivity.this);
    }

    /**
     * 准备业务界面数据
     */
    private void prepareMainIntent() {
        mainIntent = new Intent(this, MainActivity.class);
        ShortCutManager.getInstance().copyTopicId(mainIntent, getIntent());
        SchemaManager.getInstance().applySchemaExtras(mainIntent, getIntent());
    }

    /**
     * 跳转到MainActivity
     */
    private void startMainActivity() {
        startActivity(mainIntent);
        // Finishing removes the splash, so returning from MainActivity does not come back here.
        finish();
    }

    /**
     * With this empty, the splash can only be left through startMainActivity.
     */
    @Override
    public void onBackPressed() {
        //noop
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    /**
     * Static and holding the activity only weakly, so a pending delayed message does not keep the
     * activity alive.
     */
    static class LocalHandler extends Handler {
        WeakReference<LaunchActivity> activityRef;

        LocalHandler(LaunchActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // get() returns null once the activity has been collected, so the result passes the
            // validity check before any use.
            LaunchActivity activity = activityRef.get();
            switch (msg.what) {
                case GO_MAIN_ACTIVITY:
                    if (!Utility.isActivityInvalid(activity)) {
                        activity.startMainActivity();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getSimpleName());

        super.onResume();
        AppBehaviorUtils.onActivityResumed(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());

        AppBehaviorUtils.onActivityPaused(this);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        ActivityInfo.stopActivity();

        AppBehaviorUtils.onActivityStopped(this);
        super.onStop();
    }

    /**
     * 获得底布局
     *
     * @return 底布局
     */
    public LinearLayout getLayout() {
        // Exposes the bound splash layout to outside callers.
        return mLayout;
    }

    @Override
    public void finish() {
        // ActivityInfo is told of the finish after the framework call, including the finish from
        // startMainActivity.
        super.finish();

        ActivityInfo.finishActivity(getClass().getName());
    }

}
