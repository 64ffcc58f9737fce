/*
 * Coordinates app-package downloads on top of FileDownloader. Most public calls post their work to
 * a background worker thread, which creates or pauses tasks and writes status onto stored
 * DownloadInfo records. A second background thread sends TaskStatus snapshots to weakly held
 * TaskListeners. DefaultFileDownloadListener turns FileDownloader callbacks into record updates
 * and notifications, and on completion hands the file to checkAndInstallPackage, which checks an
 * MD5 hash before launching the installer. A package monitor, registered by startMonitor, reacts
 * to installs and updates by notifying listeners and removing records whose app is now installed.
 */
package com.cyvetec.comic.distribution;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.listener.Processor;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.util.Algorithms;
import com.cyvetec.comic.util.AppUtils;
import com.cyvetec.comic.util.Coder;
import com.cyvetec.comic.util.FileUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.NetWorkUtil;
import com.cyvetec.comic.util.ThreadPoolUtils;
import com.cyvetec.comic.util.UmengAnalyticsHelper;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.DownloadAdsContentModel;
import com.cyvetec.library.tracker.entity.DownloadSuccessAdsModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.maa.android.agent.instrumentation.Instrumented;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Instrumented
public class DistributionManager {
    static final String logTag = "KKMH" + DistributionManager.class.getSimpleName();

    /**
     * Lazily created by getInstance; each construction starts two handler threads.
     */
    private static DistributionManager instance;
    /**
     * Download directory from FileUtil, also installed as FileDownloader's default save root by
     * the constructor.
     */
    private static String defaultSavePath;

    /**
     * Runs download operations on one background thread, so task creation, pausing and cleanup
     * posted through it run one at a time in posting order.
     */
    private Handler workerHandler;
    /**
     * A separate thread for listener callbacks, so slow listeners do not hold up the download
     * worker.
     */
    private Handler statusHandler;
    public static DistributionManager getInstance() {
        if (instance == null) {
            synchronized (DistributionManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two managers and two pairs of threads.
                if (instance == null) {
                    instance = new DistributionManager();
                }
            }
        }

        return instance;
    }

    /**
     * Shared by every task whose DownloadInfo supplies no listener of its own.
     */
    DefaultFileDownloadListener downloadListener = new DefaultFileDownloadListener();
    /**
     * Weak references let a listener be garbage collected without unregistering. The set is null
     * until addTaskListener runs, and notifyTaskStatus skips all work while it is null or empty.
     * Copy-on-write lets the status thread iterate while other threads add or remove.
     */
    CopyOnWriteArraySet<WeakReference<TaskListener>> taskListeners;

    private DistributionManager() {
        if (taskPaths != null) {
            taskPaths.clear();
            taskPaths = null;
        }

        taskPaths = new HashMap<Integer, String>();
        defaultSavePath = FileUtil.getDownloadDir();
        // Set before any task is created, so tasks without an explicit path resolve under this
        // directory.
        FileDownloadUtils.setDefaultSaveRootPath(defaultSavePath);
        LogUtil.logInfo(logTag, "will set default save root path to : " + defaultSavePath);

        HandlerThread workerThread = new HandlerThread("DownloadWorkerThread",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

        HandlerThread notifyWorkerThread = new HandlerThread("TaskStatusNotifyThread",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        notifyWorkerThread.start();
        statusHandler = new Handler(notifyWorkerThread.getLooper());
    }

    public void init(final Context context) {
        // filedownloader 1.7.7 no longer takes an OkHttpClient; the User-Agent that the client's
        // RequestInterceptor added is set on each task in arrangeDownload.
        FileDownloader.setup(context);

        // Monitoring starts only after setup, because the reload it posts may resume downloads.
        startMonitor();
    }

    public void startMonitor() {
        // add package monitor
        PackageMonitor monitor = new MyPackageMonitor();
        monitor.register(KKMHApp.getInstance(), true);

        // startup task when in monitor initial phase
        // monitor will callback to maintain existing package changing
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                reloadAndStartAllTasks();
            }
        });
    }

    /**
     * Runs on the worker thread at startup and sorts every stored record three ways. Records at
     * status -2 or -1 are collected and deleted with their files after the scan. When the network
     * is up, pending records are restarted through DownloaderService. When offline, records at
     * status 0 move to status 4.
     */
    final void reloadAndStartAllTasks() {
        ArrayList<DownloadInfo> toRemove = new ArrayList<DownloadInfo>();
        for (DownloadInfo info : DownloadInfo.getAll()) {
            if (LogUtil.debugEnabled) Log.d(logTag, "tryReloadAndStartAllTasks, info: " + (info == null? "is null." : info.toString()));
            if (info.getStatus() == -2
                    || info.getStatus() == -1) {
                if (LogUtil.debugEnabled) Log.i(logTag, "tryReloadAndStartAllTasks, invalid download status for app id : " +
                        info.getAppId() + ", will remove this");
                toRemove.add(info);
            } else {
                if (NetWorkUtil.isNetworkAvailable(KKMHApp.getInstance())) {
                    if (info.isPendingStatus()) {
                        if (LogUtil.debugEnabled) Log.i(logTag, "tryReloadAndStartAllTasks, will resume download for app id : " + info.getAppId());
                        // package_name + hash = 1.full,  otherwise 0.plain
                        if (info.getDownloadType() == -1) {
                            if (!TextUtils.isEmpty(info.getPackageName()) && !TextUtils.isEmpty(info.getHash())) {
                                info.setDownloadType(1);
                            } else {
                                info.setDownloadType(0);
                            }
                        }
                        info.setTaskType(1);
                        DownloaderService.startDownloadTask(KKMHApp.getInstance(), info);
                    }
                } else if (info.getStatus() == 0) {
                    //one previous download which start in offline mode
                    info.updateStatus(4);
                    if (LogUtil.debugEnabled) Log.i(logTag, "tryReloadAndStartAllTasks, will set status: " + info.toString());
                }
            }
        }

        // cleanupTask with delete true always reaches removeTask, which deletes the file when a
        // path is set and then the stored record.
        for (DownloadInfo inf : toRemove) {
            cleanupTask(inf, true);
            if (LogUtil.debugEnabled) Log.d(logTag, "tryReloadAndStartAllTasks, remove info: " + (inf == null? "is null" : inf.toString()));
        }
    }

    public void startDownload(final DownloadInfo info) {
        // Offline, no task is created; listeners just receive status 8 with zero byte counts,
        // since the task argument is null.
        if (!NetWorkUtil.isNetworkAvailable(KKMHApp.getInstance())) {
            notifyTaskStatus(null, info,
                    8);
        } else {
            arrangeDownload(info, false);
        }
    }

    // start download or resume download
    public void arrangeDownload(final DownloadInfo info, final boolean resumeMode) {
        // Builds and launches a FileDownloader task on the worker thread. A fresh download
        // (resumeMode false) first removes any old record and file and forces a re-download.
        // Resume mode keeps both and does not force a re-download. Any throwable is logged and
        // swallowed, so callers get no failure signal.
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseDownloadTask task = FileDownloader.getImpl().create(info.getUrl());
                    if (!resumeMode) {
                        // The stored record is removed here, but the same info object stays in use
                        // below and receives the new download id and path.
                        cleanupTask(info, true);
                    }
                    task.setForceReDownload(!resumeMode);
                    if (!TextUtils.isEmpty(Client.userAgent)) {
                        task.addHeader("User-Agent", Client.userAgent);
                    }
                    if (info.getListener() == null) {
                        task.setListener(downloadListener);
                    } else {
                        task.setListener(info.getListener());
                    }
                    if (!TextUtils.isEmpty(info.getPath())) {
                        task.setPath(info.getPath());
                    }

                    // Limits progress callbacks to 10 over the whole download, which caps how
                    // often progress updates and listener notifications fire.
                    task.setCallbackProgressTimes(10);
                    int taskId;
                    // Offline, the task is only readied and listeners get status 8; online it is
                    // started and they get status 1.
                    if (!NetWorkUtil.isNetworkAvailable(KKMHApp.getInstance())) {
                        taskId = task.ready();
                        notifyTaskStatus(task, info,
                                8);
                    } else {
                        taskId = task.start();
                        notifyTaskStatus(task, info,
                                1);
                    }

                    // A zero id is not stored, leaving the record's previous download id in place.
                    if (taskId != 0) {
                        info.updateDownloadId(taskId);
                    }
                    // Read back after ready or start, so the record picks up whatever path the
                    // task ended up with.
                    String path = task.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        info.updatePath(path);
                    }

                    // Analytics fire only for fresh downloads, so resumed tasks are not counted
                    // again.
                    if (!resumeMode) {
                        trackDownloadAds(info);
                        UmengAnalyticsHelper.trackDistributionEvent(
                                "distribution_download", info);
                    }
                } catch (Throwable e) {
                    Log.e(logTag, "arrange failed : " + e.toString());
                }
            }
        });
    }

    public void reloadTask(final DownloadInfo info) {
        if (info != null) {
            // The extra post queues arrangeDownload's own post behind whatever the worker already
            // has.
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    arrangeDownload(info, true);
                }
            });
        }
    }

    public void resumeAllTasks() {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadInfo info : DownloadInfo.getAll()) {
                    // Each pending record is reset to status 0 and re-arranged in resume mode;
                    // other records are left alone.
                    if (info != null && info.isPendingStatus()) {
                        info.setStatus(0);
                        arrangeDownload(info, true);
                    }
                }
            }
        });
    }

    // pause
    public void pauseTaskById(int appId) {
        pauseTask(DownloadInfo.getByAppId(appId));
    }

    public void pauseTask(final DownloadInfo info) {
        if (info != null) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener's paused callback later also stores status 1 and notifies
                    // listeners with status 2.
                    FileDownloader.getImpl().pause(info.getDownloadId());
                    info.setStatus(1);
                }
            });
        }
    }

    public void pauseAllTasks() {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                FileDownloader.getImpl().pauseAll();
                for (DownloadInfo info : DownloadInfo.getAll()) {
                    // Finished records keep their status; all others are set to 1 even if
                    // FileDownloader had no running task for them.
                    if (info != null && !info.isFinished()) {
                        info.setStatus(1);
                    }
                }
            }
        });
    }

    // cancel
    public void cancelTaskById(final int appId) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                // getByAppId runs here, before the removal, so the pause posted by pauseTask still
                // holds the info object even though it runs after the record is removed.
                pauseTaskById(appId);
                DownloadInfo.removeByAppId(appId);
            }
        });
    }

    // install
    public void installTaskById(final int appId) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                // A missing record yields null, which checkAndInstallPackage ignores.
                DownloadInfo info = DownloadInfo.getByAppId(appId);
                checkAndInstallPackage(info);
            }
        });
    }

    // package manager api
    public void launchApp(Context context, String packageName) {
        Intent intent = LocalAppManager.getInstance().getLaunchIntent(packageName);
        // Nothing happens when LocalAppManager returns no launch intent for the package.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Verifies and installs in two phases. The path check runs on the caller's thread and, on
     * failure, reports status 6 and deletes the record. Otherwise status is set to 3, and the hash
     * check and installer launch are posted to the worker.
     */
    public void checkAndInstallPackage(final DownloadInfo info) {
        if (info != null) {
            if (TextUtils.isEmpty(info.getPath()) ||
                    !new File(info.getPath()).exists()) {
                Log.e(logTag, "[checkAndInstallPackage failed : path is empty or file not exists" + info);
                notifyTaskStatus(null, info,
                        6);

                cleanupTask(info, true);
                return;
            }
            info.setStatus(3);
            UmengAnalyticsHelper.trackDistributionEvent(
                    "distribution_install_start", info);

            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyTaskStatus(null, info,
                            4);
                    // A non-empty server hash must equal the file's MD5, or the file and record
                    // are deleted and listeners get status 7; an empty hash skips the check and
                    // installs directly.
                    if (!TextUtils.isEmpty(info.getHash())) {
                        String realHash = Coder.getFileMd5(new File(info.getPath()));
                        if (!TextUtils.equals(realHash, info.getHash())) {
                            Log.e(logTag, "[checkAndInstallPackage] failed : real hash " +
                                    realHash + " not match server hash" + info.getHash());
                            notifyTaskStatus(null, info,
                                    7);

                            cleanupTask(info, true);
                            return;
                        }
                    } else {
                        Log.w(logTag, "[checkAndInstallPackage] : escape hash check cause server hash is empty");
                    }
                    Utility.installApk(KKMHApp.getInstance(), info.getPath());
                }
            });
        }
    }

    /**
     * Synchronized so the set is created only once. The same listener added twice gets two entries
     * and two callbacks per notification, since each call wraps it in a new WeakReference and
     * WeakReference does not override equals.
     */
    public synchronized void addTaskListener(TaskListener listener) {
        if (listener != null) {
            if (taskListeners == null) {
                taskListeners = new CopyOnWriteArraySet<WeakReference<TaskListener>>();
            }
            taskListeners.add(new WeakReference<TaskListener>(listener));
        }
    }

    public synchronized void removeTaskListener(TaskListener listener) {
        if (listener != null) {
            Algorithms.removeWeakReference(taskListeners, listener);
        }
    }

    /**
     * Builds a new TaskStatus on the status thread from the app id, package name, status and, when
     * a task is given, its byte counts, then calls every still-reachable listener. Nothing is
     * posted when info is null or no listener was ever added. Cleared references are skipped but
     * stay in the set.
     */
    final void notifyTaskStatus(final BaseDownloadTask task, final DownloadInfo info,
                          final int status) {
        if (info != null && taskListeners != null && taskListeners.size() != 0) {
            statusHandler.post(new Runnable() {
                @Override
                public void run() {
                    TaskStatus taskStatus = new TaskStatus();
                    taskStatus.appId = info.getAppId();
                    taskStatus.appName = info.getPackageName();
                    taskStatus.status = status;
                    if (task != null) {
                        // The large-file getters return long counts, unlike the int values that
                        // the download callbacks receive.
                        taskStatus.soFarBytes = task.getLargeFileSoFarBytes();
                        taskStatus.totalBytes = task.getLargeFileTotalBytes();
                    }

                    for (Iterator<WeakReference<TaskListener>> iter = taskListeners.iterator(); iter.hasNext(); ) {
                        TaskListener listener = iter.next().get();
                        if (listener != null) {
                            listener.onTaskStatusChanged(taskStatus);
                        }
                    }
                }
            });
        }
    }

    /**
     * With delete true the record and file always go. With delete false, as after a package
     * install, removal happens only for status -1 records and for complete files whose path is
     * empty or whose app is now installed; every other record is kept.
     */
    public void cleanupTask(final DownloadInfo info, boolean delete) {
        if (info != null) {
            if (delete) {
                removeTask(info);
            } else {
                if (info.getStatus() == -1) {
                    removeTask(info);
                } else if (info.isFileComplete()) {
                    if (TextUtils.isEmpty(info.getPath())) {
                        removeTask(info);
                    } else if (TextUtils.isEmpty(info.getPackageName())) {
                        // resolve the package name from the apk off the main thread
                        ThreadPoolUtils.executeMultiple(new Processor() {
                            // The package name read from the apk is checked against installed
                            // apps, and onResult removes the task only when the result is exactly
                            // Boolean.TRUE, so a null result keeps the record.
                            public Object process() {
                                String packageName = AppUtils.getApkPackageName(info.getPath());
                                return AppUtils.isAppInstalled(KKMHApp.getInstance(), packageName);
                            }

                            public void onResult(Object result) {
                                if (Boolean.TRUE.equals(result)) {
                                    removeTask(info);
                                }
                            }
                        });
                    } else if (AppUtils.isAppInstalled(KKMHApp.getInstance(), info.getPackageName())) {
                        removeTask(info);
                    }
                }
            }
        }
    }
    final void removeTask(DownloadInfo info) {
        if (!TextUtils.isEmpty(info.getPath())) {
            // The task is paused first, so the downloader stops writing before its file is
            // deleted; the stored record is removed even when no path was set.
            FileDownloader.getImpl().pause(info.getDownloadId());
            // remove should remove both db and file
            File taskFile = new File(info.getPath());
            if (taskFile.exists()) {
                taskFile.delete();
            }
        }

        //delete db
        DownloadInfo.removeByAppId(info.getAppId());
        if (LogUtil.debugEnabled) Log.d(logTag, "removeTask, inf: " + info.toString());
    }

    public DefaultFileDownloadListener getDownloadListener() {
        return downloadListener;
    }

    final void trackDownloadAds(DownloadInfo info) {
        // The shared model object for this event type is filled before track is called, so the
        // event carries this download's trigger page and package name.
        DownloadAdsContentModel adsModel = KKTrackAgent
                .getInstance().getModel(EventType.DownloadAdsContent);
        adsModel.TriggerPage = info.getDownloadTriggerPage();
        adsModel.AdsName = info.getPackageName();
        KKTrackAgent.getInstance().track(KKMHApp.getInstance(), EventType.DownloadAdsContent);
    }

    private void trackDownloadSuccessAds(DownloadInfo info) {
        DownloadSuccessAdsModel adsModel = KKTrackAgent
                .getInstance().getModel(EventType.DownloadSuccessAds);
        adsModel.TriggerPage = info.getDownloadTriggerPage();
        adsModel.AdsName = info.getPackageName();
        KKTrackAgent.getInstance().track(KKMHApp.getInstance(), EventType.DownloadSuccessAds);
    }

    /**
     * Maps each FileDownloader callback to two values passed to updateTaskStatus: the status to
     * store on the record and a different status to send to listeners. For example, paused stores
     * 1 and notifies 2, and completed stores 2 and notifies 3.
     */
    public class DefaultFileDownloadListener extends FileDownloadListener {

        /**
         * pending, progress, blockComplete and warn all store 0 and notify 1, so listeners tell
         * them apart only by the byte counts taken from the task.
         */
        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.logInfo(logTag, "pending : " + task.toString() +
                    ", soFarBytes : " + soFarBytes + ", totalBytes : " + totalBytes);

            updateTaskStatus(task, 0,
                    1);
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.logInfo(logTag, "progress : " + task.toString() +
                    ", soFarBytes : " + soFarBytes + ", totalBytes : " + totalBytes);
            updateTaskStatus(task, 0,
                    1);
        }

        @Override
        public void blockComplete(BaseDownloadTask task) {
            LogUtil.logInfo(logTag, "blockComplete : " + task.toString());
            updateTaskStatus(task, 0,
                    1);
        }

        @Override
        public void completed(BaseDownloadTask task) {
            LogUtil.logInfo(logTag, "completed : " + task.toString());
            // The record is looked up by the download id saved in arrangeDownload, and its path is
            // refreshed first so the install check reads the file the task actually wrote.
            DownloadInfo info = DownloadInfo.findByDownloadId(task.getId());
            if (info != null) {
                String path = task.getPath();
                if (!TextUtils.equals(path, info.getPath())) {
                    info.updatePath(path);
                }
            }
            updateTaskStatus(task, 2,
                    3);

            // Called even when no record was found; checkAndInstallPackage then does nothing.
            checkAndInstallPackage(info);
            if (info != null) {
                trackDownloadSuccessAds(info);
            }
            UmengAnalyticsHelper.trackDistributionEvent(
                    "distribution_download_complete", info);
        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.logInfo(logTag, "paused : " + task.toString() +
                    ", soFarBytes : " + soFarBytes + ", totalBytes : " + totalBytes);
            updateTaskStatus(task, 1,
                    2);
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            Log.e(logTag, "error : " + task.toString() +
                    ", error : " + e.toString());
            // A connection error counts as offline (store 4, notify 8) only when the network is
            // also reported unavailable. Any other error, or a connection error while online,
            // stores -1 and notifies 6, and reloadAndStartAllTasks later deletes such records.
            if ((e instanceof UnknownHostException
                    || e instanceof ConnectException)
                    && !NetWorkUtil.isNetworkAvailable(KKMHApp.getInstance())) {
                updateTaskStatus(task, 4,
                        8);
            } else {
                updateTaskStatus(task, -1,
                        6);
            }
        }

        @Override
        public void warn(BaseDownloadTask task) {
            Log.w(logTag, "warn : " + task.toString());
            updateTaskStatus(task, 0,
                    1);
        }

        /**
         * Finished records keep their stored status, but listeners are still notified. A task with
         * no matching record is logged and dropped without any notification.
         */
        public void updateTaskStatus(BaseDownloadTask task, int status, int statusToNotify) {
            DownloadInfo info = DownloadInfo.findByDownloadId(task.getId());
            if(info == null) {
                Log.e(logTag, "Warn Invalid !!! : find download info by download id failed : " + task);
                return; // ignored
            }
            if(!info.isFinished()) {
                info.updateStatus(status);
            }
            notifyTaskStatus(task, info, statusToNotify);
        }
    }

    /**
     * Only additions and finished updates act; removals reach handlePackageChange with remove true
     * and are ignored.
     */
    private class MyPackageMonitor extends PackageMonitor {
        @Override
        public void onPackageAdded(String packageName, int uid) {
            LogUtil.logInfo(logTag, "onPackageAdded : " + packageName);
            handlePackageChange(false, packageName);
        }

        @Override
        public void onPackageUpdateFinished(String packageName, int uid) {
            LogUtil.logInfo(logTag, "onPackageUpdateFinished : " + packageName);
            handlePackageChange(false, packageName);
        }

        @Override
        public void onPackageRemoved(String packageName, int uid) {
            LogUtil.logInfo(logTag, "onPackageRemoved : " + packageName);
            handlePackageChange(true, packageName);
        }

        private void handlePackageChange(boolean remove, String packageName) {
            // maintain installation status
            if (!remove) {
                DownloadInfo info = DownloadInfo.findByPackageName(packageName);
                if (info != null) {
                    // The notification is built from the info object, so it still goes out if
                    // cleanupTask then removes the record.
                    notifyTaskStatus(null, info,
                            5);
                    // change status or
                    // remove file
                    cleanupTask(info, false);

                    // track event
                    UmengAnalyticsHelper.trackDistributionEvent(
                            "distribution_installed", info);
                }
            }
        }
    }

    public interface TaskListener {
        public void onTaskStatusChanged(TaskStatus status);
    }

    /**
     * A new instance is made for each notification and shared by all its listeners; byte counts
     * stay 0 when no task was passed.
     */
    public class TaskStatus {
        public int appId;
        public String appName;
        public int status;
        public long soFarBytes;
        public long totalBytes;
    }

    private Map<Integer, String> taskPaths;

    /**
     * Each request goes through RequestInterceptor before it is sent.
     */
    final OkHttpClient createOkHttpClient() {
        final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor())
                .build();
        return client;
    }

    private class RequestInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();

            // header replaces any existing User-Agent instead of adding a second one; an empty
            // Client.userAgent leaves the request unchanged.
            if (!TextUtils.isEmpty(Client.userAgent)) {
                builder.header("User-Agent", Client.userAgent);
            }

            return chain.proceed(builder.build());
        }
    }
}
