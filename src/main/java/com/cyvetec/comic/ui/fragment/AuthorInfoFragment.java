/*
 * Shows an author's introduction and topic list in a scrolling list, or an empty-state text or
 * image when there is nothing to show. Data arrives through bindUser. When the view is built, the
 * page also reads the user from a parent AuthorFragment. A parent can forward scroll callbacks,
 * set a top inset with applyTopPadding, and query or reset the scroll position. Scroll callbacks
 * must be set before onCreateView, because they are read only while the list is set up.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.cyvetec.comic.R;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.rest.model.User;
import com.cyvetec.comic.ui.adapter.AuthorAdapter;
import com.cyvetec.comic.util.Utility;

import java.util.List;

/**
 * "作者主页"－>"用户信息"
 */
public class AuthorInfoFragment extends ButterKnifeFragment {

    public static AuthorInfoFragment newInstance() {
        return new AuthorInfoFragment();
    }

    /**
     * These bound views are non-null only between onCreateView and onDestroyView, so methods
     * called outside that window check them for null first.
     */
    @BindView(R.id.recycler_view) ObservableRecyclerView mRecyclerView;
    @BindView(R.id.recycler_empty) TextView mEmptyTextView;
    @BindView(R.id.empty_view) ImageView mEmptyImageView;

    /**
     * Read once in initRecyclerView, so changing it after the view exists does not reach the list.
     */
    public ObservableScrollViewCallbacks scrollViewCallbacks;
    private AuthorAdapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout and binds the views, so mRecyclerView is set before
        // initRecyclerView uses it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initRecyclerView();
        // The author may have loaded before this page was built; show it now.
        if (getParentFragment() instanceof AuthorFragment && ((AuthorFragment) getParentFragment()).getUser() != null) {
            // Passing false means a user with nothing to show gets the text empty state, not the
            // image.
            bindUser(((AuthorFragment) getParentFragment()).getUser(), false);
        }
        return view;

    }

    @Override
    public int getLayoutResId() {
        return R.layout.author_info_fragment;
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new AuthorAdapter(getActivity());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setScrollViewCallbacks(scrollViewCallbacks);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks scrollViewCallbacks) {
        this.scrollViewCallbacks = scrollViewCallbacks;
    }

    /**
     * Only clears the field, because the list keeps whatever callbacks it received during setup.
     */
    public void clearScrollViewCallbacks() {
        scrollViewCallbacks = null;
    }

    /**
     * The float goes to the adapter unchanged, while the empty views get a truncated int, e.g.
     * 56.7 becomes 56 px of top padding.
     */
    public void applyTopPadding(float minHeight) {
        if (adapter != null) {
            adapter.setHeaderMinHeight(minHeight);
        }

        if (mEmptyTextView != null) {
            mEmptyTextView.setPadding(0, (int) minHeight, 0, 0);
        }

        if (mEmptyImageView != null) {
            mEmptyImageView.setPadding(0, (int) minHeight, 0, 0);
        }
    }

    /**
     * True while the first visible index is 0 to 2, e.g. 2 gives true and 3 gives false; an empty
     * list reports -1, which also counts as near the top. It is false before the view exists.
     */
    public boolean isNearTop() {
        return layoutManager != null && (layoutManager.findFirstVisibleItemPosition() <= 2);
    }

    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * If the user is null, or has neither an intro nor topics, the empty state shows and the
     * adapter keeps its old rows. Before onCreateView the adapter is null, so data passed then is
     * dropped unless onCreateView later reads it from the parent.
     */
    public void bindUser(User user, boolean authorHidden) {
        if (user == null) {
            updateEmptyState(authorHidden);
        } else {
            String introduction = user.getIntro();
            List<Topic> topics = user.getTopics();
            // The empty state needs both parts empty: an empty intro with no topics shows it, but
            // a non-empty intro with no topics goes to the adapter.
            if (TextUtils.isEmpty(introduction) && Utility.isEmpty(topics)) {
                updateEmptyState(authorHidden);
            } else {
                if (adapter != null) {
                    adapter.setTopics(user.getTopics());
                    adapter.setIntroduction(introduction);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * The flag picks the image-only state (true) or the text state with an icon (false), and hides
     * the other view.
     */
    private void updateEmptyState(boolean authorHidden) {
        if (authorHidden) {
            if (mEmptyImageView != null) {
                mEmptyTextView.setVisibility(View.GONE);
                mEmptyImageView.setVisibility(View.VISIBLE);
            }

        } else {
            if (mEmptyTextView != null) {
                mEmptyImageView.setVisibility(View.GONE);
                mEmptyTextView.setVisibility(View.VISIBLE);
                mEmptyTextView.setText(R.string.user_info_empty);
                mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_feed_empty_user, 0, 0);
            }
        }
    }

    /**
     * Only empties the list and does not switch to an empty state.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
