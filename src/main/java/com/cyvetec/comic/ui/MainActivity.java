/*
 * Runs the app's home screen: a bottom tab bar of four tabs (home, find, feed, profile), each
 * backed by a fragment stored in fragmentMap under index 0 to 3 and tagged in the fragment manager
 * by its class simple name. A tab selection goes through tabSelectListener to switchToTab, which
 * shows one fragment and hides the rest, but only while isSafeToCommit is true. The flag is
 * cleared in onSaveInstanceState and set again in onResume or just before a tab change made in
 * code. Launch and new intents are routed by four handlers to tabs, topics or comics, and
 * UnReadManager callbacks redraw the tab dots. onCreate registers listeners, trackers and
 * repeating services, and onDestroy removes the listeners and flushes tracking.
 */
package com.cyvetec.comic.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.EditProfileActivity;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.business.ads.AdvertisementManager;
import com.cyvetec.comic.business.comic.ComicManager;
import com.cyvetec.comic.business.guide.DataCategorySwitchGuideManager;
import com.cyvetec.comic.business.tracker.AppInstallTracker;
import com.cyvetec.comic.business.tracker.HomePageTracker;
import com.cyvetec.comic.business.tracker.KKTracker;
import com.cyvetec.comic.business.tracker.TopicPageTracker;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.comic.db.model.CacheTaskModel;
import com.cyvetec.comic.hybrid.HybridResourceManager;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.manager.HomeNavigationManager;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.manager.PopADSManager;
import com.cyvetec.comic.manager.PriorityDialogManager;
import com.cyvetec.comic.manager.UpdateManager;
import com.cyvetec.comic.push.KKPushUtil;
import com.cyvetec.comic.service.AppInfoService;
import com.cyvetec.comic.service.LocalPushService;
import com.cyvetec.comic.service.PollingService;
import com.cyvetec.comic.ui.fragment.BaseFragment;
import com.cyvetec.comic.ui.fragment.MainTabFeedFragment;
import com.cyvetec.comic.ui.fragment.MainTabFindFragment;
import com.cyvetec.comic.ui.fragment.MainTabCyvetecFragment;
import com.cyvetec.comic.ui.fragment.MainTabProfileFragment;
import com.cyvetec.comic.ui.fragment.RecommendByDayFragment;
import com.cyvetec.comic.ui.fragment.RecommendManagerFragment;
import com.cyvetec.comic.ui.view.SmartCacheGuideDialog;
import com.cyvetec.comic.util.AppBehaviorUtils;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.NetWorkUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.ServiceUtils;
import com.cyvetec.comic.util.TopicTipsPrefManager;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadTopicModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.ui.CustomTabEntity;
import com.cyvetec.library.ui.OnTabSelectListener;
import com.cyvetec.library.ui.entity.TabEntity;
import com.cyvetec.library.ui.view.CommonTabLayout;
import com.q.Qt;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Activity
 */
public class MainActivity extends BaseActivity implements AppBehaviorUtils.OnAppBehaviorListener {
    private static final String TAG = "KKMH " + MainActivity.class.getSimpleName();
    /**
     * Set in onCreate after the tabs exist and before PopADSManager.show receives it, and reset to
     * null in onDestroy, so it is non-null only while this activity is alive.
     */
    public static MainActivity instance = null;
    /**
     * Loaded once with the class; onCreate compares the current channel against each entry to
     * decide isQtEnabled.
     */
    private static String[] channelNames = UIUtil.getStringArray(R.array.qm_channels_arrays);
    /**
     * Index last shown by switchToTab, or -1 before the first switch, which lets switchToTab skip
     * pausing a previous fragment. onTabSelect compares against it to ignore a repeat of the shown
     * tab.
     */
    int selectedFragmentIndex = -1;
    private CommonTabLayout bottomTabLayout;
    /**
     * Keys 0 to 3 hold home, find, feed and profile fragments; filled by initFragments and emptied
     * in onDestroy, after which each lookup returns null.
     */
    private SparseArray<Fragment> fragmentMap = new SparseArray<>();
    /**
     * Index read by getCurrentFragment, onSaveInstanceState and the intent handlers; starts at 0
     * in restoreTabState and changes only in switchToTab.
     */
    private int currentTabIndex;
    /**
     * False from onSaveInstanceState until onResume, so tab clicks in that window commit no
     * fragment transaction, since switchToTab uses commit rather than a state-loss commit.
     */
    private boolean isSafeToCommit = false;
    /**
     * Time in milliseconds of the first press of a pending exit; 0 means no press is pending.
     */
    private long lastBackPressTime = 0;
    private boolean isQtEnabled = false;

    /**
     * 底部Tab监听器
     */
    private OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            if (position != selectedFragmentIndex && isSafeToCommit()) {
                HomePageTracker.recordVisiblePage(position);
                switchToTab(position);
                trackTabClick(position);
            }
        }

        @Override
        public void onTabReselect(int position) {
            refreshTab(position);
        }
    };

    /**
     * Registered in onCreate and removed in onDestroy; any action other than ADD, or ADD without a
     * pending nickname change, opens nothing.
     */
    private KKAccountManager.KKAccountChangeListener accountChangeListener = new KKAccountManager.KKAccountChangeListener() {
        @Override
        public void onAccountChanged(KKAccountManager.KKAccountAction changeAction) {
            //有更改昵称被编辑过，就启动更改昵称界面
            if (KKAccountManager.KKAccountAction.ADD.equals(changeAction) && KKAccountManager.getInstance().hasAlterNickname(MainActivity.this)) {
                Intent intent = new Intent(MainActivity.this,
                        EditProfileActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Any change of any unread type redraws all three dots at once, not just the affected tab.
     */
    private UnReadManager.UnReadChangeListener unReadChangeListener = new UnReadManager.UnReadChangeListener() {

        @Override
        public void onUnReadChanged(UnReadManager.Type type) {
            refreshUnReadBadges();
        }
    };

    /**
     * Order matters here: fragments must be in fragmentMap before initTabs wires the tab bar, the
     * tab bar must exist before restoreTabState selects a tab, and instance must be set before the
     * pop ad is shown with it.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        HybridResourceManager.getInstance().syncResource();
        //初始化tab控件
        setSafeToCommit(true);
        initFragments();
        initTabs();
        restoreTabState(savedInstanceState);
        lastBackPressTime = 0;
        instance = this;
        //应用更新检测
        UpdateManager.startUpdate(this,  /* hasShareReward */false, /* isFor360SDK */false);

        //弹窗广告显示
        PopADSManager.getInstance().show(MainActivity.instance);

        KKPushUtil.syncSwitchFromConfig(this);
        // A push setting whose upload failed is sent again.
        if (PreferencesStorageUtil.isPushSwitchNeedResend(this)) {
            KKPushUtil.uploadPushSetting(this);
        }

        //智能换图引导弹框
        if (NetWorkUtil.isNetworkAvailable(this) && !PreferencesStorageUtil.isSmartCacheGuideShowed(this)) {
            // The dialog is only built here; it shows when PriorityDialogManager calls onShow for
            // the CACHE_GUIDE entry.
            final Dialog dialog = new SmartCacheGuideDialog(this);
            dialog.setOwnerActivity(this);
            PriorityDialogManager.getInstance().enqueue(PriorityDialogManager.TYPE.CACHE_GUIDE, new PriorityDialogManager.OnDialogChangeListener() {
                @Override
                public void onShow() {
                    dialog.show();
                }
            });
        }
        // On mobile data, unless CacheTaskModel.isCached is true for the current time, a toast
        // warns of traffic, worded by whether low quality images are on.
        if (NetWorkUtil.isMobileNetwork(this) && !CacheTaskModel.isCached(System.currentTimeMillis())) {
            if (ImageQualityManager.getInstance().isLowQualityMode()) {
                UIUtil.showToastResId(this, R.string.toast_auto_low_tranffic);
            } else {
                UIUtil.showToastResId(this, R.string.toast_use_mobile_network);
            }
        }

        //更新图片质量设置
        PreferencesStorageUtil.syncImageQuality(this);
        ImageQualityManager.getInstance().init(this);
        //监听账户变化
        KKAccountManager.getInstance().addListener(accountChangeListener);

        //Track over KKTracker sdk.
        HomePageTracker.fillStableStatus();
        KKTrackAgent.getInstance().trackUser(this, Client.identity);
        // Read before markFirstStartAppDone below, so it is true only on the start that has not
        // yet been marked.
        boolean isFirstStart = PreferencesStorageUtil.isFirstStartApp(this);
        HomePageTracker.trackStartApp(this, isFirstStart);
        // Runs after restoreTabState, so on a first start the tab set just below overrides the
        // restored or default tab 0.
        if (isFirstStart) {
            TopicPageTracker.markAutoLoad();
            //首次启动时选中第二个tab
            bottomTabLayout.setCurrentTab(1);
            PreferencesStorageUtil.markFirstStartAppDone(this);
            // A user already logged in at first start also gets a sign-up event carrying the
            // account id.
            if (UserUtil.isLoggedIn(this)) {
                KKTrackAgent.getInstance().trackSignUp(this,
                        Client.identity, KKAccountManager.getInstance().getSignUserInfo(this).getId());
            }
            boolean isUpdatedInstall = PreferencesStorageUtil.isAppUpdatedInstall(this);
            AppInstallTracker.trackAppInstall(MainActivity.this, isUpdatedInstall);
            AppInstallTracker.trackAppActivation(MainActivity.this, isUpdatedInstall);
        }
        HomePageTracker.trackProfileSet(this);
        initBusinessModules();

        // isQtEnabled turns true when the channel equals any entry of channelNames, and the loop
        // stops at the first match; for example, if the channel is the third entry, two
        // comparisons fail and the third sets the flag.
        String channel = Client.getChannel(this);
        for (String searchName : channelNames) {
            if (TextUtils.equals(searchName, channel)) {
                isQtEnabled = true;
                break;
            }
        }

        // The cast picks this activity as the listener for onAppStatusChanged and onAppBackground;
        // onDestroy unregisters it.
        AppBehaviorUtils.registerListener((AppBehaviorUtils.OnAppBehaviorListener) this);

        // The same four handlers run again for every later intent in onNewIntent, so extras route
        // the same way whether the activity is new or reused.
        handlePushSwitch(getIntent());
        handleBannerSwitch(getIntent());
        handleTopicIntent(getIntent());
        handleSchemeIntent(getIntent());

        // Added only now that fragmentMap and bottomTabLayout exist, since refreshUnReadBadges
        // reads both.
        UnReadManager.getInstance().addListener(unReadChangeListener);

        //启动本地推送服务 频率为每小时一次
        ServiceUtils.startRepeatingService(this,
                3600000, LocalPushService.class, "com.kuaikuai.comic.LocalPushService");
        //启动通用轮询功能
        ServiceUtils.startRepeatingService(this,
                PreferencesStorageUtil.getPollingInterval(this), PollingService.class, "com.kuaikuai.comic.common.PollingService");
        //启动app信息服务 频率为每天一次
        ServiceUtils.startRepeatingService(KKMHApp.getInstance(),
                86400000, AppInfoService.class, "com.kuaikuai.comic.AppInfoService");
        DataCategorySwitchGuideManager.showGuide(findViewById(R.id.guide_data_category_main_layout), this);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Re-enables tab commits that onSaveInstanceState turned off, and redraws the dots for counts
     * that changed while the activity was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        setSafeToCommit(true);
        refreshUnReadBadges();
        // Qt.init runs on every resume, not once, whenever the channel matched in onCreate.
        if (isQtEnabled) {
            Qt.init(this, Client.getChannel(this));
        }
    }

    /**
     * 处理新传入的intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Clears any pending back press, so after a new intent an exit again needs two presses
        // within the window.
        lastBackPressTime = 0;
        handlePushSwitch(intent);
        handleBannerSwitch(intent);
        handleTopicIntent(intent);
        handleSchemeIntent(intent);
    }

    /**
     * Fragments the manager restored after recreation are reused by tag, but LOW priority
     * BaseFragments are removed first. executePendingTransactions applies that removal at once, so
     * the tag lookups below no longer find them. The four tab fragments are then found or created
     * and stored by index; they are not added to the manager here, since switchToTab adds each on
     * its first show.
     */
    private void initFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!Utility.isEmpty(fragments)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment
                        && ((BaseFragment) fragment).getPriority() == BaseFragment.Priority.LOW) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }

        MainTabCyvetecFragment mainTabCyvetecFragment = (MainTabCyvetecFragment) findOrCreateFragment(0);
        MainTabProfileFragment mainTabProfileFragment = (MainTabProfileFragment) findOrCreateFragment(3);
        MainTabFeedFragment mainTabFeedFragment = (MainTabFeedFragment) findOrCreateFragment(2);
        MainTabFindFragment mainTabFindFragment = (MainTabFindFragment) findOrCreateFragment(1);
        fragmentMap.put(0, mainTabCyvetecFragment);
        fragmentMap.put(1, mainTabFindFragment);
        fragmentMap.put(2, mainTabFeedFragment);
        fragmentMap.put(3, mainTabProfileFragment);
    }

    /**
     * The title and icon arrays must keep the order of fragmentMap keys 0 to 3, because tab
     * position i is used as the key. The fragment list given to setTabData is empty, so showing
     * fragments is left to the listener. HomeNavigationManager refreshes the tabs now and again
     * when fetchNavigation runs its callback.
     */
    private void initTabs() {
        String mTitles[] = {UIUtil.getString(R.string.tabbar_home_title), UIUtil.getString(R.string.tabbar_discover_title), UIUtil.getString(R.string.tabbar_feed_title), UIUtil.getString(R.string.tabbar_me_title)};
        Drawable tabImageNormal[] = {UIUtil.getDrawable(R.drawable.ic_tabbar_home_normal), UIUtil.getDrawable(R.drawable.ic_tabbar_discover_normal), UIUtil.getDrawable(R.drawable.ic_tabbar_feed_normal), UIUtil.getDrawable(R.drawable.ic_tabbar_me_normal)};
        Drawable tabImageSelected[] = {UIUtil.getDrawable(R.drawable.ic_tabbar_home_pressed), UIUtil.getDrawable(R.drawable.ic_tabbar_discover_pressed), UIUtil.getDrawable(R.drawable.ic_tabbar_feed_pressed), UIUtil.getDrawable(R.drawable.ic_tabbar_me_pressed)};

        ArrayList<CustomTabEntity> tabEntityList = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            TabEntity tabEntity = new TabEntity(mTitles[i], tabImageSelected[i], tabImageNormal[i]);
            tabEntityList.add(tabEntity);
        }

        ArrayList<Fragment> fragmentList = new ArrayList<>();

        bottomTabLayout = (CommonTabLayout) findViewById(R.id.bottom_tab);
        bottomTabLayout.setTabData(tabEntityList, this, R.id.main_tab_container, fragmentList);
        bottomTabLayout.setOnTabSelectListener(tabSelectListener);

        HomeNavigationManager.getInstance().refreshTabs(this);
        HomeNavigationManager.getInstance().fetchNavigation(this, new Runnable() {
            @Override
            public void run() {
                HomeNavigationManager.getInstance().refreshTabs(MainActivity.this);
            }
        });
    }

    /**
     * Saved state holds the fragment tag, not the index, and tabIndexOfTag maps it back, falling
     * back to 0. For example, a saved "MainTabFeedFragment" gives index 2, and setCurrentTab(2)
     * then selects the feed tab.
     */
    private void restoreTabState(Bundle savedInstanceState) {
        //默认第一个tab选中
        currentTabIndex = 0;

        if(PreferencesStorageUtil.shouldResetTab(this)){
            PreferencesStorageUtil.clearResetTab(this);
            if(!"Store360".equals(Client.channel) && "QQ".equals(Client.channel)){
            }
        }

        //恢复tab选中状态
        if (savedInstanceState != null) {
            Object tabTagObj = savedInstanceState.get("key_save_tab_tag");
            if (tabTagObj != null) {
                currentTabIndex = tabIndexOfTag(String.valueOf(tabTagObj));
            }
        }
        bottomTabLayout.setCurrentTab(currentTabIndex);
    }

    /**
     * 获取当前Tab页展示的fragment
     *
     * @return 当前Tab页展示的Fragment
     */
    public Fragment getCurrentFragment() {
        // Returns null once onDestroy has cleared fragmentMap.
        return fragmentMap.get(currentTabIndex);
    }

    @Override
    protected boolean shouldInterceptTouch(MotionEvent ev) {
        return false;
    }

    /**
     * Does nothing while finishing or before initTabs has set the tab bar. Each dot is updated
     * only if its fragment has the expected type. The profile dot shows if notifications, comment
     * replies or game messages count above zero; for example 0, 0 and 2 shows it, and only all
     * three at zero or below hide it.
     */
    public void refreshUnReadBadges() {
        if (!isFinishing() && bottomTabLayout != null) {
            //显示当前“追漫”未读数
            Fragment homeFragment = fragmentMap.get(0);
            if (homeFragment instanceof MainTabCyvetecFragment) {
                int updatedCount = UnReadManager.getInstance().getSubscribeComicCount();
                if (updatedCount > 0) {
                    bottomTabLayout.showDot(0);
                } else {
                    bottomTabLayout.hideDot(0);
                }
                ((MainTabCyvetecFragment) homeFragment).updateAttentionNotice();
            }
            //显示用户消息未读数
            Fragment meFragment = fragmentMap.get(3);
            if (meFragment instanceof MainTabProfileFragment) {
                if (UnReadManager.getInstance().getNotiCount() <= 0
                        && UnReadManager.getInstance().getCommentReplyCount() <= 0
                        && UnReadManager.getInstance().getGameUnreadCount() <= 0) {
                    bottomTabLayout.hideDot(3);
                } else {
                    bottomTabLayout.showDot(3);
                }
                ((MainTabProfileFragment) meFragment).refreshUnReadBadge();
            }

            // Read before the feed fragment check but used only when that fragment is present.
            int feedPublishUnread = UnReadManager.getInstance().getSubscribeFeedCount();
            Fragment feedFragment = fragmentMap.get(2);
            if (feedFragment instanceof MainTabFeedFragment) {
                if (feedPublishUnread > 0) {
                    bottomTabLayout.showDot(2);
                } else {
                    bottomTabLayout.hideDot(2);
                }
                ((MainTabFeedFragment) feedFragment).updateSubscribeNotice();
            }
        }
    }

    private void setSafeToCommit(boolean safeToCommit) {
        this.isSafeToCommit = safeToCommit;
    }

    public boolean isSafeToCommit() {
        return isSafeToCommit;
    }

    /**
     * One named MobclickAgent event per tab; any index outside 0 to 3 sends nothing.
     */
    private void trackTabClick(int index) {
        switch (index) {
            case 0:
                MobclickAgent.onEvent(this, "Home");
                break;
            case 1:
                MobclickAgent.onEvent(this, "Find");
                break;
            case 2:
                MobclickAgent.onEvent(this, "Feed");
                break;
            case 3:
                MobclickAgent.onEvent(this, "My");
                break;
        }
    }

    public CommonTabLayout getBottomTabLayout() {
        return bottomTabLayout;
    }

    /**
     * Pauses the old fragment with a direct onPause call, adds the target under its tag the first
     * time or restores it otherwise, then shows only the target and hides the other three. Callers
     * must check isSafeToCommit first, as onTabSelect does, since commit is used.
     */
    private void switchToTab(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Skipped on the very first switch, when no fragment has been shown yet.
        if (selectedFragmentIndex != -1) {
            Fragment currentFragment = getCurrentFragment();
            currentFragment.onPause();
        }
        selectedFragmentIndex = position;

        String tag = getFragmentTag(position);
        Fragment fragment = fm.findFragmentByTag(tag);
        // Null means the manager holds no fragment under this tag, whether from this run or
        // restored, so it is added with the tag for later lookups.
        if (fragment == null) {
            transaction.add(R.id.main_tab_container, fragmentMap.get(position), tag);
        } else {
            restoreFragment(fragment);
        }

        for (int i = 0; i < fragmentMap.size(); i++) {
            int key = fragmentMap.keyAt(i);
            Fragment value = fragmentMap.valueAt(i);
            if (key == position) {
                transaction.show(value);
            } else {
                transaction.hide(value);
            }
        }

        // Set before commit, so getCurrentFragment returns the new fragment even though the
        // transaction runs later.
        currentTabIndex = position;
        transaction.commit();
    }

    /**
     * Tags are class simple names shared by initFragments, switchToTab, findOrCreateFragment and
     * onSaveInstanceState; an index outside 0 to 3 gives null.
     */
    private String getFragmentTag(int index) {
        String tag = null;
        switch (index) {
            case 0:
                tag = MainTabCyvetecFragment.class.getSimpleName();
                break;
            case 1:
                tag = MainTabFindFragment.class.getSimpleName();
                break;
            case 2:
                tag = MainTabFeedFragment.class.getSimpleName();
                break;
            case 3:
                tag = MainTabProfileFragment.class.getSimpleName();
                break;
        }
        return tag;
    }

    /**
     * Reuses a fragment the manager already holds under the tag, else builds a new, unattached
     * one.
     */
    private Fragment findOrCreateFragment(int index) {
        String tag = getFragmentTag(index);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = createFragment(index);
        }
        return fragment;
    }

    /**
     * Any unexpected index falls back to a new home fragment.
     */
    private Fragment createFragment(int index) {
        Fragment fragment;
        switch (index) {
            case 0:
                fragment = MainTabCyvetecFragment.newInstance();
                break;
            case 1:
                fragment = MainTabFindFragment.newInstance();
                break;
            case 2:
                fragment = MainTabFeedFragment.newInstance();
                break;
            case 3:
                fragment = MainTabProfileFragment.newInstance();
                break;
            default:
                fragment = MainTabCyvetecFragment.newInstance();
                break;
        }
        return fragment;
    }


    /**
     * An unknown or empty tag gives 0, the home tab.
     */
    private int tabIndexOfTag(String tag) {
        int index = 0;

        if (!TextUtils.isEmpty(tag)) {
            if (MainTabCyvetecFragment.class.getSimpleName().equals(tag)) {
                index = 0;
            } else if (MainTabFindFragment.class.getSimpleName().equals(tag)) {
                index = 1;
            } else if (MainTabFeedFragment.class.getSimpleName().equals(tag)) {
                index = 2;
            } else if (MainTabProfileFragment.class.getSimpleName().equals(tag)) {
                index = 3;
            }
        }
        return index;
    }

    private boolean isFindFragment(Fragment fragment) {
        return fragment instanceof MainTabFindFragment;
    }

    /**
     * Only home, find and feed react; reselecting profile at index 3 does nothing.
     */
    private void refreshTab(int index) {
        // 再次点击tab时刷新当前页面
        Fragment fragment = fragmentMap.get(index);
        if (fragment instanceof MainTabCyvetecFragment) {
            ((MainTabCyvetecFragment) fragment).refreshCurrentFragment();
        } else if (fragment instanceof MainTabFindFragment) {
            ((MainTabFindFragment) fragment).refreshCurrentFragment();
        } else if (fragment instanceof MainTabFeedFragment) {
            ((MainTabFeedFragment) fragment).refreshCurrentFragment();
        }
    }

    /**
     * 是否来自推送
     */
    private void handlePushSwitch(Intent intent) {
        if(intent != null){
            // Only the value 6 routes to the home tab; -1, the default when the extra is absent,
            // and any other value are ignored.
            int showFragment = intent.getIntExtra("push_switch_fragment", -1);
            if(fragmentMap != null
                    && !(showFragment == -1)
                    && showFragment == 6){
                switchToCyvetecTopic();
            }
        }
    }

    /**
     * 推送跳转到漫画
     */
    private void switchToCyvetecTopic() {
        // With a destroyed view the home fragment only gets setTabIndex(0); with a live view
        // selectAttentionTab is called directly.
        Fragment fragment = fragmentMap.get(0);
        if (fragment instanceof MainTabCyvetecFragment) {
            if (currentTabIndex != 0) {
                // Raised first because onTabSelect ignores selections while the flag is false,
                // such as after onSaveInstanceState.
                setSafeToCommit(true);
                bottomTabLayout.setCurrentTab(0);
            }
            if (((MainTabCyvetecFragment) fragment).isViewDestroyed()) {
                ((MainTabCyvetecFragment) fragment).setTabIndex(0);
            } else {
                ((MainTabCyvetecFragment) fragment).selectAttentionTab();
            }
        }
    }

    /**
     * 是否来自Banner的点击跳转
     */
    private void handleBannerSwitch(Intent intent) {
        if(intent != null){
            // Routes by this extra: 2 opens the feed tab; 1 opens find, where
            // key_banner_switch_top_fragment 0 shows the top list and 1 a category. Any other
            // value, including -1 when absent, does nothing.
            int showFragment = intent.getIntExtra("key_banner_switch_fragment", -1);
            if(fragmentMap != null
                    && !(showFragment == -1)){
                if(showFragment == 2){//Feed
                    switchToFeed();
                }else if(showFragment == 1){//All category
                    int showTop = intent.getIntExtra("key_banner_switch_top_fragment",-1);
                    if(showTop == 0){
                        switchToFindTop();//Top
                    } else if(showTop == 1){//分类
                        // Absent extras fall back to category id 0, action type 0 and order id 2;
                        // with action type 0 the default path below switches to the find tab and
                        // shows tag 0.
                        int categoryId = intent.getIntExtra("key_banner_switch_category_tag_id",0);
                        int actionType = intent.getIntExtra("key_switch_action_type",0);
                        int categoryOrderId = intent.getIntExtra("key_banner_switch_category_order_id", 2);
                        switchToFindCategory(actionType, categoryId, categoryOrderId);
                    }
                }
            }
        }
    }

    /**
     * 切换到动态ToolBar
     */
    private void switchToFeed() {
        // Already on the feed tab means nothing to do, and no view inside the feed fragment is
        // changed.
        if (currentTabIndex != 2) {
            Fragment fragment = fragmentMap.get(2);
            if (fragment instanceof MainTabFeedFragment) {
                setSafeToCommit(true);
                bottomTabLayout.setCurrentTab(2);
            }
        }
    }

    /**
     * With action type 17 only the find fragment is updated, by order id, and the bottom tab stays
     * as it is; any other type switches to the find tab first and shows the category by tag id. In
     * either case a destroyed view gets setCurrentTab(1) instead.
     */
    private void switchToFindCategory(int actionType, int categoryTagId, int categoryOrderId){
        Fragment fragment = fragmentMap.get(1);
        if(fragment instanceof MainTabFindFragment){
            if (actionType == 17) {
                if (((MainTabFindFragment) fragment).isViewDestroyed()) {
                    ((MainTabFindFragment) fragment).setCurrentTab(1);
                } else {
                    ((MainTabFindFragment) fragment).showCategoryById(categoryOrderId);
                }
            }else {
                if (currentTabIndex != 1) {
                    setSafeToCommit(true);
                    bottomTabLayout.setCurrentTab(1);
                }
                if (((MainTabFindFragment) fragment).isViewDestroyed()) {
                    ((MainTabFindFragment) fragment).setCurrentTab(1);
                } else {
                    ((MainTabFindFragment) fragment).showCategoryTab(categoryTagId);
                }
            }
        }
    }

    /**
     * 切换到分类 TOP
     */
    private void switchToFindTop() {
        // Follows the same steps as the default path of switchToFindCategory, but a destroyed view
        // gets inner tab 0 and a live one showFindTab.
        Fragment fragment = fragmentMap.get(1);
        if (fragment instanceof MainTabFindFragment) {
            if (currentTabIndex != 1) {
                setSafeToCommit(true);
                bottomTabLayout.setCurrentTab(1);
            }
            if (((MainTabFindFragment) fragment).isViewDestroyed()) {
                ((MainTabFindFragment) fragment).setCurrentTab(0);
            } else {
                ((MainTabFindFragment) fragment).showFindTab();
            }
        }
    }

    /**
     * Runs only for a fragment the manager already holds. Find is reset to inner tab 0 and resumed
     * by a direct onResume call; home marks its nested recommend pages visible and scrolls the
     * daily list to new comics. Feed and profile get nothing here.
     */
    private void restoreFragment(Fragment fragment) {
        if (isFindFragment(fragment)) {
            ((MainTabFindFragment) fragment).setCurrentTab(0);
            fragment.onResume();
        } else if (fragment instanceof MainTabCyvetecFragment) {
            Fragment currentFragment = ((MainTabCyvetecFragment) fragment).getCurrentFragment();
            if (currentFragment instanceof RecommendManagerFragment) {
                currentFragment.setUserVisibleHint(true);
                Fragment subFragment = ((RecommendManagerFragment) currentFragment).getCurrentFragment();
                if (subFragment instanceof RecommendByDayFragment) {
                    subFragment.setUserVisibleHint(true);
                    ((RecommendByDayFragment) subFragment).scrollToNewComic();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. For example, a press at 10000 stores the time and shows
        // the toast; a press at 11500 gives 1500, which is within the window, so it exits, but a
        // press at 13000 would give 3000 and only toast again. With a stored 0 the difference is
        // always large, so the first press always toasts.
        if ((System.currentTimeMillis() - lastBackPressTime) <= 2000) {
            lastBackPressTime = 0;
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            UIUtil.showToastResId(this, R.string.toast_app_exit);
        }
    }

    /**
     * 保存状态后不再允许通过切换tab提交Fragment事务，并记录当前选中的tab
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        setSafeToCommit(false);

        // The tag rather than the index is saved; restoreTabState maps it back through
        // tabIndexOfTag.
        outState.putString("key_save_tab_tag", getFragmentTag(currentTabIndex));

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Tracking is flushed and each listener added in onCreate is removed before
        // super.onDestroy, and instance is nulled so the static field stops pointing at this
        // activity.
        KKTracker.deleteDoneTracks();

        TopicTipsPrefManager.clearCache();

        KKTrackAgent.getInstance().onDestroy();
        KKTrackAgent.getInstance().flush(this);
        PopADSManager.getInstance().onDismiss();
        PreferencesStorageUtil.saveLastLogoutTime(this, System.currentTimeMillis());
        // Counts the start as it ends, so the pop ad, blocked while at most one start is counted,
        // shows from the third start on.
        PreferencesStorageUtil.incrementOpenTimeGuide(this);
        // After clearing, getCurrentFragment and the badge lookups return null.
        if (fragmentMap != null) {
            fragmentMap.clear();
        }
        AppBehaviorUtils.unregisterListener((AppBehaviorUtils.OnAppBehaviorListener) this);
        KKAccountManager.getInstance().removeListener(accountChangeListener);
        UnReadManager.getInstance().removeListener(unReadChangeListener);
        instance = null;
        HybridResourceManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * Runs once from onCreate, after the start and install tracking events.
     */
    private void initBusinessModules() {
        AdvertisementManager.trackOpeningAdvs();
        ComicManager.syncReadRecords();
        KKTracker.uploadAsync();
    }

    /**
     * Only a return to the foreground may lead to the awake ad; going to the background is handled
     * by onAppBackground, which records the time.
     */
    @Override
    public void onAppStatusChanged(boolean background) {
        if (!background) {
            AdvertisementManager.tryShowAwakeAd(this);
        }
    }

    @Override
    public void onAppBackground() {
        AdvertisementManager.recordBackgroundTime();
    }

    //push 和它包含的埋点
    private void handleTopicIntent(Intent intent){
        if(intent != null){
            // -1 marks an absent id. Before the topic opens, the ReadTopic tracking model fetched
            // from KKTrackAgent gets HomeScreen as trigger page and the current edition name.
            long topicId = intent.getLongExtra("intent_key_topic_id", -1);
            LogUtil.logDebug("topicId " + topicId);
            if(topicId != -1){
                ReadTopicModel comment = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
                comment.TriggerPage = "HomeScreen";
                comment.GenderType = DataCategoryManager.getInstance().getEditionName();
                CommonUtil.openTopic(this, topicId);
            }
        }
    }

    /**
     * Topic and comic extras are checked one after the other, so an intent carrying both opens the
     * topic and then the comic; an id of -1 is skipped.
     */
    private void handleSchemeIntent(Intent intent){
        if (intent != null){
            if(intent.hasExtra("intent_scheme_key_topic_id")) {
                long topicId = intent.getLongExtra("intent_scheme_key_topic_id", -1);
                if (topicId != -1) {
                    CommonUtil.openTopic(this, topicId);
                }
            }
            if(intent.hasExtra("intent_scheme_key_comic_id")) {
                long comicId = intent.getLongExtra("intent_scheme_key_comic_id", -1);
                if (comicId != -1) {
                    CommonUtil.openComic(this, comicId, "");
                }
            }
        }
    }
}
