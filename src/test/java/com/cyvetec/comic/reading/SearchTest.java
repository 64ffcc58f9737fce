package com.cyvetec.comic.reading;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.ui.SearchActivity;
import com.cyvetec.comic.ui.TopicDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Search: hot words and history, topic results, author results with follow. */
public class SearchTest extends ReadingTest {

    /** The author result row of 谢秋实 (the one with a follow button). */
    static View authorRow(SearchActivity search) throws Exception {
        java.util.concurrent.atomic.AtomicReference<View> row = new java.util.concurrent.atomic.AtomicReference<>();
        waitFor("the author row", () -> {
            // The whole window is searched again on every try, since the row appears only once the
            // results arrive.
            row.set(authorRow(search.getWindow().getDecorView()));
            return row.get() != null;
        });
        return row.get();
    }

    private static View authorRow(View root) {
        // A row counts only if it is a shown direct child of a RecyclerView with a follow button
        // and the name; the button tells it apart from other shown views with the same text.
        if (root.getParent() instanceof android.support.v7.widget.RecyclerView && root.isShown()
                && root.findViewById(R.id.btn_fav) != null && shown(root, "谢秋实") != null) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = authorRow(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The search screen as a user opens it: from the launcher, the home tab's search box. */
    static SearchActivity openFromLauncher() throws Exception {
        com.cyvetec.comic.ui.MainActivity main = launchToMain();
        fragment(main, com.cyvetec.comic.ui.fragment.MainTabCyvetecFragment.class).getView()
                .findViewById(R.id.topic_search_layout).performClick();
        return follow(main, SearchActivity.class);
    }

    /** Starts from no search history (the database outlives a test). */
    static void noHistory() throws Exception {
        com.cyvetec.comic.db.model.SearchHistoryModel.deleteAll();
        // The test goes on only once the recent query reads empty, so no earlier keyword can show
        // up in the history.
        waitFor("no history", () -> com.cyvetec.comic.db.model.SearchHistoryModel.queryRecent().isEmpty());
    }

    /** The history keywords the list shows, top first. */
    static java.util.List<String> history(SearchActivity search) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) search.findViewById(R.id.history_view);
        // Laying the list out binds rows changed since the last pass; only shown rows are read,
        // and children without the history text view are skipped.
        relayout(list);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i).findViewById(R.id.search_history_item_tv);
            if (row != null && row.isShown()) {
                rows.add(row.getText().toString());
            }
        }
        return rows;
    }

    static java.util.List<String> hotWords(SearchActivity search) {
        relayout((android.support.v7.widget.RecyclerView) search.findViewById(R.id.history_view));
        return textsOf(search.findViewById(R.id.layout_hot_words));
    }

    static void search(SearchActivity search, String keyword) {
        EditText input = (EditText) search.findViewById(R.id.search_input);
        input.setText(keyword);
        // The search key of the keyboard is stood in for by the editor action itself.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Hot words shown; a search finds topics, opens one, and is kept in the history of the next search screen. */
    @Test
    public void searchesTopics() throws Exception {
        SearchActivity search = openFromLauncher();
        waitForText(search, "星之约");
        waitForText(search, "海奇谈");

        search(search, "叶咖啡");
        waitForText(search, "叶咖啡馆");
        tap(rowOf(search, "叶咖啡馆"));
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(124L, detail.getLongExtra(TopicDetailActivity.INTENT_EXTRA_TOPIC_ID, 0));

        SearchActivity next = openFromLauncher();
        waitFor("the history", () -> {
            View row = shown(next, "叶咖啡");
            // The id check tells the history row from the search box and results that show the
            // same text.
            return row != null && row.getId() == R.id.search_history_item_tv;
        });
        // A tap on the history keyword searches it again.
        tap(shown(next, "叶咖啡"));
        waitForText(next, "叶咖啡馆");
    }

    /** A hot word tap goes into the history; the clear button empties it, also for the next search screen. */
    @Test
    public void hotWordsAndClearingHistory() throws Exception {
        noHistory();
        SearchActivity search = openFromLauncher();
        waitForText(search, "海奇谈");
        tap(search, "海奇谈");
        // Taking the started topic screen leaves the search screen in place to show its history
        // row.
        follow(search, TopicDetailActivity.class);
        waitFor("the history row", () -> {
            TextView row = (TextView) search.findViewById(R.id.search_history_item_tv);
            return row != null && row.isShown() && "海奇谈".equals(row.getText().toString());
        });
        search.findViewById(R.id.btn_clear).performClick();
        waitFor("the history to clear", () -> search.findViewById(R.id.search_history_item_tv) == null
                || !search.findViewById(R.id.search_history_item_tv).isShown());
        // The cleared history stays cleared on the next search screen.
        SearchActivity next = openFromLauncher();
        waitForText(next, "海奇谈");
        View row = next.findViewById(R.id.search_history_item_tv);
        assertTrue(row == null || !row.isShown());
    }

    /** 换一批 goes through all the hot words of the data set, then starts again from the first batch. */
    @Test
    public void nextBatchGoesThroughAllHotWords() throws Exception {
        SearchActivity search = openFromLauncher();
        waitFor("the hot words", () -> !hotWords(search).isEmpty());
        java.util.List<String> first = hotWords(search);
        java.util.Set<String> seen = new java.util.HashSet<>(first);
        View refresh = search.findViewById(R.id.btn_refresh);
        // At most 10 taps; the loop stops when the first batch comes back, so the data's hot words
        // must wrap within 10 batches or the assertions below fail.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(600); // the button takes one tap in 500 ms of the wall clock
            refresh.performClick();
            // The button stays disabled while a batch loads, so the next tap waits for it to come
            // back on.
            waitFor("the next batch", refresh::isEnabled);
            if (hotWords(search).equals(first)) {
                break;
            }
            seen.addAll(hotWords(search));
        }
        assertEquals(first, hotWords(search));
        // Every hot word in stubs/server/data.json must have been shown at least once; the seen
        // set holds distinct words, so a word listed twice in the file would make the sizes
        // differ.
        int all = new com.google.gson.JsonParser().parse(new java.io.FileReader("stubs/server/data.json"))
                .getAsJsonObject().getAsJsonArray("hot_words").size();
        assertEquals(all, seen.size());
    }

    /** The history lists the latest search first, each keyword once, a hot word tapped on a first visit included. */
    @Test
    public void historyListsTheLatestFirstEachOnce() throws Exception {
        noHistory();
        SearchActivity search = openFromLauncher();
        waitForText(search, "海奇谈");
        tap(search, "海奇谈");
        // The hot word tap opens its topic and is also kept in the history, last of the three.
        assertEquals(TopicDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        search(search, "叶咖啡");
        search(search, "星之约");
        // Searching 叶咖啡 again moves it to the top instead of adding a second row, as the expected
        // list holds it once and first.
        search(search, "叶咖啡");
        // Cancel brings the history list back into view for reading.
        search.findViewById(R.id.search_cancel).performClick();
        java.util.List<String> expected = java.util.Arrays.asList("叶咖啡", "星之约", "海奇谈");
        waitFor("the history " + expected, () -> history(search).equals(expected));
        // The next search screen reads the same from the database.
        SearchActivity next = openFromLauncher();
        waitFor("the saved history " + expected, () -> history(next).equals(expected));
        // A keyword's delete button takes it off the list and out of the database.
        rowOf(next, "叶咖啡").findViewById(R.id.search_history_item_del).performClick();
        java.util.List<String> left = java.util.Arrays.asList("星之约", "海奇谈");
        waitFor("the history " + left, () -> history(next).equals(left));
        SearchActivity last = openFromLauncher();
        waitFor("the saved history " + left, () -> history(last).equals(left));
    }

    /** The author tab: a found author is followed from the result row; a guest is sent to login. */
    @Test
    public void followsAnAuthor() throws Exception {
        SearchActivity guest = openFromLauncher();
        search(guest, "谢秋实");
        tap(guest, "作者");
        // The author tab searches the keyword itself a moment after it is shown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        waitForText(guest, "谢秋实");
        authorRow(guest).findViewById(R.id.btn_fav).performClick();
        // A guest's follow tap sends the user to the login screen rather than following.
        follow(guest, LoginActivity.class);

        signIn();
        SearchActivity search = openFromLauncher();
        search(search, "谢秋实");
        tap(search, "作者");
        // The author tab searches the keyword itself a moment after it is shown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        waitForText(search, "谢秋实");
        View follow = authorRow(search).findViewById(R.id.btn_fav);
        assertNotNull(follow);
        follow.performClick();
        waitFor("the follow", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The results list is relaid each try so the row bound after the follow shows the button's
        // new state.
        android.support.v7.widget.RecyclerView results = (android.support.v7.widget.RecyclerView) authorRow(search).getParent();
        waitFor("the follow button to go", () -> {
            relayout(results);
            // The row is looked up again each try, since rebinding may put it in another view.
            return !authorRow(search).findViewById(R.id.btn_fav).isShown();
        });
    }
}
