/*
 * Stores one cache task per day in the table behind DBConstants.CacheTask.contentUri, keyed by a
 * time truncated through toDateKey. getByTime and save both apply toDateKey, so any two times on
 * the same day read and write the same row. isCached builds on getByTime by checking the stored
 * status. fromCursor reads columns by position, so it must follow the projection order. save
 * writes through the content resolver on the calling thread, while saveStatus goes through
 * DatabaseExecutor.
 */
package com.cyvetec.comic.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.db.DBConstants;
import com.cyvetec.comic.db.DatabaseExecutor;
import com.cyvetec.comic.util.DateUtil;

public class CacheTaskModel {
    private long time;
    private int status;
    private int type;
    private String images;
    private int total;
    private int progress;
    private String cachedComicIds;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImages() {
        return images;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getCachedComicIds() {
        return cachedComicIds;
    }

    public void setCachedComicIds(String cachedComicIds) {
        this.cachedComicIds = cachedComicIds;
    }

    /**
     * True only when a row exists for that day and its status is 4 or 5; a missing row gives
     * false.
     */
    public static boolean isCached(long time) {
        CacheTaskModel cacheTaskModel = getByTime(time);
        return cacheTaskModel != null && (cacheTaskModel.getStatus() == 4 || cacheTaskModel.getStatus() == 5);
    }

    public static CacheTaskModel getByTime(long time) {
        Cursor cursor = null;
        CacheTaskModel cacheTaskModel = null;
        try {
            cursor = KKMHApp.getInstance().getContentResolver().query(
                    DBConstants.CacheTask.contentUri,
                    DBConstants.CacheTask.projection,
                    "time = ? ",
                    new String[]{String.valueOf(toDateKey(time))},
                    null
            );
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                cacheTaskModel = fromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cacheTaskModel;
    }

    public static CacheTaskModel fromCursor(Cursor cursor) {
        int columnIndex = 0;
        CacheTaskModel cacheTaskModel = new CacheTaskModel();
        // The time column is read as a string and parsed, so a null or non-numeric value makes
        // Long.valueOf throw NumberFormatException.
        cacheTaskModel.setTime(Long.valueOf(cursor.getString(columnIndex++)));
        cacheTaskModel.setStatus(cursor.getInt(columnIndex++));
        cacheTaskModel.setType(cursor.getInt(columnIndex++));
        // images has no setter, so the field is assigned directly here.
        cacheTaskModel.images = cursor.getString(columnIndex++);
        cacheTaskModel.setTotal(cursor.getInt(columnIndex++));
        cacheTaskModel.setProgress(cursor.getInt(columnIndex++));
        cacheTaskModel.setCachedComicIds(cursor.getString(columnIndex++));
        return cacheTaskModel;
    }

    public static void save(CacheTaskModel model) {
        // A time of 0 writes nothing. total and progress are written only while status is 1. For
        // any other status those columns are left out of the values, so whatever the provider does
        // with absent columns applies to them.
        if (model != null && model.getTime() != 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("time", toDateKey(model.getTime()));
            contentValues.put("status", model.getStatus());
            contentValues.put("type", model.getType());
            contentValues.put("images", model.getImages());
            if (model.getStatus() == 1) {
                contentValues.put("total", model.getTotal());
                contentValues.put("progress", model.getProgress());
            }
            contentValues.put("cached_comic_ids", model.getCachedComicIds());
            KKMHApp.getInstance().getContentResolver().update(
                    DBConstants.CacheTask.contentUri,
                    contentValues,
                    null,
                    null
            );
        }
    }

    /**
     * Writes only time, status and a type of 0, with no check on the date. total, progress, images
     * and cached comic ids are not in the values.
     */
    public static void saveStatus(long cacheTaskModelDate, final int status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("time", toDateKey(cacheTaskModelDate));
        contentValues.put("status", status);
        contentValues.put("type", 0);
        DatabaseExecutor.update(DBConstants.CacheTask.contentUri, contentValues);
    }

    /**
     * Unlike the other models' deleteAll, this deletes through the resolver on the calling thread
     * rather than through DatabaseExecutor.
     */
    public static void deleteAll() {
        KKMHApp.getInstance().getContentResolver().delete(DBConstants.CacheTask.contentUri, null, null);
    }

    /**
     * 截取到天
     */
    private static long toDateKey(long time) {
        return DateUtil.truncateToDay(time);
    }
}
