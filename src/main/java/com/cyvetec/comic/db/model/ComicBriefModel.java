/*
 * Holds a short comic entry together with its topic and with the cache slot and data category it
 * was stored under. It maps these to and from the table behind DBConstants.ComicBrief.contentUri.
 * Rows are grouped by the pair of cache_index and data_category: listByCacheIndexAndCategory reads
 * one group, deleteByCacheIndexAndCategory clears one, and equals treats the same pair plus comic
 * id as identity. fromCursor reads columns by position and loads each topic through
 * TopicModel.findByTopicId. save writes by column name and then saves the topic through
 * TopicModel.saveTopic with the same sync flag.
 */
package com.cyvetec.comic.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.db.DBConstants;
import com.cyvetec.comic.db.DatabaseExecutor;

import java.util.ArrayList;
import java.util.List;

public class ComicBriefModel {

    public static int CATEGORY_SIX = 6;

    public static int CATEGORY_SEVEN = 7;

    public static int CATEGORY_EIGHT = 8;

    /**
     * -1 marks a model with no id. save accepts ids of 0 and above, but
     * listByCacheIndexAndCategory keeps only ids above 0, so a row saved with id 0 is stored yet
     * never listed.
     */
    private long comicId = -1;

    private TopicModel topic;

    private long commentsCount;

    private String coverImageUrl;

    private long createdAt;

    private long likesCount;

    private String title;

    private long updatedAt;

    private String url;

    private boolean liked;

    private long sharedCount;

    private String labelText;

    private String labelTextColor;

    private String labelColor;

    private int cacheIndex;

    private long since;

    private int serialNo;

    /**
     * Defaults to 0, so a model saved without setting a category falls in category 0 when it is
     * listed or deleted by category.
     */
    private int dataCategory = 0;

    public ComicBriefModel() {
    }

    public ComicBriefModel(long comicId) {
        this.comicId = comicId;
    }

    public long getComicId() {
        return comicId;
    }

    public void setComicId(long comicId) {
        this.comicId = comicId;
    }

    public TopicModel getTopic() {
        return topic;
    }

    public void setTopic(TopicModel topic) {
        this.topic = topic;
    }

    public long getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(long commentsCount) {
        this.commentsCount = commentsCount;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(long likesCount) {
        this.likesCount = likesCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public long getSharedCount() {
        return sharedCount;
    }

    public void setSharedCount(long sharedCount) {
        this.sharedCount = sharedCount;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public String getLabelTextColor() {
        return labelTextColor;
    }

    public void setLabelTextColor(String labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public int getCacheIndex() {
        return cacheIndex;
    }

    public void setCacheIndex(int cacheIndex) {
        this.cacheIndex = cacheIndex;
    }

    public long getSince() {
        return since;
    }

    public void setSince(long since) {
        this.since = since;
    }
    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public int getSerialNo() {
        return this.serialNo;
    }

    public int getDataCategory() {
        return dataCategory;
    }

    public void setDataCategory(int dataCategory) {
        this.dataCategory = dataCategory;
    }

    /**
     * Equality needs comic id, cache index and data category all to match. Comic 42 at cache index
     * 1 and comic 42 at cache index 2 are not equal, while fields such as title or likes are
     * ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ComicBriefModel) {
            ComicBriefModel model = (ComicBriefModel) o;
            if (model.getComicId() == this.getComicId()
                    && model.getCacheIndex() == this.getCacheIndex()
                    && model.getDataCategory() == this.getDataCategory()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always returns a list, which is empty when nothing matches. moveToFirst is needed before the
     * do/while because the body reads the current row before advancing; the getCount check ensures
     * there is a first row.
     */
    public static List<ComicBriefModel> listByCacheIndexAndCategory(int cacheIndex, int category) {
        Cursor cursor = null;
        List<ComicBriefModel> comicBriefModels = new ArrayList<ComicBriefModel>();
        try {
            cursor = KKMHApp.getInstance().getContentResolver().query(
                    DBConstants.ComicBrief.contentUri,
                    DBConstants.ComicBrief.projection,
                    "cache_index = ?  and data_category = ? ",
                    new String[]{String.valueOf(cacheIndex), String.valueOf(category)},
                    null
            );
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    ComicBriefModel comicBriefModel = fromCursor(cursor);
                    // fromCursor never returns null, so in practice only the id test filters rows
                    // here.
                    if (comicBriefModel != null && comicBriefModel.getComicId() > 0) {
                        comicBriefModels.add(comicBriefModel);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return comicBriefModels;
    }

    /**
     * Reads 18 columns in a fixed order that must match DBConstants.ComicBrief.projection. Column
     * 1 holds the topic id, which each row resolves into a TopicModel through its own separate
     * lookup.
     */
    public static ComicBriefModel fromCursor(Cursor cursor) {
        int columnIndex = 0;
        long comicId = cursor.getLong(columnIndex++);
        ComicBriefModel comicBriefModel = new ComicBriefModel(comicId);
        comicBriefModel.setTopic(TopicModel.findByTopicId(cursor.getLong(columnIndex++)));
        comicBriefModel.setCommentsCount(cursor.getLong(columnIndex++));
        comicBriefModel.setCoverImageUrl(cursor.getString(columnIndex++));
        comicBriefModel.setCreatedAt(cursor.getLong(columnIndex++));
        comicBriefModel.setLikesCount(cursor.getLong(columnIndex++));
        comicBriefModel.setTitle(cursor.getString(columnIndex++));
        comicBriefModel.setUpdatedAt(cursor.getLong(columnIndex++));
        comicBriefModel.setUrl(cursor.getString(columnIndex++));
        // is_liked is read as an int and only 1 counts as liked; any other value gives false.
        comicBriefModel.setLiked(cursor.getInt(columnIndex++) == 1);
        comicBriefModel.setSharedCount(cursor.getLong(columnIndex++));
        comicBriefModel.setLabelText(cursor.getString(columnIndex++));
        comicBriefModel.setLabelTextColor(cursor.getString(columnIndex++));
        comicBriefModel.setLabelColor(cursor.getString(columnIndex++));
        comicBriefModel.setCacheIndex(cursor.getInt(columnIndex++));
        comicBriefModel.setSince(cursor.getLong(columnIndex++));
        comicBriefModel.setSerialNo(cursor.getInt(columnIndex++));
        comicBriefModel.setDataCategory(cursor.getInt(columnIndex++));
        return comicBriefModel;
    }

    /**
     * Writes by column name, so the order here does not matter. A null model or a negative id
     * writes nothing. With sync true, the resolver update runs on the calling thread without a
     * selection; otherwise the values go to DatabaseExecutor.update.
     */
    public static void save(boolean sync, ComicBriefModel model) {
        if (model != null && model.getComicId() >= 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("comic_id", model.getComicId());
            // topic_id is left out of the values when the model has no topic.
            if (model.getTopic() != null) {
                contentValues.put("topic_id", model.getTopic().getTopicId());
            }
            contentValues.put("comments_count", model.getCommentsCount());
            contentValues.put("cover_image_url", model.getCoverImageUrl());
            contentValues.put("created_at", model.getCreatedAt());
            contentValues.put("likes_count", model.getLikesCount());
            contentValues.put("title", model.getTitle());
            contentValues.put("updated_at", model.getUpdatedAt());
            contentValues.put("url", model.getUrl());
            contentValues.put("is_liked", model.isLiked());
            contentValues.put("shared_count", model.getSharedCount());
            contentValues.put("label_text", model.getLabelText());
            contentValues.put("label_text_color", model.getLabelTextColor());
            contentValues.put("label_color", model.getLabelColor());
            contentValues.put("cache_index", model.getCacheIndex());
            contentValues.put("since", model.getSince());
            contentValues.put("serial_no", model.getSerialNo());
            contentValues.put("data_category", model.getDataCategory());
            if (sync) {
                KKMHApp.getInstance().getContentResolver().update(
                        DBConstants.ComicBrief.contentUri,
                        contentValues,
                        null,
                        null
                );
            } else {
                DatabaseExecutor.update(
                        DBConstants.ComicBrief.contentUri, contentValues
                );
            }
            // The topic is saved after the comic row with the same sync flag, so a synchronous
            // save of a comic also saves its topic synchronously.
            TopicModel.saveTopic(sync, model.getTopic());
        }
    }

    public static void deleteAll() {
        DatabaseExecutor.delete(DBConstants.ComicBrief.contentUri);
    }


    /**
     * A negative cache index deletes nothing, and the category is not checked. For example,
     * cacheIndex 2 and category 6 delete the rows whose cache_index is 2 and data_category is 6.
     * The delete goes through the resolver when sync is true and through DatabaseExecutor.delete
     * otherwise.
     */
    public static void deleteByCacheIndexAndCategory(boolean sync, int cacheIndex, int category) {
        if (cacheIndex >= 0) {
            if (sync) {
                KKMHApp.getInstance().getContentResolver().delete(
                        DBConstants.ComicBrief.contentUri,
                        "cache_index =?  and data_category =? ",
                        new String[] {String.valueOf(cacheIndex), String.valueOf(category)}

                );
            } else {
                DatabaseExecutor.delete(
                        DBConstants.ComicBrief.contentUri,
                        "cache_index =?  and data_category =? ",
                        new String[] {String.valueOf(cacheIndex), String.valueOf(category)}
                );
            }
        }
    }
}
