/*
 * Publishes queued feeds in the background on one worker thread that moves through numbered steps.
 * enqueueFeed adds or replaces a feed in pendingFeeds and sends message 0, which saves it; the
 * first run then chains 1 (fetch an upload token), 2 (upload the head feed's next pending image,
 * repeating until none remain), 3 (submit the head feed), and 4 (delete it from storage, drop it
 * from the queue, report success and go back to 2 for the next feed). Any failure sends 5, which
 * quits the thread and reports a generic failure. Network callbacks only post the next step back
 * to the handler, and a non-null handler is the shared sign that a run is active. Listeners are
 * held weakly and called on the main thread.
 */
package com.cyvetec.comic.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.db.model.FeedModel;
import com.cyvetec.comic.rest.model.API.AddFeedResponse;
import com.cyvetec.comic.rest.model.API.QiniuKeyResponse;
import com.cyvetec.comic.util.Algorithms;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FeedTaskManager {
    static final String TAG = FeedTaskManager.class.getSimpleName();

    private static FeedTaskManager instance;

    /**
     * Touched both by enqueueFeed on the caller's thread and by the worker, hence the synchronized
     * list; the head is the feed being published, the tail is the one most recently enqueued.
     */
    private final List<FeedModel> pendingFeeds = Collections.synchronizedList(new ArrayList<FeedModel>());

    private HandlerThread handlerThread;
    /**
     * Doubles as the "run active" flag: enqueueFeed reads it before starting the worker, and
     * stopWorker sets it back to null so callbacks that arrive afterwards send nothing.
     */
    TashHandler handler;
    /**
     * Created on first registration; weak references let a listener be collected while still
     * registered.
     */
    CopyOnWriteArraySet<WeakReference<TaskListener>> listeners;

    private UploadManager uploadManager = new UploadManager();
    /**
     * Set by requestQiniuKey and reused for every upload and submit in the same run; imageBase is
     * copied into each feed before it is submitted.
     */
    String qiniuToken;
    String imageBase;

    private FeedTaskManager() {
    }

    public static final FeedTaskManager getInstance() {
        if (instance == null) {
            synchronized (FeedTaskManager.class) {
                instance = new FeedTaskManager();
            }
        }
        return instance;
    }

    /**
     * Creates the thread and handler only when missing, so calling it during a run reuses both.
     */
    private void startWorker() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("FeedTaskManagerThread");
            handlerThread.start();
        }

        if (handler == null) {
            handler = new TashHandler(handlerThread.getLooper());
        }
    }

    /**
     * Quitting the looper drops any messages still queued; with thread and handler nulled, the
     * next enqueueFeed starts a fresh thread.
     */
    private void stopWorker() {
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        if (handler != null) {
            handler = null;
        }
    }

    /**
     * Add the feed to the queue and send it asynchronously
     *
     * @param feed could be null
     */
    public void enqueueFeed(final FeedModel feed) {
        if (feed !=null) {
            // indexOf compares with equals, so re-enqueueing an equal feed replaces it in place
            // instead of queuing it twice.
            int index = pendingFeeds.indexOf(feed);
            if (index >= 0) {
                pendingFeeds.set(index, feed);
            }else {
                pendingFeeds.add(feed);
            }
            // Must be read before startWorker, which always makes handler non-null. For example,
            // the first enqueue sees null, sends arg1 0, and the save step then starts the chain
            // with message 1.
            boolean chainRunning = handler != null;
            startWorker();
            // Message 0 saves only the last feed in the queue, the one just added or replaced.
            // arg1 set to 1 means a run is already in progress, so the save does not start another.
            handler.obtainMessage(0, chainRunning ? 1 : 0, 0).sendToTarget();
        }
    }


    public synchronized void addTaskListener(TaskListener listener) {
        if (listener != null) {
            if (listeners == null) {
                listeners = new CopyOnWriteArraySet<>();
            }
            // Each call wraps the listener in a new reference, so registering the same listener
            // twice gives two entries and two callbacks per result.
            listeners.add(new WeakReference<>(listener));
        }
    }

    public synchronized void removeTaskListener(TaskListener listener) {
        if (listener != null) {
            // Removal by referent is delegated to the Algorithms helper, under the same lock as
            // addTaskListener.
            Algorithms.removeWeakReference(listeners, listener);
        }
    }

    private FeedModel peekFirstFeed() {
        return pendingFeeds.size() > 0 ? pendingFeeds.get(0) : null;
    }

    private FeedModel peekLastFeed() {
        return pendingFeeds.size() > 0 ? pendingFeeds.get(pendingFeeds.size() - 1) : null;
    }

    /**
     * Writes the saved instance back into the tail slot; on an empty queue nothing changes.
     */
    private void replaceLastFeed(FeedModel feed){
        int size = pendingFeeds.size();
        if(size > 0){
            pendingFeeds.set(size - 1, feed);
        }
    }

    private void removeFirstFeed() {
        if (pendingFeeds.size() > 0) {
            pendingFeeds.remove(0);
        }
    }

    private FeedModel.FeedImageModel getFirstFeedImage() {
        FeedModel feed = peekFirstFeed();
        // Looks up the first still-pending image of the head feed by its identity; null means
        // either no feed or no pending image left, and uploadImage treats both as "go submit".
        return feed == null ? null : FeedModel.FeedImageModel.firstPending(feed.identity);
    }

    /**
     * Notify listeners the feed uploading task result
     */
    private void notifyTaskResult(final String resultKey, final boolean isSuccess, final String msg) {
        // Callbacks run on the main looper, so listeners may touch UI; entries whose listener has
        // been collected are skipped but stay in the set.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (listeners != null) {
                    Iterator<WeakReference<TaskListener>> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        WeakReference<TaskListener> item = iterator.next();
                        TaskListener listener = item.get();
                        if(listener != null) {
                            listener.onTaskResult(resultKey, isSuccess, msg);
                        }
                    }
                }
            }
        });

    }

    private void notifyUploadFailure(){
        // Failures are reported under a fixed key rather than a feed identity.
        notifyTaskResult("TASK_RESULT_FAIL_KEY", false, UIUtil.getString(R.string.feed_public_failure));
    }

    private void postToMainThread(final Runnable runnable) {
        final Handler h = new Handler(Looper.getMainLooper());
        h.post(runnable);
    }

    private void requestQiniuKey() {
        KKMHApp.getRestClient().getQiniuKey(UserUtil.getUserId(KKMHApp.getInstance()), new Callback<QiniuKeyResponse>() {
            @Override
            public void onResponse(Call<QiniuKeyResponse> call, Response<QiniuKeyResponse> response) {
                if (response == null) {
                    return;
                }
                QiniuKeyResponse qiniuKeyResponse = response.body();
                // The token step succeeds only with a body whose internal code is 200 and a
                // non-empty token and image base; that sends 2 to start uploading, and every other
                // outcome sends 5.
                if (qiniuKeyResponse != null && qiniuKeyResponse.getInternalCode() == 200) {
                    qiniuToken = qiniuKeyResponse.getToken();
                    imageBase = qiniuKeyResponse.getImageBase();
                    if (TextUtils.isEmpty(qiniuToken) || TextUtils.isEmpty(imageBase)) {
                        if (LogUtil.debugEnabled) {
                            Log.d(TAG, "Qiniu token empty: " + TextUtils.isEmpty(qiniuToken) + ", image base: " + imageBase);
                        }

                        if (handler != null) {
                            handler.sendEmptyMessage(5);
                        }

                    }else {
                        if (handler != null) {
                            handler.sendEmptyMessage(2);
                        }
                    }
                }else {
                    if (handler != null) {
                        handler.sendEmptyMessage(5);
                    }
                }
            }

            @Override
            public void onFailure(Call<QiniuKeyResponse> call, Throwable t) {
                if (LogUtil.debugEnabled) {
                    Log.d(TAG, "getQiniuKey failure");
                }
                if (handler != null) {
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }

    private void uploadImage() {
        // Handles one image per pass: a successful upload sends 2 again, so images go up one at a
        // time until none is pending, then message 3 submits the feed.
        final FeedModel.FeedImageModel fim = getFirstFeedImage();
        if (fim == null) {
            if (handler != null) {
                handler.sendEmptyMessage(3);
            }
            return;
        }
        // No key is passed to the upload, so the stored key is taken from the JSON response below.
        uploadManager.put(fim.imagePath, null, qiniuToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (LogUtil.debugEnabled && info != null) {
                    Log.d(TAG, "QiniuToken present: " + !TextUtils.isEmpty(qiniuToken));
                    Log.d(TAG, "key: " + key);
                    Log.d(TAG, "info: " + info.toString());
                    Log.d(TAG, "res: " + (res == null ? "null" : res.toString()));
                }
                // info为null时，直接不进行后面的逻辑
                if (info == null) {
                    if (handler != null) {
                        handler.sendEmptyMessage(5);
                    }
                    if (LogUtil.debugEnabled) {
                        Log.d(TAG, "handleUploadImage, ResponseInfo is null");
                    }
                    return;
                }
                if (!info.isOK()) {
                    if (handler != null) {
                        // 状态码为-5时重新获取七牛key
                        handler.sendEmptyMessage(info.statusCode == -5 ? 1 : 5);
                    }
                    if (LogUtil.debugEnabled) {
                        Log.d(TAG, "handleUploadImage, err code: " + info.statusCode + ", err msg: " + info.error);
                    }
                    return;
                }

                if (res != null) {
                    // optString yields an empty string when "key" is absent, which the next check
                    // treats as a failed upload.
                    fim.qiniuKey = res.optString("key");
                }
                // 七牛未返回key时视为失败
                if (TextUtils.isEmpty(fim.qiniuKey)) {
                    if (handler != null) {
                        handler.sendEmptyMessage(5);
                    }
                    if (LogUtil.debugEnabled) {
                        Log.d(TAG, "handleUploadImage,  Qiniu key return null");
                    }
                    return;
                }

                // The new status is persisted before message 2 re-enters uploadImage, which picks
                // its next image by querying storage again.
                fim.status = 1;
                FeedModel.FeedImageModel.updateStatus(fim);
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            }
        }, null);
    }

    private void submitFeed() {
        final FeedModel feed = peekFirstFeed();
        if (feed == null) {
            // A null head with a non-empty queue means a feed arrived between the two checks; the
            // run then ends through 5 rather than stopping silently.
            if (pendingFeeds.isEmpty()) {
                stopWorker();
            } else {
                if (handler != null) {
                    handler.sendEmptyMessage(5);
                }
            }
            return;
        }

        // Images are reloaded from storage so the request carries the keys saved during upload,
        // together with the image base from the token step.
        feed.imageBase = imageBase;
        feed.setImages(FeedModel.FeedImageModel.listByIdentity(feed.identity));
        KKMHApp.getRestClient().addFeed(feed, new Callback<AddFeedResponse>() {
            @Override
            public void onResponse(Call<AddFeedResponse> call, Response<AddFeedResponse> response) {
                if(response == null){
                    return;
                }
                AddFeedResponse addFeedResponse = response.body();
                if (addFeedResponse != null && addFeedResponse.getInternalCode() == 200) {
                    if (handler != null) {
                        // The submitted feed rides in msg.obj so step 4 deletes by that feed's
                        // identity.
                        handler.obtainMessage(4, feed).sendToTarget();
                    }
                    return;
                }
                if (handler != null) {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onFailure(Call<AddFeedResponse> call, Throwable t) {
                if (handler != null) {
                    handler.sendEmptyMessage(5);
                }
            }
        });

    }

    public interface TaskListener {
        void onTaskResult(String feedIdentity, boolean isSuccess, String message);
    }

    /**
     * Runs on the worker looper, so every step executes one at a time in message order; the what
     * codes 0 to 5 are the steps described at the top of the file.
     */
    class TashHandler extends Handler {

        public TashHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    boolean isSaveSuccessfully = false;
                    FeedModel lastFeed = peekLastFeed();
                    if (lastFeed != null) {
                        // The assignment records the save result; on success the saved instance is
                        // put back at the tail.
                        if(isSaveSuccessfully = FeedModel.save(lastFeed)){
                            replaceLastFeed(lastFeed);
                            // Only arg1 0 starts the chain; with arg1 1 a run is already active
                            // and reaches this feed after the ones ahead of it.
                            if (msg.arg1 == 0) {
                                sendEmptyMessage(1);
                            }
                        }
                    }

                    // A missing tail or a failed save ends the whole run through 5, stopping the
                    // worker even if earlier feeds are still queued.
                    if(!isSaveSuccessfully){
                        sendEmptyMessage(5);
                    }
                    break;
                case 1:
                    requestQiniuKey();
                    break;
                case 2:
                    uploadImage();
                    break;
                case 3:
                    submitFeed();
                    break;
                case 4:
                    if (msg.obj instanceof FeedModel) {
                        FeedModel feed = (FeedModel) (msg.obj);
                        // 删除数据库里该条动弹的信息以及图片列表信息
                        FeedModel.deleteByIdentity(feed.identity);
                        // 从任务队列中删除该条动弹信息
                        removeFirstFeed();

                        // Success carries the feed's identity as the result key; the following
                        // message 2 works on the new head and reuses the current token.
                        notifyTaskResult(feed.identity, true, UIUtil.getString(R.string.feed_public_success));

                        // 执行下一条动弹任务
                        sendEmptyMessage(2);
                    } else {
                        // A step-4 message without a FeedModel is treated as a failure.
                        sendEmptyMessage(5);
                    }
                    break;
                case 5:
                    // Queued feeds stay in pendingFeeds; because handler is now null, the next
                    // enqueueFeed sends arg1 0, requests a new token and resumes with the head
                    // feed.
                    stopWorker();
                    notifyUploadFailure();
                    break;
            }
        }
    }

}
