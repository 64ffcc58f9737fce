/*
 * Holds a full comic with its image data, favourite flag and previous and next comic ids, and maps
 * it to and from the table behind DBConstants.Comic.contentUri. getByComicId looks up one row by
 * comic_id and passes it to fromCursor. fromCursor reads columns by position and resolves the
 * stored topic id through TopicModel.findByTopicId. save writes by column name, either directly
 * through the resolver or through DatabaseExecutor, and then saves the attached topic with the
 * same sync flag.
 */
package com.cyvetec.comic.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.db.DBConstants;
import com.cyvetec.comic.db.DatabaseExecutor;

public class ComicModel {
    /**
     * -1 marks a model with no id. save skips any negative id, so a model from the no-argument
     * constructor is not written until an id is set.
     */
    private long comicId = -1;

    private TopicModel topic;

    private String images;

    private boolean favourite;

    /**
     * Stored as a plain id in next_comic_id, as previousComicId is in previous_comic_id; no other
     * ComicModel is loaded for either.
     */
    private long nextComicId;

    private long previousComicId;

    private long commentsCount;

    private String coverImageUrl;

    private long createdAt;

    private long likesCount;

    private String title;

    private long updatedAt;

    private String url;

    private boolean liked;

    private int serialNo;

    public ComicModel() {
    }

    public ComicModel(long comicId) {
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

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public long getNextComicId() {
        return nextComicId;
    }

    public void setNextComicId(long nextComicId) {
        this.nextComicId = nextComicId;
    }

    public long getPreviousComicId() {
        return previousComicId;
    }

    public void setPreviousComicId(long previousComicId) {
        this.previousComicId = previousComicId;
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

    public int getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * Returns null when no row has that comic id, and only the first row is used if several do.
     * The cursor is closed in finally even if fromCursor throws.
     */
    public static ComicModel getByComicId(long comicId) {
        Cursor cursor = null;
        ComicModel comicModel = null;
        try {
            cursor = KKMHApp.getInstance().getContentResolver().query(
                    DBConstants.Comic.contentUri,
                    DBConstants.Comic.projection,
                    "comic_id = ? ",
                    new String[]{String.valueOf(comicId)},
                    null
            );
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                comicModel = fromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return comicModel;
    }

    /**
     * Reads 15 columns in a fixed order that must match DBConstants.Comic.projection. The order is
     * id, topic id, images, favourite, next id and previous id, then the counts and text fields,
     * liked and serial number. Each call makes one extra topic lookup.
     */
    public static ComicModel fromCursor(Cursor cursor) {
        int columnIndex = 0;
        long comicId = cursor.getLong(columnIndex++);
        ComicModel comicModel = new ComicModel(comicId);
        comicModel.setTopic(TopicModel.findByTopicId(cursor.getLong(columnIndex++)));
        comicModel.setImages(cursor.getString(columnIndex++));
        // Flags are stored as ints, and only 1 counts as true for both is_favourite and is_liked.
        comicModel.setFavourite(cursor.getInt(columnIndex++) == 1);
        comicModel.setNextComicId(cursor.getLong(columnIndex++));
        comicModel.setPreviousComicId(cursor.getLong(columnIndex++));
        comicModel.setCommentsCount(cursor.getLong(columnIndex++));
        comicModel.setCoverImageUrl(cursor.getString(columnIndex++));
        comicModel.setCreatedAt(cursor.getLong(columnIndex++));
        comicModel.setLikesCount(cursor.getLong(columnIndex++));
        comicModel.setTitle(cursor.getString(columnIndex++));
        comicModel.setUpdatedAt(cursor.getLong(columnIndex++));
        comicModel.setUrl(cursor.getString(columnIndex++));
        comicModel.setLiked(cursor.getInt(columnIndex++) == 1);
        comicModel.setSerialNo(cursor.getInt(columnIndex++));
        return comicModel;
    }

    /**
     * Writes by column name, so its order can differ from fromCursor without harm. A null model or
     * a negative id writes nothing. With sync true, the resolver update runs on the calling thread
     * with no selection; otherwise the values go to DatabaseExecutor.update.
     */
    public static void save(boolean sync, ComicModel model) {
        if (model != null && model.getComicId() >= 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("comic_id", model.getComicId());
            // With no topic, topic_id is left out of the values entirely rather than written as
            // null.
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
            contentValues.put("images", model.getImages());
            contentValues.put("is_favourite", model.isFavourite());
            contentValues.put("next_comic_id", model.getNextComicId());
            contentValues.put("previous_comic_id", model.getPreviousComicId());
            contentValues.put("serial_no", model.getSerialNo());
            if (sync) {
                KKMHApp.getInstance().getContentResolver().update(
                        DBConstants.Comic.contentUri,
                        contentValues,
                        null,
                        null
                );
            } else {
                DatabaseExecutor.update(
                        DBConstants.Comic.contentUri, contentValues
                );
            }
            // Runs after the comic row is written and uses the same sync flag, so both rows are
            // written the same way.
            TopicModel.saveTopic(sync, model.getTopic());
        }
    }

    /**
     * Clears the whole comic table through DatabaseExecutor; topics saved alongside comics are not
     * deleted here.
     */
    public static void deleteAll() {
        DatabaseExecutor.delete(DBConstants.Comic.contentUri);
    }
}
