/*
 * Exposes the app's SQLite tables through a ContentProvider. A static UriMatcher maps each path
 * under the com.kuaikuai.comic.provider authority to an integer code, and query, insert, delete
 * and update switch on that code to pick a table. The database helper is fetched in onCreate and
 * kept in a static field, so every other method relies on onCreate having run first. update works
 * as an upsert: for most tables it looks for an existing row by a key taken from the values, then
 * inserts or updates through one of the private insertOrUpdate helpers. SQLite errors are logged
 * and turned into a null, a zero or no write rather than reaching the caller.
 */
package com.cyvetec.comic.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class KKMHProvider extends ContentProvider {
    private static final String TAG = KKMHProvider.class.getSimpleName();
    /**
     * Built once in the static block at the end of the class. match returns UriMatcher.NO_MATCH
     * (-1) for any path not registered there, and every switch sends that to its default branch.
     */
    private static final UriMatcher uriMatcher;
    /**
     * The insertOrUpdate helpers read only _id, which is enough to tell whether a matching row
     * exists and to target the first one by primary key. query never reads this field, because its
     * own projection parameter shadows it.
     */
    private static final String[] projection = { "_id" };
    /**
     * Static, so all provider instances share one helper; it is null until onCreate runs.
     */
    private static KKMHDatabaseHelper dbHelper;
    /**
     * Match codes. Most tables use a multiple of ten for the whole table and that value plus one
     * for a path with one trailing segment, e.g. AUTHOR 20 and AUTHOR_ID 21. FEED_IMAGE (91) is a
     * separate table, not an id form of FEED.
     */
    private static final int DOWNLOAD_APP = 10;
    private static final int DOWNLOAD_APP_ID = 11;
    private static final int AUTHOR = 20;
    private static final int AUTHOR_ID = 21;
    private static final int TOPIC = 30;
    private static final int TOPIC_ID = 31;
    private static final int COMIC = 40;
    private static final int COMIC_ID = 41;
    private static final int SEARCH_HISTORY = 50;
    private static final int SEARCH_HISTORY_ID = 51;
    private static final int FIND_BANNER = 60;
    private static final int COMIC_BRIEF = 70;
    private static final int COMIC_BRIEF_ID = 71;
    private static final int CACHE_TASK = 80;
    private static final int FEED = 90;
    private static final int FEED_IMAGE = 91;
    private static final int TOPIC_HISTORY = 100;
    private static final int COMIC_READ = 110;
    private static final int KKTRACK = 120;
    private static final int NOTI_MSG = 130;
    private static final int NOTI_MSG_ID = 131;

    @Override
    public boolean onCreate() {
        // Only stores the helper; each CRUD method asks it for a readable or writable database on
        // every call.
        dbHelper = KKMHDatabaseHelper.getInstance(getContext());
        return true;
    }

    /**
     * Passes the caller's projection, selection, arguments and sort order straight into one
     * whole-table query, with no grouping or having. Only whole-table paths have a case, so an id
     * path such as author/42 reaches default and throws IllegalArgumentException, which the
     * SQLiteException catch does not intercept. A SQLiteException, for instance from an unknown
     * column in selection, makes the method return null, so callers must null-check the cursor.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        try {
            // Obtained inside the try so that a failure to open the database is also caught and
            // ends in a null cursor.
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            switch (uriMatcher.match(uri)) {

                case DOWNLOAD_APP:
                    c = db.query("app_download", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case AUTHOR:
                    c = db.query("author", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case TOPIC:
                    c = db.query("topic", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case COMIC:
                    c = db.query("comic", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case SEARCH_HISTORY:
                    c = db.query("search_history", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case FIND_BANNER:
                    c = db.query("find_banner", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case COMIC_BRIEF:
                    c = db.query("comic_brief", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case CACHE_TASK:
                    c = db.query("cache_task", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case FEED:
                    c = db.query("feed", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case FEED_IMAGE:
                    c = db.query("feed_image", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case TOPIC_HISTORY:
                    c = db.query("topic_history", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case COMIC_READ:
                    c = db.query("comic_read", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case KKTRACK:
                    c = db.query("kktrack", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case NOTI_MSG:
                    c = db.query("message_noti", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                default:
                    throw new IllegalArgumentException("Unknown URL " + uri);
            }
        } catch (SQLiteException ex) {
            Log.e(TAG, "KKMHProvider.query failed - " + ex.toString());
            c = null;
        }

        return c;
    }

    /**
     * No MIME type is reported for any Uri.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Plain insert for nine table paths. author, topic, comic, comic_brief and app_download have
     * no case here and are written through update. Returns the new row's Uri, or null when the
     * path is unmatched, the insert reports -1, or any exception is thrown, since the empty catch
     * absorbs all of them.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        Uri resultUri = null;
        try {
            // Opening for write inside the try means a failure here also yields a null result.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            long rowId;
            switch (uriMatcher.match(uri)) {

                case SEARCH_HISTORY:
                    rowId = db.insert("search_history", null, initialValues);
                    // SQLiteDatabase.insert returns -1 on failure, so only a real row id produces
                    // a Uri. For row id 7 in search_history, the result is the SearchHistory
                    // content Uri from DBConstants with /7 appended.
                    if (rowId > 0) {
                        resultUri = ContentUris.appendId(DBConstants.SearchHistory.contentUri.buildUpon(), rowId).build();
                    }
                    break;

                case FIND_BANNER:
                    rowId = db.insert("find_banner", null, initialValues);
                    if (rowId > 0) {
                        resultUri = ContentUris.appendId(DBConstants.FindBanner.contentUri.buildUpon(), rowId).build();
                    }
                    break;

                case CACHE_TASK:
                    rowId = db.insert("cache_task", null, initialValues);
                    if (rowId > 0) {
                        resultUri = ContentUris.appendId(DBConstants.CacheTask.contentUri.buildUpon(), rowId).build();
                    }
                    break;

                case FEED:
                    rowId = db.insert("feed", null, initialValues);
                    if (rowId > 0) {
                        resultUri = ContentUris.appendId(DBConstants.Feed.contentUri.buildUpon(), rowId).build();
                    }
                    break;

                case FEED_IMAGE:
                    rowId = db.insert("feed_image", null, initialValues);
                    if (rowId > 0) {
                        resultUri = ContentUris.appendId(DBConstants.FeedImage.contentUri.buildUpon(), rowId).build();
                    }
                    break;

                case TOPIC_HISTORY:
                    rowId = db.insert("topic_history", null, initialValues);
                    if (rowId > 0) {
                        resultUri = ContentUris.appendId(DBConstants.TopicHistory.contentUri.buildUpon(), rowId).build();
                    }
                    break;

                case COMIC_READ:
                    rowId = db.insert("comic_read", null, initialValues);
                    if (rowId > 0) {
                        resultUri = ContentUris.appendId(DBConstants.ComicRead.contentUri.buildUpon(), rowId).build();
                    }
                    break;

                case KKTRACK:
                    rowId = db.insert("kktrack", null, initialValues);
                    if (rowId > 0) {
                        resultUri = ContentUris.appendId(DBConstants.KKTrack.contentUri.buildUpon(), rowId).build();
                    }
                    break;

                case NOTI_MSG:
                    rowId = db.insert("message_noti", null, initialValues);
                    if (rowId > 0) {
                        resultUri = ContentUris.appendId(DBConstants.MessageNoti.contentUri.buildUpon(), rowId).build();
                    }
                    break;

                // Unmatched and id paths return null here instead of throwing as query and delete
                // do.
                default:
                    break;
            }
        } catch (Exception ex) {
        }

        return resultUri;
    }

    /**
     * Whole-table paths pass the caller's selection through, and a null selection deletes every
     * row of that table. Id paths read the last path segment as the value of a key column rather
     * than _id: .../topic/15 deletes rows whose topic_id is 15. Returns the number of rows
     * removed, or 0 after a logged SQLiteException. Unknown paths throw.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            switch (uriMatcher.match(uri)) {

                case DOWNLOAD_APP_ID:
                    String appId = uri.getLastPathSegment();
                    // An empty segment deletes nothing and leaves the count at 0.
                    if (!TextUtils.isEmpty(appId)) {
                        String whereClause = "app_id = ? ";
                        // The segment text is bound as a parameter instead of being spliced into
                        // the SQL.
                        String[] whereArgs = new String[]{String.valueOf(appId)};
                        count = db.delete("app_download", whereClause, whereArgs);
                    }
                    break;

                case AUTHOR:
                    count = db.delete("author", selection, selectionArgs);
                    break;

                case AUTHOR_ID:
                    String id = uri.getLastPathSegment();
                    if (!TextUtils.isEmpty(id)) {
                        String whereClause = "author_id = ? ";
                        String[] whereArgs = new String[]{String.valueOf(id)};
                        count = db.delete("author", whereClause, whereArgs);
                    }
                    break;

                case TOPIC:
                    count = db.delete("topic", selection, selectionArgs);
                    break;

                case TOPIC_ID:
                    String topicId = uri.getLastPathSegment();
                    if (!TextUtils.isEmpty(topicId)) {
                        String whereClause = "topic_id = ? ";
                        String[] whereArgs = new String[]{String.valueOf(topicId)};
                        count = db.delete("topic", whereClause, whereArgs);
                    }
                    break;

                case COMIC:
                    count = db.delete("comic", selection, selectionArgs);
                    break;

                case COMIC_ID:
                    String comicId = uri.getLastPathSegment();
                    if (!TextUtils.isEmpty(comicId)) {
                        String whereClause = "comic_id = ? ";
                        String[] whereArgs = new String[]{String.valueOf(comicId)};
                        count = db.delete("comic", whereClause, whereArgs);
                    }
                    break;

                case SEARCH_HISTORY:
                    count = db.delete("search_history", selection, selectionArgs);
                    break;

                case FIND_BANNER:
                    count = db.delete("find_banner", selection, selectionArgs);
                    break;

                case COMIC_BRIEF:
                    count = db.delete("comic_brief", selection, selectionArgs);
                    break;

                case COMIC_BRIEF_ID:
                    String briefId = uri.getLastPathSegment();
                    if (!TextUtils.isEmpty(briefId)) {
                        // comic_brief rows are matched by comic_id alone here, so one id path
                        // removes every brief stored for that comic, whatever its cache_index and
                        // data_category.
                        String whereClause = "comic_id = ? ";
                        String[] whereArgs = new String[]{String.valueOf(briefId)};
                        count = db.delete("comic_brief", whereClause, whereArgs);
                    }
                    break;

                case CACHE_TASK:
                    count = db.delete("cache_task", selection, selectionArgs);
                    break;

                case FEED:
                    count = db.delete("feed", selection, selectionArgs);
                    break;

                case FEED_IMAGE:
                    count = db.delete("feed_image", selection, selectionArgs);
                    break;

                case TOPIC_HISTORY:
                    count = db.delete("topic_history", selection, selectionArgs);
                    break;

                case COMIC_READ:
                    count = db.delete("comic_read", selection, selectionArgs);
                    break;

                case KKTRACK:
                    count = db.delete("kktrack", selection, selectionArgs);
                    break;

                case NOTI_MSG:
                    count = db.delete("message_noti", selection, selectionArgs);
                    break;

                default:
                    throw new IllegalArgumentException("Unknown URL " + uri);
            }
        } catch (SQLiteException ex) {
            Log.e(TAG, "KKMHProvider.delete failed - " + ex.toString());
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            switch (uriMatcher.match(uri)) {

                case DOWNLOAD_APP:
                    // values must carry both app_id and download_type, because the Integer from
                    // getAsInteger is unboxed into an int.
                    int appId = values.getAsInteger("app_id");
                    int downloadState = values.getAsInteger("download_type");
                    // A positive app_id is required only when download_type is 1. Any other type
                    // is written even when app_id is 0 or negative.
                    if (downloadState == 1 && appId <= 0) {
                        return 0;
                    }
                    insertOrUpdateAppDownload(db, appId, values);
                    return 1;

                case AUTHOR:
                    // author_id must be present because the Long is unboxed. A value of 0 or below
                    // is refused before anything is written.
                    long authorId = values.getAsLong("author_id");
                    if (authorId <= 0) {
                        return 0;
                    }
                    insertOrUpdateAuthor(db, authorId, values);
                    return 1;

                case TOPIC:
                    long topicId = values.getAsLong("topic_id");
                    if (topicId <= 0) {
                        return 0;
                    }
                    insertOrUpdateTopic(db, topicId, values);
                    return 1;

                case COMIC:
                    long comicId = values.getAsLong("comic_id");
                    if (comicId <= 0) {
                        return 0;
                    }
                    insertOrUpdateComic(db, comicId, values);
                    return 1;

                case COMIC_BRIEF:
                    // Keyed by comic_id. insertOrUpdateComicBrief may narrow the match further
                    // with cache_index and data_category.
                    long id = values.getAsLong("comic_id");
                    if (id <= 0) {
                        return 0;
                    }
                    insertOrUpdateComicBrief(db, id, values);
                    return 1;

                case CACHE_TASK:
                    // cache_task rows are keyed by their time value, so two tasks saved with the
                    // same time share one row.
                    long time = values.getAsLong("time");
                    if (time <= 0) {
                        return 0;
                    }
                    insertOrUpdateCacheTask(db, time, values);
                    return 1;

                case FEED: {
                    // feed rows are matched by identity, so an empty or missing identity is
                    // refused before any lookup.
                    String identity = values.getAsString("identity");
                    if (TextUtils.isEmpty(identity)) {
                        return 0;
                    }
                    insertOrUpdateTable("feed", db, "identity= ? ", new String[]{identity}, values);
                    return 1;
                }

                case FEED_IMAGE:
                    // The caller's selection decides which row counts as existing; without one the
                    // row is inserted.
                    if (selection == null) {
                        db.insert("feed_image", null, values);
                    } else {
                        insertOrUpdateTable("feed_image", db, selection, selectionArgs, values);
                    }
                    return 1;

                case TOPIC_HISTORY:
                    // No key check here: the caller's selection decides which rows count as
                    // existing.
                    insertOrUpdateTopicHistory(db, selection, selectionArgs, values);
                    return 1;

                case KKTRACK:
                    // Matched only by the caller's selection; insertOrUpdateTable updates just the
                    // first row found.
                    insertOrUpdateTable("kktrack", db, selection, selectionArgs, values);
                    break;

                case NOTI_MSG:
                    long notiId = values.getAsLong("noti_id");
                    // broadcast is tested with containsKey first because the value of getAsInteger
                    // is unboxed into the int on the next line. noti_id must also be present for
                    // its own unboxing.
                    if (notiId <= 0 || !values.containsKey("broadcast")) {
                        return 0;
                    }
                    int broadcast = values.getAsInteger("broadcast");

                    insertOrUpdateMessageNoti(db, notiId, broadcast, values);
                    break;

                default:
                    throw new IllegalArgumentException("Unknown URL " + uri);
            }
        } catch (SQLiteException ex) {
            Log.e(TAG, "KKMHProvider.update failed - " + ex.toString());
        }
        return 0;
    }

    /**
     * Upsert by app_id. It reads _id for rows with this app_id, inserts values as a new row when
     * there are none, and otherwise updates the first row found by its primary key. Errors are
     * logged and end the method with nothing written; the caller is not told.
     */
    private void insertOrUpdateAppDownload(SQLiteDatabase db, int appId, ContentValues values) {
        Cursor cursor = null;
        String whereClause = "app_id = ? ";
        String[] selectionArgs = new String[]{String.valueOf(appId)};

        try {
            cursor = db.query("app_download", projection, whereClause, selectionArgs, null, null, null);
        } catch (SQLiteException ex) {
            Log.e(TAG, "insertOrUpdateAppDownloadInfo Exception - " + ex.toString());
            return;
        }

        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            // Without a cursor there is no way to choose between insert and update, so nothing is
            // written.
            return;
        }

        try {
            // Writes the key back as the validated int, so the stored app_id matches the one
            // searched even if values held it as another type such as a String.
            values.put("app_id", appId);
            if (cursor.getCount() == 0) {
                db.insert("app_download", null, values);
            } else {
                // Only the first matching row is updated; any further rows with the same app_id
                // keep their old values.
                cursor.moveToFirst();
                String updateWhereClause = "_id = ? ";
                String[] updatetArgs = new String[]{String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id")))};
                db.update("app_download", values, updateWhereClause, updatetArgs);
            }
        } catch (SQLiteException ex) {
            Log.e(TAG, "insertOrUpdateAppDownloadInfo Exception - " + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Same lookup-then-insert-or-update sequence as insertOrUpdateAppDownload, keyed on the
     * author_id that update checked to be positive.
     */
    private void insertOrUpdateAuthor(SQLiteDatabase db, long authorId, ContentValues values) {
        Cursor cursor = null;
        String whereClause = "author_id = ? ";
        String[] selectionArgs = new String[]{String.valueOf(authorId)};

        try {
            cursor = db.query("author", projection, whereClause, selectionArgs, null, null, null);
        } catch (SQLiteException ex) {
            Log.e(TAG, "insertOrUpdateAuthor Exception - " + ex.toString());
            return;
        }

        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        try {
            // Writes the key back as a long, so the next lookup by author_id finds this row.
            values.put("author_id", authorId);
            if (cursor.getCount() == 0) {
                db.insert("author", null, values);
            } else {
                // When duplicates exist, only the first row returned is updated.
                cursor.moveToFirst();
                String updateWhereClause = "_id = ? ";
                String[] updatetArgs = new String[]{String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id")))};
                db.update("author", values, updateWhereClause, updatetArgs);
            }
        } catch (SQLiteException ex) {
            Log.e(TAG, "insertOrUpdateAuthor Exception - " + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Upsert keyed on topic_id. It inserts when no row carries the id and otherwise updates the
     * first match by _id.
     */
    private void insertOrUpdateTopic(SQLiteDatabase db, long topicId, ContentValues values) {
        Cursor cursor = null;
        String whereClause = "topic_id = ? ";
        String[] selectionArgs = new String[]{String.valueOf(topicId)};

        try {
            cursor = db.query("topic", projection, whereClause, selectionArgs, null, null, null);
        } catch (SQLiteException ex) {
            Log.e(TAG, "insertOrUpdateTopic Exception - " + ex.toString());
            return;
        }

        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        try {
            values.put("topic_id", topicId);
            if (cursor.getCount() == 0) {
                db.insert("topic", null, values);
            } else {
                cursor.moveToFirst();
                String updateWhereClause = "_id = ? ";
                String[] updatetArgs = new String[]{String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id")))};
                db.update("topic", values, updateWhereClause, updatetArgs);
            }
        } catch (SQLiteException ex) {
            Log.e(TAG, "insertOrUpdateTopic Exception - " + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Upsert keyed on comic_id. It follows the same steps and error handling as the other keyed
     * helpers.
     */
    private void insertOrUpdateComic(SQLiteDatabase db, long comicId, ContentValues values) {
        Cursor cursor = null;
        String whereClause = "comic_id = ? ";
        String[] selectionArgs = new String[]{String.valueOf(comicId)};

        try {
            cursor = db.query("comic", projection, whereClause, selectionArgs, null, null, null);
        } catch (SQLiteException ex) {
            Log.e(TAG, "insertOrUpdateComic Exception - " + ex.toString());
            return;
        }

        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        try {
            values.put("comic_id", comicId);
            if (cursor.getCount() == 0) {
                db.insert("comic", null, values);
            } else {
                cursor.moveToFirst();
                String updateWhereClause = "_id = ? ";
                String[] updatetArgs = new String[]{String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id")))};
                db.update("comic", values, updateWhereClause, updatetArgs);
            }
        } catch (SQLiteException ex) {
            Log.e(TAG, "insertOrUpdateComic Exception - " + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * When only one of cache_index and data_category is present, the lookup falls back to comic_id
     * alone. Any row for that comic then matches, including one stored for a cache slot, and the
     * first such row is overwritten.
     */
    private void insertOrUpdateComicBrief(SQLiteDatabase db, long comicId, ContentValues values) {
        // Rows carrying a cache index and data category are keyed by all three columns
        boolean isSearchResultUpdate = values.containsKey("cache_index")
                && values.containsKey("data_category");
        String whereClause = "comic_id = ? ";
        String[] selectionArgs = new String[]{String.valueOf(comicId)};
        if (isSearchResultUpdate) {
            // For comic_id 9, cache_index 2 and data_category 1, the clause becomes comic_id = ?
            // and cache_index = ? and data_category = ?, with arguments 9, 2 and 1.
            whereClause += " and " + "cache_index" + " = " + "? " + " and "
                    + "data_category" + " = " + "? ";
            selectionArgs = new String[]{String.valueOf(comicId),
                    String.valueOf(values.getAsInteger("cache_index")),
                    String.valueOf(values.getAsInteger("data_category"))};
        }

        Cursor cursor = null;
        try {
            cursor = db.query("comic_brief", projection, whereClause, selectionArgs, null, null, null);
        } catch (SQLiteException ex) {
            Log.e(TAG, "insertOrUpdateComicBrief Exception - " + ex.toString());
            return;
        }

        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        try {
            values.put("comic_id", comicId);
            if (isSearchResultUpdate) {
                values.put("cache_index", values.getAsInteger("cache_index"));
                values.put("data_category", values.getAsInteger("data_category"));
            }

            // No row for this key combination means a new row, so one comic can hold one brief per
            // cache slot and category.
            if (cursor.getCount() == 0) {
                db.insert("comic_brief", null, values);
            } else {
                cursor.moveToFirst();
                String updateWhereClause = "_id = ? ";
                String[] updatetArgs = new String[]{String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id")))};
                db.update("comic_brief", values, updateWhereClause, updatetArgs);
            }
        } catch (SQLiteException ex) {
            Log.e(TAG, "insertOrUpdateComicBrief Exception - " + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Upsert keyed on the positive time value checked in update. Rows with equal time collapse
     * into the first one found.
     */
    private void insertOrUpdateCacheTask(SQLiteDatabase db, long time, ContentValues values) {
        Cursor cursor = null;
        String whereClause = "time = ? ";
        String[] selectionArgs = new String[]{String.valueOf(time)};

        try {
            cursor = db.query("cache_task", projection, whereClause, selectionArgs, null, null, null);
        } catch (SQLiteException ex) {
            Log.e(TAG, "insertOrUpdateCacheTask Exception - " + ex.toString());
            return;
        }

        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        try {
            values.put("time", time);
            if (cursor.getCount() == 0) {
                db.insert("cache_task", null, values);
            } else {
                cursor.moveToFirst();
                String updateWhereClause = "_id = ? ";
                String[] updatetArgs = new String[]{String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id")))};
                db.update("cache_task", values, updateWhereClause, updatetArgs);
            }
        } catch (SQLiteException ex) {
            Log.e(TAG, "insertOrUpdateCacheTask Exception - " + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Generic upsert on a caller-supplied selection. If the selection finds no row, values is
     * inserted unchanged; otherwise only the first row returned is updated by _id. A null
     * selection matches every row, so on a non-empty table it updates whichever row the query
     * returns first.
     */
    private void insertOrUpdateTable(String tableName, SQLiteDatabase db, String selection,
                                     String[] selectionArgs, ContentValues values) {
        Cursor cursor = null;

        try {
            cursor = db.query(tableName, projection, selection, selectionArgs, null, null, null);
        } catch (SQLiteException ex) {
            Log.e(TAG, "insertOrUpdate " + tableName + " Exception - " + ex.toString());
            return;
        }

        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        try {
            if (cursor.getCount() == 0) {
                // No key is added to values here, so values must itself carry the columns the
                // selection tests, or the next call with the same selection will not find this
                // row.
                db.insert(tableName, null, values);
            } else {
                cursor.moveToFirst();
                String updateWhereClause = "_id = ? ";
                String[] updatetArgs = new String[]{String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id")))};
                db.update(tableName, values, updateWhereClause, updatetArgs);
            }
        } catch (SQLiteException ex) {
            Log.e(TAG, "insertOrUpdate " + tableName + " Exception - " + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Unlike insertOrUpdateTable, the update reuses the caller's selection, so every matching row
     * changes, not only the first. With a null selection and a non-empty table, every row in
     * topic_history is updated.
     */
    private void insertOrUpdateTopicHistory(SQLiteDatabase db, String selection, String[] selectionArgs, ContentValues values) {
        Cursor cursor = null;
        try {
            cursor = db.query("topic_history", projection, selection, selectionArgs, null, null, null);
        } catch (SQLiteException ex) {
            Log.e(TAG, "insertOrUpdate topic_history Exception - " + ex.toString());
            return;
        }

        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        try {
            if (cursor.getCount() == 0) {
                // values is inserted as given, so it must contain the columns the selection tests
                // for later calls to find this row.
                db.insert("topic_history", null, values);
            } else {
                db.update("topic_history", values, selection, selectionArgs);
            }
        } catch (SQLiteException ex) {
            Log.e(TAG, "insertOrUpdate topic_history Exception - " + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Keyed on the pair of noti_id and broadcast, so one noti_id can have separate rows for
     * different broadcast values, e.g. (5, 0) and (5, 1).
     */
    private void insertOrUpdateMessageNoti(SQLiteDatabase db, long notiId, int broadcast, ContentValues values) {
        Cursor cursor = null;
        String whereClause = "noti_id = ? AND broadcast = ? ";

        String[] selectionArgs = new String[]{String.valueOf(notiId), String.valueOf(broadcast)};

        try {
            cursor = db.query("message_noti", projection, whereClause, selectionArgs, null, null, null);
        } catch (SQLiteException ex) {
            Log.e(TAG, "insertOrUpdateMessageNoti Exception - " + ex.toString());
            return;
        }

        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        try {
            // Both key columns are written back so that an inserted row is found again by the same
            // pair.
            values.put("noti_id", notiId);
            values.put("broadcast", broadcast);
            if (cursor.getCount() == 0) {
                db.insert("message_noti", null, values);
            } else {
                cursor.moveToFirst();
                String updateWhereClause = "_id = ? ";
                String[] updatetArgs = new String[]{String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id")))};
                db.update("message_noti", values, updateWhereClause, updatetArgs);
            }
        } catch (SQLiteException ex) {
            Log.e(TAG, "insertOrUpdateMessageNoti Exception - " + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    static {
        // The root matches nothing, and each addURI binds a path under the authority to a code.
        // The * wildcard matches any one segment of text, so author/abc yields AUTHOR_ID just as
        // author/42 does.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.kuaikuai.comic.provider", "app_download", DOWNLOAD_APP);
        uriMatcher.addURI("com.kuaikuai.comic.provider", "app_download/*", DOWNLOAD_APP_ID);

        uriMatcher.addURI("com.kuaikuai.comic.provider", "author", AUTHOR);
        uriMatcher.addURI("com.kuaikuai.comic.provider", "author/*", AUTHOR_ID);

        uriMatcher.addURI("com.kuaikuai.comic.provider", "topic", TOPIC);
        uriMatcher.addURI("com.kuaikuai.comic.provider", "topic/*", TOPIC_ID);

        uriMatcher.addURI("com.kuaikuai.comic.provider", "comic", COMIC);
        uriMatcher.addURI("com.kuaikuai.comic.provider", "comic/*", COMIC_ID);

        uriMatcher.addURI("com.kuaikuai.comic.provider", "search_history", SEARCH_HISTORY);
        uriMatcher.addURI("com.kuaikuai.comic.provider", "search_history/*", SEARCH_HISTORY_ID);

        uriMatcher.addURI("com.kuaikuai.comic.provider", "find_banner", FIND_BANNER);

        uriMatcher.addURI("com.kuaikuai.comic.provider", "comic_brief", COMIC_BRIEF);
        uriMatcher.addURI("com.kuaikuai.comic.provider", "comic_brief/*", COMIC_BRIEF_ID);

        uriMatcher.addURI("com.kuaikuai.comic.provider", "cache_task", CACHE_TASK);

        // feed and feed_image have no id paths, so deletes on them rely on the caller's selection.
        uriMatcher.addURI("com.kuaikuai.comic.provider", "feed", FEED);
        uriMatcher.addURI("com.kuaikuai.comic.provider", "feed_image", FEED_IMAGE);

        uriMatcher.addURI("com.kuaikuai.comic.provider", "topic_history", TOPIC_HISTORY);

        uriMatcher.addURI("com.kuaikuai.comic.provider", "comic_read", COMIC_READ);

        uriMatcher.addURI("com.kuaikuai.comic.provider", "kktrack", KKTRACK);

        uriMatcher.addURI("com.kuaikuai.comic.provider", "message_noti", NOTI_MSG);
        uriMatcher.addURI("com.kuaikuai.comic.provider", "message_noti/*", NOTI_MSG_ID);
    }

}
