/*
 * A white full-width search panel inflated from a layout, with an input field, a pull-to-refresh
 * result list and an empty-state image. Callers set listeners, call show(), feed pages through
 * showResults and switch between the list and the empty image. hide() drops the keyboard, the text
 * and the results. The result adapter is built on the first showResults call and takes the result
 * and load-more listeners at that moment, so those setters must run before the first results
 * arrive.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvetec.comic.R;
import com.cyvetec.comic.listener.OnResultListener;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.ui.adapter.RelatedTopicSearchAdapter;
import com.cyvetec.comic.ui.listener.ListRefreshListener;
import com.cyvetec.comic.util.UIUtil;

import java.util.List;

public class TopicSearchLayer extends LinearLayout {

    SwipeRefreshLayout refreshLayout;

    private EditText searchInput;
    private RecyclerView resultList;
    ImageView emptyView;
    /**
     * Held in fields and read on each click or refresh, so these listeners may be set or replaced
     * after initViews.
     */
    View.OnClickListener cancelClickListener;

    private OnResultListener resultListener;
    private ListRefreshListener loadMoreListener;
    SwipeRefreshLayout.OnRefreshListener refreshListener;
    private RelatedTopicSearchAdapter searchAdapter;

    public TopicSearchLayer(Context context) {
        this(context, null);
    }

    public TopicSearchLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicSearchLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public TopicSearchLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes is not passed on; this forwards to the three-argument constructor.
        this(context, attrs, defStyleAttr);
    }

    private void initViews() {
        super.setOrientation(VERTICAL);
        // Clickable, so touches on the panel are consumed instead of reaching views underneath.
        super.setClickable(true);
        setBackgroundColor(Color.WHITE);

        // Inflates into this layout, so the findViewById lookups below search the inflated
        // children.
        inflate(getContext(), R.layout.topic_search_layer, this);

        searchInput = findViewById(R.id.search_input);
        resultList = findViewById(R.id.search_result_list);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(UIUtil.getColor(R.color.theme_primary));
        emptyView = findViewById(R.id.empty_view);

        findViewById(R.id.search_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    /**
     * Clears the adapter's data and swaps the list for the image. loadFailed picks the failure
     * picture; otherwise the no-result picture is shown.
     */
    public void showEmptyView(boolean loadFailed) {
        if (searchAdapter != null) {
            searchAdapter.clearTopics();
        }
        resultList.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);

        Drawable ready = loadFailed ? UIUtil.getDrawable(R.drawable.bg_load_failure)
                : UIUtil.getDrawable(R.drawable.bg_search_result_none);
        emptyView.setImageDrawable(ready);
    }

    public void setEmptyViewVisible(boolean visible) {
        emptyView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setResultListVisible(boolean visible) {
        resultList.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnCancelClickListener(OnClickListener clickListener) {
        this.cancelClickListener = clickListener;
    }

    public void setOnResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setLoadMoreListener(ListRefreshListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setInputTextChangeListener(TextWatcher watcher) {
        // Adds rather than replaces, so each call stacks another watcher. The setText("") in reset
        // also triggers these watchers.
        searchInput.addTextChangedListener(watcher);
    }

    /**
     * Does not change visibility; callers show the list with setResultListVisible.
     */
    public void showResults(List<Topic> topics) {
        if (searchAdapter == null) {
            searchAdapter = new RelatedTopicSearchAdapter();
            searchAdapter.setOnResultListener(resultListener);
            searchAdapter.setListRefreshListener(loadMoreListener);
            resultList.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            resultList.setLayoutManager(llm);
            resultList.setAdapter(searchAdapter);
        }

        // Chosen by item count: an empty adapter takes the list as its whole content, while a
        // non-empty one gets it through appendTopics.
        if (searchAdapter.getItemCount() == 0) {
            searchAdapter.setTopics(topics);
            searchAdapter.notifyDataSetChanged();
        } else {
            searchAdapter.appendTopics(topics);
        }
    }

    public void show() {
        setVisibility(VISIBLE);

        // Visibility is set first because a view that is not visible cannot take focus, which
        // requestFocus below needs.
        reset();

        searchInput.setFocusable(true);
        searchInput.requestFocus();
        UIUtil.showSoftInput(getContext(), searchInput);
    }

    public void hide() {
        // The keyboard is hidden while the input is still visible, before reset and GONE.
        UIUtil.hideSoftInput(getContext(), searchInput);

        reset();

        setVisibility(GONE);
    }

    /**
     * Returns to the blank state: empty text, no results, neither list nor empty image visible,
     * and no refresh spinner.
     */
    private void reset() {
        searchInput.setText("");
        clearResults();
        setEmptyViewVisible(false);
        setResultListVisible(false);
        setRefreshing(false);
    }

    public void clearResults() {
        if (searchAdapter != null) {
            searchAdapter.clearTopics();
        }
    }

    public boolean isResultEmpty() {
        // With no adapter yet, nothing has been shown, so the result counts as empty.
        return searchAdapter != null ? searchAdapter.isEmpty() : true;
    }
}
