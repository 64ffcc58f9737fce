/*
 * Keeps a server-defined theme for the bottom tab bar: it fetches its description, downloads and
 * checks a zip of tab icons, and stores its version, time window and text colors in preferences.
 * fetchNavigation runs on a single-thread executor and compares the remote version with the stored
 * one. It then keeps, re-downloads or clears the cache, and on a true result runs the caller's
 * Runnable. refreshTabs reads only the stored preferences and the unzipped files to rebuild the
 * MainActivity tab layout. Preferences and the "navigation" files folder act as one shared cache,
 * and clearNavigationCache resets both together.
 */
package com.cyvetec.comic.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.listener.Processor;
import com.cyvetec.comic.network.Connection;
import com.cyvetec.comic.rest.model.API.HomeNavigationResponse;
import com.cyvetec.comic.rest.model.HomeNavigationResource;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.util.Coder;
import com.cyvetec.comic.util.DateUtil;
import com.cyvetec.comic.util.FileUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.SyncResourceUtils;
import com.cyvetec.comic.util.ThreadPoolUtils;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.ui.CustomTabEntity;
import com.cyvetec.library.ui.entity.TabEntity;
import com.cyvetec.library.ui.view.CommonTabLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;

/**
 * 主界面底部导航栏管理器
 */
public final class HomeNavigationManager {

    /**
     * Tag for the debug log lines that report screen density when the icon and background paths
     * are built.
     */
    private static final String TAG = HomeNavigationManager.class.getSimpleName();

    /**
     * The single shared instance, created on first use. All lasting state lives in preferences and
     * files, not in fields.
     */
    private static HomeNavigationManager instance;

    private HomeNavigationManager() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from both creating one.
     */
    public static HomeNavigationManager getInstance() {
        if (null == instance) {
            synchronized (HomeNavigationManager.class) {
                if (null == instance) {
                    instance = new HomeNavigationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Root folder holding every version's unzipped files. clearNavigationCache deletes this whole
     * folder, not just one version.
     */
    private String getNavigationDirPath() {
        return FileUtil.getFilesDirPath("navigation");
    }

    /**
     * For example, version 3 gives "navigation_3". downloadResource also uses this name for the
     * zip, as navigation_3.zip.
     */
    private String getNavigationFolderName(int version) {
        return "navigation_" + version;
    }

    private String getNavigationFilePath(String folderName) {
        return getNavigationDirPath() + File.separator + folderName;
    }

    /**
     * refreshTabs checks that this folder exists before it trusts the stored version number.
     */
    private String getNavigationPath(int version) {
        String folderName = getNavigationFolderName(version);
        return getNavigationFilePath(folderName);
    }

    /**
     * The task's Boolean decides whether the callback runs. It returns true when the response is
     * missing or an error, on IOException, when the versions match, or when a download succeeds.
     * It returns false when the context is null or invalid, the body or resource is null, the
     * theme is out of date, the download fails, or the remote version is lower.
     */
    public void fetchNavigation(final Context context, final Runnable runnable) {
        ThreadPoolUtils.executeSingle(new Processor<Boolean>() {

            @Override
            public Boolean process() {
                boolean result;
                try {
                    // The request is made before the context is checked, so the network call
                    // happens even if the activity is already gone.
                    Response<HomeNavigationResponse> response = KKMHApp.getRestClient().getHomeNavigation();
                    if (null == context) {
                        return false;
                    }
                    if (context instanceof Activity && Utility.isActivityInvalid((Activity) context)) {
                        return false;
                    }
                    // A missing or failed response leaves the cache untouched and returns true, so
                    // the callback can still apply a previously stored theme.
                    if (null == response || RetrofitErrorUtil.isResponseError(context, response, true)) {
                        return true;
                    }
                    HomeNavigationResponse data = response.body();
                    // A null body is treated like having no theme: the cache is cleared and the
                    // callback is skipped.
                    if (null == data) { // 清除信息
                        clearNavigationCache(context);
                        return false;
                    }
                    // 判断是否是过期的资源
                    if (data.isOut_of_date()) {
                        // Clearing sets the out-of-date flag to true and the version to 0, so
                        // refreshTabs falls back to the default tabs.
                        clearNavigationCache(context);
                        result = false;
                    } else {
                        // 判断资源
                        HomeNavigationResource resource = data.getResource();

                        if (null == resource) {
                            clearNavigationCache(context);
                            return false;
                        }
                        // 判断本地资源版本与云端版本号是否相同
                        int localVersion = PreferencesStorageUtil.getHomeNavigationResourceVersion(context);

                        // Trace with a local version of 2. Remote 2 only refreshes the stored
                        // times and colors. Remote 3 clears the cache and downloads. Remote 1
                        // clears the cache. That clear stores 0, so the next fetch of version 1
                        // counts as newer and downloads it.
                        if (resource.getVersion() == localVersion) {
                            saveResourceState(context, data, resource);
                            result = true;
                        } else if (resource.getVersion() > localVersion) {
                            // Clearing before downloading removes the old version's folder and
                            // stores version 0. A failed download therefore never leaves
                            // preferences pointing at stale files.
                            clearNavigationCache(context);
                            if (downloadResource(context, data, resource)) {
                                result = true;
                            } else {
                                // This second clear also deletes any folder that was partly
                                // unzipped before the failure.
                                clearNavigationCache(context);
                                result = false;
                            }
                        } else {
                            clearNavigationCache(context);
                            result = false;
                        }
                    }
                } catch (IOException e) {
                    // A network I/O failure is handled like a response error: the cache is kept
                    // and the callback runs.
                    return true;
                }
                return result;
            }

            @Override
            public void onResult(Boolean result) {
                // The Runnable is optional; a false result never runs it.
                if (result && null != runnable) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * color_value is read as [unselected, selected]. A null entry leaves the color stored earlier
     * unchanged.
     */
    private void saveResourceState(Context context, HomeNavigationResponse data, HomeNavigationResource resource) {
        if (null != resource) {
            PreferencesStorageUtil.saveHomeNavigationResourceVersion(context, resource.getVersion());
            PreferencesStorageUtil.saveHomeNavigationResourceStartTime(context, data.getStart_time());
            PreferencesStorageUtil.saveHomeNavigationResourceEndTime(context, data.getEnd_time());
            PreferencesStorageUtil.saveHomeNavigationResourceOutOfDate(context, data.isOut_of_date());
            if (null != data.getColor_value()) {
                String selectedTextColor = data.getColor_value()[1];
                if (null != selectedTextColor) {
                    PreferencesStorageUtil.saveHomeNavigationSelectedTextColor(context, selectedTextColor);
                }
                String unselectedTextColor = data.getColor_value()[0];
                if (null != unselectedTextColor) {
                    PreferencesStorageUtil.saveHomeNavigationUnselectedTextColor(context, unselectedTextColor);
                }
            }
        }
    }

    /**
     * Version 0 or out-of-date true alone makes refreshTabs skip the custom theme. The stored
     * colors are left alone, because they are only read when the theme passes those checks.
     */
    private void clearNavigationCache(Context context) {
        PreferencesStorageUtil.saveHomeNavigationResourceVersion(context, 0);
        PreferencesStorageUtil.saveHomeNavigationResourceStartTime(context, 0);
        PreferencesStorageUtil.saveHomeNavigationResourceEndTime(context, 0);
        PreferencesStorageUtil.saveHomeNavigationResourceOutOfDate(context, true);
        FileUtil.deletePath(getNavigationDirPath());
    }

    /**
     * Returns true only when four steps pass: the GET download returns OK, the server MD5 matches
     * the file, the zip is unzipped, and SyncResourceUtils accepts the folder. The zip goes into
     * the download dir and unzips into navigation/navigation_<version>. Any exception is printed
     * and gives false.
     */
    private boolean downloadResource(Context context, HomeNavigationResponse data, HomeNavigationResource resource) {
        boolean result = false;
        if (null != resource) {
            String iconUrl = resource.getIcons();
            // An empty icon URL means there is nothing to download, so the method returns false
            // and the caller clears the cache.
            if (!TextUtils.isEmpty(iconUrl)) {
                String versionFolderName = getNavigationFolderName(resource.getVersion());
                String versionFilePath = getNavigationFilePath(versionFolderName);
                File saveFile = new File(FileUtil.getDownloadDir(), versionFolderName + ".zip");
                Connection connection = new Connection(iconUrl);
                connection.setGet(true);
                Connection.NetworkError error = null;
                File versionFile;
                try {
                    error = connection.requestToFile(saveFile);
                    // A null MD5 from the server fails this check, so unverified files are never
                    // unzipped.
                    if (Connection.NetworkError.OK.equals(error) && null != resource.getMd5() && resource.getMd5().equals(Coder.getFileMd5(saveFile))) {

                        versionFile = new File(versionFilePath);
                        if (!versionFile.exists()) {
                            versionFile.mkdirs();
                        }
                        FileUtil.unzip(saveFile, versionFilePath);
                        // The version state is saved only after the unzipped files pass this
                        // check. The stored version therefore always matches a checked folder. The
                        // zip is deleted only on success.
                        if (SyncResourceUtils.checkResource(versionFilePath)) {
                            saveResourceState(context, data, resource);
                            saveFile.delete();
                            result = true;
                        } else {
                            clearNavigationCache(context);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Synchronized on the singleton, so two refreshes cannot interleave their writes to the tab
     * layout. The context is cast to MainActivity. The custom tabs are applied only when four
     * checks pass: not out of date, version above 0, the current time between the stored start and
     * end, and the version folder existing. Otherwise the layout is left as it is.
     */
    public synchronized void refreshTabs(Context context) {
        if (null != context) {
            if (context instanceof Activity && Utility.isActivityInvalid((Activity) context)) {
                return;
            }
            MainActivity mainActivity = (MainActivity) context;
            CommonTabLayout tabLayout = mainActivity.getBottomTabLayout();
            if (null != tabLayout) {
                boolean isOutOfDate = PreferencesStorageUtil.isHomeNavigationResourceOutOfDate(context);
                int version = PreferencesStorageUtil.getHomeNavigationResourceVersion(context);
                long startTime = PreferencesStorageUtil.getHomeNavigationResourceStartTime(context);
                long endTime = PreferencesStorageUtil.getHomeNavigationResourceEndTime(context);
                // Right after clearNavigationCache, the version is 0 and this check fails at once.
                if (!isOutOfDate && version > 0 && DateUtil.isCurrentTimeBetween(startTime, endTime) && new File(getNavigationPath(version)).exists()) {
                    // Tab的标题数组
                    String[] mTitles = new String[]{
                            UIUtil.getString(R.string.tabbar_home_title),
                            UIUtil.getString(R.string.tabbar_discover_title),
                            UIUtil.getString(R.string.tabbar_feed_title),
                            UIUtil.getString(R.string.tabbar_me_title)
                    };

                    // 默认未选中的Drawable
                    Drawable[] drawableUnSelect;
                    // All eight icons must exist. Any missing one returns before the tab layout is
                    // touched, so a theme is never half applied.
                    Drawable normalTab0 = loadTabIcon(0, false, version);
                    if (null == normalTab0) {
                        return;
                    }

                    Drawable normalTab1 = loadTabIcon(1, false, version);
                    if (null == normalTab1) {
                        return;
                    }

                    Drawable normalTab2 = loadTabIcon(2, false, version);
                    if (null == normalTab2) {
                        return;
                    }

                    Drawable normalTab3 = loadTabIcon(3, false, version);
                    if (null == normalTab3) {
                        return;
                    }

                    drawableUnSelect = new Drawable[]{
                            normalTab0,
                            normalTab1,
                            normalTab2,
                            normalTab3
                    };

                    // 默认选中的Drawable
                    Drawable[] drawableSelect;
                    Drawable selectTab0 = loadTabIcon(0, true, version);
                    if (null == selectTab0) {
                        return;
                    }

                    Drawable selectTab1 = loadTabIcon(1, true, version);
                    if (null == selectTab1) {
                        return;
                    }

                    Drawable selectTab2 = loadTabIcon(2, true, version);
                    if (null == selectTab2) {
                        return;
                    }

                    Drawable selectTab3 = loadTabIcon(3, true, version);
                    if (null == selectTab3) {
                        return;
                    }

                    drawableSelect = new Drawable[]{
                            selectTab0,
                            selectTab1,
                            selectTab2,
                            selectTab3
                    };

                    // These strings go straight to Color.parseColor, so they must be in a form it
                    // accepts, such as "#RRGGBB".
                    String selectedTextColor = PreferencesStorageUtil.getHomeNavigationSelectedTextColor(context);
                    String unselectedTextColor = PreferencesStorageUtil.getHomeNavigationUnselectedTextColor(context);

                    // The background is optional. Null keeps the layout's current background.
                    Drawable bgTab = loadTabBackground(version);

                    ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
                    // Titles, selected icons and unselected icons share the same index order, 0 to
                    // 3.
                    for (int i = 0; i < mTitles.length; i++) {
                        mTabEntities.add(new TabEntity(mTitles[i], drawableSelect[i], drawableUnSelect[i]));
                    }

                    tabLayout.setTextSelectColor(Color.parseColor(selectedTextColor));
                    tabLayout.setTextUnselectColor(Color.parseColor(unselectedTextColor));
                    if (null != bgTab) {
                        tabLayout.setBackgroundDrawable(bgTab);
                    }
                    // The old tabs are reset before the new data is set. Unread badges are then
                    // reapplied to the rebuilt tabs.
                    tabLayout.resetTabs();
                    tabLayout.setTabData(mTabEntities);
                    if (context instanceof Activity) {
                        ((MainActivity)context).refreshUnReadBadges();
                    }
                }
            }
        }
    }

    /**
     * Screens below 320 dpi use "xh" and all others use "xxh". For example, 480 dpi, index 2,
     * selected and version 5 give navigation_5/home_tab_xxh_2_selected.png.
     */
    private String getTabIconPath(int index, boolean isSelected, int version) {
        String iconPath;
        int density = UIUtil.getScreenDensityDpi();
        if (LogUtil.debugEnabled) {
            Log.d(TAG, "getIconFile, density: " + density);
        }
        String densityName = "xh";
        if (density < 320) {
            densityName = "xh";
        } else {
            densityName = "xxh";
        }
        String isSelectedName = "normal";
        if (isSelected) {
            isSelectedName = "selected";
        }
        String fileName = "home_tab_" + densityName + "_" + index + "_" + isSelectedName + ".png";
        iconPath = getNavigationPath(version) + File.separator + fileName;
        return iconPath;
    }

    /**
     * Uses the same density split as the icons. For example, 240 dpi and version 5 give
     * navigation_5/bg_tabbar_xh.png.
     */
    private String getTabBgPath(int version) {
        String bgPath;
        int density = UIUtil.getScreenDensityDpi();
        if (LogUtil.debugEnabled) {
            Log.d(TAG, "getTabBgFilePath, density: " + density);
        }
        String densityName = "xh";
        if (density < 320) {
            densityName = "xh";
        } else {
            densityName = "xxh";
        }
        String bgName = "bg_tabbar_" + densityName + ".png";
        bgPath = getNavigationPath(version) + File.separator + bgName;
        return bgPath;
    }

    /**
     * Returns null if the file is missing, which makes refreshTabs abandon the custom theme.
     */
    private Drawable loadTabIcon(int index, boolean isSelected, int version) {
        String iconFileName = getTabIconPath(index, isSelected, version);
        File iconFile = new File(iconFileName);
        if (!iconFile.exists()) {
            return null;
        }
        Drawable iconDrawable = Drawable.createFromPath(iconFileName);
        return iconDrawable;
    }

    /**
     * Returns null if the file is missing, in which case refreshTabs still applies the icons but
     * keeps the old background.
     */
    private Drawable loadTabBackground(int version) {
        String backgroundFileName = getTabBgPath(version);
        File backgroundFile = new File(backgroundFileName);
        if (!backgroundFile.exists()) {
            return null;
        }
        Drawable backgroundDrawable = Drawable.createFromPath(backgroundFileName);
        return backgroundDrawable;
    }
}
