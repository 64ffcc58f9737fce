/*
 * Keeps a single shared list of hot words and serves it in pages of ten. loadHotWords asks the
 * server for the next page, starting from a server cursor, and adds each page to the list. Once
 * the server returns a cursor of -1, later calls cycle through the cached list with nextCachedPage
 * and make no request. Results go to a DataPrepareListener; cancel() makes the next callback
 * report an error instead of loading.
 */
package com.cyvetec.comic.business.search;

import android.app.Activity;
import android.content.Context;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.rest.model.API.HotWordsResponse;
import com.cyvetec.comic.rest.model.HotWord;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotWordManager {
    /**
     * Used both as the count sent to the server and as the slice size for cached pages.
     */
    final private int pageSize = 10;
    /**
     * Server cursor: 0 before any request, then replaced by each response's value. -1 means serve
     * from the cache, and any value below -1 makes loadHotWords fail at once.
     */
    int since;
    /**
     * Start index of the next cached page. After each network load it is set to the list size, so
     * the first cached page wraps back to index 0.
     */
    int position;
    /**
     * One flag for every request in flight. It is cleared by the next callback that sees it, and
     * by each new loadHotWords call.
     */
    boolean cancelled;
    List<HotWord> hotWords;

    private static HotWordManager instance;

    public static HotWordManager getInstance() {
        if (instance == null) {
            synchronized (HotWordManager.class) {
                if (instance == null) {
                    instance = new HotWordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clearing the list while since stays non-negative makes the next load fetch again from the
     * server's first page.
     */
    public void reset() {
        hotWords = new ArrayList<>();
        position = 0;
        since = 0;
    }

    private HotWordManager() {
        reset();
    }

    /**
     * With 23 cached words and position 23, the index wraps to 0, and calls return 0–10, 10–20,
     * 20–23 and then 0–10 again. An empty list returns an empty page. The returned list is a new
     * list, not a view of the cache.
     */
    final List<HotWord> nextCachedPage() {
        if (position >= hotWords.size()) {
            position = 0;
        }
        int start = position;
        int end = position + pageSize;
        if (end >= hotWords.size()) {
            end = hotWords.size();
        }
        position = end;
        List<HotWord> hotWordList = new ArrayList<>();
        hotWordList.addAll(hotWords.subList(start, end));
        return hotWordList;
    }

    public void loadHotWords(final Context context, final DataPrepareListener listener) {
        cancelled = false;
        if (hotWords == null) {
            reset();
        }
        // A negative position or a cursor below -1 is reported as an error, with no request.
        if (since < -1 || position < 0) {
            listener.onError();
            return;
        } else if (since == -1) {
            listener.onLoaded(nextCachedPage());
            return;
        }
        // The callback runs later, so since, position and hotWords are read and written only when
        // the response arrives, not when the request is made.
        KKMHApp.getRestClient().getHotWords(since, pageSize, new Callback<HotWordsResponse>() {

            @Override
            public void onResponse(Call<HotWordsResponse> call, Response<HotWordsResponse> response) {
                // A cancelled load reports an error and leaves the cursor and the list unchanged.
                if (cancelled) {
                    cancelled = false;
                    listener.onError();
                    return;
                }
                // When the Activity context is no longer valid, only onError is called, so the
                // cursor is not advanced.
                if (context instanceof Activity && Utility.isActivityInvalid((Activity) context)) {
                    listener.onError();
                } else {
                    if (response == null) {
                        listener.onError();
                    } else {
                        if (RetrofitErrorUtil.isResponseError(context, response)) {
                            listener.onError();
                        } else {
                            HotWordsResponse hotWordsResponse = response.body();
                            if (hotWordsResponse == null) {
                                listener.onError();
                            } else {
                                List<HotWord> hotWordArray = hotWordsResponse.getHotWords();
                                // The cursor is stored before the list is checked. A -1 therefore
                                // switches to cache mode even when the same response carries
                                // words, and those words are not added.
                                since = hotWordsResponse.getSince();
                                if (since == -1) {
                                    listener.onLoaded(nextCachedPage());
                                    return;
                                }
                                if (hotWordArray == null) {
                                    listener.onError();
                                } else {
                                    hotWords.addAll(hotWordArray);
                                    // Only the new words go to the listener. The cache keeps all
                                    // of them for later cycling.
                                    position = hotWords.size();
                                    listener.onLoaded(hotWordArray);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HotWordsResponse> call, Throwable t) {
                if (cancelled) {
                    cancelled = false;
                    listener.onError();
                    return;
                }
                // The default error UI is shown only when there is a context to show it in. The
                // listener gets onError either way.
                if (context == null) {
                    listener.onError();
                } else {
                    RetrofitErrorUtil.showDefaultError(context);
                    listener.onError();
                }
            }
        });
    }

    public interface DataPrepareListener {
        public void onLoaded(List<HotWord> hotWordArray);
        public void onError();
    }

    /**
     * This takes effect only on the next callback. It does not stop the network call.
     */
    public void cancel() {
        cancelled = true;
    }
}
