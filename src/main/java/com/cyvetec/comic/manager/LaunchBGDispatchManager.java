package com.cyvetec.comic.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.network.Connection;
import com.cyvetec.comic.rest.model.API.LaunchBGDispatchResponse;
import com.cyvetec.comic.rest.model.LaunchBGResource;
import com.cyvetec.comic.ui.LaunchActivity;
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

import java.io.File;
import java.io.IOException;

import retrofit2.Response;

/**
 * Launch background dispatch MGR
 * <p/>Saved in sharedpreferences file
 */
public class LaunchBGDispatchManager {

    private static final String TAG = LaunchBGDispatchManager.class.getSimpleName();
    private static LaunchBGDispatchManager instance;

    private LaunchBGDispatchManager(){

    }

    public static LaunchBGDispatchManager getInstance(){
        if (instance == null) {
            synchronized (LaunchBGDispatchManager.class) {
                if (instance == null) {
                    instance = new LaunchBGDispatchManager();
                }
            }
        }

        return instance;
    }

    /**
     * 图标资源的存放路径
     * @return launchBG directory path
     */
    private String getBaseDir() {
        return FileUtil.getFilesDirPath("launchBG");
    }

    /**
     * @return launchBG_version
     */
    private String getVersionDirName(int version) {
        return "launchBG_" + version;
    }

    private String joinBasePath(String fileName) {
        return getBaseDir() + File.separator + fileName;
    }

    /**
     * @return launchBG/launchBG_version
     */
    private String getVersionPath(int version) {
        return joinBasePath(getVersionDirName(version));
    }

    /**
     * request launch background dispatch from rest interface
     */
    public void fetchLaunchBGDispatch(final Context context) {
        ThreadPoolUtils.executeSingle(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<LaunchBGDispatchResponse> response = KKMHApp.getRestClient().getLaunchBGDispatch();
                    // The context must be alive (any non-Activity counts as alive) and the
                    // response free of errors; otherwise the stored config is left untouched.
                    if (context != null && (!(context instanceof Activity) || !Utility.isActivityInvalid((Activity) context)) && response != null && !RetrofitErrorUtil.isResponseError(context, response, true)) {
                        LaunchBGDispatchResponse launchBGDispatchResponse = response.body();
                        if (launchBGDispatchResponse == null) {
                            // A missing body, an out-of-date flag or a missing resource all reset
                            // the stored config and delete every downloaded version.
                            clearCache(context);
                        } else if (launchBGDispatchResponse.isOut_of_date()) {
                            clearCache(context);
                        } else {
                            LaunchBGResource resource = launchBGDispatchResponse.getResource();
                            if (resource == null) {
                                clearCache(context);
                            } else {
                                int currentVersion = PreferencesStorageUtil.getLaunchBgResourceVersion(context);
                                // Same version: only the time window and flag are refreshed, no
                                // download.
                                if (resource.getVersion() == currentVersion) {
                                    saveResourceConfig(context, launchBGDispatchResponse, resource);
                                } else if (resource.getVersion() > currentVersion) {
                                    // Newer version: old files are removed before downloading, so
                                    // at most one version directory exists; a failed download
                                    // clears again so no half state remains.
                                    clearCache(context);
                                    if (!downloadResource(context, launchBGDispatchResponse, resource)) {
                                        clearCache(context);
                                    }
                                } else {
                                    // An older version than the stored one also clears the cache.
                                    clearCache(context);
                                }
                            }
                        }
                    }
                } catch (IOException e) {

                }
            }
        });
    }

    private void clearCache(Context context) {
        // Version 0 is what showLaunchBackground treats as "nothing to show", together with the
        // out-of-date flag.
        PreferencesStorageUtil.saveLaunchBgResourceVersion(context, 0);
        PreferencesStorageUtil.saveLaunchBgResourceStartTime(context, 0);
        PreferencesStorageUtil.saveLaunchBgResourceEndTime(context, 0);
        PreferencesStorageUtil.saveLaunchBgResourceOutOfDate(context, true);
        FileUtil.deletePath(getBaseDir());
    }

    /**
     * Save launch background resource config to preferences file.
     */
    final void saveResourceConfig(Context context, LaunchBGDispatchResponse dispatchResponse, LaunchBGResource resource) {
        // Does nothing on a null resource; dispatchResponse must be non-null otherwise.
        if (resource != null){
            PreferencesStorageUtil.saveLaunchBgResourceVersion(context, resource.getVersion());
            PreferencesStorageUtil.saveLaunchBgResourceStartTime(context, dispatchResponse.getStart_time());
            PreferencesStorageUtil.saveLaunchBgResourceEndTime(context, dispatchResponse.getEnd_time());
            PreferencesStorageUtil.saveLaunchBgResourceOutOfDate(context, dispatchResponse.isOut_of_date());
        }
    }

    /**
     * Download specific launch background resource. If success, save resource config to file,
     * if the unpacked resource fails the check, clear the cache.
     */
    final boolean downloadResource(Context context, LaunchBGDispatchResponse dispatchResponse, LaunchBGResource resource) {
        // Returns true only when download, MD5 match, unzip and resource check all succeed; an
        // empty download URL or any exception gives false.
        boolean result = false;
        if (resource != null) {
            boolean success = true;
            String downUrl = resource.getIcons();
            if (!TextUtils.isEmpty(downUrl)) {
                Connection connection = new Connection(downUrl);
                connection.setGet(true);

                String versionDirName = getVersionDirName(resource.getVersion());
                String versionDirPath = joinBasePath(versionDirName);
                // The zip is named after the version directory, for example launchBG_3.zip for
                // version 3, and is deleted only after a successful check.
                File tempFile = new File(FileUtil.getDownloadDir(), versionDirName + ".zip");

                try {
                    Connection.NetworkError error = connection.requestToFile(tempFile);
                    if (Connection.NetworkError.OK.equals(error)) {
                        String md5OnServer = resource.getMd5();
                        // A null MD5 from the server counts as a mismatch, so the file is never
                        // unpacked.
                        if (md5OnServer != null && md5OnServer.equals(Coder.getFileMd5(tempFile))) {
                            File dir = new File(versionDirPath);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            FileUtil.unzip(tempFile, versionDirPath);
                            if (SyncResourceUtils.checkResource(versionDirPath)) {
                                saveResourceConfig(context, dispatchResponse, resource);
                                tempFile.delete();
                            } else {
                                // This clears the cache itself, and the caller clears it a second
                                // time because false is returned.
                                clearCache(context);
                                success = false;
                            }
                        } else
                            success = false;
                    } else
                        success = false;
                    result = success;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Show launch background image on the launch activity.
     */
    public synchronized void showLaunchBackground(Context context){
        if (context != null && (!(context instanceof Activity) || !Utility.isActivityInvalid((Activity) context))) {
            boolean outOfDate = PreferencesStorageUtil.isLaunchBgResourceOutOfDate(context);
            int version = PreferencesStorageUtil.getLaunchBgResourceVersion(context);
            long startTime = PreferencesStorageUtil.getLaunchBgResourceStartTime(context);
            long endTime = PreferencesStorageUtil.getLaunchBgResourceEndTime(context);
            // All four must hold: not out of date, a positive version, the current time inside the
            // stored window and the version directory on disk.
            if (!outOfDate && version > 0 && DateUtil.isCurrentTimeBetween(startTime, endTime) && new File(getVersionPath(version)).exists()) {
                Drawable drawable = loadDrawable(version);
                // The background is only applied to a LaunchActivity; other contexts just load and
                // drop the drawable.
                if (drawable != null && context instanceof LaunchActivity) {
                    LinearLayout linearLayout = ((LaunchActivity) context).getLayout();
                    if (linearLayout != null) {
                        linearLayout.setBackgroundDrawable(drawable);
                    }
                }
            }
        }
    }

    private String getIconFilePath(int version) {
        int densityDpi = UIUtil.getScreenDensityDpi();
        if (LogUtil.debugEnabled)
            Log.d(TAG, "getIconFile, density: " + densityDpi);
        String iconFileName = "bg_launch_";
        // Screens below 320 dpi use bg_launch_xh.jpg, all others bg_launch_xxh.jpg.
        if (densityDpi < 320) {
            iconFileName = iconFileName + "xh" + ".jpg";
        } else {
            iconFileName = iconFileName + "xxh" + ".jpg";
        }

        String iconFilePath = getVersionPath(version) + File.separator + iconFileName;

        return iconFilePath;
    }

    private Drawable loadDrawable(int version) {
        String iconFilePath = getIconFilePath(version);
        File iconFile = new File(iconFilePath);
        if (!iconFile.exists()) {
            return null;
        }

        // Returns null when the file exists but can't be decoded, which the caller skips.
        return Drawable.createFromPath(iconFilePath);
    }
}
