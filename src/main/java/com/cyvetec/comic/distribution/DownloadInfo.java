/*
 * Holds one download task's record (URL, target path, download ID, app ID, status and type) and
 * keeps saved records in a process-wide map keyed by app ID, which is filled from a
 * content-provider table on first access. The update* methods change a field and then pass the
 * record to Cache.save, which puts it in the map and may write it to the database; plain setters
 * change only the object. The record is Parcelable so it can travel inside an Intent, but the
 * listener is not written to the parcel. The static finders look up the cached records by app ID,
 * download ID or package name.
 */
package com.cyvetec.comic.distribution;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.db.DBConstants;
import com.cyvetec.comic.db.DatabaseExecutor;
import com.cyvetec.comic.util.Coder;
import com.cyvetec.comic.util.FileUtil;
import com.cyvetec.comic.util.LogUtil;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadInfo implements Parcelable {
    private static final String logTag = DownloadInfo.class.getSimpleName();
    /**
     * A single shared instance; the map it serves is the static infoMap inside Cache, so every
     * DownloadInfo sees the same records.
     */
    private static Cache cache = new Cache();
    /**
     * -2 is the starting value: persist leaves the status column out when it is -2, and
     * getStatusByAppId returns -2 for an app with no record.
     */
    private int status = -2;
    private int downloadId;
    private int appId;
    private String packageName;
    private String url;
    private String path;
    private String hash;
    private String downloadTriggerPage;
    private int taskType;
    private int downloadType;
    private String title;
    private boolean forceDownload;
    /**
     * Neither parcelled nor persisted, so a record that crossed an Intent or was reloaded from the
     * database has no listener until one is set.
     */
    private FileDownloadListener listener;

    public DownloadInfo() {
    }

    /**
     * Used by getOrCreate and readFromCursor; sets only appId, so every other field keeps its
     * default (status -2).
     */
    private DownloadInfo(int appId) {
        this.appId = appId;
    }

    /**
     * The read order must match writeToParcel field for field; listener is not read, so it stays
     * null on the copy.
     */
    protected DownloadInfo(Parcel in) {
        status = in.readInt();
        downloadId = in.readInt();
        appId = in.readInt();
        packageName = in.readString();
        url = in.readString();
        path = in.readString();
        hash = in.readString();
        downloadTriggerPage = in.readString();
        taskType = in.readInt();
        downloadType = in.readInt();
        title = in.readString();
        forceDownload = in.readByte() == 1;
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    /**
     * Must mirror the Parcel constructor's order; the boolean is written as byte 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(downloadId);
        dest.writeInt(appId);
        dest.writeString(packageName);
        dest.writeString(url);
        dest.writeString(path);
        dest.writeString(hash);
        dest.writeString(downloadTriggerPage);
        dest.writeInt(taskType);
        dest.writeInt(downloadType);
        dest.writeString(title);
        dest.writeByte((byte) (forceDownload ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHash() {
        return hash;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getDownloadId() {
        return downloadId;
    }

    /**
     * 下载任务来源页面
     */
    public String getDownloadTriggerPage() {
        return downloadTriggerPage;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public FileDownloadListener getListener() {
        return listener;
    }

    public void setListener(FileDownloadListener listener) {
        this.listener = listener;
    }

    public void setForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * Overwrites all five fields, with null too if passed, then saves; whether the record reaches
     * the map follows Cache.save's rules.
     */
    public DownloadInfo updateFields(String packageName, String url, String path, String hash, String downloadTriggerPage) {
        this.packageName = packageName;
        this.url = url;
        this.path = path;
        this.hash = hash;
        this.downloadTriggerPage = downloadTriggerPage;
        cache.save(this);
        return this;
    }

    public DownloadInfo updatePath(String path) {
        this.path = path;
        cache.save(this);
        return this;
    }

    public DownloadInfo updateDownloadId(int downloadId) {
        this.downloadId = downloadId;
        cache.save(this);
        return this;
    }

    /**
     * Saves only on an actual change, so repeating the same status causes no map or database
     * write.
     */
    public DownloadInfo updateStatus(int status) {
        if (status != this.status) {
            this.status = status;
            cache.save(this);

            if (this.status == 4) {
                Log.d("KKMHDistributionManager", "Wait WiFi status.");
            }
        }

        return this;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "mStatus=" + status +
                ", mDownloadId=" + downloadId +
                ", mAppId=" + appId +
                ", mPackageName='" + packageName + '\'' +
                ", mUrl='" + url + '\'' +
                ", mPath='" + path + '\'' +
                ", mHash='" + hash + '\'' +
                ", mDownloadTriggerPage='" + downloadTriggerPage + '\'' +
                ", mTaskType=" + taskType +
                ", mDownloadType=" + downloadType +
                ", mTitle='" + title + '\'' +
                ", isForceDownload=" + forceDownload +
                ", mDownloadListener=" + listener +
                '}';
    }

    // region Static Members
    public static DownloadInfo getByAppId(int appId) {
        return cache.get(appId);
    }

    /**
     * 从本地中找与现有info匹配的info
     */
    public static DownloadInfo findExisting(DownloadInfo info) {
        // For each cached record, a positive app ID that matches returns it, otherwise a nonzero
        // matching download ID does. The first match in the map's iteration order wins, and
        // ConcurrentHashMap gives no fixed order, so if one record matches by app ID and another
        // by download ID, either may be returned.
        if (info != null) {
            for (DownloadInfo info1 : getAll()) {
                if (info1 != null) {
                    if (LogUtil.debugEnabled)
                        Log.d(logTag, "info1: " + info1.toString() + ", info: " + info.toString());
                    if (info.getAppId() > 0 && info.getAppId() == info1.getAppId()) {
                        return info1;
                    }

                    // 统一按照下载ID进行匹配
                    if (info.getDownloadId() != 0 && info.getDownloadId() == info1.getDownloadId()) {
                        return info1;
                    }

                }
            }
        }
        return null;
    }

    /**
     * 根据下载任务ID匹配缓存中的info
     */
    public static DownloadInfo findByDownloadId(int downloadId) {
        // Passing 0 can match a cached record whose download ID was never set.
        for (DownloadInfo item : getAll()) {
            if (item.getDownloadId() == downloadId)
                return item;
        }
        return null;
    }

    /**
     * find first info by package name
     */
    public static DownloadInfo findByPackageName(String packageName) {
        // TextUtils.equals counts two nulls as equal, so a null argument returns the first record
        // that has no package name.
        for (DownloadInfo item : getAll()) {
            if (TextUtils.equals(packageName, item.getPackageName())) {
                return item;
            }
        }
        return null;
    }

    public static Collection<DownloadInfo> getAll() {
        return cache.getAll();
    }


    /**
     * 根据app查找或者创建一个临时任务
     */
    public static DownloadInfo getOrCreate(int appId) {
        // A newly made record is not cached until an update* method saves it.
        DownloadInfo info = getByAppId(appId);
        return info == null ? new DownloadInfo(appId) : info;
    }

    public static DownloadInfo removeByAppId(int appId) {
        return cache.remove(appId);
    }

    /**
     * 指定appId对应的下载任务的下载状态
     */
    public static int getStatusByAppId(int appId) {
        DownloadInfo info = getByAppId(appId);
        return info == null ? -2 : info.getStatus();
    }

    /**
     * 根据下载文件url生成下载信息
     *
     * @param url 包的下载url
     */
    public static DownloadInfo createFromUrl(String url) {
        // initDownloadId must run after url and path are set, because computeDownloadId returns 0
        // when either is empty. When the URL has no extension, hashOfPath falls back to a nanoTime
        // name, so each call gives a different path and therefore a different download ID.
        DownloadInfo info = new DownloadInfo();
        info.setUrl(url);
        info.setPath(FileUtil.getDownloadDir() + File.separator + hashOfPath(url));
        info.initDownloadId();
        info.setTaskType(0);
        info.setStatus(-2);
        info.setDownloadType(0);

        return info;
    }

    /**
     * Lazily loaded map of records keyed by app ID, mirrored in the app-download table through
     * DatabaseExecutor.
     */
    private static class Cache {
        private final static String tag = "KKMHDownloadInfo" + Cache.class.getSimpleName();
        /**
         * volatile so a thread that sees a non-null map in ensureLoaded's unlocked check also sees
         * its contents.
         */
        private static volatile ConcurrentHashMap<Integer, DownloadInfo> infoMap;

        private Cache() {
            super();
        }

        private DownloadInfo get(int appId) {
            ensureLoaded();

            return infoMap.get(appId);
        }

        private Collection<DownloadInfo> getAll() {
            ensureLoaded();
            return infoMap.values();
        }

        /**
         * A null record is returned without being stored. A direct download (type 1) is stored
         * only with app ID > 0; other types are stored under any app ID, so two non-direct records
         * both with app ID 0 share one map slot and the later save replaces the earlier one.
         */
        private DownloadInfo save(DownloadInfo info) {
            if (LogUtil.debugEnabled) {
                Log.d(tag, "DownloadInfo update called, info: " + info.toString());
            }
            ensureLoaded();

            boolean readyForSave = false;
            if (info != null) {
                readyForSave = true;
                if (info.isDirectDownload()) {
                    readyForSave = info.appId > 0;
                }
            }

            if (readyForSave) {
                infoMap.put(info.appId, info);
                // Runs only for records just put in the map, so a direct download reaching persist
                // already has app ID > 0.
                persist(info);
            }


            return info;
        }

        private DownloadInfo remove(int appId) {
            if (LogUtil.debugEnabled) {
                Log.d(tag, "DownloadInfo remove called, appId: " + appId);
            }
            ensureLoaded();
            // The database row is deleted even when no map entry existed.
            DownloadInfo info = infoMap.remove(appId);

            DatabaseExecutor.delete(Uri.withAppendedPath(DBConstants.AppDownload.contentUri, String.valueOf(appId)));

            return info;
        }

        private void ensureLoaded() {
            if (infoMap == null) {
                synchronized (Cache.class) {
                    if (infoMap == null) {
                        // The map is published only after all rows have been read.
                        reloadFromDatabase();
                    }
                }
            }
        }

        /**
         * Fills a local map and assigns infoMap only at the end, so readers never see a
         * half-filled map. The cursor is closed in finally even if reading throws. A null or empty
         * result still publishes an empty map, so the database is not queried again.
         */
        private void reloadFromDatabase() {
            DownloadInfo downloadInfo;
            ConcurrentHashMap<Integer, DownloadInfo> loaded = new ConcurrentHashMap<>();
            if (LogUtil.debugEnabled) {
                Log.i(tag, "start reload all from database");
            }

            Cursor cursor = null;
            try {
                cursor = KKMHApp.getInstance().getContentResolver().query(DBConstants.AppDownload.contentUri, DBConstants.AppDownload.projection, null, null, null);
                if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                    // The do-while reads the current row before moving, so the cursor must be
                    // placed on the first row first.
                    cursor.moveToFirst();
                    do {
                        downloadInfo = readFromCursor(cursor);
                        if (downloadInfo != null) {
                            loaded.put(downloadInfo.appId, downloadInfo);
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            infoMap = loaded;

        }

        /**
         * Column indexes must match the order of DBConstants.AppDownload.projection: 0 app ID, 1
         * package, 2 URL, 3 path, 4 hash, 5 download ID, 6 status, 7 download type. Title, trigger
         * page, task type and force flag are not read and come back as defaults.
         */
        private DownloadInfo readFromCursor(Cursor cursor) {
            DownloadInfo downloadInfo;

            int appId = cursor.getInt(0);

            downloadInfo = new DownloadInfo(appId);
            downloadInfo.packageName = cursor.getString(1);
            downloadInfo.downloadId = cursor.getInt(5);
            downloadInfo.hash = cursor.getString(4);
            downloadInfo.path = cursor.getString(3);
            downloadInfo.url = cursor.getString(2);
            downloadInfo.status = cursor.getInt(6);
            downloadInfo.downloadType = cursor.getInt(7);

            return downloadInfo;
        }

        private void persist(DownloadInfo info) {
            boolean readyForPersist = false;
            // A record with download ID 0 is kept in the map but never written to the database.
            if (info != null && info.downloadId != 0) {
                readyForPersist = true;
                if (info.isDirectDownload()) {
                    readyForPersist = info.appId >= 0;
                }
            }

            if (readyForPersist) {
                ContentValues values = new ContentValues();
                values.put("app_id", info.appId);
                values.put("package_name", info.packageName);
                values.put("download_id", info.downloadId);
                // Empty url, path and hash are left out of the values, so an empty field is not
                // written.
                if (!TextUtils.isEmpty(info.url)) {
                    values.put("url", info.url);
                }
                if (!TextUtils.isEmpty(info.path)) {
                    values.put("path", info.path);
                }
                if (!TextUtils.isEmpty(info.hash)) {
                    values.put("hash", info.hash);
                }
                // A status still at its starting value -2 is not written.
                if (info.status != -2) {
                    values.put("status", info.status);
                }

                values.put("download_type", info.getDownloadType());
                DatabaseExecutor.update(DBConstants.AppDownload.contentUri, values);
                if (LogUtil.debugEnabled) {
                    Log.d(tag, "persistDownloadInfo: " + info.toString());
                }
            }


        }
    }

    // endregion

    // region Helper Methods

    /**
     * 计算文件下载ID
     *
     * @return 与文件Info匹配的文件下载ID
     */
    public int computeDownloadId() {
        // Returns 0 unless both url and path are set; otherwise uses FileDownloader's ID for that
        // URL and path pair, so the same pair always gives the same ID.
        int retval = 0;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
            retval = FileDownloadUtils.generateId(url, path);
        }
        return retval;
    }

    public void initDownloadId() {
        downloadId = computeDownloadId();
        // Makes the app ID equal the download ID, so tasks built from a URL are cached under their
        // download ID.
        appId = downloadId;
    }


    public boolean isPendingStatus() {
        return status == -2
                || status == 0
                || status == 4
                || status == 1;
    }

    /**
     * Builds a name the same way as createFromUrl, but in the APK directory, and the nanoTime
     * fallback gives a new name on each call.
     */
    public String getTargetPath() {
        return FileUtil.getApksDir() + File.separator + hashOfPath(url);
    }

    public boolean isFileReady() {
        boolean fileExists = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // canRead is false for a file that does not exist, so a readable file also passes the
            // exists check.
            if (file.canRead() && file.exists()) {
                fileExists = true;
            }
        }
        return fileExists;
    }

    public boolean isFileComplete() {
        // An empty path is treated as not complete, as isFileReady does.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return FileUtil.isApkFile(file);
    }

    public boolean isFinished() {
        return status == 2 || status == 3;
    }

    public boolean isDirectDownload() {
        return downloadType == 1;
    }

    private static String hashOfPath(String path) {
        int pos, ext;
        String name = System.nanoTime() + ".unkown";
        if (!TextUtils.isEmpty(path)) {
            pos = path.lastIndexOf("/");
            ext = path.lastIndexOf(".");
            if (pos >= 0 && ext > pos)
                name = Coder.encode(path.substring(pos + 1, ext)) + path.substring(ext);
        }
        return name;
    }
    // endregion
}
