/*
 * Keeps the web pages of the hybrid screens as versioned directories named hybrid_<version> under
 * the app's files, and tells pages where to load them from. syncResource runs on a thread pool. It
 * makes sure a local version is unpacked, from assets if needed, then asks the REST client for the
 * current package, downloads, checks and unpacks a newer one, and records its version in
 * preferences. A new package is not used at once: release marks a refresh, and the next
 * getLocalPagePath call switches webResDirPath to it.
 */
package com.cyvetec.comic.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.network.Connection;
import com.cyvetec.comic.rest.model.HybridResource;
import com.cyvetec.comic.util.Coder;
import com.cyvetec.comic.util.FileUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.SyncResourceUtils;
import com.cyvetec.comic.util.ThreadPoolUtils;

import java.io.File;
import java.io.FileFilter;

public class HybridResourceManager {

    private static HybridResourceManager instance;
    private Context context;
    private String webResDirPath;
    /**
     * localVersion is the directory pages are served from; remoteVersion is the newest package
     * synced, and it equals localVersion until a newer one is found.
     */
    int localVersion;
    int remoteVersion;
    /**
     * resourceReady is true only after a sync got a resource back; needsRefresh is set by release
     * and cleared by getLocalPagePath.
     */
    boolean resourceReady;
    private boolean needsRefresh;
    static final String TAG = "KKMH" + HybridResourceManager.class.getSimpleName();
    private HybridResourceManager() {
        context = KKMHApp.getInstance();
        // Until the first sync sets a version, the path points at the bare resource directory.
        webResDirPath = "file://" + getResourceDir();
    }

    public void syncResource() {
        ThreadPoolUtils.executeMultiple(new Runnable() {
            @Override
            public void run() {
                LogUtil.startTimer("syncResource");
                // Cleared first, so a true value left by an earlier sync is not read while this
                // sync runs.
                resetReady();
                localVersion = PreferencesStorageUtil.readInt("key_hybrid_resource_version");
                // The stored version never counts below 11000, the version bundled in assets as
                // hybrid_11000.zip.
                if(localVersion < 11000) {
                    localVersion = 11000;
                }
                updateWebResDir(localVersion);
                HybridResource resource = null;
                remoteVersion = localVersion;
                // tryInitLocalResource may fall back to 11000, so the web directory is set again
                // after it. With local files present, only a newer resource is downloaded; without
                // them, the resource is fetched and unpacked whatever its version.
                if(tryInitLocalResource()) {
                    updateWebResDir(localVersion);
                    resource = getCachedResource();
                    if(resource != null && resource.getVersion() > localVersion) {
                        resource = replaceResource(resource);
                    }
                } else {
                    resource = getRemoteResource();
                }
                if(resource != null) {
                    remoteVersion = resource.getVersion();
                    // Only a newer version is saved, so the next sync starts from it: local 11000
                    // with resource 11005 stores 11005.
                    if (remoteVersion > localVersion) {
                        PreferencesStorageUtil.saveInt("key_hybrid_resource_version", remoteVersion);
                    }
                    resourceReady = true;
                }
                LogUtil.stopTimerAndLog("syncResource", "total cast: ");
            }
        });
    }

    private String getResourceDir() {
        return FileUtil.getFilesDirPath("hybrid");
    }

    /**
     * For example, version 11005 gives hybrid_11005, which resolveDirPath places under the hybrid
     * files directory.
     */
    private String buildVersionDirName(int version) {
        return "hybrid" + "_" + version;
    }

    private String resolveDirPath(String dirName) {
        return getResourceDir() + File.separator + dirName;
    }

    private String getVersionPath(int version) {
        return resolveDirPath(buildVersionDirName(version));
    }

    private void updateWebResDir(int version) {
        webResDirPath = "file://" + getResourceDir() + "/" + buildVersionDirName(version);
    }

    final HybridResource getRemoteResource() {
        LogUtil.startTimer("getRemoteResource");
        final HybridResource resource = getCachedResource();
        LogUtil.stopTimerAndLog("getRemoteResource", "cast: ");
        return replaceResource(resource);
    }

    final HybridResource getCachedResource() {
        return KKMHApp.getRestClient().getHybridResource();
    }

    // returns the resource only when the package was downloaded, verified and unpacked
    private HybridResource replaceResource(HybridResource resource) {
        HybridResource replaced = null;
        if(resource != null) {
            LogUtil.startTimer("replaceResource");
            final String updateUrl = resource.getPackageUpdateUrl();
            if(!TextUtils.isEmpty(updateUrl)) {
                final Connection conn = new Connection(updateUrl);
                conn.setGet(true);
                final String dirName = buildVersionDirName(resource.getVersion());
                final String versionPath = resolveDirPath(dirName);
                // The package is saved as hybrid_<version>.zip in the download directory and
                // unpacked into the matching version directory.
                final File downloadFile = new File(FileUtil.getDownloadDir(), dirName + ".zip");
                try {
                    final Connection.NetworkError error = conn.requestToFile(downloadFile);
                    if(Connection.NetworkError.OK.equals(error)) {
                        // The file's MD5 must equal the resource's package code; on a mismatch or
                        // a download that is not OK, nothing is unpacked and null is returned.
                        if(resource.getPackageCode() != null && resource.getPackageCode().equals(Coder.getFileMd5(downloadFile))) {
                            //检查目录是否存在
                            File targetDir = new File(versionPath);
                            if(!targetDir.exists()) {
                                targetDir.mkdirs();
                            }
                            FileUtil.unzip(downloadFile, versionPath);
                            // If the unpacked files fail checkResource, null is returned and the
                            // zip is kept; a passing check deletes the zip.
                            if (!SyncResourceUtils.checkResource(versionPath)) {
                                resource = null;
                            } else {
                                //删除downloadFile
                                downloadFile.delete();
                            }
                            replaced = resource;
                        }
                    }
                } catch(Exception e) {
                    // A failure in download, hashing or unzipping also yields null.
                    if(LogUtil.debugEnabled){
                        e.printStackTrace();
                    }
                } finally {
                    LogUtil.stopTimerAndLog("replaceResource", "cast: ");
                }
            }
        }
        return replaced;
    }

    /**
     * Returns true when the directory for localVersion, or failing that the bundled 11000 one, has
     * files and passes checkResource. On success every other entry under the hybrid directory is
     * deleted, so only that version remains. syncResource calls this before any download, so a
     * package fetched later in the same sync survives until the next sync.
     */
    final boolean tryInitLocalResource() {
        boolean exists = false;
        String versionName = buildVersionDirName(localVersion);
        String versionDir = resolveDirPath(versionName);
        exists = FileUtil.hasFiles(new File(versionDir));
        //没有本地资源，从assets中复制到Files目录
        if(!exists) {
            // Falling back resets localVersion to 11000 and unpacks the asset zip of the same
            // name.
            localVersion = 11000;
            versionName = buildVersionDirName(localVersion);
            versionDir = resolveDirPath(versionName);
            try {
                File dstDir = new File(versionDir);
                if(!dstDir.exists()) {
                    dstDir.mkdirs();
                }
                FileUtil.unzip(context.getAssets().open(versionName + ".zip"), versionDir);
                exists = true;
            } catch (Exception e) {
                if(LogUtil.debugEnabled){
                    e.printStackTrace();
                }
                exists = false;
            }
        }
        if(exists) {
            //检查包完整性
            exists = SyncResourceUtils.checkResource(versionDir);
            if(exists) {
                //删除老版本文件，只保留最新版本
                File rootDir = new File(getResourceDir());
                if(rootDir != null) {
                    final String keepDirName = versionName;
                    // Keeps only the entry named like the chosen version directory; files are
                    // removed as well as directories.
                    File[] files = rootDir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            if(LogUtil.debugEnabled){
                                Log.d(TAG, "tryInitLocalResource, pathname: " + pathname);
                            }
                            return pathname != null && !keepDirName.equals(pathname.getName());
                        }
                    });
                    if(files != null && files.length > 0) {
                        for(File f : files) {
                            String dirPath = f.getAbsolutePath();
                            if(!TextUtils.isEmpty(dirPath)) {
                                if(LogUtil.debugEnabled){
                                    Log.d(TAG, "tryInitLocalResource, path: " + dirPath + " have deleted.");
                                }
                                FileUtil.deletePath(dirPath);
                            }
                        }
                    }
                }
            }
        }
        return exists;
    }

    public static HybridResourceManager getInstance() {
        synchronized (HybridResourceManager.class) {
            if(instance == null) {
                instance = new HybridResourceManager();
            }
        }
        return instance;
    }

    public String getLocalPagePath(final String url) {
        if (needsRefresh) {
            needsRefresh = false;
            if (resourceReady && remoteVersion > localVersion) {
                localVersion = remoteVersion;
                updateWebResDir(localVersion);
            }
        }
        if(LogUtil.debugEnabled) {
            Log.d(TAG, "getLocalPagePath, mWebResDirPath: " + webResDirPath);
        }
        return webResDirPath + "/" + url;
    }

    public boolean hasLocalPage(final String url) {
        boolean exists = false;
        if (!TextUtils.isEmpty(url)) {
            String resPath = getVersionPath(localVersion) + File.separator + url;
            File f = new File(resPath);
            if (f.exists() && f.isFile() && f.canRead()) {
                exists = true;
            }
        }
        return exists;
    }

    /**
     * The home screen is going away: a package downloaded meanwhile is switched to on the next
     * page lookup (getLocalPagePath).
     */
    public void release() {
        needsRefresh = true;
    }

    public void resetReady(){
        resourceReady = false;
    }
}
