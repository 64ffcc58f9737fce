package com.cyvetec.comic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.db.DatabaseExecutor;
import com.cyvetec.comic.db.model.SearchHistoryModel;
import com.cyvetec.comic.ui.fragment.SearchFragment;
import com.cyvetec.comic.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: a search box over SearchFragment (topic and author tabs, history and hot words). The
 * fragments read the keyword and the history from here.
 */
public class SearchActivity extends BaseActivity {

    /**
     * Extra with the tab index. A missing extra reads as 0 and opens on topics.
     */
    public static final String INTENT_EXTRA_TAB = "search_tab";

    EditText searchInput;
    SearchFragment searchFragment;
    /** The keyword of the last search started; the result tabs page with it. */
    String searchKeyword = "";
    /** Earlier keywords, each once, the oldest first: the history list shows them from the end. */
    final List<String> historyKeywords = new ArrayList<>();

    /**
     * tab 0 opens on topics, 1 on authors.
     */
    public static void start(Context context, int tab) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(INTENT_EXTRA_TAB, tab);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        loadHistory();
        searchInput = (EditText) findViewById(R.id.search_input);
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search starts on either the keyboard's search action or a hardware Enter key.
                // event can be null for keyboard actions, so it is checked before its key code is
                // read.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search(searchInput.getText().toString().trim());
                    // True consumes the action, so the keyboard does not also run its default for
                    // it.
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // This runs for every edit, including setText from cancel and from onKeywordSelected.
            // Only an empty box acts.
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box goes back to the history and hot words.
                if (s.length() == 0 && searchFragment != null && searchFragment.isAdded()) {
                    searchFragment.setKeywords(historyKeywords);
                    searchFragment.refreshHistory(true);
                }
            }
        });

        searchFragment = SearchFragment.newInstance();
        searchFragment.setCurrentTab(getIntent().getIntExtra(INTENT_EXTRA_TAB, 0));
        searchFragment.setKeywords(historyKeywords);
        // commit() only schedules the fragment, so it is attached later; that is why the watcher
        // checks isAdded.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, searchFragment).commit();
    }

    private void loadHistory() {
        // The list is cleared first, so a second load does not add entries twice.
        historyKeywords.clear();
        // queryRecent runs from the oldest to the latest; a repeated keyword keeps its latest place.
        List<SearchHistoryModel> models = SearchHistoryModel.queryRecent();
        if (models != null) {
            for (SearchHistoryModel model : models) {
                if (!TextUtils.isEmpty(model.getKeyword())) {
                    // Remove then add moves a repeated keyword to the end. For example, rows a, b,
                    // a give the list b, a.
                    historyKeywords.remove(model.getKeyword());
                    historyKeywords.add(model.getKeyword());
                }
            }
        }
    }

    /**
     * A history item or hot word was tapped: it goes into the box and is searched.
     */
    public void onKeywordSelected(String keyword) {
        searchInput.setText(keyword);
        searchInput.setSelection(searchInput.length());
        search(keyword);
    }

    final void search(final String keyword) {
        // A null or empty keyword, such as a blank box after trim, does nothing and leaves the
        // history as it is.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // This is set before the fragment searches, so the result tabs page with the new keyword.
        searchKeyword = keyword;
        UIUtil.hideSoftInput(this, searchInput);
        // This keeps each keyword once, with the latest at the end, the same rule loadHistory
        // uses.
        historyKeywords.remove(keyword);
        historyKeywords.add(keyword);
        // A fresh model is saved on the database executor for every search, repeats included.
        // loadHistory folds the repeats.
        DatabaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SearchHistoryModel model = new SearchHistoryModel();
                model.setKeyword(keyword);
                SearchHistoryModel.save(model);
            }
        });
        searchFragment.search(keyword, true);
    }

    /** The text now in the search box. */
    public String getSearchText() {
        // Before onCreate binds the box this gives "" instead of failing.
        return searchInput == null ? "" : searchInput.getText().toString().trim();
    }

    /** The keyword of the last search started. */
    public String getSearchKeyword() {
        return searchKeyword;
    }

    /** Earlier keywords, the oldest first. */
    public List<String> getHistoryKeywords() {
        // The live field is returned, so later searches change what callers hold.
        return historyKeywords;
    }
}
