/*
 * Persists tracking records of the KKTrack type through the app's content resolver and reads them
 * back. saveTrack turns a track into a row via toContentValues, stamping the current time and
 * mapping its fields onto columns c1 to c20, and queryTracks reads rows with status 0 for one key
 * back through readTrack into instances of a caller-given subclass. Callers can then write new
 * statuses with updateStatuses and remove rows with deleteByIds or deleteDone, which drops rows
 * whose status is 1. All methods are static and share only the provider URI.
 */
package com.cyvetec.comic.db.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.business.tracker.bean.KKTrack;
import com.cyvetec.comic.db.DBConstants;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.Utility;

import java.util.ArrayList;
import java.util.List;

public final class KKTrackMode {

    /**
     * create_time is always the moment of this call rather than any time held on the track, and no
     * id is put, so the track's id field never reaches the row.
     */
    private static ContentValues toContentValues(KKTrack track) {
        ContentValues values = new ContentValues();
        values.put("track_key", track.trackKey);
        values.put("status", track.status);
        values.put("create_time", System.currentTimeMillis());
        values.put("c1", track.advIdText);
        values.put("c2", track.reqIdText);
        values.put("c3", track.pageName);
        values.put("c4", track.pageId);
        values.put("c5", track.sourceName);
        values.put("c6", track.sourceId);
        values.put("c7", track.comicId);
        values.put("c8", track.comicName);
        values.put("c9", track.topicId);
        values.put("c10", track.topicName);
        values.put("c11", track.refererName);
        values.put("c12", track.refererId);
        values.put("c13", track.extraOne);
        values.put("c14", track.extraTwo);
        values.put("c15", track.extraThree);
        values.put("c16", track.extraFour);
        values.put("c17", track.extraFive);
        values.put("c18", track.extraSix);
        values.put("c19", track.extraSeven);
        values.put("c20", track.extraEight);
        return values;
    }

    /**
     * Fills a fresh instance of trackClass from the cursor's current row by column position, so
     * the projection must hold _id, track_key and status at 0 to 2 and c1 to c20 at 4 to 23.
     * Column 3 is skipped, leaving create_time unread. If newInstance fails the result is null; if
     * a later read throws, the partly filled track is still returned.
     */
    private static <T extends KKTrack> T readTrack(Cursor cursor, Class<? extends KKTrack> trackClass) {
        T track = null;
        try {
            track = (T) trackClass.newInstance();
            track.id = cursor.getLong(0);
            track.trackKey = cursor.getString(1);
            track.status = cursor.getInt(2);
            track.setAdvIdText(cursor.getString(4));
            track.setReqIdText(cursor.getString(5));
            track.setPageName(cursor.getString(6));
            track.setPageId(cursor.getString(7));
            track.setSourceName(cursor.getString(8));
            track.setSourceId(cursor.getString(9));
            track.setComicId(cursor.getString(10));
            track.setComicName(cursor.getString(11));
            track.setTopicId(cursor.getString(12));
            track.setTopicName(cursor.getString(13));
            track.setRefererName(cursor.getString(14));
            track.setRefererId(cursor.getString(15));
            track.setExtraOne(cursor.getString(16));
            track.setExtraTwo(cursor.getString(17));
            track.setExtraThree(cursor.getString(18));
            track.setExtraFour(cursor.getString(19));
            track.setExtraFive(cursor.getString(20));
            track.setExtraSix(cursor.getString(21));
            track.setExtraSeven(cursor.getString(22));
            track.setExtraEight(cursor.getString(23));
        } catch (Exception e) {
            if (LogUtil.debugEnabled) {
                e.printStackTrace();
            }
        } finally {
            // Always hand back whatever was read, even after a failure
            return track;
        }
    }

    /**
     * Returns rows with the given track_key and status 0, oldest create_time first. The result is
     * null rather than an empty list when the cursor is null or empty: three matching rows give a
     * list of three, zero rows give null, so callers must check for null. Tracks for which
     * readTrack returned null are dropped. Because the return sits in finally, an exception from
     * the query is swallowed and null, or the list built so far, comes back.
     */
    @SuppressWarnings("unchecked")
    public static <T extends KKTrack> List<T> queryTracks(String keyword, Class<? extends KKTrack> trackClass) {
        List<T> kkTracks = null;
        Cursor cursor = null;
        try {
            cursor = KKMHApp.getInstance().getContentResolver().query(DBConstants.KKTrack.contentUri,
                    DBConstants.KKTrack.projection, "track_key = ? AND status=0", new String[]{keyword}, "create_time ASC ");
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                kkTracks = new ArrayList<>();
                while (cursor.moveToNext()) {
                    T kkTrack = readTrack(cursor, trackClass);
                    if (kkTrack != null) {
                        kkTracks.add(kkTrack);
                    }
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
            return kkTracks;
        }
    }

    /**
     * Non-unique tracks are always inserted. Unique tracks run where as a raw selection and are
     * inserted only when it matches no row; a null cursor also prevents the insert. Errors are
     * caught and printed only in debug mode, so the caller gets no signal of failure.
     */
    public static void saveTrack(KKTrack track, String where) {
        if (track == null) return;
        Cursor cursor = null;
        boolean shouldSave = false;
        try {
            if (!track.unique) {
                shouldSave = true;
            } else {
                // Unique tracks are only inserted when no row matches the selection
                cursor = KKMHApp.getInstance().getContentResolver().query(DBConstants.KKTrack.contentUri, new String[]{"_id"}, where, null, null);
                if (cursor != null && !cursor.isClosed() && cursor.getCount() == 0) {
                    shouldSave = true;
                }
            }
            if (shouldSave) {
                KKMHApp.getInstance().getContentResolver().insert(DBConstants.KKTrack.contentUri, toContentValues(track));
            }
        } catch (Exception e) {
            if (LogUtil.debugEnabled) {
                e.printStackTrace();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Builds one update per non-null track, setting its status by _id, and sends them all in a
     * single applyBatch call; a failure is caught and printed only in debug mode. Null or empty
     * input returns at once.
     */
    public static void updateStatuses(List<? extends KKTrack> tracks) {
        if (Utility.isEmpty(tracks)) return;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (KKTrack track : tracks) {
            if (track != null) {
                operations.add(ContentProviderOperation
                        .newUpdate(DBConstants.KKTrack.contentUri)
                        .withSelection("_id = ? ", new String[]{String.valueOf(track.id)})
                        .withValue("status", track.status + "").build());
            }
        }
        try {
            KKMHApp.getInstance().getContentResolver().applyBatch("com.kuaikuai.comic.provider", operations);
        } catch (Exception e) {
            if (LogUtil.debugEnabled) {
                e.printStackTrace();
            }
        } finally {
            operations.clear();
        }
    }

    public static void deleteWhere(String where, String[] whereArg) {
        KKMHApp.getInstance().getContentResolver().delete(DBConstants.KKTrack.contentUri, where, whereArg);
    }

    /**
     * Joins the ids into one IN list, for example ids 4, 7 and 9 give "_id IN(4,7,9)", and deletes
     * them in a single call with no arguments.
     */
    public static void deleteByIds(List<? extends KKTrack> tracks) {
        if (Utility.isEmpty(tracks)) return;
        StringBuilder where = new StringBuilder();
        where.append("_id").append(" IN(");
        for (int i = 0, size = tracks.size(); i < size; i++) {
            KKTrack track = tracks.get(i);
            if (i > 0) {
                where.append(',');
            }
            where.append(track.id);
        }
        where.append(')');
        deleteWhere(where.toString(), null);
    }

    /**
     * Removes rows whose status is 1, a value updateStatuses may have written.
     */
    public static void deleteDone() {
        deleteWhere("status=1", null);
    }
}
