/*
 * Loads recommended topics for search, keyed by topic name, in pages of five. Each key has its own
 * cached list, offset and server cursor in three maps that reset(key) sets up together. loadTopics
 * fetches the next page from the server until a response gives a cursor of -1. After that it
 * cycles through that key's cached list with nextPage. One cancel flag is shared by all keys, and
 * results go to a DataPrepareListener.
 */
package com.cyvetec.comic.business.search;

import android.app.Activity;
import android.content.Context;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.rest.model.API.SearchRecommendTopicsResponse;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchRecommendTopicManager {
    /**
     * Used both as the request count and as the size of each cached page.
     */
    final private int pageSize = 5;
    boolean cancelled;
    /**
     * Server cursor per key: 0 after reset, then the value from each response. -1 means serve from
     * the cache, and any value below -1 makes loadTopics fail.
     */
    Map<String, Integer> sinceByKey;
    /**
     * Start index of each key's next cached page. After a network load it is set to the list size,
     * so the next cached page wraps to index 0.
     */
    Map<String, Integer> offsetByKey;
    /**
     * For each key, every topic fetched so far, in the order the pages arrived.
     */
    private Map<String, List<Topic>> topicsByKey;

    private static SearchRecommendTopicManager instance;

    public static SearchRecommendTopicManager getInstance() {
        if (instance == null) {
            synchronized (SearchRecommendTopicManager.class) {
                if (instance == null) {
                    instance = new SearchRecommendTopicManager();
                }
            }
        }
        return instance;
    }

    /**
     * True when the key has never been loaded, or when it holds no topics, for example right after
     * reset(key).
     */
    public boolean isEmpty(String key) {
        return topicsByKey == null || topicsByKey.get(key) == null || topicsByKey.get(key).size() == 0;
    }

    private SearchRecommendTopicManager() {
        topicsByKey = new HashMap<>();
        offsetByKey = new HashMap<>();
        sinceByKey = new HashMap<>();
    }

    /**
     * Takes the offset as a parameter rather than reading the map, and stores the new end back
     * under the key. With 12 topics and offset 12, the offset wraps to 0, and calls return 0–5,
     * 5–10, 10–12, then 0–5 again.
     */
    private List<Topic> nextPage(List<Topic> topics, int offSetOfKey, String key) {
        if (offSetOfKey >= topics.size()) {
            offSetOfKey = 0;
        }
        int start = offSetOfKey;
        int end = offSetOfKey + pageSize;
        if (end >= topics.size()) {
            end = topics.size();
        }
        offsetByKey.put(key, end);
        List<Topic> topicList = new ArrayList<>();
        topicList.addAll(topics.subList(start, end));
        return topicList;
    }

    /**
     * All three maps are written together, so the unboxing reads in loadTopics find a value for
     * any key that has a list.
     */
    public void reset(String key) {
        topicsByKey.put(key, new ArrayList<Topic>());
        offsetByKey.put(key, 0);
        sinceByKey.put(key, 0);
    }

    /**
     * The first call for an unseen name creates its entries, so the lookups that follow never
     * unbox null.
     */
    public void loadTopics(final Context context, final String topicName, final DataPrepareListener listener) {
        cancelled = false;
        if (topicsByKey.get(topicName) == null) {
            reset(topicName);
        }
        // The list, offset and cursor are captured here. The callback uses these values, not the
        // ones in the maps when the response arrives.
        final List<Topic> loadedTopicsForName = topicsByKey.get(topicName);
        final int offSetOfKey = offsetByKey.get(topicName);
        final int since = sinceByKey.get(topicName);
        // An offset below zero or a cursor below -1 is reported as an error, with no request.
        if (since < -1 || offSetOfKey < 0) {
            listener.onError();
            return;
        } else if (since == -1) {
            listener.onLoaded(nextPage(loadedTopicsForName, offSetOfKey, topicName));
            return;
        }
        KKMHApp.getRestClient().getSearchRecommendTopics(topicName, since, pageSize, new Callback<SearchRecommendTopicsResponse>() {

            @Override
            public void onResponse(Call<SearchRecommendTopicsResponse> call, Response<SearchRecommendTopicsResponse> response) {
                // The flag is shared by all keys, so cancel() aborts whichever key's callback
                // comes back next.
                if (cancelled) {
                    cancelled = false;
                    listener.onError();
                    return;
                }
                // When the Activity context is no longer valid, only onError is called, and the
                // key's cursor stays as it was.
                if (context instanceof Activity && Utility.isActivityInvalid((Activity) context)) {
                    listener.onError();
                } else {
                    if (response == null) {
                        listener.onError();
                    } else {
                        if (RetrofitErrorUtil.isResponseError(context, response)) {
                            listener.onError();
                        } else {
                            SearchRecommendTopicsResponse searchRecommendTopicsResponse = response.body();
                            if (searchRecommendTopicsResponse == null) {
                                listener.onError();
                            } else {
                                List<Topic> topicsForNameArray = searchRecommendTopicsResponse.getTopics();
                                // The cursor is saved before the list is looked at. With -1, any
                                // topics in this same response are not added, and the listener
                                // gets a page from the cache.
                                sinceByKey.put(topicName, searchRecommendTopicsResponse.getSince());
                                if (searchRecommendTopicsResponse.getSince() == -1) {
                                    // Uses the offset captured when the load started, so the
                                    // cached page starts where that call expected.
                                    listener.onLoaded(nextPage(loadedTopicsForName, offSetOfKey, topicName));
                                    return;
                                }
                                // A missing topics list from the response is treated as empty, as
                                // in the hot word path.
                                if (topicsForNameArray == null) {
                                    topicsForNameArray = new ArrayList<>();
                                }
                                // This adds to the list captured at the start of the load, which
                                // is the same list held in topicsByKey for this key.
                                loadedTopicsForName.addAll(topicsForNameArray);
                                offsetByKey.put(topicName, loadedTopicsForName.size());
                                // Only the newly fetched topics go to the listener. With an empty
                                // response this is an empty list, not an error.
                                listener.onLoaded(topicsForNameArray);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchRecommendTopicsResponse> call, Throwable t) {
                if (cancelled) {
                    cancelled = false;
                    listener.onError();
                    return;
                }
                // The default error UI is shown only when a context exists. The listener is told
                // of the failure in both cases.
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
        public void onLoaded(List<Topic> topics);
        public void onError();
    }

    /**
     * This only marks the next callback to be turned into an error. The request itself keeps
     * running.
     */
    public void cancel() {
        cancelled = true;
    }
}
