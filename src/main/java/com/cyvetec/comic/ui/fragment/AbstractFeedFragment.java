/*
 * Provides shared behaviour for feed lists shown in a swipe-to-refresh RecyclerView under a
 * collapsible header. It supplies the overlay, scrollable and refresh views that
 * AbstractHeaderScrollFragment animates, and keeps a second header view translated in step with
 * the overlay. Outside code can drive the header through setHeaderScrollState, and this fragment's
 * own state changes go to an optional listener. The UI entry points return early while
 * pageDestroyed is set. Cached feeds are read and replaced by tasks run on DatabaseExecutor.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.cyvetec.comic.R;
import com.cyvetec.comic.data.OnResultCallback;
import com.cyvetec.comic.db.DatabaseExecutor;
import com.cyvetec.comic.db.model.FeedModel;
import com.cyvetec.comic.rest.model.Feed;
import com.cyvetec.comic.ui.listener.IFeedFragment;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

public abstract class AbstractFeedFragment extends AbstractHeaderScrollFragment implements IFeedFragment {

    protected SwipeRefreshLayout refreshLayout;
    protected ObservableRecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    /**
     * Set only when setHeaderScrollState(UP) itself moved the list from row 0 to row 1, so that a
     * later DOWN scrolls back to 0 only in that case.
     */
    protected boolean scrolledUp = false;
    /**
     * Starts true, and while it stays true startRefreshing, stopRefreshing and
     * setHeaderScrollState do nothing.
     */
    protected boolean pageDestroyed = true;
    protected OnHeadViewScrollChangedListener headScrollListener;
    /**
     * Second header view, set through setHeaderView, which header animations translate by the same
     * amount as overlayView.
     */
    protected View headerView;
    /**
     * Returned by getOverlayView, so it becomes the base class's headerContainer. It must be
     * attached before initHeaderView runs from onCreateView, or the base class never picks it up.
     */
    protected View overlayView;
    protected boolean refreshPending;

    public void setHeaderView(View header) {
        headerView = header;
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_swipe_refresh;
    }

    @Override
    public void attachHeaderView(View headerView) {
        overlayView = headerView;
    }

    @Override
    public View getOverlayView() {
        return overlayView;
    }

    @Override
    public Scrollable getScrollable() {
        return recyclerView;
    }

    @Override
    public View getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onHeaderClick() {
        // Goes to row 0 while the header is fully shown, and otherwise to row 1, the same row
        // setHeaderScrollState uses when the header is hidden.
        UIUtil.scrollToPositionNear(recyclerView, layoutManager, isHeaderShown() ? 0 : 1);
    }

    @Override
    public void startRefreshing() {
        if (getRefreshLayout() instanceof SwipeRefreshLayout) {
            final SwipeRefreshLayout layout = (SwipeRefreshLayout) getRefreshLayout();
            // Posted so it runs later on the UI thread, and checked again at that point because
            // the page may be gone or already refreshing. Both branches set the same offsets:
            // start at 0 and end at twice the header height, e.g. 240 for a 120 px header.
            layout.post(new Runnable() {
                @Override
                public void run() {
                    if (pageDestroyed || getActivity() == null || layout.isRefreshing()) {
                        return;
                    }
                    int headerHeight = getHeaderHeight();
                    if (isHeaderShown()) {
                        layout.setProgressViewOffset(false, 0, 2 * headerHeight);
                    } else {
                        layout.setProgressViewOffset(false, 0, 2 * headerHeight);
                    }
                    layout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void stopRefreshing() {
        if (getRefreshLayout() instanceof SwipeRefreshLayout) {
            final SwipeRefreshLayout layout = (SwipeRefreshLayout) getRefreshLayout();
            // Clears the spinner one second later rather than at once, and does nothing if the
            // page was destroyed or the activity detached by then.
            layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pageDestroyed || getActivity() == null) {
                        return;
                    }
                    layout.setRefreshing(false);
                }
            }, 1000);
        }
    }

    /**
     * Aligns this list and its header with a header state decided outside this fragment.
     */
    @Override
    public void setHeaderScrollState(HeaderScrollState newState) {
        if (pageDestroyed || recyclerView == null) {
            return;
        }
        if (newState == HeaderScrollState.UP) {
            // Only a list resting at its top is moved to row 1, so its content isn't left under
            // the hidden header, and scrolledUp records that this call made the move.
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                scrolledUp = true;
                recyclerView.scrollVerticallyToPosition(1);
            }
            // The second header view follows only once the overlay is fully hidden, meaning it is
            // translated by minus its own height.
            if (isHeaderHidden()) {
                shiftHeaderUp();
            }
        } else if (newState == HeaderScrollState.DOWN) {
            // Scrolls back to row 0 only if the UP branch moved the list, so a list the user
            // scrolled themselves stays where it is.
            if (scrolledUp) {
                scrolledUp = false;
                recyclerView.scrollVerticallyToPosition(0);
            }
            if (isHeaderShown()) {
                resetHeaderTranslation();
            }
        } else {
            // STOP only matches the header view to the overlay's current position.
            syncHeaderView();
        }
    }

    public void setOnHeadViewScrollChangedListener(OnHeadViewScrollChangedListener listener) {
        headScrollListener = listener;
    }

    @Override
    public void notifyHeaderScrollState(HeaderScrollState newState) {
        super.notifyHeaderScrollState(newState);
        // Forwarded after the base hook, and dropped when no listener is set.
        if (headScrollListener != null) {
            headScrollListener.onHeaderScrollState(newState);
        }
    }

    @Override
    public void onScrollSettled() {
        super.onScrollSettled();
        // Eases back only when the list stopped partway into the overlay. For example, with a 120
        // px overlay and scrollPosition 40, both views animate from the current translation to 0
        // over 200 ms. At 0, or at 120 and beyond, nothing moves.
        if (overlayView == null || scrollPosition <= 0 || scrollPosition >= overlayView.getHeight()) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{ViewHelper.getTranslationY(overlayView), 0f}).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                ViewHelper.setTranslationY(overlayView, val);
                if (getHeaderView() != null) {
                    ViewHelper.setTranslationY(getHeaderView(), val);
                }
            }
        });
        animator.start();
    }

    // moves the header view to match whether the header is fully shown or hidden
    public void syncHeaderView() {
        if (isHeaderShown()) {
            resetHeaderTranslation();
        } else if (isHeaderHidden()) {
            shiftHeaderUp();
        }
    }

    private void resetHeaderTranslation() {
        if (getHeaderView() != null) {
            ViewHelper.setTranslationY(getHeaderView(), 0);
        }
    }

    private void shiftHeaderUp() {
        // Needs both views, and moves the header view by the overlay's height, e.g. a translation
        // of -120 for a 120 px overlay.
        if (getHeaderView() != null && overlayView != null) {
            ViewHelper.setTranslationY(getHeaderView(), -overlayView.getHeight());
        }
    }

    // loads cached feeds on the database executor; the callback is invoked on that thread
    protected void loadFeeds(final int focusType, final boolean preferences, final OnResultCallback<List<Feed>> callback) {
        // With no callback there is nowhere to deliver results, so the database is not touched at
        // all.
        if (callback == null) {
            return;
        }
        DatabaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Source is fixed at 1, the same value saveFeeds uses, so the two methods address
                // the same cached set.
                List<Feed> result = FeedModel.listBySource(UserUtil.getUserId(getActivity()),
                        1, focusType, preferences);
                // In preferences mode every loaded feed is flagged as followed, and a null result
                // reaches the callback unchanged.
                if (preferences && result != null) {
                    for (Feed feed : result) {
                        feed.setFollowing(true);
                    }
                }
                callback.onResult(result);
            }
        });
    }

    /**
     * Replaces this user's cached feeds for source 1 and focusType inside one DatabaseExecutor
     * task: existing rows are deleted first, then the new list is written.
     */
    protected void saveFeeds(final int focusType, final boolean preferences, final List<Feed> feeds) {
        DatabaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String userId = UserUtil.getUserId(getActivity());
                FeedModel.deleteBySource(userId, 1, focusType, preferences);
                // A null list leaves the cache for this source empty after the delete.
                if (feeds != null) {
                    FeedModel.saveFeeds(feeds, userId, 1, focusType);
                }
            }
        });
    }
}
