/*
 * Shows the logged-in user's timeline of comics from followed topics in a swipe-refresh list, and
 * shows nothing when the user is logged out. Rows stored in the local database are shown first.
 * Then the first page is fetched with a since value of 0, and each later page uses the cursor that
 * the previous response returned. When cache slot 0 is not marked cached, the first page is also
 * written to the database. A cache-manager listener keeps the adapter's set of cached comic ids
 * current, and checkSmartCache compares those ids with today's comics to choose which toast to
 * show on mobile data. Likes are toggled through the REST client with tracking strings, and every
 * network callback first checks that the activity and view are still alive.
 */
package com.cyvetec.comic.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.comic.cache.KKCacheManager;
import com.cyvetec.comic.db.model.CacheTaskModel;
import com.cyvetec.comic.db.model.ComicBriefModel;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.API.FavTimelineResponse;
import com.cyvetec.comic.rest.model.Comic;
import com.cyvetec.comic.ui.CommentListActivity;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.adapter.ComicAttentionAdapter;
import com.cyvetec.comic.ui.view.PageLikeAnimation;
import com.cyvetec.comic.util.DateUtil;
import com.cyvetec.library.tracker.util.GsonUtil;
import com.cyvetec.comic.util.NetWorkUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.LikeComicModel;
import com.cyvetec.library.tracker.entity.ReadAllComicCommentsModel;
import com.cyvetec.library.tracker.entity.ReadHomePageModel;
import com.cyvetec.library.tracker.entity.RemoveLikeComicModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.ui.view.CommonTabLayout;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class ComicAttentionFragment extends AbstractHeaderScrollFragment {

    public static final String TAG = "KKMH " + ComicAttentionFragment.class.getSimpleName();
    ComicAttentionAdapter adapter;
    private List<Comic> comics = new ArrayList<Comic>();
    @BindView(R.id.recyclerView) ObservableRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.line) View mLine;
    /**
     * Paging cursor. It is -1 until a first page loads, and loadMore only requests more pages
     * while it is above 0, so a response whose since is 0 or less ends paging.
     */
    int since = -1;
    /**
     * Stays true until a first-page request succeeds. While it is true, becoming visible triggers
     * a load, and loadMore repeats the full load instead of paging.
     */
    boolean firstLoad = true;
    /**
     * Set to false in onResume while logged out, so the next resume after logging in reloads the
     * first page.
     */
    boolean dataValid = true;
    private Toolbar toolbar;
    /**
     * Ids parsed from the current cache task. It stays null until a task is found and is cleared
     * in onDestroyView; checkSmartCache does nothing while it is null or empty.
     */
    private String[] cachedComicIds;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override public void onRefresh() {
            loadComics(true);
        }
    };
    /**
     * The status, progress and total values are ignored; any change in a cache task just re-reads
     * the cached ids from the database.
     */
    private KKCacheManager.UIListener cacheListener = new KKCacheManager.UIListener(){
        @Override public void onTaskStatusChanged(int status, int progress, int total) {
            loadCachedIds();
        }
    };
    public static ComicAttentionFragment newInstance(){

        return new ComicAttentionFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The viewDestroyed field starts true, so a visibility hint that arrives before
        // onCreateView does not start a load against unbound views.
        if (isVisibleToUser && firstLoad && !viewDestroyed) {
            loadIfVisible();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=super.onCreateView(inflater, container, savedInstanceState);
        // Cleared here and set again in onDestroyView, so setUserVisibleHint can load only while a
        // view exists.
        viewDestroyed=false;
        // The adapter must exist before loadCachedIds runs, because that method only pushes ids
        // into an adapter that is already present.
        setupRecyclerView();
        loadCachedIds();
        // The listener is removed in onDestroyView, so it is registered once for each created
        // view.
        KKCacheManager.getInstance().addListener(cacheListener);
        return rootView;
    }

    @Override public int getLayoutResId() {
        return R.layout.fragment_swipe_refresh;
    }

    @Override
    public View getOverlayView() {
        return toolbar;
    }

    @Override
    public Scrollable getScrollable() {
        return mRecyclerView;
    }

    @Override
    public View getRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    @Override
    public void refresh() {
        if(mRecyclerView!=null){
            // Scrolls to position 0 when the header is shown and to position 1 otherwise.
            mRecyclerView.smoothScrollToPosition(isHeaderShown() ? 0 : 1);
        }
    }

    /**
     * A hidden header is shown again. A header that is already shown has its vertical translation
     * reset to 0 instead.
     */
    public void onTabSelected() {
        if (!isHeaderShown()) {
            showHeader();
        } else {
            resetHeaderAlpha();
        }
    }

    /**
     * Only moves the header view, which is mLine, back to translation Y 0; it does not touch
     * alpha.
     */
    private void resetHeaderAlpha() {
        if (getHeaderView() != null) {
            ViewHelper.setTranslationY(getHeaderView(), 0);
        }
    }

    /**
     * Picks like or unlike from the comic's current is_liked value. The model, icon and count
     * change only after the server replies, so a failed request leaves the row as it was.
     */
    final void toggleLike(final Comic comic, final ImageView likeIcon, final TextView likeCountView, final int index) {
        if (!comic.is_liked()) {
            KKMHApp.getRestClient().likeComic(comic.getId(), buildLikeTrackData(comic, index), new Callback<EmptyDataResponse>() {
                @Override public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                    // The callback can run after the user leaves, so it stops if the activity is
                    // invalid or the view is gone.
                    if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed() || response == null) {
                        return;
                    }
                    EmptyDataResponse resp = response.body();
                    // A like counts as successful only when the response is not an error and its
                    // body is not null.
                    if (RetrofitErrorUtil.isResponseError(getActivity(), response) || resp == null) {
                        return;
                    }
                    // The count is derived locally rather than re-read, for example 12 likes
                    // become 13 and the text view shows "13".
                    int count = comic.getLikes_count() + 1;
                    comic.setIs_liked(true);
                    comic.setLikes_count(count);
                    likeIcon.setImageResource(R.drawable.ic_home_praise_pressed);
                    likeIcon.startAnimation(new PageLikeAnimation(false, 1.8f, 0.8f, 1.0f));
                    likeCountView.setText(count + "");
                }

                @Override public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                    if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                        return;
                    }
                    // Shows a fixed failure toast and then the default network error.
                    UIUtil.showToast(getActivity(), "点赞失败");
                    RetrofitErrorUtil.showDefaultError(getActivity());
                }
            });
        } else {
            KKMHApp.getRestClient().cancelLikeComic(comic.getId(), buildRemoveLikeTrackData(comic, index), new Callback<EmptyDataResponse>() {
                @Override public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                    if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed() || response == null) {
                        return;
                    }
                    // Unlike the like branch, this branch accepts any non-error response, even one
                    // without a body.
                    if (RetrofitErrorUtil.isResponseError(getActivity(), response)) {
                        return;
                    }
                    // For example, 13 likes become 12 after the unlike succeeds.
                    int count = comic.getLikes_count() - 1;
                    comic.setIs_liked(false);
                    comic.setLikes_count(count);
                    likeIcon.setImageResource(R.drawable.ic_home_praise_normal);
                    likeIcon.startAnimation(new PageLikeAnimation(false, 1.8f, 0.8f, 1.0f));
                    likeCountView.setText(count + "");
                }

                @Override public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                    if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                        return;
                    }
                    UIUtil.showToast(getActivity(), "取消点赞失败");
                    RetrofitErrorUtil.showDefaultError(getActivity());
                }
            });
        }
    }

    /**
     * onCreateView has already built the adapter by now, so the stored rows can fill the list
     * before any network load starts.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Timber.tag applies only to the next log call made on this thread.
        Timber.tag(TAG);
        loadCachedComics();
        if (getUserVisibleHint()) {
            loadIfVisible();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Checks login on every resume. A logged-out user gets an empty, non-refreshable list, and the
     * first resume after logging in reloads the data.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserUtil.isLoggedIn(getActivity())) {
            mSwipeRefreshLayout.setEnabled(true);
            if (!dataValid) {
                loadComics(false);
            }
        } else {
            mSwipeRefreshLayout.setEnabled(false);
            dataValid = false;
            // Brings the header back only when this tab is the visible one.
            if (isHeaderHidden() && getUserVisibleHint()) {
                showHeader();
            }
            if (adapter != null) {
                adapter.clear();
            }
        }
        // Page tracking starts here and is ended in onPause.
        MobclickAgent.onPageStart("关注Tab");
    }

    /**
     * The adapter is given the fragment's comics list. Its callbacks send load-more, like, comment
     * and tab-switch actions back to this fragment.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ComicAttentionAdapter(getActivity(), comics, new ComicAttentionAdapter.ComicRefreshListener() {
            @Override public void onLoadMore() {
                loadMore();
            }
        }, new ComicAttentionAdapter.ComicOperationListener() {
            @Override public void onLikeClick(Comic comic, ImageView likeIcon, TextView likeCountView, int index) {
                toggleLike(comic, likeIcon, likeCountView, index);
            }
            @Override public void onCommentClick(Comic comic, int triggerItem) {
                // ensureLoggedIn gates the whole handler; tracking fields are filled only for a
                // non-null comic, and the comment list opens only then.
                if (UserUtil.ensureLoggedIn(getActivity())) {
                    // The tracking model's fields are filled here, but this handler neither
                    // serialises nor removes the model.
                    ReadAllComicCommentsModel readAllComicCommentsModel = KKTrackAgent.getInstance().getModel(EventType.ReadAllComicComments);
                    readAllComicCommentsModel.TriggerPage = "HomePage";
                    readAllComicCommentsModel.TriggerItem = triggerItem;
                    if (comic != null) {
                        readAllComicCommentsModel.ComicID = comic.getId();
                        readAllComicCommentsModel.ComicName = comic.getTitle();
                        readAllComicCommentsModel.ComicOrderNumber = comic.getSerial_no();

                        // Author fields are filled only when both the topic and its user are
                        // present.
                        if (comic.getTopic() != null && comic.getTopic().getUser() != null) {
                            readAllComicCommentsModel.AuthorID = comic.getTopic().getUser().getId();
                            readAllComicCommentsModel.NickName = comic.getTopic().getUser().getNickname();
                        }

                        readAllComicCommentsModel.LikeNumber = comic.getLikes_count();
                        readAllComicCommentsModel.CommentNumber = comic.getComments_count();
                    }

                    if (comic != null) {
                        CommentListActivity.start(getActivity(), comic.getId(), 0);
                    }
                }
            }

            @Override
            public void onSwitchTab() {
                // Only works inside MainActivity. It selects bottom tab 1, and the instanceof
                // check also skips a null tab layout.
                FragmentActivity activity = getActivity();
                if ((activity instanceof MainActivity)) {
                    CommonTabLayout commonTabLayout = ((MainActivity) activity).getBottomTabLayout();
                    if ((commonTabLayout instanceof CommonTabLayout)) {
                        commonTabLayout.setCurrentTab(1);
                    }
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setTouchInterceptionViewGroup(mInterceptionLayout);
        mRecyclerView.setScrollViewCallbacks(this);
        // The superclass wires this listener, so a pull-to-refresh calls loadComics(true) and does
        // not start the spinner itself.
        configureRefreshLayout(refreshListener);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("关注Tab");
        super.onPause();
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Needs an attached activity, a logged-in user and a built adapter; any of these missing means
     * no request.
     */
    public void loadIfVisible() {
        if (getActivity() != null && UserUtil.isLoggedIn(getActivity()) && adapter != null) {
            // Passing false starts the refresh spinner and tags the request with the last visible
            // page.
            loadComics(false);
        }
    }

    final void loadMore() {
        // No first page has loaded yet, so loading more means retrying the first page.
        if (firstLoad) { //init loading failed.
            loadComics(true);
        } else if (since > 0) {
            // Requests the page after the current cursor. The true flag tags the tracking data
            // with the "HomePage" trigger page.
            KKMHApp.getRestClient().getFavTimeline(since, buildReadHomePageTrackData(true), new Callback<FavTimelineResponse>() {
                @Override
                public void onResponse(Call<FavTimelineResponse> call, Response<FavTimelineResponse> response) {
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing() || isViewDestroyed()) {
                        return;
                    }
                    // Runs before the response checks so the spinner stops even when the response
                    // is empty or an error.
                    stopRefreshing();
                    if (response == null) {
                        return;
                    }
                    FavTimelineResponse resp = response.body();
                    if (RetrofitErrorUtil.isResponseError(activity, response) || resp == null) {
                        return;
                    }
                    // New items are appended to the list, and the cursor then moves to the since
                    // value of this response.
                    adapter.appendComics(resp.getComicList(), false);
                    since = resp.getSince();
                }

                @Override
                public void onFailure(Call<FavTimelineResponse> call, Throwable t) {
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing() || isViewDestroyed()) {
                        return;
                    }
                    stopRefreshing();
                    RetrofitErrorUtil.showDefaultError(activity);
                }
            });
        }
    }

    /**
     * Always asks for since 0, the first page, so a successful response replaces the whole list.
     * hideHeader also sets the tracking flag: true gives the "HomePage" trigger page, false gives
     * the last visible page.
     */
    public void loadComics(boolean hideHeader) {
        if (!hideHeader) {
            startRefreshing();
        }
        KKMHApp.getRestClient().getFavTimeline(0, buildReadHomePageTrackData(hideHeader), new Callback<FavTimelineResponse>() {
            @Override
            public void onResponse(Call<FavTimelineResponse> call, Response<FavTimelineResponse> response) {
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing() || isViewDestroyed()) {
                    return;
                }
                // Stops the spinner before any early return below, so a failed or empty reply
                // never leaves it running.
                stopRefreshing();
                if (response == null) {
                    return;
                }
                FavTimelineResponse resp = response.body();
                if (RetrofitErrorUtil.isResponseError(activity, response) || resp == null) {
                    return;
                }
                // The view may be rebuilt while a request is in flight; without an adapter the
                // result is dropped and firstLoad stays true.
                if (adapter == null) {
                    return;
                }
                dataValid = true;
                firstLoad = false;
                // A successful load clears the unread count for subscribed comics and notifies the
                // listeners so badges update.
                UnReadManager.getInstance().clearUnread(UnReadManager.Type.SUBSCRIBE_COMIC);
                UnReadManager.getInstance().notifyListeners();
                adapter.setComics(resp.getComicList());
                // The first page is saved to the database only while cache slot 0 is not marked
                // cached.
                boolean retCached = KKCacheManager.getInstance().isCached(0);

                if (!retCached) {
                    List<Comic> comicList = resp.getComicList();
                    if (comicList != null && comicList.size() > 0) {
                        // Old rows with cache index CATEGORY_SEVEN and data category 2 are deleted
                        // first, so the table keeps only the latest first page. This happens only
                        // when the new list is non-empty, so an empty response keeps the old rows.
                        ComicBriefModel.deleteByCacheIndexAndCategory(false, ComicBriefModel.CATEGORY_SEVEN, 2);
                        for (Comic comic : comicList) {
                            // Null entries and entries whose info type is not 0 are not saved.
                            if (comic == null || comic.getInfo_type() != 0) {
                                continue;
                            }
                            ComicBriefModel comicBriefModel = comic.toComicBriefModel();
                            comicBriefModel.setCacheIndex(ComicBriefModel.CATEGORY_SEVEN);
                            // Each saved row records the cursor of the response it came from.
                            comicBriefModel.setSince(resp.getSince());
                            comicBriefModel.setDataCategory(2);
                            ComicBriefModel.save(false, comicBriefModel);
                        }
                    }
                }
                // The cursor is updated before the smart-cache check, which reads only the new
                // list and the cached ids.
                since = resp.getSince();
                checkSmartCache(resp.getComicList());
            }

            @Override
            public void onFailure(Call<FavTimelineResponse> call, Throwable t) {
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing() || isViewDestroyed()) {
                    return;
                }
                stopRefreshing();
                RetrofitErrorUtil.showDefaultError(activity);
            }
        });
    }

    @Override
    public View getHeaderView() {
        return mLine;
    }

    /**
     * Reads the rows that loadComics writes, using the same cache index and data category. It
     * needs the adapter to exist, which holds after onCreateView. An empty or null result leaves
     * the list as it is.
     */
    public void loadCachedComics() {
        List<ComicBriefModel> cachedList = ComicBriefModel.listByCacheIndexAndCategory(ComicBriefModel.CATEGORY_SEVEN, 2);
        if (cachedList != null && cachedList.size() > 0) {
            List<Comic> comicList = new ArrayList<Comic>();
            for (ComicBriefModel model : cachedList) {
                Comic c = new Comic(model);
                comicList.add(c);
            }
            if (comicList.size() > 0) {
                adapter.setComics(comicList);
            }
        }
    }

    final void loadCachedIds() {
        // Looks up the cache task for the current time; if none is found, the previous ids and the
        // adapter stay unchanged.
        CacheTaskModel model = CacheTaskModel.getByTime(System.currentTimeMillis());
        if (model != null) {
            // A JSON value that parses to null becomes an empty array, so later code can rely on a
            // non-null array.
            cachedComicIds = GsonUtil.fromJson(model.getCachedComicIds(), String[].class);
            if (cachedComicIds == null) {
                cachedComicIds = new String[0];
            }
            if (adapter != null) {
                adapter.setCachedComicIds(cachedComicIds);
            }
        }
    }

    // check smart cache progress, display toast obtain failed or succeeded.
    private void checkSmartCache(List<Comic> subCartoons) {
        // Skips the check when there are no comics, no cached ids, or no cache task marked cached
        // for the current time.
        if (subCartoons == null || subCartoons.size() == 0 || cachedComicIds == null || cachedComicIds.length == 0
                || !CacheTaskModel.isCached(System.currentTimeMillis())) {
            return;
        }

        boolean needConflict = false;
        Comic updateComic = null;
        long todayZero = System.currentTimeMillis();

        // look for the first comic of today that is not among the cached ids
        for (Comic subComic : subCartoons) {
            // created_at is in seconds and is scaled to milliseconds before the same-day test, for
            // example 1,700,000,000 s becomes 1,700,000,000,000 ms.
            if (DateUtil.isSameDay(subComic.getCreated_at() * 1000L, todayZero)) {
                boolean cached = false;
                for (String cachedId : cachedComicIds) {
                    // Each cached id is parsed with Long.valueOf, which throws
                    // NumberFormatException for a string that is not a number.
                    if (subComic.getId() == Long.valueOf(cachedId)) {
                        cached = true;
                        break;
                    }
                }
                // Only the first comic from today that is missing from the cache is used; progress
                // is reported to the cache manager and the search stops.
                if (!cached) {
                    updateComic = subComic;
                    needConflict = true;
                    KKCacheManager.getInstance().updateProgress(0, 5);
                    break;
                }
            }
        }
        // Toasts appear only on mobile data. A missing comic produces a toast with its topic
        // title, and the message text depends on low-quality image mode.
        if (NetWorkUtil.isMobileNetwork(getActivity())) {
            if (needConflict) {
                if (ImageQualityManager.getInstance().isLowQualityMode()) {
                    if (updateComic != null && updateComic.getTopic() != null) {
                        UIUtil.showToast(getActivity(), "刚刚《" + updateComic.getTopic().getTitle() + "》" + UIUtil.getString(R.string.toast_low_tranffic_use_mobile_network));
                    }
                } else {
                    if (updateComic != null && updateComic.getTopic() != null) {
                        UIUtil.showToast(getActivity(), "刚刚《" + updateComic.getTopic().getTitle() + "》" + UIUtil.getString(R.string.toast_no_low_tranffic_use_mobile_network));
                    }
                }
            } else {
                // With nothing missing, the success toast shows at most once a day: a stored
                // timestamp from the same day suppresses it, otherwise the timestamp is updated
                // and the toast shown.
                if (!DateUtil.isSameDay(PreferencesStorageUtil.getTimeCacheSuccessToast(getActivity()), System.currentTimeMillis())) {
                    PreferencesStorageUtil.saveTimeCacheSuccessToast(getActivity(), System.currentTimeMillis());
                    UIUtil.showToastResId(getActivity(),R.string.toast_smart_cache_sucessed);
                }
            }
        }
    }

    /**
     * Starts true so that no visibility-triggered load runs before onCreateView.
     */
    private boolean viewDestroyed = true;

    @Override public void onDestroyView() {
        viewDestroyed = true;
        // Unregisters the listener added in onCreateView and drops the ids, so checkSmartCache
        // stays silent until they are loaded again.
        KKCacheManager.getInstance().removeListener(cacheListener);
        cachedComicIds = null;
        super.onDestroyView();
    }

    /**
     * Returns an empty string for a null comic. Otherwise it fills the like tracking model from
     * the home-page status, the comic, and its topic and author when present, and serialises it.
     */
    private String buildLikeTrackData(Comic comic, int index) {
        if (comic == null) return "";
        StableStatusModel stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        LikeComicModel likeComicModel = KKTrackAgent.getInstance().getModel(EventType.LikeComic);
        likeComicModel.TriggerPage = "HomePage";
        likeComicModel.HomepageTabName = stableStatusModel.tabFirstPage;
        likeComicModel.HomepageUpdateDate = stableStatusModel.dayFirstPage;
        likeComicModel.TriggerOrderNumber = index;
        likeComicModel.ComicID = comic.getId();
        likeComicModel.ComicOrderNumber = comic.getSerial_no();
        likeComicModel.ComicName = comic.getTitle();

        if (comic.getTopic() != null) {
            likeComicModel.TopicID = comic.getTopic().getId();
            likeComicModel.TopicName = comic.getTopic().getTitle();
            if (comic.getTopic().getUser() != null) {
                likeComicModel.AuthorID = comic.getTopic().getUser().getId();
                likeComicModel.NickName = comic.getTopic().getUser().getNickname();
            }
        }

        likeComicModel.LikeNumber = comic.getLikes_count();
        likeComicModel.CommentNumber = comic.getComments_count();

        // The signed-in user id is used, and Client.identity is used as well when that id is
        // empty.
        String id = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        if (TextUtils.isEmpty(id)) {
            id = Client.identity;
        }
        String trackData = KKTrackAgent.getInstance().createServerTrackData(likeComicModel, id, Client.identity);

        // The LikeComic model is removed from the agent once its data has been serialised.
        KKTrackAgent.getInstance().removeModel(EventType.LikeComic);
        return trackData;

    }

    /**
     * Works like buildLikeTrackData but fills and then removes the RemoveLikeComic model.
     */
    private String buildRemoveLikeTrackData(Comic comic, int index) {
        if (comic == null) return "";

        StableStatusModel stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        RemoveLikeComicModel removeLikeComicModel = KKTrackAgent.getInstance().getModel(EventType.RemoveLikeComic);

        removeLikeComicModel.TriggerPage = "HomePage";
        removeLikeComicModel.HomepageTabName = stableStatusModel.tabFirstPage;
        removeLikeComicModel.HomepageUpdateDate = stableStatusModel.dayFirstPage;
        removeLikeComicModel.TriggerOrderNumber = index;
        removeLikeComicModel.ComicID = comic.getId();
        removeLikeComicModel.ComicOrderNumber = comic.getSerial_no();
        removeLikeComicModel.ComicName = comic.getTitle();

        if (comic.getTopic() != null) {
            removeLikeComicModel.TopicID = comic.getTopic().getId();
            removeLikeComicModel.TopicName = comic.getTopic().getTitle();
            if (comic.getTopic().getUser() != null) {
                removeLikeComicModel.AuthorID = comic.getTopic().getUser().getId();
                removeLikeComicModel.NickName = comic.getTopic().getUser().getNickname();
            }
        }

        removeLikeComicModel.LikeNumber = comic.getLikes_count();
        removeLikeComicModel.CommentNumber = comic.getComments_count();

        // Uses the same user-id fallback to Client.identity as the like builder.
        String id = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        if (TextUtils.isEmpty(id)) {
            id = Client.identity;
        }
        String trackData = KKTrackAgent.getInstance().createServerTrackData(removeLikeComicModel, id, Client.identity);

        KKTrackAgent.getInstance().removeModel(EventType.RemoveLikeComic);
        return trackData;
    }

    /**
     * isRefresh chooses the trigger page: "HomePage" when true, otherwise the last page recorded
     * as visible. The remaining fields come from the current home, discover and community tab
     * state and the edition name.
     */
    private String buildReadHomePageTrackData(boolean isRefresh) {
        StableStatusModel stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        ReadHomePageModel readHomePageModel = KKTrackAgent.getInstance().getModel(EventType.ReadHomePage);

        if (isRefresh) readHomePageModel.TriggerPage = "HomePage";
        else readHomePageModel.TriggerPage = stableStatusModel.lastVisiblePage;
        readHomePageModel.HomepageTabName = stableStatusModel.tabFirstPage;
        readHomePageModel.HomepageUpdateDate = stableStatusModel.dayFirstPage;
        readHomePageModel.FindTabName = stableStatusModel.tabFind;
        readHomePageModel.VCommunityTabName = stableStatusModel.tabVCommunity;
        readHomePageModel.GenderType = DataCategoryManager.getInstance().getEditionName();

        String id = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        if (TextUtils.isEmpty(id)) {
            id = Client.identity;
        }

        String trackData = KKTrackAgent.getInstance().createServerTrackData(readHomePageModel, id, Client.identity);
        // Removes the ReadHomePage model from the agent after it has been serialised.
        KKTrackAgent.getInstance().removeModel(EventType.ReadHomePage);
        return trackData;
    }
}
