package com.cyvetec.comic.cache;

import android.text.TextUtils;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.db.model.CacheTaskModel;
import com.cyvetec.comic.db.model.ComicBriefModel;
import com.cyvetec.comic.db.model.ComicModel;
import com.cyvetec.comic.util.DateUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.NetWorkUtil;
import com.cyvetec.library.tracker.util.GsonUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The smart cache of one day: loads the images of today's comics of the subscribed timeline into
 * the image cache, so they can be read without network, and keeps the progress in the cache_task
 * row of the day. Status: 1 running, 2 paused, 3 cancelled or failed, 4 done (5, done but newer
 * comics came since, is set by the pages).
 */
public class CacheTask implements Runnable {

    /**
     * Called on the task's own thread. progress and total count images, not comics.
     */
    public interface TaskProgressListener {
        void onProgressChanged(int status, int progress, int total);
    }

    private final int id;
    private final String networkType;
    /**
     * Set by save() on the worker thread and read from other threads, hence volatile.
     */
    private volatile int status;
    /**
     * pause() and cancel() are called from other threads; volatile lets the download loop see the
     * flag before its next image.
     */
    private volatile boolean paused;
    private volatile boolean cancelled;
    private TaskProgressListener progressListener;

    public CacheTask(int cid) {
        id = cid;
        // the network the task was started on; KKCacheManager pauses a Wi-Fi task on mobile data
        networkType = NetWorkUtil.getNetworkType(KKMHApp.getInstance());
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void pause() {
        paused = true;
    }

    public void cancel() {
        cancelled = true;
    }

    public void setProgressListener(TaskProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public void run() {
        // One timestamp serves the whole run: it picks today's comics and is the time of every row
        // this run saves.
        long now = System.currentTimeMillis();
        List<String> comicIds = new ArrayList<String>();
        List<List<String>> comicImages = new ArrayList<List<String>>();
        int total = 0;
        List<ComicBriefModel> comics = ComicBriefModel.listByCacheIndexAndCategory(ComicBriefModel.CATEGORY_SEVEN, 2);
        if (comics != null) {
            for (ComicBriefModel comic : comics) {
                // Only comics created on the same calendar day as now are cached.
                if (!DateUtil.isSameDay(comic.getCreatedAt(), now)) {
                    continue;
                }
                List<String> urls = new ArrayList<String>();
                if (!TextUtils.isEmpty(comic.getCoverImageUrl())) {
                    urls.add(comic.getCoverImageUrl());
                }
                ComicModel detail = ComicModel.getByComicId(comic.getComicId());
                if (detail != null && !TextUtils.isEmpty(detail.getImages())) {
                    String[] images = GsonUtil.fromJson(detail.getImages(), String[].class);
                    if (images != null) {
                        for (String image : images) {
                            if (!TextUtils.isEmpty(image)) {
                                urls.add(image);
                            }
                        }
                    }
                }
                // comicIds and comicImages are filled together, so index i names the same comic in
                // both. A comic with no usable URL still gets an entry.
                comicIds.add(String.valueOf(comic.getComicId()));
                comicImages.add(urls);
                // For example, two comics with a cover and 8 pages each give a total of 18.
                total += urls.size();
            }
        }

        List<String> cachedIds = new ArrayList<String>();
        int progress = 0;
        // The row is marked running before the first download. With nothing to cache, the loop is
        // skipped and the row goes straight to 4 with total 0.
        update(now, 1, progress, total, cachedIds);
        for (int i = 0; i < comicImages.size(); i++) {
            for (String url : comicImages.get(i)) {
                // Stops are seen only between images, so the image being loaded still finishes
                // first. Cancel wins over pause when both are set.
                if (cancelled) {
                    update(now, 3, progress, total, cachedIds);
                    return;
                }
                if (paused) {
                    update(now, 2, progress, total, cachedIds);
                    return;
                }
                try {
                    // get() blocks until the image is in Picasso's cache, and Picasso refuses to
                    // run it on the main thread.
                    Picasso.with(KKMHApp.getInstance()).load(url).get();
                } catch (Exception e) {
                    // Any failed image ends the whole run as 3. Images already loaded stay counted
                    // in the saved progress.
                    if (LogUtil.debugEnabled) e.printStackTrace();
                    update(now, 3, progress, total, cachedIds);
                    return;
                }
                progress++;
                notifyProgress(1, progress, total);
            }
            // A comic is listed as cached only after all its images have loaded; a comic stopped
            // halfway is left out.
            cachedIds.add(comicIds.get(i));
            // Saved without notifying, since the listener already heard this progress at the last
            // image.
            save(now, 1, progress, total, cachedIds);
        }
        update(now, 4, progress, total, cachedIds);
    }

    private void update(long time, int status, int progress, int total, List<String> cachedIds) {
        save(time, status, progress, total, cachedIds);
        notifyProgress(status, progress, total);
    }

    private void save(long time, int status, int progress, int total, List<String> cachedIds) {
        this.status = status;
        CacheTaskModel model = new CacheTaskModel();
        model.setTime(time);
        model.setStatus(status);
        model.setType(0);
        model.setTotal(total);
        model.setProgress(progress);
        model.setCachedComicIds(GsonUtil.toNormalJson(cachedIds.toArray(new String[cachedIds.size()])));
        CacheTaskModel.save(model);
    }

    private void notifyProgress(int status, int progress, int total) {
        // Read once, so a listener changed from another thread cannot turn null between the check
        // and the call.
        TaskProgressListener listener = progressListener;
        if (listener != null) {
            listener.onProgressChanged(status, progress, total);
        }
    }
}
