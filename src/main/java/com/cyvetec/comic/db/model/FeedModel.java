/*
 * Stores feeds and their images in the SQLite tables "feed" and "feed_image", joined by the
 * identity column. A FeedModel instance keeps its image list and its path array in step through
 * the setters. The static save, listByUserId and deleteByIdentity methods read and write FeedModel
 * rows. The static saveFeeds, insertFeed, listBySource and deleteBySource methods handle REST Feed
 * objects, filtered by feed_source, use_target and, optionally, account_id. Reads go through the
 * app ContentResolver using the DBConstants URIs and projections. Writes use the helper's writable
 * database inside transactions, and every filter is built by whereEquals with escaped values.
 */
package com.cyvetec.comic.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.db.DBConstants;
import com.cyvetec.comic.db.KKMHDatabaseHelper;
import com.cyvetec.comic.rest.model.Feed;
import com.cyvetec.comic.rest.model.User;
import com.cyvetec.comic.util.FileUtil;
import com.cyvetec.library.tracker.util.GsonUtil;
import com.cyvetec.comic.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FeedModel {

    private static final String TAG = FeedModel.class.getSimpleName();
    /**
     * Filled from column 0 of the feed projection in fromCursor; save never writes it.
     */
    public int rowId;
    public String userId;
    public String content;
    public String imageBase;
    public int feedType;
    public long createdAt;
    /**
     * Key that ties a feed row to its feed_image rows; equals and every per-feed query and delete
     * match on it.
     */
    public String identity;
    public long relatedTopicId;
    public String relatedTopicName;
    public String relatedLink;
    public String linkPlatform;
    public String linkName;

    /**
     * Mirror of imagePaths. Each setter rebuilds the other, so callers must change them through
     * setImages or setImagePaths rather than editing them in place.
     */
    private List<FeedImageModel> images;
    private String note;
    private String[] imagePaths;

    /**
     * set image paths, also rebuilds {@link #images}
     */
    public void setImagePaths(String[] paths) {
        this.imagePaths = paths;
        // A null array clears images. An empty array leaves the current images untouched, because
        // syncImagesFromPaths only rebuilds when the length is above zero.
        syncImagesFromPaths();
    }

    public String[] getImagePaths() {
        return imagePaths;
    }

    /**
     * the images of feed
     */
    public List<FeedImageModel> getImages() {
        return images;
    }
    public void setImages(List<FeedImageModel> images) {
        this.images = images;
        // syncPathsFromImages sorts the given list in place by rank, so the caller's list order
        // changes too.
        syncPathsFromImages();
    }

    /**
     * set note
     */
    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    /**
     * 将对{@link #imagePaths}的修改同步到{@link #images}
     */
    private void syncImagesFromPaths() {
        // Each path becomes a new image with status 0 and rank equal to its index. For example,
        // {"a","b"} gives a with rank 0 and b with rank 1. The rowId, identity and qiniuKey of
        // those images are left unset.
        if (imagePaths != null) {
            final int size = imagePaths.length;
            if (size > 0) {
                images = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    FeedImageModel fim = new FeedImageModel();
                    fim.status = 0;
                    fim.imagePath = imagePaths[i];
                    fim.rank = i;
                    images.add(fim);
                }
                // Ranks were just assigned in index order, so this sort keeps the order unchanged.
                // It also needs images to be non-null, which the size check above guarantees.
                sortImages();
            }
        } else {
            images = null;
        }
    }

    /**
     * One feed_image row. status and qiniuKey are read and written separately from the other
     * fields by updateStatus and firstPending.
     */
    public static class FeedImageModel {
        public int rowId;
        public String identity;
        public String imagePath;
        public String qiniuKey;
        public int rank;
        public int status;
        public int feedSource;
        public String accountId;
        public int useTarget;
        /**
         * image is exists
         */
        private static boolean isImageFileExists(FeedImageModel imageModel) {
            if (imageModel == null) {
                return false;
            }
            // Only images whose file FileUtil finds on disk survive listByIdentity.
            return FileUtil.fileExists(imageModel.imagePath);
        }

        /**
         * from cursor
         * @param cursor cursor
         * @return FeedImageModel
         */
        private static FeedImageModel fromCursor(Cursor cursor) {
            // Column indices follow DBConstants.FeedImage.projection: 0 _id, 1 identity, 2
            // image_path, 3 qiniu_key, 4 status, 5 rank. accountId, feedSource and useTarget are
            // not read, so they keep their defaults.
            FeedImageModel fim = new FeedImageModel();
            fim.rowId = cursor.getInt(0);
            fim.imagePath = cursor.getString(2);
            fim.identity = cursor.getString(1);
            fim.qiniuKey = cursor.getString(3);
            fim.status = cursor.getInt(4);
            fim.rank = cursor.getInt(5);
            return fim;
        }

        /**
         * Writes every field, including account_id, feed_source and use_target. insert uses it for
         * the rows that insertFeed creates.
         */
        private static ContentValues toContentValues(FeedImageModel fim) {
            ContentValues values = new ContentValues();
            values.put("qiniu_key", fim.qiniuKey);
            values.put("image_path", fim.imagePath);
            values.put("rank", fim.rank);
            values.put("status", fim.status);
            values.put("identity", fim.identity);
            values.put("account_id", fim.accountId);
            values.put("feed_source", fim.feedSource);
            values.put("use_target", fim.useTarget);
            return values;
        }

        /**
         * Returns only the image_path values for one feed, in ascending rank, or null when nothing
         * matches. Numbers are compared as quoted text, for example feed_source='1'. With
         * ignoreAccountId set, rows from any account match.
         */
        public static String[] queryImagePaths(String strIdentity, String strAccountId, int feedSource, int useTarget, boolean ignoreAccountId) {
            String[] imgPaths = null;
            Cursor cursor = null;
            try {
                String whereClause = FeedModel.whereEquals("identity", strIdentity)
                        + " AND "
                        + FeedModel.whereEquals("feed_source", "" + feedSource)
                        + " AND "
                        + FeedModel.whereEquals("use_target", "" + useTarget);
                if (!ignoreAccountId) {
                    whereClause += " AND " + FeedModel.whereEquals("account_id", strAccountId);
                }
                cursor = KKMHApp.getInstance().getContentResolver().query(
                        DBConstants.FeedImage.contentUri,
                        new String[]{
                                "image_path"
                        },
                        whereClause,
                        null,
                        "rank ASC ");
                if (cursor == null) {
                    return imgPaths;
                }
                if (cursor.isClosed()) {
                    return imgPaths;
                }
                // When the count is zero the array stays null, and the loop below does not run
                // because moveToNext returns false at once.
                final int imgCount = cursor.getCount();
                if (imgCount > 0) {
                    imgPaths = new String[imgCount];
                }

                int i = 0;
                while (cursor.moveToNext()) {
                    imgPaths[i] = cursor.getString(0);
                    i++;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return imgPaths;
        }

        /**
         * Returns the full image rows of one identity in rank order. The result is null when the
         * query returns no rows. When rows exist but none of their files are on disk, the result
         * is an empty list.
         */
        public static List<FeedImageModel> listByIdentity(String identity) {
            List<FeedImageModel> list = null;
            Cursor cursor = null;
            try {
                cursor = KKMHApp.getInstance().getContentResolver().query(DBConstants.FeedImage.contentUri,
                        DBConstants.FeedImage.projection,
                        "identity = ? ",
                        new String[]{identity},
                        "rank ASC "
                );
                if (cursor == null) {
                    return list;
                }
                if (cursor.isClosed()) {
                    return list;
                }
                // The list is sized by the row count before filtering, so it can end up shorter
                // than feedCount once missing files are skipped.
                final int feedCount = cursor.getCount();
                if (feedCount > 0) {
                    list = new ArrayList<>(feedCount);
                }
                FeedImageModel fim;
                while (cursor.moveToNext()) {
                    fim = fromCursor(cursor);
                    if (isImageFileExists(fim)) {
                        list.add(fim);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }

        /**
         * Matches by _id, so fim.rowId must come from a row read back through fromCursor. status
         * is always written. qiniu_key is written only when non-empty, so an existing key is never
         * cleared by an empty one.
         */
        public static void updateStatus(FeedImageModel fim) {
            ContentValues values = new ContentValues();
            values.put("status", fim.status);
            if (!TextUtils.isEmpty(fim.qiniuKey)) {
                values.put("qiniu_key", fim.qiniuKey);
            }
            KKMHApp.getInstance().getContentResolver().update(
                    DBConstants.FeedImage.contentUri,
                    values,
                    "_id = ?", //where
                    new String[]{"" + fim.rowId} //selectionArgs
            );
        }

        /**
         * Inserts directly on the given database with no existence check. Inside insertFeed's
         * transaction it takes part in that transaction's commit or rollback.
         */
        public static void insert(SQLiteDatabase db, FeedModel.FeedImageModel image) {
            db.insert("feed_image",
                    null,
                    FeedImageModel.toContentValues(image)
            );
        }

        /**
         * 返回未处理的图片
         * */
        public static FeedModel.FeedImageModel firstPending(String identity) {
            // The filter treats status 0 and NULL alike. save leaves status unset for rows it
            // inserts with status 0, so those rows also count here. Once updateStatus writes a
            // non-zero status, the row drops out of this query, and the next call returns the next
            // rank.
            FeedModel.FeedImageModel fim = null;
            Cursor cursor = null;
            try {
                cursor = KKMHApp.getInstance().getContentResolver().query(DBConstants.FeedImage.contentUri,
                        DBConstants.FeedImage.projection,
                        FeedModel.whereEquals("identity", identity)
                                + " AND (status=0 OR status IS NULL) ",
                        null,
                        "rank ASC LIMIT 1 ");
                if (cursor == null) {
                    return fim;
                }

                if (cursor.isClosed()) {
                    return fim;
                }

                // An empty result leaves fim null, so callers get null when every image of the
                // identity already has a non-zero status.
                if (!cursor.moveToFirst()) {
                    return fim;
                }
                fim = FeedModel.FeedImageModel.fromCursor(cursor);

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return fim;
        }
    }

    /**
     * 将对{@link #images}的修改同步到{@link #imagePaths}
     */
    private void syncPathsFromImages() {
        // An empty list leaves imagePaths as it was. A null element leaves a null slot at its
        // index. For example, images ranked 2, 0, 1 are sorted first, so imagePaths[0] holds the
        // path of the rank-0 image.
        if (images != null) {
            final int size = images.size();
            if (size > 0) {
                sortImages();
                imagePaths = new String[size];
                FeedImageModel img;
                for (int i = 0; i < size; i++) {
                    img = images.get(i);
                    if (img != null) {
                        imagePaths[i] = img.imagePath;
                    }
                }
            }
        } else {
            imagePaths = null;
        }
    }

    /**
     * Serialises identity, base URL, text and the uploaded qiniu keys, not the local paths, with
     * keys in ascending rank. The images field is set only when Utility.isEmpty(images) is false,
     * so an image with no key contributes a null entry.
     */
    public String toJson() {
        Feed.Content fc = new Feed.Content();
        fc.setIdentity(identity);
        fc.setImgBaseUrl(imageBase);
        fc.setText(content);
        if (!Utility.isEmpty(images)) {
            sortImages();
            final int size = images.size();
            String[] imgKeys = new String[size];
            for (int i = 0; i < size; i++) {
                imgKeys[i] = images.get(i).qiniuKey;
            }
            fc.setImages(imgKeys);
        }
        return GsonUtil.toJson(fc);
    }

    /**
     * Sorts images in place by ascending rank. Collections.sort is stable, so images with equal
     * rank keep their relative order. images must be non-null.
     */
    public void sortImages() {
        Collections.sort(images, new Comparator() {
            public int compare(Object e1, Object e2) {
                return compareRank((FeedImageModel) e1, (FeedImageModel) e2);
            }

            private int compareRank(FeedImageModel e1, FeedImageModel e2) {
                return e1.rank - e2.rank;
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        // Only identity is compared. A FeedModel whose identity is null is not equal to anything,
        // itself included.
        boolean rslt = false;
        if (o instanceof FeedModel) {
            FeedModel fm = (FeedModel) o;
            if (fm.identity != null) {
                rslt = fm.identity.equals(identity);
            }
        }
        return rslt;
    }

    private static FeedModel fromCursor(Cursor feedCursor) {
        FeedModel feedFromDB = new FeedModel();
        // Indices follow DBConstants.Feed.projection, the same layout feedFromCursor reads. Here 0
        // is _id, 1 user_id, 2 feed_type, 3 identity, 4 image_base, 5 content and 6 create_at.
        // Columns 23–27 hold the related topic and link fields.
        feedFromDB.rowId = feedCursor.getInt(0);
        feedFromDB.userId = feedCursor.getString(1);
        feedFromDB.feedType = feedCursor.getInt(2);
        feedFromDB.createdAt = feedCursor.getLong(6);
        feedFromDB.identity = feedCursor.getString(3);
        feedFromDB.imageBase = feedCursor.getString(4);
        feedFromDB.content = feedCursor.getString(5);
        feedFromDB.relatedTopicId = feedCursor.getLong(23);
        feedFromDB.relatedTopicName = feedCursor.getString(24);
        feedFromDB.linkName = feedCursor.getString(25);
        feedFromDB.relatedLink = feedCursor.getString(26);
        feedFromDB.linkPlatform = feedCursor.getString(27);

        // Each row triggers its own image query. A null or file-filtered result from
        // listByIdentity also resets imagePaths through setImages.
        List<FeedImageModel> imageList = FeedImageModel.listByIdentity(feedFromDB.identity);
        feedFromDB.setImages(imageList);
        return feedFromDB;
    }

    /**
     * Returns only rows with feed_source 0 for the user, newest create_at first, each with its
     * images attached. The result is null when there are no rows.
     */
    public static List<FeedModel> listByUserId(String userId) {
        List<FeedModel> list = null;
        Cursor cursor = null;
        try {
            cursor = KKMHApp.getInstance().getContentResolver().query(DBConstants.Feed.contentUri,
                    DBConstants.Feed.projection,
                    whereEquals("user_id", userId) + " AND " + whereEquals("feed_source", "0"),
                    null,
                    "create_at DESC "
            );
            if (cursor == null) {
                return list;
            }
            if (cursor.isClosed()) {
                return list;
            }
            final int feedCount = cursor.getCount();
            if (feedCount > 0) {
                list = new ArrayList<>(feedCount);
            }
            FeedModel feedFromDB;
            while (cursor.moveToNext()) {
                feedFromDB = fromCursor(cursor);
                list.add(feedFromDB);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Image rows are deleted before the feed row, and both deletes run in one transaction. An
     * exception is logged and swallowed, and endTransaction then rolls both deletes back because
     * the transaction was never marked successful.
     */
    public static void deleteByIdentity(String identity) {
        SQLiteDatabase db = KKMHDatabaseHelper.getInstance(KKMHApp.getInstance()).getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete( //deleting image records
                    "feed_image",
                    whereEquals("identity", identity),
                    null
            );
            db.delete( //deleting feed records
                    "feed",
                    whereEquals("identity", identity),
                    null
            );
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, "FeedModel.delete failed - " + ex.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Upserts the feed row by identity, then brings its image rows in line with the model. An
     * exception rolls back the whole transaction and returns false; otherwise the result is true.
     */
    public static boolean save(FeedModel feed) {
        SQLiteDatabase db = KKMHDatabaseHelper.getInstance(KKMHApp.getInstance()).getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", feed.userId);
            values.put("feed_type", feed.feedType);
            values.put("identity", feed.identity);
            values.put("image_base", feed.imageBase);
            values.put("content", feed.content);
            values.put("create_at", feed.createdAt);
            values.put("related_topic_id", feed.relatedTopicId);
            values.put("related_topic_name", feed.relatedTopicName);
            values.put("related_link", feed.relatedLink);
            values.put("link_name", feed.linkName);
            values.put("link_platform", feed.linkPlatform);

            // Pruning runs only when the feed row already existed (upsertRow returns true for an
            // update). A newly inserted feed has no old image rows to remove.
            if (upsertRow(db, "feed", values)) {
                String[] imagePaths = feed.getImagePaths();
                // For example, if stored paths are a, b, c and the new paths are b, d, this
                // deletes a and c. The loop below then updates b and inserts d.
                if (Utility.isEmpty(imagePaths)) {
                    db.delete("feed_image",
                            whereEquals("identity", values.getAsString("identity")), null);
                } else {
                    StringBuilder wb = new StringBuilder();
                    wb.append(whereEquals("identity",
                            values.getAsString("identity")))
                            .append(" AND ")
                            .append("image_path")
                            .append(" NOT IN(");
                    for (int i = 0; i < imagePaths.length; i++) {
                        if (i > 0) {
                            wb.append(", ");
                        }
                        wb.append(DatabaseUtils.sqlEscapeString(String.valueOf(imagePaths[i])));
                    }
                    wb.append(")");
                    db.delete("feed_image", wb.toString(), null);
                }
            }

            // values is cleared and reused for each image. Each image is upserted by identity plus
            // image_path, so two images with the same path in one feed collapse into a single row.
            List<FeedImageModel> images = feed.getImages();
            if (images != null) {
                for (FeedImageModel img : images) {
                    values.clear();
                    values.put("identity", feed.identity);
                    values.put("image_path", img.imagePath);
                    // Status and key are added only when set. An update therefore keeps an
                    // existing upload state, and a new row gets the column default, which
                    // firstPending treats as pending when it is NULL or 0.
                    if (!TextUtils.isEmpty(img.qiniuKey)) {
                        values.put("qiniu_key", img.qiniuKey);
                    }
                    if (img.status > 0) {
                        values.put("status", img.status);
                    }
                    values.put("rank", img.rank);
                    upsertImage(db, "feed_image", values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, "FeedModel.delete failed - " + ex.toString());
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * update or insert
     */
    private static boolean upsertRow(SQLiteDatabase db, String table, ContentValues values) {
        // Returns true when at least one row already matched identity and was updated, and false
        // when a new row was inserted.
        return upsertWhere(db, table,
                whereEquals("identity", values.getAsString("identity")),
                null,
                values);
    }

    /**
     * Matches on both identity and image_path, joined with AND by concatenateWhere. The result is
     * discarded because the image rows are only kept in step.
     */
    private static void upsertImage(SQLiteDatabase db, String table, ContentValues values) {
        upsertWhere(db, table,
                DatabaseUtils.concatenateWhere(
                        whereEquals("identity", values.getAsString("identity")),
                        whereEquals("image_path", values.getAsString("image_path"))
                ),
                null,
                values);
    }

    private static boolean upsertWhere(SQLiteDatabase db, String table, String where, String[] whereArgs, ContentValues values) {
        // Queries only _id to check existence. If any row matches, every matching row is updated
        // with the same values rather than just one.
        Cursor cursor = db.query(table, new String[]{"_id"}, where, whereArgs, null, null, null);
        // A null cursor skips both insert and update, and the method reports false.
        if (cursor == null) {
            return false;
        }
        boolean hasRows = false;
        try {
            if (cursor.getCount() == 0) {
                db.insert(table, null, values);
            } else {
                hasRows = true;
                db.update(table, values, where, whereArgs);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasRows;
    }

    /**
     * An empty or null account falls back to "0", the same default saveFeeds and listBySource
     * apply, so the three methods address the same rows. Feed and image rows are deleted under the
     * same filter in one transaction.
     */
    public static void deleteBySource(String strAccountId, int feedSource, int useTarget, boolean ignoreAccountId) {
        if (TextUtils.isEmpty(strAccountId)) {
            strAccountId = "0";
        }
        SQLiteDatabase db = KKMHDatabaseHelper.getInstance(KKMHApp.getInstance()).getWritableDatabase();
        db.beginTransaction();
        try {
            String whereClause = whereEquals("feed_source", "" + feedSource)
                    + " AND "
                    + whereEquals("use_target", "" + useTarget);
            if (!ignoreAccountId) {
                whereClause += " AND " + whereEquals("account_id", strAccountId);
            }
            db.delete("feed", whereClause, null);
            //**** Feed images
            whereClause = whereEquals("feed_source", "" + feedSource)
                    + " AND "
                    + whereEquals("use_target", "" + useTarget);
            if (!ignoreAccountId) {
                whereClause += " AND " + whereEquals("account_id", strAccountId);
            }
            db.delete(
                    "feed_image",
                    whereClause,
                    null
            );
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, "Feed delete failed - " + ex.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes one REST feed and its image paths in a single transaction. Failures are logged and
     * rolled back, and no result is reported to the caller.
     */
    public static void insertFeed(Feed feed) {
        SQLiteDatabase db = KKMHDatabaseHelper.getInstance(KKMHApp.getInstance()).getWritableDatabase();
        db.beginTransaction();
        try {
            // This is a plain insert, not an upsert. Calling it twice for the same feed leaves two
            // feed rows.
            db.insert("feed", null, toContentValues(feed));
            //**** Feed images
            Feed.Content fc = feed.getContent();
            if (fc != null) {
                String[] imgPaths = fc.getImages();
                if (imgPaths != null) {
                    for (int i = 0; i < imgPaths.length; i++) {
                        String imagePath = imgPaths[i];
                        FeedImageModel img = new FeedImageModel();
                        // These rows start with status 2 and an empty key, so firstPending's
                        // status filter (0 or NULL) never returns them. Rank comes from the array
                        // index, for example paths {x, y} get rank 0 and 1.
                        img.status = 2;
                        img.qiniuKey = "";
                        img.imagePath = imagePath;
                        img.rank = i;
                        img.identity = fc.getIdentity();
                        img.accountId = feed.accountId;
                        img.feedSource = feed.feedSource;
                        img.useTarget = feed.useTarget;
                        FeedImageModel.insert(db, img);
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, "Feed insert failed - " + ex.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Tags each feed with account, source, target and its list index as rank, then inserts each
     * one in its own transaction. Null entries are skipped but still use up an index, so ranks can
     * have gaps, for example 0 and 2. No existing rows are removed first.
     */
    public static void saveFeeds(List<Feed> feeds, String strAccountId, int feedSource, int useTarget) {
        if (TextUtils.isEmpty(strAccountId)) {
            strAccountId = "0";
        }
        Feed feed;
        for (int i = 0; i < feeds.size(); i++) {
            feed = feeds.get(i);
            if (feed != null) {
                feed.accountId = strAccountId;
                feed.feedSource = feedSource;
                feed.useTarget = useTarget;
                feed.rank = i;
                insertFeed(feed);
            }
        }
    }

    /**
     * Returns feeds in the rank order saveFeeds gave them, each with its image paths reloaded
     * under the same filters. The result is null when no row matches.
     */
    public static List<Feed> listBySource(String strAccountId, int feedSource, int useTarget, boolean ignoreAccountId) {
        List<Feed> list = null;
        if (TextUtils.isEmpty(strAccountId)) {
            strAccountId = "0";
        }
        Cursor cursor = null;
        try {
            String whereClause = whereEquals("feed_source", "" + feedSource)
                    + " AND "
                    + whereEquals("use_target", "" + useTarget);
            if (!ignoreAccountId) {
                whereClause += " AND " + whereEquals("account_id", strAccountId);
            }
            cursor = KKMHApp.getInstance().getContentResolver().query(DBConstants.Feed.contentUri,
                    DBConstants.Feed.projection,
                    whereClause,
                    null,
                    "rank ASC ");
            if (cursor == null) {
                return list;
            }
            if (cursor.isClosed()) {
                return list;
            }
            final int feedCount = cursor.getCount();
            if (feedCount > 0) {
                list = new ArrayList<>(feedCount);
            }
            Feed feedFromDB;
            Feed.Content fc;
            while (cursor.moveToNext()) {
                feedFromDB = feedFromCursor(cursor);
                fc = feedFromDB.getContent();
                // feedFromCursor always sets a Content, so every row reaches the list. The image
                // array may still be null when the feed has no image rows.
                if (fc != null) {
                    String[] imagePaths = FeedImageModel.queryImagePaths(fc.getIdentity(),
                            strAccountId,
                            feedSource,
                            useTarget,
                            ignoreAccountId
                    );
                    fc.setImages(imagePaths);
                    list.add(feedFromDB);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private static ContentValues toContentValues(Feed feed) {
        ContentValues values = new ContentValues();
        // User columns are written only when a user is present, and identity, image_base and
        // content only when Content is present. A feed without Content is stored with no identity,
        // so its images cannot be joined back to it.
        User user = feed.getUser();
        if (user != null) {
            values.put("user_id", user.getId());
            values.put("user_grade", user.getGrade());
            values.put("user_nickname", user.getNickname());
            values.put("user_avatar_url", user.getAvatar_url());
            values.put("user_pub_feed", user.getPubFeed());
            values.put("user_reg_type", user.getReg_type());
        }

        Feed.Content fc = feed.getContent();
        if (fc != null) {
            values.put("identity", fc.getIdentity());
            values.put("image_base", fc.getImgBaseUrl());
            values.put("content", fc.getText());
        }
        values.put("feed_id", feed.getId());
        values.put("feed_type", feed.getType());
        values.put("create_at", feed.getCreatedAt());
        values.put("following", feed.getFollowingIntValue());
        values.put("account_id", feed.accountId);
        values.put("is_liked", feed.getLikedIntValue());
        values.put("likes_count", feed.getLikesCount());
        values.put("comments_count", feed.getCommentsCount());
        values.put("updated_at", feed.getUpdatedAt());
        values.put("share_url", feed.getShareUrl());
        values.put("shared_count", feed.getSharedCount());
        values.put("feed_source", feed.feedSource);
        values.put("use_target", feed.useTarget);
        values.put("rank", feed.rank);
        values.put("related_topic_id", feed.getRelatedTopicId());
        values.put("related_topic_name", feed.getRelatedTopicTitle());
        values.put("link_name", feed.getRelatedLinkName());
        values.put("related_link", feed.getRelatedLink());
        return values;
    }

    /**
     * Shares the column layout used by fromCursor.
     */
    private static Feed feedFromCursor(Cursor cursor) {
        Feed feedFromDB = new Feed();
        // feedFromDB keeps the projection indices from fromCursor and also reads columns 7–22,
        // which hold the feed id, counters, user fields, feed_source and use_target.
        feedFromDB.setId(cursor.getLong(7));//feed.id
        feedFromDB.setType(cursor.getInt(2));//feed.type
        feedFromDB.setCreatedAt(cursor.getLong(6));//feed.created_at
        feedFromDB.setFollowingIntValue(cursor.getInt(8));//feed.following
        feedFromDB.accountId = cursor.getString(9);//feed.account_id
        feedFromDB.setLikedIntValue(cursor.getInt(10));//feed.is_liked
        feedFromDB.setLikesCount(cursor.getLong(11));//feed.likes_count
        feedFromDB.setCommentsCount(cursor.getLong(12));//feed.comments_count
        feedFromDB.setUpdatedAt(cursor.getLong(13));//feed.updated_at
        feedFromDB.setShareUrl(cursor.getString(14));//feed.share_url
        feedFromDB.setSharedCount(cursor.getLong(15));//feed.shared_count
        feedFromDB.feedSource = cursor.getInt(21);//feed.feed_source
        feedFromDB.useTarget = cursor.getInt(22);//feed.use_target
        feedFromDB.setRelatedTopicId(cursor.getLong(23)); //feed.related_topic_id
        feedFromDB.setRelatedTopicTitle(cursor.getString(24)); //feed.related_topic_name
        feedFromDB.setRelatedLinkName(cursor.getString(25)); //feed.link_name
        feedFromDB.setRelatedLink(cursor.getString(26)); //feed.related_link

        //******** feed user
        User user_from_db = new User();
        user_from_db.setId(cursor.getLong(1));//feed.user_id
        user_from_db.setGrade(cursor.getString(16));//user.grade
        user_from_db.setNickname(cursor.getString(17));//user.nickname
        user_from_db.setAvatar_url(cursor.getString(18));//user.avatar_url
        user_from_db.setReg_type(cursor.getString(20));//user.reg_type
        user_from_db.setPubFeed(cursor.getInt(19));//user.pub_feed
        feedFromDB.setUser(user_from_db);

        //******* feed content
        Feed.Content content_from_db = new Feed.Content();
        content_from_db.setIdentity(cursor.getString(3));//fc.identity
        content_from_db.setImgBaseUrl(cursor.getString(4));//fc.imageBase
        content_from_db.setText(cursor.getString(5));//fc.text
        feedFromDB.setContent(content_from_db);
        return feedFromDB;
    }

    private static String whereEquals(String key, String value) {
        // The value is quoted with sqlEscapeString, so a value such as O'Brien becomes 'O''Brien'.
        // String.valueOf turns a null value into the text "null", so the clause matches that
        // literal text rather than SQL NULL.
        return key + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
