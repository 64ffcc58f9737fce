/*
 * Compares request durations against the time measured once a network accelerator is on, and
 * reports the result as an AcceleratorResult event with a daily cap. recordDuration posts each
 * valid duration to a private HandlerThread. There, WorkerHandler keeps a running sum and sample
 * count, and folds the sum into its average once the count passes ten, counting a batch.
 * reportAccelerator goes on only when NetAcceleratorManager reports an active accelerator and at
 * least one batch exists. trackAccelerator then checks and bumps the per-day counter in
 * preferences and sends the averaged duration with the new one. The sums are written on the
 * handler thread and read on the caller's thread.
 */
package com.cyvetec.comic.business.tracker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.manager.NetAcceleratorManager;
import com.cyvetec.comic.util.DateUtil;
import com.cyvetec.comic.util.NetWorkUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.AcceleratorResultModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

public class NetAcceleratorTracker {

    private static final String TAG = "KKMH" + NetAcceleratorTracker.class.getSimpleName();

    /**
     * Durations of 70 seconds or more count as outliers: recordDuration keeps 1 to 70000 ms, and
     * trackAccelerator keeps 1 to 69999 ms.
     */
    private static final long INVALIDE_DURATION = 70 * 1000;
    /**
     * The most AcceleratorResult events sent per calendar day; the count is kept in preferences.
     */
    private static final int SA_ACCELERATOR_TRACK_MAX_COUNT = 20;

    private static NetAcceleratorTracker instance;

    /**
     * Running sum of kept durations in ms. After each fold it holds the average so far, which then
     * counts as one sample.
     */
    private long totalDuration = 0;
    private int sampleCount = 0;
    /**
     * Number of folds. reportAccelerator stays silent while this is zero, and once it is positive
     * sampleCount is at least 1, so the division in trackAccelerator has a non-zero divisor.
     */
    private int batchCount = 0;

    /**
     * Handler on the tracker's own thread. A WHAT_CLEAR message sets it to null, after which
     * recordDuration drops every duration.
     */
    private WorkerHandler workerHandler;

    private NetAcceleratorTracker() {
        totalDuration = 0;
        sampleCount = 0;
        batchCount = 0;
        // The thread is started before its looper is read; HandlerThread.getLooper waits until the
        // started thread has prepared it.
        HandlerThread thread = new HandlerThread(
            "NetAcceleratorTrackerThread");
        thread.start();
        workerHandler = new WorkerHandler(thread.getLooper());
    }

    /**
     * Lazily creates the single tracker and its worker thread on the first call.
     */
    public synchronized static NetAcceleratorTracker getInstance() {
        if (instance == null) {
            synchronized (NetAcceleratorTracker.class) {
                if (instance == null) {
                    instance = new NetAcceleratorTracker();
                }
            }
        }

        return instance;
    }

    public void reportAccelerator(boolean isLastBatch, long acceleratorStartTime) {
        // Nothing is reported unless an accelerator is active and at least one batch of recorded
        // samples exists.
        if (!(NetAcceleratorManager.getInstance().isAccelerating() && batchCount > 0)) {
            return;
        }

        String acceleratorName = "";
        // Type 1 is reported as MAA and type 2 as MCA. Any other type leaves the name empty, and
        // nothing is sent.
        switch (NetAcceleratorManager.getInstance().getCurrentType()) {
            case 1:
                acceleratorName = "MAA";
                break;
            case 2:
                acceleratorName = "MCA";
                break;
        }

        if (!TextUtils.isEmpty(acceleratorName)) {
            trackAccelerator(isLastBatch, acceleratorName, acceleratorStartTime);
        }
    }

    public void recordDuration(long duration) {
        // Durations are dropped while the network is unavailable.
        if (!NetWorkUtil.isNetworkAvailable(KKMHApp.getInstance())) {// 无网络
            return;
        }

        if (workerHandler == null) {
            return;
        }

        // Only 1 to 70000 ms pass, so 0 or 90000 are dropped. The value is boxed into the message
        // object.
        if (duration > 0 && duration <= INVALIDE_DURATION) {// 异常值过滤
            workerHandler.obtainMessage(WorkerHandler.WHAT_RECORD_DURATION, duration).sendToTarget();
        }
    }

    private void trackAccelerator(boolean isLastBatch, String acceleratorName, long acceleratorStartTime) {
        // Elapsed time since the caller's accelerator start timestamp, in milliseconds.
        long durationWithAccelerator = System.currentTimeMillis() - acceleratorStartTime;

        // Requires 1 to 69999 ms and a last accelerator type other than -1.
        if (!(durationWithAccelerator > 0 && durationWithAccelerator < INVALIDE_DURATION
            && NetAcceleratorManager.getInstance().getLastType() != -1)) {// 异常过滤
            return;
        }

        long lastSaTrackTime = PreferencesStorageUtil.getLastSaAcceleratorResultTime(KKMHApp.getInstance());
        long newSaTrackTime = System.currentTimeMillis();

        // Daily cap: the count holds the reports of the day, so at most 20 go out. A new day stores
        // the time and counts its first report.
        if (DateUtil.isSameDay(newSaTrackTime, lastSaTrackTime)) {
            int trackCount = PreferencesStorageUtil.getSaAcceleratorResultCount(KKMHApp.getInstance());
            // For example, a stored count of 19 lets this report through and saves 20; at 20,
            // every later report that day returns here.
            if (trackCount >= SA_ACCELERATOR_TRACK_MAX_COUNT) {
                return;// 最多上报 SA_ACCELERATOR_TRACK_MAX_COUNT 次
            } else {
                PreferencesStorageUtil.saveSaAcceleratorResultCount(KKMHApp.getInstance(), trackCount + 1);
            }
        } else {
            // The stored time is the first report of the new day, which later calls compare
            // against with isSameDay.
            PreferencesStorageUtil.saveLastSaAcceleratorResultTime(KKMHApp.getInstance(), System.currentTimeMillis());
            PreferencesStorageUtil.saveSaAcceleratorResultCount(KKMHApp.getInstance(), 1);
        }

        AcceleratorResultModel acceleratorResultModel = (AcceleratorResultModel)
            KKTrackAgent.getInstance().getModel(EventType.AcceleratorResult);

        acceleratorResultModel.DataRequest = isLastBatch;
        acceleratorResultModel.AcceleratorName = acceleratorName;
        // A last type of 0 gives the timeout reason; any other value gives the hijack reason.
        acceleratorResultModel.AcceleratorReason = NetAcceleratorManager.getInstance().getLastType() == 0 ? "超时" : "劫持";
        // Integer division: a sum of 3500 ms over 4 samples gives 875.
        acceleratorResultModel.BeforeDuration = totalDuration / sampleCount;
        acceleratorResultModel.AcceleratorDuration = durationWithAccelerator;

        KKTrackAgent.getInstance().track(KKMHApp.getInstance(), EventType.AcceleratorResult);
    }

    private class WorkerHandler extends Handler {
        /**
         * WHAT_RECORD_DURATION carries a Long duration in msg.obj; WHAT_CLEAR quits the worker
         * looper.
         */
        static final int WHAT_RECORD_DURATION = 1;
        static final int WHAT_CLEAR = 2;

        WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_RECORD_DURATION:
                    // Only this handler thread updates the sum and count, one message at a time in
                    // arrival order.
                    long duration = (long) msg.obj;

                    totalDuration += duration;
                    sampleCount++;

                    // The eleventh sample makes a sum of 11 values; their average becomes the new
                    // total with a count of 1, so the next fold comes after ten more samples.
                    if (sampleCount > 10) {// 10次作为一个批次
                        totalDuration = totalDuration / sampleCount;
                        sampleCount = 1;
                        batchCount ++;
                    }
                    break;
                case WHAT_CLEAR:
                    // Quitting the looper ends the worker thread, and clearing the field makes
                    // recordDuration return early from then on.
                    getLooper().quit();
                    workerHandler = null;
                    break;
                default:
                    break;
            }
        }
    }
}
