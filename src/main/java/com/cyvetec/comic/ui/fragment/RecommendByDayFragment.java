/*
 * Shows one day's recommended comic updates in a pull-to-refresh list, fed by a cached database
 * copy first and then by the network. onCreateView prepares the list and listeners,
 * onActivityCreated loads the cached rows and refreshes if visible, and requestData fetches pages
 * whose cursor is kept in since, storing the first page back to the database. dayIndex, lastTime
 * and released are shared across the callbacks and decide which request is made and whether a late
 * response is dropped. setDayIndex, setTracker and setParentFragment must be called before the
 * view is created, because the adapter and touch wiring read them there.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.business.tracker.HomePageTracker;
import com.cyvetec.comic.business.tracker.KKTracker;
import com.cyvetec.comic.business.tracker.NetAcceleratorTracker;
import com.cyvetec.comic.business.tracker.listener.OnDistinctTrackListener;
import com.cyvetec.comic.cache.KKCacheManager;
import com.cyvetec.comic.data.DataUploadTracker;
import com.cyvetec.comic.db.DatabaseExecutor;
import com.cyvetec.comic.db.model.CacheTaskModel;
import com.cyvetec.comic.db.model.ComicBriefModel;
import com.cyvetec.comic.listener.IActionType;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.API.ComicResponse;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.Comic;
import com.cyvetec.comic.ui.CommentListActivity;
import com.cyvetec.comic.ui.adapter.RecommendComicByDayAdapter;
import com.cyvetec.comic.ui.view.PageLikeAnimation;
import com.cyvetec.comic.util.DateUtil;
import com.cyvetec.library.tracker.util.GsonUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.NetWorkUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.LikeComicModel;
import com.cyvetec.library.tracker.entity.ReadAllComicCommentsModel;
import com.cyvetec.library.tracker.entity.ReadHomePageModel;
import com.cyvetec.library.tracker.entity.RemoveLikeComicModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
* 展示一天的更新
* */
public class RecommendByDayFragment extends BaseFragment {

    static final String TAG = "KKMH " + RecommendByDayFragment.class.getSimpleName();

    /**
     * Lets the host hear the server timestamp after each successful refresh, and hear when that
     * timestamp has moved to a different day.
     */
    public interface OnGlobalChangeListener {
        void onTimestampChanged(long timestamp);

        void onDayIndexChanged(int index);
    }

    @BindView(R.id.recyclerView)
    ObservableRecyclerView mRecommendView;
    @BindView(R.id.empty_fragment)
    FrameLayout mEmptyLayout;
    @BindView(R.id.empty_view)
    RelativeLayout mEmptyView;
    @BindView(R.id.update_view)
    ImageView mUpdateView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Set by setOnGlobalChangeListener and cleared by clearListener, so both notify methods check
     * it for null before calling.
     */
    private OnGlobalChangeListener changeListener;
    Fragment parentFragment;
    RecommendComicByDayAdapter adapter;

    private RecommendComicByDayAdapter.ComicRefreshListener refreshListener;
    private RecommendComicByDayAdapter.ComicOperationListener operationListener;

    // 6 is the latest day, lower indexes are earlier days
    int dayIndex;
    public String date;
    /**
     * lastTime holds the last server timestamp in milliseconds, with -2 meaning none yet; since is
     * the cursor for the next page, with -1 meaning no more pages.
     */
    long lastTime = -2, since;
    /**
     * Starts true, becomes false in onCreateView and true again in reset(); every async callback
     * and posted runnable checks it so work after reset does nothing.
     */
    boolean released = true;
    private List<Comic> comics;
    private DataUploadTracker tracker;
    /**
     * Becomes true only after a successful network refresh with data, so setUserVisibleHint knows
     * whether a first load is still owed.
     */
    private boolean loaded = false;
    /**
     * The data category this list was built for; categoryListener compares against it to ignore
     * repeated notifications of the same category.
     */
    int category;
    /**
     * Set when the category changes; the refresh is deferred until the page becomes visible and
     * the flag is cleared by the next successful refresh.
     */
    private boolean pendingRefresh = false;
    /**
     * Records that the header was hidden by scrolling to position 1, so only a later DOWN state
     * scrolls back to position 0.
     */
    private boolean headerHidden = false;

    /**
     * Comic ids already stored by the smart cache for today; used to exclude them in the adapter
     * and to detect genuinely new comics in notifyNewComics.
     */
    private String[] cachedIds;

    public static RecommendByDayFragment newInstance() {
        RecommendByDayFragment fragment = new RecommendByDayFragment();
        return fragment;
    }

    /**
     * While the view exists, becoming visible triggers a refresh if nothing has loaded yet or a
     * category change is pending; before onCreateView, released is still true and the call only
     * updates the hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 可见时若还没加载过或需要刷新，则刷新
        if (!released) {
            if (isVisibleToUser && (!isLoaded() || isPendingRefresh())) {
                refresh(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public BaseFragment.Priority determinePriority() {
        return BaseFragment.Priority.LOW;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recommend_day;
    }

    /**
     * Order matters here: the list and flags must exist before initRecyclerView hands comics to
     * the adapter, and the adapter must exist before loadCachedIds passes it the excluded ids.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        comics = new ArrayList<>();
        // Clears the released state left by the initial value or by reset(), re-enabling refreshes
        // and callbacks.
        released = false;
        headerHidden = false;
        category = DataCategoryManager.getInstance().getDataCategory(getActivity());

        setLoaded(false);
        setPendingRefresh(false);

        initListeners();
        initSwipeRefresh();
        initRecyclerView();

        // Starts paging from cursor 0 and labels the day from the device clock until a server
        // timestamp arrives.
        setSince(0);
        updateDate(System.currentTimeMillis());

        // Both listeners registered here are removed in onDestroyView; adding one without the
        // other would leak this fragment into the singletons.
        loadCachedIds();
        KKCacheManager.getInstance().addListener(cacheListener);

        DataCategoryManager.getInstance().addListener(categoryListener);

        return view;
    }

    /**
     * Shows cached rows from the database first, then asks the network only if the page is already
     * visible; otherwise setUserVisibleHint performs the first refresh.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadCachedComics();

        if (getUserVisibleHint()) {
            // Passing false makes the tracking record use the last visible page as its trigger
            // page instead of "HomePage".
            refresh(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Builds the adapter callbacks before initRecyclerView needs them; onDestroyView nulls them
     * again.
     */
    private void initListeners() {
        refreshListener = new RecommendComicByDayAdapter.ComicRefreshListener() {
            @Override
            public void onLoadMore() {
                // Load-more reuses the stored cursor; when it is -1, requestData only hides the
                // spinner and no request is sent.
                requestData(false, since, true);
            }
        };

        operationListener = new RecommendComicByDayAdapter.ComicOperationListener() {

            @Override
            public void onLikeClicked(Comic comic, ImageView likeIcon, TextView likeTxt, int position) {
                toggleLike(comic, likeIcon, likeTxt, position);
            }

            @Override
            public void onCommentClicked(Comic comic, int position) {
                // A null comic is ignored. The tracking model is filled from the comic, with
                // author fields only when both topic and user are present, before the comment list
                // opens on that comic's id.
                if (comic != null) {
                    ReadAllComicCommentsModel model = KKTrackAgent.getInstance().getModel(EventType.ReadAllComicComments);
                    model.TriggerPage = "HomePage";
                    model.TriggerItem = position;
                    model.ComicID = comic.getId();
                    model.ComicName = comic.getTitle();
                    model.ComicOrderNumber = comic.getSerial_no();
                    if (comic.getTopic() != null && comic.getTopic().getUser() != null) {
                        model.AuthorID = comic.getTopic().getUser().getId();
                        model.NickName = comic.getTopic().getUser().getNickname();
                    }
                    model.LikeNumber = comic.getLikes_count();
                    model.CommentNumber = comic.getComments_count();

                    CommentListActivity.start(getActivity(), comic.getId(), 0);
                }
            }
        };
    }

    /**
     * Sets the spinner colour and the pull listener, then raises the layout's touch slop so a pull
     * must move 150 pixels before it counts as a refresh gesture.
     */
    private void initSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
        mSwipeRefreshLayout.setOnRefreshListener(swipeListener);

        // The private field is reached by reflection; any failure is printed and the default slop
        // stays in place.
        try {
            Field field = SwipeRefreshLayout.class.getDeclaredField("mTouchSlop");
            field.setAccessible(true);
            field.set(mSwipeRefreshLayout, 150);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter gets dayIndex and tracker at construction, so both must be set beforehand; only
     * the latest day (index 6) enables the guide item.
     */
    private void initRecyclerView() {
        adapter = new RecommendComicByDayAdapter(getActivity(), comics, refreshListener,
                operationListener, dayIndex, tracker);
        adapter.setTrackListener(trackListener);
        if (dayIndex == 6) {
            adapter.setGuideEnabled(true);
        }

        mRecommendView.setHasFixedSize(true);
        mRecommendView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecommendView.setAdapter(adapter);

        // Without a parent fragment, or before its view exists, the list neither forwards touch
        // interception nor reports scrolling to the parent.
        if (parentFragment != null) {
            ViewGroup parentView = (ViewGroup) parentFragment.getView();
            if (parentView != null) {
                // 不用getParentFragment()
                mRecommendView.setTouchInterceptionViewGroup((ViewGroup) parentView.findViewById(R.id.intercept_container));
                // Scroll events go to the parent only if it implements the callbacks, which lets
                // the parent react to this list's scrolling.
                if (parentFragment instanceof ObservableScrollViewCallbacks) {
                    mRecommendView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentFragment);
                }
            }
        }
    }

    /**
     * Posted so the spinner is started after the layout has been laid out; the runnable re-checks
     * released and the activity because the fragment may be gone by then.
     */
    private void startRefreshing() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!released && !Utility.isActivityInvalid(getActivity())) {
                    // With the parent header shown, the spinner starts above the top by the
                    // day-tab height; either way it ends at twice the header height so it is not
                    // hidden behind the header.
                    if (parentFragment instanceof AbstractHeaderScrollFragment) {
                        int headerHeight = ((AbstractHeaderScrollFragment) parentFragment).getHeaderHeight();
                        if (((AbstractHeaderScrollFragment) parentFragment).isHeaderShown()) {
                            mSwipeRefreshLayout.setProgressViewOffset(false,
                                    -getActivity().getResources().getDimensionPixelSize(R.dimen.tab_cyvetec_day_list_height),
                                    headerHeight * 2);
                        } else {
                            mSwipeRefreshLayout.setProgressViewOffset(false, 0, headerHeight * 2);
                        }
                    }
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            }
        });
    }

    /**
     * Hides the spinner one second later, so even a very fast response shows it briefly; the check
     * skips the hide if the fragment was reset meanwhile.
     */
    final void hideRefreshingDelayed() {
        // 为了让hide延后一点
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!released && mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 1000);
    }

    public void setParentFragment(Fragment fragment) {
        parentFragment = fragment;
    }

    /**
     * refresh=true replaces the list and may persist it, false appends a page; cursor is the page
     * cursor (0 for the first page, -1 when exhausted); delay only chooses the tracking trigger
     * page.
     */
    final void requestData(final boolean refresh, long cursor, boolean delay) {
        // Cursor -1 means the server has said there are no more pages, so only the spinner is
        // cleared.
        if (cursor == -1) {
            hideRefreshingDelayed();
        } else {
            // Despite its name this gates the whole request: earlier days (0 to 4) need a known
            // server time to build their since value, so they send nothing while lastTime is still
            // -2.
            boolean shouldTrack = shouldTrack();
            // This local since is the day boundary sent to the server, separate from the paging
            // cursor kept in the field of the same name.
            long since = getRequestSince();

            if (shouldTrack) {
                StableStatusModel statusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
                ReadHomePageModel model = KKTrackAgent.getInstance().getModel(EventType.ReadHomePage);
                // A delayed refresh (pull, visibility change, day reset) is recorded as triggered
                // from "HomePage"; a direct one uses the last visible page from the stable-status
                // model.
                if (delay) {
                    model.TriggerPage = "HomePage";
                } else {
                    model.TriggerPage = statusModel.lastVisiblePage;
                }
                model.HomepageTabName = statusModel.tabFirstPage;
                model.HomepageUpdateDate = statusModel.dayFirstPage;
                model.FindTabName = statusModel.tabFind;
                model.VCommunityTabName = statusModel.tabVCommunity;
                model.FromHomepageTabName = "热门";
                // Converts the index into days before the latest: index 6 gives 0, index 4 gives
                // 2.
                model.FromHomepageUpdateDate = 6 - dayIndex;
                model.GenderType = DataCategoryManager.getInstance().getEditionName();

                // Signed-out users have an empty id, so the device id is used in its place.
                String userId = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
                if (TextUtils.isEmpty(userId)) {
                    userId = Client.deviceId;
                }
                String trackData = KKTrackAgent.getInstance().createServerTrackData(model, userId, Client.deviceId);
                // The read event is serialized first and then removed from the agent, so the
                // request carries this snapshot of the fields.
                KKTrackAgent.getInstance().removeModel(EventType.ReadHomePage);

                final long startTime = System.currentTimeMillis();
                final int dataCategory = DataCategoryManager.getInstance().getDataCategory(getActivity());
                // The category is read once and captured so the response is saved under the same
                // category it was requested for.
                KKMHApp.getRestClient().getDayComics(since, cursor, dataCategory, trackData, new Callback<ComicResponse>() {
                    @Override
                    public void onResponse(Call<ComicResponse> call, Response<ComicResponse> response) {
                        // Drops responses that arrive after reset() or after the activity is gone,
                        // before any view is touched.
                        if (released || Utility.isActivityInvalid(RecommendByDayFragment.this.getActivity())) {
                            return;
                        }

                        // Only the latest day's request times are reported to the accelerator
                        // tracker, both on success and on failure.
                        if (dayIndex == 6) {
                            NetAcceleratorTracker.getInstance().reportAccelerator(true, startTime);
                        }
                        hideRefreshingDelayed();

                        if (response != null) {
                            ComicResponse resp = response.body();
                            if (!RetrofitErrorUtil.isResponseError(getActivity(), response) && resp != null) {
                                // A refresh replaces the list, while a load-more page only
                                // advances the cursor and appends.
                                if (refresh) {
                                    // Only the latest day treats an empty first page as the empty
                                    // state; earlier days with an empty list still go through the
                                    // normal path.
                                    if (dayIndex == 6 && resp.getComicList() != null && resp.getComicList().size() == 0) {
                                        setSince(resp.getSince());
                                        updateEmptyState(true);
                                    } else {
                                        updateEmptyState(false);

                                        // The previous timestamp is kept before lastTime is
                                        // overwritten so resetIfExpired can compare the two days.
                                        long oldTime = lastTime;
                                        // The server timestamp is in seconds; for example 1,000
                                        // becomes 1,000,000 milliseconds.
                                        long newTime = resp.getTimestamp() * 1000L;
                                        setSince(resp.getSince());
                                        setLastTime(newTime);
                                        updateDate(newTime);
                                        setPendingRefresh(false);
                                        setLoaded(true);

                                        notifyTimestampChanged(newTime);

                                        // When the day changed, this response is discarded and a
                                        // new refresh is already running; because lastTime now
                                        // holds the new time, that second response passes this
                                        // check.
                                        if (resetIfExpired(newTime, oldTime)) {
                                            return;
                                        }

                                        // A cursor of -1 means this page is the last, so the guide
                                        // item is shown at the end.
                                        if (resp.getSince() == -1) { // 没有更多数据时显示引导项
                                            adapter.setShowGuide(true);
                                        }

                                        // Marks the tracker done before the adapter is filled, so
                                        // ad impressions from these rows can be reported; the ad
                                        // branch of trackListener returns while isDone() is false.
                                        trackListener.markDone();
                                        adapter.refresh(resp.getComicList(), true);
                                        // With the parent header hidden and the list at its first
                                        // item, scrolling to position 1 keeps the header out of
                                        // view after the new data arrives.
                                        if (parentFragment instanceof RecommendManagerFragment) {
                                            if (!((RecommendManagerFragment) parentFragment).isHeaderShown()) {
                                                // 尝试滚动到首项
                                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecommendView.getLayoutManager();
                                                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                                                    mRecommendView.scrollVerticallyToPosition(1);
                                                }
                                            }
                                        }

                                        // 没有进行智能缓存的情况下，存储数据
                                        if (!KKCacheManager.getInstance().isCached(0)) {
                                            // The first page is stored only when the smart cache
                                            // for section 0 is not already holding it, and only if
                                            // non-empty so an empty reply never wipes the stored
                                            // rows.
                                            List<Comic> comicList = resp.getComicList();
                                            if (comicList != null && comicList.size() > 0) {
                                                // Old rows for this day and category are deleted
                                                // first so the table holds exactly the latest first
                                                // page.
                                                ComicBriefModel.deleteByCacheIndexAndCategory(false, dayIndex, dataCategory);
                                                for (Comic comic : comicList) {
                                                    // Only entries with info type 0 are stored; each row
                                                    // records the day, the cursor and the category
                                                    // needed by loadCachedComics to restore it.
                                                    if (comic != null && comic.getInfo_type() == 0) {
                                                        ComicBriefModel comicBriefModel = comic.toComicBriefModel();
                                                        comicBriefModel.setCacheIndex(dayIndex);
                                                        comicBriefModel.setSince(resp.getSince());
                                                        comicBriefModel.setDataCategory(dataCategory);
                                                        ComicBriefModel.save(false, comicBriefModel);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Load-more path: the guide appears once the server reports no
                                    // further pages, and the cursor advances even when the page is
                                    // empty.
                                    if (resp.getSince() == -1) { // 没有更多数据时显示引导项
                                        adapter.setShowGuide(true);
                                    }

                                    setSince(resp.getSince());
                                    adapter.appendComics(resp.getComicList(), false);
                                }

                                // Runs for both refresh and load-more pages, comparing the
                                // received comics with the ids the smart cache already holds.
                                notifyNewComics(resp.getComicList());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ComicResponse> call, Throwable t) {
                        // On failure the guide is hidden, the spinner is cleared and a default
                        // error is shown; the cursor is left unchanged so load-more retries the
                        // same page.
                        if (released || Utility.isActivityInvalid(getActivity())) {
                            return;
                        }

                        if (dayIndex == 6) {
                            NetAcceleratorTracker.getInstance().reportAccelerator(false, startTime);
                        }

                        adapter.setShowGuide(false);
                        hideRefreshingDelayed();
                        RetrofitErrorUtil.showDefaultError(getActivity());
                    }
                });
            } else if (!released && !Utility.isActivityInvalid(getActivity())) {
                // No request is sent for an earlier day without a server time, but the spinner
                // started by refresh still has to be cleared.
                hideRefreshingDelayed();
            }
        }
    }


    /**
     * Shows the spinner and requests the first page; ignored while released, such as after reset()
     * and before the view is recreated.
     */
    public void refresh(boolean delay) {
        if (!released) {
            startRefreshing();
            requestData(true, 0, delay);
        }
    }

    /**
     * Reads the stored rows on the database executor, builds comics from them and hands the list
     * to the adapter on the UI thread.
     */
    public void loadCachedComics() {
        DatabaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // setSince runs once per row, so the cursor of the last row wins; load-more then
                // continues from where the stored page ended.
                int category = DataCategoryManager.getInstance().getDataCategory(getActivity());
                List<ComicBriefModel> models = ComicBriefModel.listByCacheIndexAndCategory(dayIndex, category);
                if (models != null && models.size() > 0) {
                    final List<Comic> comicList = new ArrayList<Comic>();
                    for (ComicBriefModel model : models) {
                        // 更新 since 以获取最新的数据
                        setSince(model.getSince());
                        Comic comic = new Comic(model);
                        comicList.add(comic);
                    }
                    // getActivity() is checked on the background thread because the fragment may
                    // have been detached while the query ran.
                    if (comicList.size() > 0 && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The runnable can run after reset(), so it re-checks released
                                // before touching the adapter.
                                if (released) {
                                    return;
                                }

                                // Unlike the network path, cached data calls markReady rather than
                                // markDone on the tracker.
                                trackListener.markReady();

                                adapter.refresh(comicList, false);
                                if (parentFragment instanceof RecommendManagerFragment) {
                                    if (!((RecommendManagerFragment) parentFragment).isHeaderShown()) {
                                        // 尝试滚动到首项
                                        mRecommendView.scrollVerticallyToPosition(1);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Keeps the list and the parent header in step: scrolling the header up while at the top moves
     * to position 1, and scrolling down restores position 0 only if this fragment hid it.
     */
    public void onHeaderScrollStateChanged(int dayIndex, AbstractHeaderScrollFragment.HeaderScrollState scrollState) {
        if (released) {
            return;
        }

        if (scrollState == AbstractHeaderScrollFragment.HeaderScrollState.UP) {
            // 处于至顶状态时隐藏header
            if (isAtTop()) {
                headerHidden = true;
                mRecommendView.scrollVerticallyToPosition(1);
            }
        } else if (scrollState == AbstractHeaderScrollFragment.HeaderScrollState.DOWN) {
            if (headerHidden) {
                headerHidden = false;
                mRecommendView.scrollVerticallyToPosition(0);
            }
        }
    }

    /**
     * The icon is disabled until the request finishes, so repeated taps cannot send two like or
     * unlike calls at once; every callback path that returns normally re-enables it.
     */
    final void toggleLike(final Comic comic, final ImageView likeIcon, final TextView likeText, final int position) {
        // 禁止再点
        likeIcon.setEnabled(false);

        // The current liked state picks the call: not liked sends a like, liked sends an unlike.
        if (!comic.is_liked()) {
            // 点赞
            KKMHApp.getRestClient().likeComic(comic.getId(), buildLikeTrackData(comic, position), new Callback<EmptyDataResponse>() {
                public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                    if (released || Utility.isActivityInvalid(getActivity())) {
                        return;
                    }

                    likeIcon.setEnabled(true);
                    if (!RetrofitErrorUtil.isResponseError(getActivity(), response)) {
                        // The count is updated locally after the server accepts the change; for
                        // example 41 likes become 42 and the text shows "42".
                        int count = comic.getLikes_count() + 1;
                        comic.setIs_liked(true);
                        comic.setLikes_count(count);
                        // 更新点赞&计数
                        likeIcon.setImageResource(R.drawable.ic_home_praise_pressed);
                        likeIcon.startAnimation(new PageLikeAnimation(false, 1.8f, 0.8f, 1f));
                        likeText.setText("" + count);
                    }
                }

                @Override
                public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                    if (released || getActivity() == null) {
                        return;
                    }

                    // On failure the comic's liked state and count stay unchanged, and the user
                    // sees a toast plus the default error.
                    likeIcon.setEnabled(true);
                    UIUtil.showToast(getActivity(), getString(R.string.like_failed));
                    RetrofitErrorUtil.showDefaultError(getActivity());
                }
            });
        } else {
            // 取消点赞
            KKMHApp.getRestClient().unlikeComic(comic.getId(), buildUnlikeTrackData(comic, position), new Callback<EmptyDataResponse>() {
                @Override
                public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                    if (released || getActivity() == null) {
                        return;
                    }

                    likeIcon.setEnabled(true);
                    if (!RetrofitErrorUtil.isResponseError(getActivity(), response)) {
                        // Unlike mirrors the like path with the count going down, for example 42
                        // to 41.
                        int count = comic.getLikes_count() - 1;
                        comic.setIs_liked(false);
                        comic.setLikes_count(count);
                        // 更新点赞&计数
                        likeIcon.setImageResource(R.drawable.ic_home_praise_normal);
                        likeIcon.startAnimation(new PageLikeAnimation(false, 1.8f, 0.8f, 1f));
                        likeText.setText("" + count);
                    }
                }

                @Override
                public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                    if (released || getActivity() == null) {
                        return;
                    }

                    likeIcon.setEnabled(true);
                    UIUtil.showToast(getActivity(), getString(R.string.unlike_failed));
                    RetrofitErrorUtil.showDefaultError(getActivity());
                }
            });
        }
    }

    public void setDayIndex(int index) {
        dayIndex = index;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    /**
     * Labels the day this page shows by stepping back (6 - dayIndex) days from the given time;
     * index 4 steps back 2 × 86,400,000 ms.
     */
    public void updateDate(long time) {
        date = DateUtil.getShortWeekday(time - (6 - dayIndex) * 24 * 60 * 60 * 1000);
    }

    public void setSince(long value) {
        since = value;
    }

    public void setLastTime(long time) {
        lastTime = time;
    }

    /**
     * Index 6 sends 0 and index 5 sends 1; other days send the start of their own day in seconds,
     * so with dayIndex 3 the time is lastTime minus 3 days, truncated to midnight and divided by
     * 1000.
     */
    public long getRequestSince() {
        long since;
        if (dayIndex == 6) {
            since = 0;
        } else if (dayIndex == 5) {
            since = 1;
        } else {
            since = DateUtil.truncateToDay(lastTime - (6 - dayIndex) * 24 * 60 * 60 * 1000) / 1000;
        }
        return since;
    }

    /**
     * Indexes 6 and 5 use fixed since values; the others need lastTime, which only a successful
     * refresh sets.
     */
    private boolean shouldTrack() {
        return dayIndex == 6 || dayIndex == 5 || lastTime != -2;
    }

    private void notifyTimestampChanged(long time) {
        if (changeListener != null) {
            changeListener.onTimestampChanged(time);
        }
    }

    /**
     * resetIfExpired passes dayIndex here, which the listener receives through onDayIndexChanged.
     */
    private void notifyCategoryChanged(int category) {
        if (changeListener != null) {
            changeListener.onDayIndexChanged(category);
        }
    }

    private void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    private boolean isLoaded() {
        return loaded;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    /**
     * A missing previous time (-2) counts as the same day, so the very first refresh never
     * triggers a reset.
     */
    private boolean isSameDay(long currentTimestamp, long oldTimestamp) {
        return oldTimestamp == -2 || DateUtil.isSameDay(currentTimestamp, oldTimestamp);
    }

    public void setOnGlobalChangeListener(OnGlobalChangeListener listener) {
        changeListener = listener;
    }

    /**
     * A user pull already shows the spinner, so this only requests the first page, with "HomePage"
     * as the tracking trigger.
     */
    private SwipeRefreshLayout.OnRefreshListener swipeListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            requestData(true, 0, true);
        }
    };

    public void setTracker(DataUploadTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Hours 0 to 5 count as night, for example 03:00 is night and 06:00 is not.
     */
    private boolean isNightTime() {
        long time = System.currentTimeMillis();
        int hour = DateUtil.getHourOfDay(time);

        return hour < 6;
    }

    /**
     * The offset is an adapter position; nothing happens after reset() or before the list is
     * bound.
     */
    public void scrollTo(int offset) {
        if (!released && mRecommendView != null) {
            mRecommendView.smoothScrollToPosition(offset);
        }
    }

    /**
     * True only when the first adapter item is visible; a released or unbound list reports false.
     */
    private boolean isAtTop() {
        if (!released && mRecommendView != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecommendView.getLayoutManager();
            return linearLayoutManager.findFirstVisibleItemPosition() == 0;
        } else {
            return false;
        }
    }

    public void clearListener() {
        changeListener = null;
    }

    /**
     * The night or day look is chosen only when empty; in both cases exactly one of the empty
     * layout and the list is made visible.
     */
    private void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            if (isNightTime()) {
                mEmptyLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_recommend_empty));
                mUpdateView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.background));
                mUpdateView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }

        mEmptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecommendView.setVisibility(!isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * A server timestamp on a different day from the previous one means the shown day has moved,
     * so the cached ids are dropped, the listener is told and a new refresh starts.
     */
    private boolean resetIfExpired(long newTime, long oldTime) {
        if (!isSameDay(newTime, oldTime)) {
            cachedIds = null;

            notifyCategoryChanged(dayIndex);
            refresh(true);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the latest day uses smart-cache ids; the ids are read from the cache task for the
     * current time and passed to the adapter as excluded ids.
     */
    final void loadCachedIds() {
        if (dayIndex == 6) {
            CacheTaskModel model = CacheTaskModel.getByTime(System.currentTimeMillis());
            if (model != null) {
                // The task stores the ids as a JSON array; a failed or empty parse becomes an
                // empty array, which notifyNewComics treats as nothing cached.
                String[] ids = GsonUtil.fromJson(model.getCachedComicIds(), String[].class);
                if (ids == null) {
                    ids = new String[0];
                }
                cachedIds = ids;
                if (adapter != null) {
                    adapter.setExcludedIds(cachedIds);
                }
            }
        }
    }

    /**
     * Looks for a received comic that the smart cache does not already hold, then updates the
     * cache progress and chooses a toast.
     */
    private void notifyNewComics(List<Comic> newComics) {
        if (newComics == null || newComics.size() == 0 || cachedIds == null || cachedIds.length == 0)
            return;

        // Nothing happens unless a cache task covers the current time.
        if (!CacheTaskModel.isCached(System.currentTimeMillis())) {
            return;
        }

        // The first comic whose id matches none of the cached ids counts as new; for cached ids
        // "10" and "11" and comics 10 and 12, comic 12 is new.
        boolean hasNew = false;
        Comic newComic = null;
        for (Comic comic : newComics) {
            boolean found = true;
            for (String cachedId : cachedIds) {
                if (comic.getId() == Long.valueOf(cachedId)) {
                    found = false;
                    break;
                }
            }
            if (found) {
                hasNew = true;
                newComic = comic;
                break;
            }
        }

        // A new comic moves the home cache progress for section 0 by the value 5.
        if (hasNew) {
            // 更新下首页缓存进度
            KKCacheManager.getInstance().updateProgress(0, 5);
        }

        // Wifi才显示toast 否则静默
        if (NetWorkUtil.isWifi(getActivity())) {
            // On Wi-Fi a new comic gets a toast naming its topic, with the wording chosen by
            // low-quality mode, and the once-a-day success toast is skipped.
            if (hasNew) {
                boolean isAdvanced = ImageQualityManager.getInstance().isLowQualityMode();
                if (isAdvanced) {
                    if (newComic != null) {
                        UIUtil.showToast(getActivity(), "刚刚《" + newComic.getTopic().getTitle() + "》" + UIUtil.getString(R.string.toast_low_tranffic_use_mobile_network));
                    }
                } else {
                    if (newComic != null) {
                        UIUtil.showToast(getActivity(), "刚刚《" + newComic.getTopic().getTitle() + "》" + UIUtil.getString(R.string.toast_no_low_tranffic_use_mobile_network));
                    }
                }
                return;
            }

            // 如果没有更新 不要重复弹toast
            boolean shouldToast = !DateUtil.isSameDay(PreferencesStorageUtil.getTimeCacheSuccessToast(getActivity()), System.currentTimeMillis());
            // Without new comics the success toast appears at most once per calendar day, using
            // the stored time of the last one.
            if (shouldToast) {
                PreferencesStorageUtil.saveTimeCacheSuccessToast(getActivity(), System.currentTimeMillis());
                UIUtil.showToastResId(getActivity(), R.string.toast_smart_cache_sucessed);
            }
        }
    }

    /**
     * A category change only marks a pending refresh, and setUserVisibleHint performs it when the
     * page becomes visible.
     */
    private DataCategoryManager.DataCategoryChangeListener categoryListener = new DataCategoryManager.DataCategoryChangeListener() {
        @Override
        public void onDataCategoryChanged(int category) {
            if (released) {
                return;
            }

            // 忽略同一类型
            if (RecommendByDayFragment.this.category == category) {
                return;
            }

            // The new category is stored so a repeated notification for it is ignored.
            RecommendByDayFragment.this.category = category;
            setPendingRefresh(true);
        }
    };

    /**
     * Receives ad events from the adapter and reports them; impressions are reported once per
     * request id and ad id, clicks on every call.
     */
    OnDistinctTrackListener trackListener = new OnDistinctTrackListener() {

        @Override
        public void onTrack(EventType moduleType, Object... data) {
            if (data != null && data.length >= 1) {
                Object param = data[0];
                if (param instanceof IActionType) {
                    IActionType actionType = (IActionType) param;
                    if (EventType.ReadAdsOnStart.equals(moduleType)) {
                        // 没rid 不上报
                        String rid = actionType.getRequestId();
                        if (TextUtils.isEmpty(rid)) {
                            return;
                        }
                        // The key combines request id and ad id, so the same ad shown again under
                        // the same request is not counted twice.
                        String key = rid + "_" + actionType.getId();
                        // Impressions are also skipped until markDone has been called by a network
                        // refresh.
                        if (!isNewUrl(key) || isDone() == false) {
                            return;
                        }

                        if (LogUtil.debugEnabled) Log.d(KKTracker.TAG, TAG + ", ReadAdsOnStart");

                        addUrl(key);
                        HomePageTracker.trackReadAds(getActivity(), actionType);
                        KKTracker.trackAdvEvent("show_advs", actionType);
                    } else if (EventType.ClickAdsOnStart.equals(moduleType)) {
                        if (LogUtil.debugEnabled) Log.d(KKTracker.TAG, TAG + ", ClickAdsOnStart");

                        HomePageTracker.trackClickAds(getActivity(), actionType);
                        KKTracker.trackAdvEvent("click_advs", actionType);
                    }
                }
            }
        }
    };

    /**
     * Returns the fragment to its first-load state and sets released, so pending callbacks and
     * refresh calls do nothing until onCreateView runs again.
     */
    public void reset() {
        released = true;
        headerHidden = false;
        setLoaded(false);
        setPendingRefresh(false);
        setSince(0);
        // Going back to -2 means earlier days send no request and the next refresh cannot count as
        // a day change.
        setLastTime(-2);

        comics.clear();
        adapter.clearComics();

        mRecommendView.removeAllViews();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * Undoes what onCreateView registered; comics becomes null, which scrollToNewComic checks
     * before use.
     */
    @Override
    public void onDestroyView() {
        refreshListener = null;
        operationListener = null;

        comics = null;

        KKCacheManager.getInstance().removeListener(cacheListener);
        DataCategoryManager.getInstance().removeListener(categoryListener);
        cachedIds = null;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns an empty string for a null comic; otherwise fills the like event, serializes it with
     * the user id or device id, and removes it from the agent.
     */
    private String buildLikeTrackData(Comic comic, int position) {
        String data = "";
        if (comic != null) {
            StableStatusModel statusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
            LikeComicModel likeComicModel = KKTrackAgent.getInstance().getModel(EventType.LikeComic);
            likeComicModel.TriggerPage = "HomePage";
            likeComicModel.HomepageTabName = statusModel.tabFirstPage;
            likeComicModel.HomepageUpdateDate = statusModel.dayFirstPage;
            likeComicModel.TriggerOrderNumber = position;
            likeComicModel.ComicID = comic.getId();
            likeComicModel.ComicOrderNumber = comic.getSerial_no();

            // Topic id, title, author and counts are filled only when the topic exists, and a
            // topic id of -1 is left out.
            if (comic.getTopic() != null) {
                if (comic.getTopic().getId() != -1) {
                    likeComicModel.TopicID = comic.getTopic().getId();
                }

                if (!TextUtils.isEmpty(comic.getTitle())) {
                    likeComicModel.ComicName = comic.getTitle();
                }

                if (comic.getTopic() != null && comic.getTopic().getUser() != null) {
                    likeComicModel.AuthorID = comic.getTopic().getUser().getId();
                    likeComicModel.NickName = comic.getTopic().getUser().getNickname();
                }
                likeComicModel.LikeNumber = comic.getLikes_count();
                likeComicModel.CommentNumber = comic.getComments_count();
            }

            String userId = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
            if (TextUtils.isEmpty(userId)) {
                userId = Client.deviceId;
            }
            data = KKTrackAgent.getInstance().createServerTrackData(likeComicModel, userId, Client.deviceId);
            KKTrackAgent.getInstance().removeModel(EventType.LikeComic);
        }
        return data;
    }

    /**
     * Builds the unlike event like buildLikeTrackData, except the like and comment counts are
     * filled even when the comic has no topic.
     */
    private String buildUnlikeTrackData(Comic comic, int position) {
        String data = "";
        if (comic != null) {
            StableStatusModel statusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
            RemoveLikeComicModel model = KKTrackAgent.getInstance().getModel(EventType.RemoveLikeComic);
            model.TriggerPage = "HomePage";
            model.HomepageTabName = statusModel.tabFirstPage;
            model.HomepageUpdateDate = statusModel.dayFirstPage;
            model.TriggerOrderNumber = position;
            model.ComicID = comic.getId();
            model.ComicOrderNumber = comic.getSerial_no();

            if (comic.getTopic() != null && comic.getTopic().getId() != -1) {
                model.TopicID = comic.getTopic().getId();
            }

            if (!TextUtils.isEmpty(comic.getTitle())) {
                model.ComicName = comic.getTitle();
            }

            if (comic.getTopic() != null && comic.getTopic().getUser() != null) {
                model.AuthorID = comic.getTopic().getUser().getId();
                model.NickName = comic.getTopic().getUser().getNickname();
            }
            model.LikeNumber = comic.getLikes_count();
            model.CommentNumber = comic.getComments_count();

            String userId = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
            if (TextUtils.isEmpty(userId)) {
                userId = Client.deviceId;
            }
            data = KKTrackAgent.getInstance().createServerTrackData(model, userId, Client.deviceId);
            KKTrackAgent.getInstance().removeModel(EventType.RemoveLikeComic);
        }
        return data;
    }

    /**
     * Any change in a cache task re-reads the cached ids, so exclusion and new-comic checks follow
     * the latest cache state.
     */
    private KKCacheManager.UIListener cacheListener = new KKCacheManager.UIListener() {

        @Override
        public void onTaskStatusChanged(int section, int status, int progress) {
            // 缓存任务状态变化时重新读取已缓存的id
            loadCachedIds();
        }
    };

    /**
     * If the guide item at position comics.size() + 1 is on screen and shown, the list jumps two
     * items back and the guide is hidden.
     */
    public void scrollToNewComic() {
        if (released || comics == null || adapter == null) {
            return;
        }

        final int guidePosition = comics.size() + 1;
        if (adapter.isGuidePosition(guidePosition)) {
            View v = mRecommendView.getLayoutManager().findViewByPosition(guidePosition);
            if (v != null && mRecommendView.getChildViewHolder(v) != null && adapter.isGuideShown(mRecommendView.getChildViewHolder(v))) {
                int position = guidePosition;
                // With 10 comics the guide is at 11 and the list scrolls to 9; with 2 or fewer
                // comics it does not scroll but the guide is still hidden.
                if (comics.size() > 2) {
                    position -= 2;
                    mRecommendView.scrollToPosition(position);
                }

                adapter.hideGuide(mRecommendView.getChildViewHolder(v));
            }
        }
    }
}
