package com.cyvetec.comic.background;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.cyvetec.comic.AppTest;
import com.cyvetec.comic.db.model.AuthorModel;
import com.cyvetec.comic.db.model.FeedModel;
import com.cyvetec.comic.db.model.SearchHistoryModel;
import com.cyvetec.comic.rest.model.Feed;
import com.cyvetec.comic.rest.model.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * The database provider (db/KKMHProvider, authority com.kuaikuai.comic.provider) as the host
 * reaches it: through content URIs of the manifest's provider.
 */
public class DatabaseProviderTest extends AppTest {
    private static final String BASE = "content://com.kuaikuai.comic.provider/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** The search box's history: saved through DatabaseExecutor, one row a keyword, read back from the oldest to the latest, cleared. */
    @Test
    public void keepsTheSearchHistory() throws Exception {
        SearchHistoryModel.deleteAll();
        for (String keyword : new String[]{"first", "", "second", "first"}) {
            SearchHistoryModel model = new SearchHistoryModel();
            model.setKeyword(keyword);
            SearchHistoryModel.save(model);
        }
        waitFor("the saved keywords", () -> SearchHistoryModel.queryRecent().stream()
                .map(SearchHistoryModel::getKeyword).collect(Collectors.toList()).equals(Arrays.asList("second", "first")));
        SearchHistoryModel.deleteAll();
        waitFor("the cleared history", () -> SearchHistoryModel.queryRecent().isEmpty());
    }

    /** Tables with an insert case hand back the new row's URI; delete by selection removes it. */
    @Test
    public void insertsQueriesAndDeletesEachTable() {
        String[][] rows = {
                {"search_history", "search_content"}, {"find_banner", "title"}, {"cache_task", "images"},
                {"feed", "content"}, {"feed_image", "image_path"}, {"topic_history", "topic_title"},
                {"comic_read", "comic_id"}, {"kktrack", "track_key"}, {"message_noti", "title"}};
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put(row[1], "7");
            if (row[0].equals("topic_history")) {
                values.put("_id", 5);
            }
            Uri inserted = resolver.insert(Uri.parse(BASE + row[0]), values);
            assertNotNull(row[0], inserted);
            assertEquals(row[0], 1, count(row[0], row[1] + " = ?", "7"));
            assertEquals(row[0], 1, resolver.delete(Uri.parse(BASE + row[0]), row[1] + " = ?", new String[]{"7"}));
            assertEquals(row[0], 0, count(row[0], row[1] + " = ?", "7"));
        }
    }

    /**
     * update works as an upsert: the first call inserts, the second changes the same row (found by
     * the table's key in the values, or by the caller's selection); the id URIs delete by key.
     * Keys beyond the int range are kept whole (app ids are ints); a feed image without a
     * selection is a row of its own.
     */
    @Test
    public void upsertsEachTableByItsKey() {
        String[][] keyed = {
                {"app_download", "app_id", "package_name", "7"},
                {"author", "author_id", "nickname", "4294967303"}, {"topic", "topic_id", "title", "4294967303"},
                {"comic", "comic_id", "title", "4294967303"}, {"comic_brief", "comic_id", "title", "4294967303"},
                {"cache_task", "time", "images", null}, {"feed", "identity", "content", null}};
        for (String[] t : keyed) {
            String key = t[3] == null ? "7" : t[3];
            for (String title : new String[]{"old", "new"}) {
                ContentValues values = new ContentValues();
                values.put(t[1], Long.parseLong(key));
                values.put(t[2], title);
                if (t[0].equals("app_download")) {
                    values.put("download_type", 1);
                }
                assertEquals(t[0], 1, resolver.update(Uri.parse(BASE + t[0]), values, null, null));
            }
            assertEquals(t[0], 1, count(t[0], t[1] + " = ?", key));
            assertEquals(t[0], 1, count(t[0], t[1] + " = ? AND " + t[2] + " = ?", key, "new"));
            if (t[3] != null) {
                assertEquals(t[0], 1, resolver.delete(Uri.parse(BASE + t[0] + "/" + key), null, null));
            } else {
                resolver.delete(Uri.parse(BASE + t[0]), t[1] + " = ?", new String[]{key});
            }
            assertEquals(t[0], 0, count(t[0], t[1] + " = ?", key));
        }
        // message_noti is keyed by noti_id and broadcast; the others by the caller's selection
        for (String title : new String[]{"old", "new"}) {
            ContentValues noti = new ContentValues();
            noti.put("noti_id", 7L);
            noti.put("broadcast", 1);
            noti.put("title", title);
            resolver.update(Uri.parse(BASE + "message_noti"), noti, null, null);
            for (String table : new String[]{"feed_image", "topic_history", "kktrack"}) {
                ContentValues values = new ContentValues();
                values.put("_id", 7);
                values.put(table.equals("kktrack") ? "track_key" : table.equals("feed_image") ? "image_path" : "topic_title", title);
                resolver.update(Uri.parse(BASE + table), values, "_id = ?", new String[]{"7"});
            }
        }
        ContentValues image = new ContentValues();
        image.put("image_path", "added");
        resolver.update(Uri.parse(BASE + "feed_image"), image, null, null);
        resolver.delete(Uri.parse(BASE + "feed_image"), "image_path = ?", new String[]{"added"});
        assertEquals(1, count("message_noti", "title = ?", "new"));
        assertEquals(1, count("feed_image", "image_path = ?", "new"));
        assertEquals(1, count("topic_history", "topic_title = ?", "new"));
        assertEquals(1, count("kktrack", "track_key = ?", "new"));
        assertEquals(1, count("message_noti", "noti_id = ?", "7"));
        for (String table : new String[]{"feed_image", "topic_history", "kktrack"}) {
            assertEquals(table, 1, count(table, "_id = ?", "7"));
            resolver.delete(Uri.parse(BASE + table), "_id = ?", new String[]{"7"});
        }
        resolver.delete(Uri.parse(BASE + "message_noti"), "noti_id = ?", new String[]{"7"});
    }

    /**
     * The rules the upserts rest on: a key of zero or below, or a message without its broadcast
     * key, is refused; an app download with no id is refused only while downloading; comic briefs
     * of a cache slot and category are rows of their own.
     */
    @Test
    public void refusesRowsWithoutAKey() {
        ContentValues author = new ContentValues();
        author.put("author_id", 0);
        author.put("nickname", "keyless");
        assertEquals(0, resolver.update(Uri.parse(BASE + "author"), author, null, null));
        ContentValues noti = new ContentValues();
        noti.put("noti_id", 3L);
        noti.put("title", "keyless");
        assertEquals(0, resolver.update(Uri.parse(BASE + "message_noti"), noti, null, null));
        ContentValues download = new ContentValues();
        download.put("app_id", 0);
        download.put("download_type", 1);
        download.put("package_name", "keyless");
        assertEquals(0, resolver.update(Uri.parse(BASE + "app_download"), download, null, null));
        download.put("download_type", 2);
        assertEquals(1, resolver.update(Uri.parse(BASE + "app_download"), download, null, null));
        assertEquals(0, count("author", "nickname = ?", "keyless") + count("message_noti", "title = ?", "keyless"));
        assertEquals(1, count("app_download", "package_name = ?", "keyless"));
        resolver.delete(Uri.parse(BASE + "app_download/0"), null, null);

        resolver.delete(Uri.parse(BASE + "comic_brief/9"), null, null);
        ContentValues brief = new ContentValues();
        brief.put("comic_id", 9);
        resolver.update(Uri.parse(BASE + "comic_brief"), brief, null, null);
        brief.put("cache_index", 1);
        brief.put("data_category", 2);
        resolver.update(Uri.parse(BASE + "comic_brief"), brief, null, null);
        assertEquals(2, count("comic_brief", "comic_id = ?", "9"));
    }

    /** The author and feed caches give back ids beyond the int range whole. */
    @Test
    public void cachesLongIds() {
        long id = 4294967303L;
        AuthorModel.save(true, new AuthorModel(id));
        assertEquals(id, AuthorModel.getByAuthorId(id).getAuthorId());
        resolver.delete(Uri.parse(BASE + "author/" + id), null, null);
        Feed feed = new Feed();
        feed.setUser(new User());
        feed.getUser().setId(id);
        feed.setContent(new Feed.Content());
        FeedModel.saveFeeds(Collections.singletonList(feed), "0", 9, 9);
        assertEquals(id, FeedModel.listBySource("0", 9, 9, false).get(0).getUser().getId());
        FeedModel.deleteBySource("0", 9, 9, false);
    }

    /** A database of version 3 (no feed tables, nor the later tables and columns) is brought up to 13 keeping its rows. */
    @Test
    public void upgradesAVersion3DatabaseKeepingItsRows() {
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.create(null);
        com.cyvetec.comic.db.KKMHDatabaseHelper helper = com.cyvetec.comic.db.KKMHDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.onCreate(db);
        for (String table : new String[]{"feed", "feed_image", "topic_history", "comic_read", "kktrack", "message_noti"}) {
            db.execSQL("DROP TABLE " + table);
        }
        for (String column : new String[]{"author u_intro", "author following", "author follower_count", "comic serial_no",
                "comic_brief serial_no", "comic_brief data_category", "app_download download_type"}) {
            db.execSQL("ALTER TABLE " + column.replace(" ", " DROP COLUMN "));
        }
        db.execSQL("INSERT INTO author (author_id, nickname) VALUES (7, 'kept')");
        helper.onUpgrade(db, 3, 13);
        try (Cursor cursor = db.rawQuery("SELECT nickname, following FROM author", null)) {
            assertEquals(1, cursor.getCount());
        }
        db.close();
    }

    /** A database of version 1 (only its downloads table, without download_type) is brought up to 13 keeping its downloads. */
    @Test
    public void upgradesAVersion1DatabaseKeepingItsDownloads() {
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE app_download (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_id INTEGER, package_name TEXT, url TEXT, path TEXT, hash TEXT, download_id INTEGER, status INTEGER )");
        db.execSQL("INSERT INTO app_download (app_id, package_name) VALUES (5, 'kept')");
        com.cyvetec.comic.db.KKMHDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).onUpgrade(db, 1, 13);
        try (Cursor cursor = db.rawQuery("SELECT package_name, download_type FROM app_download", null)) {
            assertEquals(1, cursor.getCount());
        }
        try (Cursor cursor = db.rawQuery("SELECT u_intro, following FROM author", null)) {
            assertEquals(0, cursor.getCount());
        }
        db.close();
    }

    /** A table without an insert case gives no URI; an unknown URI is refused. */
    @Test
    public void refusesUnknownPaths() {
        ContentValues values = new ContentValues();
        values.put("author_id", 4);
        assertNull(resolver.insert(Uri.parse(BASE + "author"), values));
        try {
            resolver.query(Uri.parse(BASE + "nothing"), null, null, null, null);
            fail("an unknown URI was queried");
        } catch (IllegalArgumentException expected) {
        }
    }

    private int count(String table, String selection, String... args) {
        try (Cursor cursor = resolver.query(Uri.parse(BASE + table), null, selection, args.length == 0 ? null : args, null)) {
            return cursor.getCount();
        }
    }
}
