/*
 * Stores search keywords in a history table and reads recent ones back. save removes any row
 * holding the same keyword before inserting it, and queryRecent reads at most the newest 20 rows
 * and returns their keywords oldest first.
 */
package com.cyvetec.comic.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.db.DBConstants;
import com.cyvetec.comic.db.DatabaseExecutor;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryModel {
    private String keyword;

    public void setKeyword(String w) {
        this.keyword = w;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Walks rows newest first by _id and stops after 20, counting rows with empty keywords too, so
     * fewer than 20 may come back. Each keyword is added at index 0, which reverses the order:
     * with ids 1 to 25, rows 25 down to 6 are read and returned as 6 through 25. Never returns
     * null.
     */
    public static List<SearchHistoryModel> queryRecent() {
        List<SearchHistoryModel> keywords = new ArrayList<SearchHistoryModel>();
        Cursor cursor = null;
        try {
            cursor = KKMHApp.getInstance().getContentResolver().query(DBConstants.SearchHistory.contentUri,
                    DBConstants.SearchHistory.projection, null, null, "_id DESC");
            if (null != cursor
                    && !cursor.isClosed()
                    && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int count = 0;
                do {
                    String keyword = cursor.getString(0);
                    SearchHistoryModel model = new SearchHistoryModel();
                    model.setKeyword(keyword);
                    if (!TextUtils.isEmpty(model.getKeyword())) {
                        keywords.add(0, model);
                    }
                    count++;
                    if (count >= 20) {
                        break;
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return keywords;
    }

    /**
     * Empty or null keywords are never stored; a repeated keyword replaces its row, so it becomes
     * the latest.
     */
    public static void save(SearchHistoryModel model) {
        if (model != null && !TextUtils.isEmpty(model.getKeyword())) {
            ContentValues values = new ContentValues();
            values.put("search_content", model.getKeyword());
            delete(model.getKeyword());
            DatabaseExecutor.insert(DBConstants.SearchHistory.contentUri, values);
        }
    }

    /**
     * The keyword is bound as an argument, so it is matched exactly and every row holding it is
     * removed.
     */
    public static void delete(String keyword) {
        DatabaseExecutor.delete(DBConstants.SearchHistory.contentUri, "search_content = ?", new String[]{keyword});
    }

    /**
     * Passes only the history URI to DatabaseExecutor.delete, with no selection.
     */
    public static void deleteAll() {
        DatabaseExecutor.delete(DBConstants.SearchHistory.contentUri);
    }

}
