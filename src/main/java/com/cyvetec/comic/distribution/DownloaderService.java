/*
 * Starts, pauses, reloads, installs, launches or cancels downloads in response to Intents, and
 * shows a notification for each task. Callers send a parcelled DownloadInfo with action code 0
 * through startDownloadTask or enqueueDownload. Each notification's tap and dismiss intents come
 * back with codes 1 and 2 and carry only the download ID, which is looked up in the DownloadInfo
 * cache. handleExternalTask swaps the incoming record for a cached match, handles finished tasks,
 * then hands work to DistributionManager by task type. NotificationListener updates the
 * NotificationItem and passes pending, progress, block-complete, pause, error and warn events to
 * DistributionManager's listener.
 */
package com.cyvetec.comic.distribution;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cyvetec.comic.R;
import com.cyvetec.comic.util.AppUtils;
import com.cyvetec.comic.util.FileUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;

public class DownloaderService extends Service{
    private static final String logTag = "KKMH-" + DownloaderService.class.getSimpleName();
    /**
     * For code 0 this extra holds a parcelled DownloadInfo; for codes 1 and 2 it holds an int
     * download ID.
     */
    private static final String extraDownloadData = logTag + "#EXTRA_DOWNLOAD_DATA";
    private static final String extraActionCall = logTag + "#EXTRA_ACTION_CALL";
    /**
     * One helper for the service instance, shared by every NotificationListener it creates.
     */
    private final FileDownloadNotificationHelper<NotificationItem> notificationHelper = new FileDownloadNotificationHelper<>();

    /**
     * The action string must match the check in onStartCommand. The record is parcelled, so the
     * service works on a copy with no listener. A null context does nothing.
     */
    public static void startDownloadTask(Context context, DownloadInfo info) {
        if (context != null) {
            Intent intent = new Intent(context, DownloaderService.class);
            intent.setAction("com.kuaikuai.comic.DownloaderService");
            intent.putExtra(extraActionCall, 0);
            intent.putExtra(extraDownloadData, info);
            context.startService(intent);
        }
    }

    public static void enqueueDownload(Context context, String url, String title) {
        enqueueDownloadWithHash(context, url, title, null);
    }


    /**
     * An empty URL is ignored. createFromUrl fills in the path and download ID, and an empty hash
     * leaves the hash unset.
     */
    public static void enqueueDownloadWithHash(Context context, String url, String title, String hash) {
        if (!TextUtils.isEmpty(url)) {
            DownloadInfo info = DownloadInfo.createFromUrl(url);
            info.setTitle(title);
            if (!TextUtils.isEmpty(hash)) {
                info.setHash(hash);
            }
            startDownloadTask(context, info);
        }
    }

    public DownloaderService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (LogUtil.debugEnabled)
            Log.d(logTag, "onStartCommand------");

        // Intents with another action or with no action-code extra (read as -1) are ignored.
        if (intent != null && "com.kuaikuai.comic.DownloaderService".equals(intent.getAction())) {
            switch (intent.getIntExtra(extraActionCall, -1)) {
                case 0:
                    handleExternalTask(intent);
                    break;
                case 1:
                    handleNotificationClick(intent);
                    break;
                case 2:
                    handleNotificationDelete(intent);
                    break;
                default:
                    break;
            }
        }

        // START_NOT_STICKY: if the system kills the service, it is not restarted with a null
        // intent.
        return START_NOT_STICKY;
    }

    private void handleExternalTask(Intent intent) {
        // A parcelled copy. When findExisting finds a cached record, that record is used instead
        // so later changes and the listener land on the cached object; only the requested task
        // type is copied onto it.
        DownloadInfo info = intent.getParcelableExtra(extraDownloadData);
        if (info != null) {
            DownloadInfo info1 = DownloadInfo.findExisting(info);
            if (info1 != null) {
                info1.setTaskType(info.getTaskType());
                info = info1;
            }
            if (LogUtil.debugEnabled)
                Log.d(logTag, "handleExternalTask, info: " + (info == null ? " is null." : info.toString()));

            // 已下载完成的任务优先处理：启动、安装或打开文件
            boolean clashed = false;
            // A finished task is opened or installed instead of downloaded again. If the app is
            // not installed and the file is unusable, clashed lets the request fall through to the
            // task-type switch. For example, a finished direct download whose file was deleted,
            // with task type 0 and status 2, goes on to startDownload.
            if (info.isFinished()) {
                if (info.isDirectDownload()) {
                    if (AppUtils.isAppInstalled(this, info.getPackageName())) {
                        DistributionManager.getInstance().launchApp(this, info.getPackageName());
                    } else if (info.isFileReady()) {
                        DistributionManager.getInstance().installTaskById(info.getAppId());
                    } else {
                        clashed = true;
                    }
                } else {
                    if (info.isFileComplete()) {
                        DistributionManager.getInstance().checkAndInstallPackage(info);
                    } else if (info.isFileReady()) {
                        Utility.openFile(this, info.getPath());
                    } else {
                        clashed = true;
                    }
                }

                if (!clashed)
                    return;
            }

            // Attached only when missing, so a cached record keeps its existing listener and
            // notification.
            if (info.getListener() == null)
                info.setListener(new NotificationListener());
            switch (info.getTaskType()) {
                case 0:
                    // A record whose status is already 0 is not started again.
                    if (info.getStatus() != 0)
                        DistributionManager.getInstance().startDownload(info);
                    break;
                case 1:
                    DistributionManager.getInstance().reloadTask(info);
                    break;
                case 2:
                    DistributionManager.getInstance().pauseTask(info);
                    break;
                case 3:
                    DistributionManager.getInstance().installTaskById(info.getAppId());
                    break;
                case 4:
                    DistributionManager.getInstance().launchApp(this, info.getPackageName());
                    break;
                case 5:
                    // The notification is removed before the task is cancelled, and only when this
                    // service's listener owns it.
                    if (info.getListener() instanceof NotificationListener) {
                        ((NotificationListener) info.getListener()).cancelNotification();
                    }
                    DistributionManager.getInstance().cancelTaskById(info.getAppId());
                    break;
                default:
                    break;
            }
        }
    }

    private void handleNotificationClick(Intent intent) {
        // The ID is read as an int, defaulting to 0, which findByDownloadId can match to a record
        // that has no download ID.
        DownloadInfo info = DownloadInfo.findByDownloadId(intent.getIntExtra(extraDownloadData, 0));
        if (LogUtil.debugEnabled)
            Log.d(logTag, "handleNotificationClickTask, info: " + (info == null ? " is null." : info.toString()));
        if (info != null) {
            if (info.getListener() == null)
                info.setListener(new NotificationListener());
            switch (info.getStatus()) {
                case -2:
                case -1:
                case 1:
                    DistributionManager.getInstance().reloadTask(info);
                    break;
                case 0:
                    DistributionManager.getInstance().pauseTask(info);
                    break;
                case 2:
                case 3:
                    // A finished complete APK goes through the install check; any other finished
                    // file is opened by path.
                    if (info.isFileComplete()) {
                        DistributionManager.getInstance().checkAndInstallPackage(info);
                    } else {
                        Utility.openFile(this, info.getPath());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void handleNotificationDelete(Intent intent) {
        DownloadInfo info = DownloadInfo.findByDownloadId(intent.getIntExtra(extraDownloadData, 0));
        if (LogUtil.debugEnabled)
            Log.d(logTag, "handleNotificationDeleteTask, info: " + (info == null ? " is null." : info.toString()));
        if (info != null) {
            DistributionManager.getInstance().cleanupTask(info, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The labels array is indexed by ordinal, so the constant order must match the string-array
     * resource.
     */
    enum NotificationText {
        DOWNLOADING, PAUSED, COMPLETED, WARN, ERROR;

        // index must be consistent with the enum order
        private static final String[] labels = UIUtil.getStringArray(R.array.download_notification_text_array);

        public static String getText(NotificationText type) {
            return Utility.getSafe(labels, type.ordinal());
        }
    }


    public class NotificationItem extends BaseNotificationItem {
        NotificationCompat.Builder builder;

        /**
         * The content intent uses code 1 (tap) and the delete intent code 2 (dismiss), both
         * carrying the task ID; priority -2 is NotificationCompat's minimum.
         */
        private NotificationItem(int id, String title, String path) {
            super(id, title, path);
            builder = new NotificationCompat.Builder(DownloaderService.this);

            builder.setDefaults(Notification.DEFAULT_LIGHTS)
                    .setOngoing(true)
                    .setPriority(-2)
                    .setContentTitle(getTitle())
                    .setContentText(path)
                    .setContentIntent(createPendingIntent(id, 1))
                    .setDeleteIntent(createPendingIntent(id, 2))
                    .setShowWhen(false)
                    .setAutoCancel(false)
                    .setSmallIcon(R.drawable.ic_launcher);
        }

        private PendingIntent createPendingIntent(int downloadId, int type) {
            Intent intent = new Intent(DownloaderService.this, DownloaderService.class);
            intent.setAction("com.kuaikuai.comic.DownloaderService");
            intent.putExtra(extraActionCall, type);
            intent.putExtra(extraDownloadData, downloadId);
            // A nanoTime request code makes each PendingIntent distinct, so FLAG_UPDATE_CURRENT
            // does not overwrite the extras of another notification's intent.
            return PendingIntent.getService(DownloaderService.this, (int) System.nanoTime(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        @Override
        public void show(boolean isSilent, int status, boolean force) {
            // Status codes follow the case comments; completed (-3) sets sofar to total so the bar
            // shows full.
            final int total = getTotal();
            int sofar = getSofar();
            String statusText = " ";
            switch (status) {
                case -4: // Warn
                    builder.setOngoing(false);
                    statusText = " " + NotificationText.getText(NotificationText.WARN);;
                    break;
                case -3://completed
                    builder.setOngoing(false);
                    statusText = " " + NotificationText.getText(NotificationText.COMPLETED);
                    sofar = total;
                    break;
                case -2:// Paused
                    builder.setOngoing(false);
                    statusText = " " + NotificationText.getText(NotificationText.PAUSED);
                    break;
                case -1: // Error
                    builder.setOngoing(false);
                    statusText = " " + NotificationText.getText(NotificationText.ERROR);
                    break;
                case 1:
                    builder.setOngoing(true);
                    break;
                case 3://progress
                    builder.setOngoing(true);
                    statusText = " " + NotificationText.getText(NotificationText.DOWNLOADING);
                    break;
                case 6:
                    builder.setOngoing(true);
                    statusText = " " + NotificationText.getText(NotificationText.DOWNLOADING);
                    break;
                default:
                    break;
            }

            // The content text is replaced by the status text, so the path given to the
            // constructor shows only until the first show call.
            builder.setContentTitle(getTitle()).setContentText(statusText);

            if (isSilent) {
                builder.setTicker(statusText);
            }


            if (LogUtil.debugEnabled)
                Log.d(logTag, "NotificationItem.show, sofar: " + sofar + ", total: " + total);
            // Progress is drawn only when sofar > 0 and does not exceed total. For example, 512 of
            // 2048 bytes gives 100L*512/2048 = 25, shown as "25%". The long multiply avoids int
            // overflow once sofar passes about 21 MB (Integer.MAX_VALUE / 100).
            if (sofar > 0 && total >= sofar) {
                builder.setContentInfo(100L * sofar / total + "%");
                builder.setProgress(total, sofar, false);
            }
            getManager().notify(getId(), builder.build());
        }

        @Override
        public void cancel() {
            getManager().cancel(getId());
        }
    }

    private class NotificationListener extends FileDownloadNotificationListener {
        private NotificationItem item;
        public NotificationListener() {
            super(notificationHelper);
        }

        @Override
        protected BaseNotificationItem create(BaseDownloadTask task) {
            item = new NotificationItem(task.getId(), resolveTitle(task), "");
            return item;
        }

        /**
         * Uses the cached title, else the short name of the URL, else "" when there is no record.
         * Titles are not persisted, so records reloaded from the database fall back to the URL
         * name.
         */
        private String resolveTitle(BaseDownloadTask task) {
            // 优先取任务标题，没有时取下载文件的短名称
            String fileName = "";
            if (task != null) {
                DownloadInfo info = DownloadInfo.findByDownloadId(task.getId());
                if (info != null) {
                    fileName = info.getTitle();
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = FileUtil.getShortFileName(info.getUrl());
                    }
                }
            }
            return fileName;
        }

        public void cancelNotification() {
            if (item != null) {
                item.cancel();
            }
        }

        @Override
        protected boolean interceptCancel(BaseDownloadTask task, BaseNotificationItem notificationItem) {

            return true;
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            DistributionManager.getInstance().getDownloadListener().pending(task, soFarBytes, totalBytes);
        }

        @Override
        protected void started(BaseDownloadTask task) {
            // Fills in a title if the item was created without one, then shows a toast; this event
            // is not passed to DistributionManager.
            super.started(task);
            if (item != null && TextUtils.isEmpty(item.getTitle())) {
                item.setTitle(resolveTitle(task));
            }
            String title = item == null ? resolveTitle(task) : item.getTitle();
            if (title == null)
                title = "";
            Toast.makeText(DownloaderService.this, UIUtil.getFormattedString(R.string.downloader_started, title), Toast.LENGTH_LONG).show();
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            DistributionManager.getInstance().getDownloadListener().progress(task, soFarBytes, totalBytes);
            if (LogUtil.debugEnabled)
                Log.d(logTag, "NotificationListener.progress, taskId: " + task.getId() + ", soFarBytes: " + soFarBytes + ", totalBytes: " + totalBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            DownloadInfo info = DownloadInfo.findByDownloadId(task.getId());
            if (info != null) {
                boolean isApk = FileUtil.isApkFileName(info.getUrl());
                if (info.getDownloadType() == 1) {
                    if (isApk) {
                        DistributionManager.getInstance().getDownloadListener().completed(task);
                    }
                } else {
                    DistributionManager.getInstance().getDownloadListener().updateTaskStatus(task, 2, 3);
                }
                if (isApk && (info.getDownloadType() != 1)) {
                    DistributionManager.getInstance().checkAndInstallPackage(info);
                }
                if (item != null)
                    item.show(true, -3, true);
                if (LogUtil.debugEnabled)
                    Log.d(logTag, "NotificationListener.completed, path: " + task.getUrl());
            }
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {
            super.blockComplete(task);
            DistributionManager.getInstance().getDownloadListener().blockComplete(task);
            if (LogUtil.debugEnabled)
                Log.d(logTag, "NotificationListener.blockComplete, url: " + task.getUrl());
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (item != null)
                item.show(true, -2, true);
            DistributionManager.getInstance().getDownloadListener().paused(task, soFarBytes, totalBytes);
            if (LogUtil.debugEnabled)
                Log.d(logTag, "NotificationListener.paused, soFarBytes: " + soFarBytes + ", totalBytes: " + totalBytes + ", url: " + task.getUrl());
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            if (item != null)
                item.show(true, -1, true);

            DistributionManager.getInstance().getDownloadListener().error(task, e);

            if (LogUtil.debugEnabled)
                Log.d(logTag, "NotificationListener.error, url: " + task.getUrl() + ", exception: " + e.getMessage());
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            super.warn(task);
            DistributionManager.getInstance().getDownloadListener().warn(task);
            if (LogUtil.debugEnabled)
                Log.d(logTag, "NotificationListener.warn, url: " + task.getUrl());
        }

    }
}
