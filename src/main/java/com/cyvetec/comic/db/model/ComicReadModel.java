/*
 * Extends the ComicRead REST model with a local row id and stores read counts in the table behind
 * DBConstants.ComicRead.contentUri. insert stamps each record with the current time through
 * toContentValues, and listAll returns records oldest first by that time. deleteByRowIds removes a
 * chosen set by their row ids, so a batch read with listAll can later be deleted exactly.
 */
package com.cyvetec.comic.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.db.DBConstants;
import com.cyvetec.comic.rest.model.ComicRead;
import com.cyvetec.comic.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Local record of read progress for a comic, one row per comic, identified by its table row id.
 */
public class ComicReadModel extends ComicRead {
    @Expose(serialize = false,deserialize = false)
    private int rowId;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    /**
     * create_time is the current clock time, not the model's readTime. _id is not put in the
     * values, so the row id is left to the provider on insert.
     */
    public ContentValues toContentValues(){
        final ContentValues cv=new ContentValues();
        cv.put("comic_id", getComicId());
        cv.put("read_count", getReadCount());
        cv.put("total_count", getTotalCount());
        cv.put("create_time", System.currentTimeMillis());
        return cv;
    }
    /**
     * Reads by position: row id, comic id, read count and total count, then column 4 into
     * readTime.
     */
    public static ComicReadModel fromCursor(final Cursor cursor){
        final ComicReadModel comicReadModel = new ComicReadModel();
        comicReadModel.setRowId(cursor.getInt(0));
        comicReadModel.setComicId(cursor.getLong(1));
        comicReadModel.setReadCount(cursor.getInt(2));
        comicReadModel.setTotalCount(cursor.getInt(3));
        comicReadModel.setReadTime(cursor.getLong(4));
        return comicReadModel;
    }

    /**
     * Returns null, not an empty list, when the query finds no rows. Starting at the cursor's
     * initial position, moveToNext visits every row, earliest create_time first.
     */
    public static List<ComicReadModel> listAll() {
        Cursor cursor = null;
        List<ComicReadModel> comicReadModels = null;
        try {
            cursor = KKMHApp.getInstance().getContentResolver().query(
                    DBConstants.ComicRead.contentUri,
                    DBConstants.ComicRead.projection,
                    null,
                    null,
                    "create_time ASC "
            );
            if (cursor != null && !cursor.isClosed()) {
                int count = cursor.getCount();
                if (count>0){
                    comicReadModels = new ArrayList<ComicReadModel>(count);
                    while (cursor.moveToNext()){
                        ComicReadModel comicReadModel = fromCursor(cursor);
                        if (comicReadModel != null){
                            comicReadModels.add(comicReadModel);
                        }
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return comicReadModels;
    }

    /**
     * Replaces the comic's row, so only its latest progress is kept.
     */
    public static void insert(final ComicReadModel comicReadModel){
        KKMHApp.getInstance().getContentResolver().delete(DBConstants.ComicRead.contentUri, "comic_id = ?", new String[]{String.valueOf(comicReadModel.getComicId())});
        KKMHApp.getInstance().getContentResolver().insert(DBConstants.ComicRead.contentUri, comicReadModel.toContentValues());
    }

    /**
     * Builds an inline IN list of integer row ids; for ids 3, 7 and 9 the clause is _id IN(3,7,9).
     * Nothing is deleted when Utility.isEmpty reports the list empty.
     */
    public static void deleteByRowIds(final List<ComicReadModel> readModels){
        if (!Utility.isEmpty(readModels)) {
            final StringBuilder where = new StringBuilder();
            where.append("_id").append(" IN(");

             final int size = readModels.size();
            for (int idx=0;idx<size;idx++){
                final ComicReadModel readModel = readModels.get(idx);
                if (idx>0){
                    where.append(',');
                }
                where.append(readModel.getRowId());
            }
            where.append(')');

            KKMHApp.getInstance().getContentResolver().delete(DBConstants.ComicRead.contentUri, where.toString(), null);
        }
    }
}
