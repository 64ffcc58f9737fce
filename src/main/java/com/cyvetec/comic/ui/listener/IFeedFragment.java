/*
 * Contract for a fragment that shows a feed: loading state, header view and its scroll state,
 * refreshing, and like or flag updates keyed by feed id.
 */
package com.cyvetec.comic.ui.listener;

import android.view.View;

import com.cyvetec.comic.rest.model.Feed;
import com.cyvetec.comic.ui.fragment.AbstractHeaderScrollFragment;

public interface IFeedFragment {

    void setLoading(boolean b);

    void hideLoading();

    void showFeed(Feed data);

    void attachHeaderView(View view);

    CharSequence getTitle();

    void setHeaderScrollState(AbstractHeaderScrollFragment.HeaderScrollState mHeaderScrollState);

    void refreshData();

    void restoreHeader();

    void updateFeedState(long feedId, boolean isLike);

    void updateFeedFlag(long feedId, boolean isFlag);

}
