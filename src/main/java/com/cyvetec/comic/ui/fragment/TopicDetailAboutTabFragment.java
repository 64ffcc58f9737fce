/*
 * Runs a topic's introduction tab: a scrolling list, built by TopicDetailAboutListAdapter, that
 * shows the shared topicDetail followed by reviews fetched a page at a time through the rest
 * client. onCreateView requests the first page, builds the adapter over topicDetail and reviews,
 * and registers three NotifyManager listeners; onDestroyView removes them. While registered, the
 * listeners patch the adapter when reviews are added or removed, or when the topic's favourite
 * state changes. A scroll listener records the furthest fully visible row, and trackExposure
 * reports that value and then resets it. The first request reads topicDetail's id, so
 * setTopicDetail should be called before the view is created.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.manager.NotifyManager;
import com.cyvetec.comic.rest.model.API.ReviewListResponse;
import com.cyvetec.comic.rest.model.Review;
import com.cyvetec.comic.rest.model.TopicDetail;
import com.cyvetec.comic.ui.TopicDetailActivity;
import com.cyvetec.comic.ui.adapter.TopicDetailAboutListAdapter;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.TopicIntroductionExposureModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TopicDetailAboutTabFragment extends ButterKnifeFragment {

    public static final String TAG = TopicDetailAboutTabFragment.class.getSimpleName();

    @BindView(R.id.recycler_view)
    public ObservableRecyclerView mRecyclerView;

    /**
     * Handed to the recycler only in onCreateView, because setScrollViewCallbacks and
     * clearScrollViewCallbacks just assign this field and do not touch a view that already exists.
     */
    public ObservableScrollViewCallbacks scrollViewCallbacks;
    TopicDetailAboutListAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Becomes true on the first setUserVisibleHint call, whether that call passes true or false;
     * trackExposure reports nothing until then.
     */
    private boolean userVisibleHinted;
    /**
     * The highest fully visible adapter position seen since the last trackExposure, which resets
     * it to 0.
     */
    private int maxPreviewedReviewNum;

    TopicDetail topicDetail = new TopicDetail();
    private List<Review> reviews = new ArrayList<>();
    /**
     * The paging cursor from the last successful response: 0 asks for the first page, and -1 stops
     * loadReviews from requesting more.
     */
    long since = 0;
    private int pageSize = 20;

    public static TopicDetailAboutTabFragment newInstance() {
        TopicDetailAboutTabFragment fragment = new TopicDetailAboutTabFragment();
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisibleHinted = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("Convert2Lambda")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fetches the first page with cursor 0 before the adapter is built; the callback fills the
        // adapter through setReviews.
        loadReviews(true);
        // The adapter receives the same topicDetail and reviews objects this fragment holds, and
        // its loadMoreReviews hook asks for the page after the current since cursor.
        adapter = new TopicDetailAboutListAdapter(getActivity(), topicDetail, reviews,
                new TopicDetailAboutListAdapter.ReviewRefreshListener() {
            @Override
            public void loadMoreReviews() {
                loadReviews(false);
            }
        });
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setScrollViewCallbacks(scrollViewCallbacks);

        mRecyclerView.addOnScrollListener(scrollListener);

        // These registrations stay active only until onDestroyView removes them, so notifications
        // reach the adapter only while this fragment's view exists.
        NotifyManager.getInstance().addListener(reviewListener);
        NotifyManager.getInstance().addListener(previewListener);
        NotifyManager.getInstance().addListener(favListener);
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_detail_about_fragment;
    }

    @Override
    public void onDestroyView() {
        NotifyManager.getInstance().removeListener(reviewListener);
        NotifyManager.getInstance().removeListener(previewListener);
        NotifyManager.getInstance().removeListener(favListener);
        super.onDestroyView();
    }

    /**
     * A refresh always starts again from cursor 0; otherwise paging continues from since. For
     * example, with since at -1, loadReviews(false) sends nothing, but loadReviews(true) still
     * sends a request.
     */
    private void loadReviews(boolean refresh) {
        long tmpSince = refresh ? 0 : since;
        // a cursor of -1 means there is nothing more to load
        if (tmpSince != -1) {
            requestReviews(refresh, tmpSince, pageSize);
        }
    }

    private void requestReviews(boolean refresh, long since, int pageSize) {
        KKMHApp.getRestClient().getTopicReviews(
                this.topicDetail.getId(),
                since,
                pageSize,
                reviewCallback(refresh));
    }

    /**
     * Expects message[0] to be an Integer and message[1] a Review: 0 marks the review as an add,
     * and any other value, or a non-Integer, passes false to updateReview.
     */
    NotifyManager.NotifyListener reviewListener = new NotifyManager.NotifyListener() {
        @Override
        public int getType() {
            return 8;
        }

        @Override
        public void onNotify(Object... message) {
            boolean isAddOperation = false;
            if (message != null && message.length >= 2) {
                if (message[0] instanceof Integer) {
                    if (((Integer) message[0]).intValue() == 0) {
                        isAddOperation = true;
                    }
                }
                if (message[1] instanceof Review) {
                    Review review = (Review) message[1];
                    TopicDetailAboutTabFragment.this.adapter.updateReview(review, isAddOperation);
                }
            }
        }
    };

    /**
     * Reads a Long review id from message[0], or -1 if it is not a Long, and removes that review
     * from the adapter. If fewer than 4 reviews remain, and the host is a TopicDetailActivity that
     * is not finishing, it calls onReviewsRunningLow; for example, going from 4 reviews to 3
     * triggers it.
     */
    private NotifyManager.NotifyListener previewListener = new NotifyManager.NotifyListener() {

        @Override
        public int getType() {
            return 9;
        }

        @Override
        public void onNotify(Object... message) {
            if (message != null && message.length >= 1) {
                long reviewId = -1;
                if (message[0] instanceof Long) {
                    reviewId = (long) message[0];
                }
                if (TopicDetailAboutTabFragment.this.adapter != null) {
                    TopicDetailAboutTabFragment.this.adapter.removeReview(reviewId);
                    if (TopicDetailAboutTabFragment.this.adapter.getReviewCount() < 4 &&
                            TopicDetailAboutTabFragment.this.getActivity() instanceof TopicDetailActivity &&
                            !TopicDetailAboutTabFragment.this.getActivity().isFinishing()) {
                        ((TopicDetailActivity) TopicDetailAboutTabFragment.this.getActivity()).onReviewsRunningLow();
                    }
                }
            }
        }
    };

    /**
     * message[0] is an Integer where 1 means favourited and any other value means unfavourited;
     * message[1] must be a Long equal to this topic's id, or the message is ignored.
     */
    private NotifyManager.NotifyListener favListener = new NotifyManager.NotifyListener() {

        @Override
        public int getType() {
            return 5;
        }

        @Override
        public void onNotify(Object... message) {
            if (message == null || message.length < 2) {
                return;
            }
            boolean isFavorite = false;
            long favoriteTopicId;
            if (message[0] instanceof Integer) {
                isFavorite = ((Integer) message[0]) == 1;

                if (message[1] instanceof Long) {
                    favoriteTopicId = (long) message[1];
                    if (favoriteTopicId == TopicDetailAboutTabFragment.this.topicDetail.getId()) {
                        // adjust fav count
                        updateFavCount(isFavorite);
                    }
                }
            }
        }
    };

    /**
     * Shifts the stored favourite count by +1 or -1; for example, 10 becomes 9 on an unfavourite.
     * It then writes the new count straight into the row-0 holder, but only when that row is
     * currently laid out as an InfoViewHolder; the adapter is not notified.
     */
    private void updateFavCount(boolean isFavorite) {
        if (topicDetail != null) {
            int delta = -1;
            if (isFavorite) {
                delta = 1;
            }
            this.topicDetail.setFav_count(topicDetail.getFav_count() + delta);
            if (mRecyclerView != null) {
                if (mRecyclerView.findViewHolderForAdapterPosition(0) instanceof TopicDetailAboutListAdapter.InfoViewHolder) {
                    ((TopicDetailAboutListAdapter.InfoViewHolder) mRecyclerView.findViewHolderForAdapterPosition(0))
                            .setFollowCount(this.topicDetail.getFav_count());
                }
            }
        }
    }

    /**
     * Drops the response if the activity is invalid, the view is destroyed, or the response is
     * null, an error, or has no body. onFailure does nothing, so since stays unchanged and the
     * next loadMoreReviews asks for the same page again.
     */
    private retrofit2.Callback<ReviewListResponse> reviewCallback(final boolean refresh) {
        return new retrofit2.Callback<ReviewListResponse>() {
            @Override
            public void onResponse(Call<ReviewListResponse> call, Response<ReviewListResponse> response) {
                if (Utility.isActivityInvalid(TopicDetailAboutTabFragment.this.getActivity()) || isViewDestroyed() ||
                        response == null) {
                    return;
                }
                ReviewListResponse data = response.body();
                if (RetrofitErrorUtil.isResponseError(TopicDetailAboutTabFragment.this.getActivity(), response) ||
                        data ==
                                null)
                    return;
                // The response total is stored as the adapter's selected position, and
                // trackExposure later reports that value as ReviewNumber.
                if (data.getTotal() != adapter.getSelectedPosition()) {
                    adapter.setSelectedPosition(data.getTotal());
                }
                if (refresh) {
                    adapter.setReviews(data.getReviews());
                } else {
                    adapter.appendReviews(data.getReviews());
                }
                // The new cursor is stored both here and in the adapter; a value of -1 ends paging
                // in loadReviews.
                TopicDetailAboutTabFragment.this.since = data.getSince();
                adapter.setPageCursor(since);
            }

            @Override
            public void onFailure(Call<ReviewListResponse> call, Throwable t) {
            }
        };
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks scrollViewCallbacks) {
        this.scrollViewCallbacks = scrollViewCallbacks;
    }

    public void clearScrollViewCallbacks() {
        this.scrollViewCallbacks = null;
    }

    /**
     * Calls made before onCreateView has built the adapter are dropped, not queued.
     */
    public void setHeaderTranslation(float translation) {
        if (adapter != null) {
            adapter.setHeaderHeight(translation);
        }
    }

    public void setTopicDetail(TopicDetail topicDetail) {
        this.topicDetail = topicDetail;
    }

    /**
     * Unlike setTopicDetail, this also pushes the topic to an existing adapter and redraws every
     * row.
     */
    public void updateTopicDetail(TopicDetail topicDetail) {
        this.topicDetail = topicDetail;
        if (adapter != null) {
            adapter.setTopicDetail(this.topicDetail);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The full notifyDataSetChanged after the jump makes all rows rebind to the current data.
     */
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * True when the first visible position is 2 or less; for example, 2 gives true and 3 gives
     * false. It is false before onCreateView has created the layout manager.
     */
    public boolean isNearTop() {
        boolean isNearTop = false;
        if (layoutManager != null) {
            isNearTop = layoutManager.findFirstVisibleItemPosition() <= 2;
        }
        return isNearTop;
    }

    public boolean isScrolled() {
        return mRecyclerView != null && mRecyclerView.getCurrentScrollY() > 0;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateMaxReadCount();
            if (LogUtil.debugEnabled) {
                Log.d(TAG, "onScrolled....");
            }
        }
    };

    /**
     * Keeps the maximum value of layoutManager.findLastCompletelyVisibleItemPosition() seen since the last exposure report.
     */
    final void updateMaxReadCount() {
        // findLastCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no row
        // is fully visible, and that value never beats the stored maximum, which starts at 0.
        if (layoutManager != null) {
            int readCount = layoutManager.findLastCompletelyVisibleItemPosition();
            if (LogUtil.debugEnabled) {
                Log.d(TAG, "updateMaxReadCount, readCount: " + readCount + ", mMaxPreviewedReviewNum: " +
                        maxPreviewedReviewNum);
            }
            if (readCount > maxPreviewedReviewNum) {
                maxPreviewedReviewNum = readCount;
            }
        }
    }

    /**
     * Fills the tracker's shared TopicIntroductionExposureModel and then sends it; nothing is sent
     * until a visibility hint has arrived.
     */
    public void trackExposure() {
        if (!userVisibleHinted) {
            return;
        }
        TopicIntroductionExposureModel introductionExposureModel = (TopicIntroductionExposureModel)
                KKTrackAgent.getInstance().getModel(EventType.TopicIntroductionExposure);
        introductionExposureModel.TriggerPage = "TopicPage";
        if (topicDetail != null) {
            introductionExposureModel.TopicID = topicDetail.getId();
            introductionExposureModel.TopicName = topicDetail.getTitle();
            if (topicDetail.getUser() != null) {
                introductionExposureModel.AuthorID = topicDetail.getUser().getId();
                introductionExposureModel.NickName = topicDetail.getUser().getNickname();
            }
        }
        introductionExposureModel.ReviewNumber = adapter.getSelectedPosition();
        if (maxPreviewedReviewNum >= 2) {
            // Turns the furthest position into a count by adding one and subtracting two rows; for
            // example, position 5 gives 4. Below 2, MaxReviewNumber keeps whatever value the model
            // already held.
            introductionExposureModel.MaxReviewNumber = maxPreviewedReviewNum + 1 - 2;
        }
        introductionExposureModel.IsReviewExposed = introductionExposureModel.MaxReviewNumber > 0;

        KKTrackAgent.getInstance().track(getActivity(), EventType.TopicIntroductionExposure);

        // Resetting here makes the next report count only rows reached after this one.
        maxPreviewedReviewNum = 0;
    }
}
