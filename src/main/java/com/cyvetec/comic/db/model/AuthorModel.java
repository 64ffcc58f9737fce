/*
 * Holds one author's profile and maps it to and from the author table behind
 * DBConstants.Author.contentUri. getByAuthorId queries by author_id and turns the first matching
 * row into a model through fromCursor. fromCursor reads columns by position, so the projection
 * order and fromCursor must change together. save writes every field by column name, either
 * directly through the content resolver or through DatabaseExecutor, depending on its sync flag.
 * deleteAll clears the table through DatabaseExecutor.
 */
package com.cyvetec.comic.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.db.DBConstants;
import com.cyvetec.comic.db.DatabaseExecutor;

public class AuthorModel {
    /**
     * -1 marks a model with no id. save ignores any model whose id is negative, so a model built
     * with the no-argument constructor is never written until an id is set.
     */
    private long authorId = -1;

    private String avatarUrl;

    private String nickname;

    private String intro;

    private String weibo;

    private String works;

    private String grade;

    private String uIntro;

    private int following;

    private int followerCount;

    public AuthorModel() {
    }

    public AuthorModel(long authorId) {
        this.authorId = authorId;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getWorks() {
        return works;
    }

    public void setWorks(String works) {
        this.works = works;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getUIntro() {
        return uIntro;
    }

    public void setUIntro(String uIntro) {
        this.uIntro = uIntro;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    /**
     * Reads columns 0 through 9 in a fixed order: id, avatar, nickname, intro, weibo, works,
     * grade, u_intro, following and follower count. It therefore depends on
     * DBConstants.Author.projection listing them in the same order, and the cursor must already be
     * positioned on a row.
     */
    public static AuthorModel fromCursor(Cursor cursor) {
        int columnIndex = 0;
        long authorId = cursor.getLong(columnIndex++);
        AuthorModel authorModel = new AuthorModel(authorId);
        authorModel.setAvatarUrl(cursor.getString(columnIndex++));
        authorModel.setNickname(cursor.getString(columnIndex++));
        authorModel.setIntro(cursor.getString(columnIndex++));
        authorModel.setWeibo(cursor.getString(columnIndex++));
        authorModel.setWorks(cursor.getString(columnIndex++));
        authorModel.setGrade(cursor.getString(columnIndex++));
        authorModel.setUIntro(cursor.getString(columnIndex++));
        authorModel.setFollowing(cursor.getInt(columnIndex++));
        authorModel.setFollowerCount(cursor.getInt(columnIndex++));
        return authorModel;
    }

    /**
     * Returns null when no row matches; when several rows share the id, only the first is used.
     * The cursor is closed in the finally block even if fromCursor throws.
     */
    public static AuthorModel getByAuthorId(long authorId) {
        Cursor cursor = null;
        AuthorModel authorModel = null;
        try {
            cursor = KKMHApp.getInstance().getContentResolver().query(
                    DBConstants.Author.contentUri,
                    DBConstants.Author.projection,
                    "author_id = ? ",
                    new String[]{String.valueOf(authorId)},
                    null
            );
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                authorModel = fromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return authorModel;
    }

    /**
     * With sync true, the resolver update runs on the calling thread and passes no selection,
     * leaving row matching to the provider behind the URI. With sync false, the same values go to
     * DatabaseExecutor.update. A null model or a negative id, such as the default -1, writes
     * nothing.
     */
    public static void save(boolean sync, AuthorModel model) {
        if (model != null && model.getAuthorId() >= 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("author_id", model.getAuthorId());
            contentValues.put("avatar_url", model.getAvatarUrl());
            contentValues.put("nickname", model.getNickname());
            contentValues.put("intro", model.getIntro());
            contentValues.put("weibo", model.getWeibo());
            contentValues.put("works", model.getWorks());
            contentValues.put("grade", model.getGrade());
            contentValues.put("u_intro", model.getUIntro());
            contentValues.put("following", model.getFollowing());
            contentValues.put("follower_count", model.getFollowerCount());
            if (sync) {
                KKMHApp.getInstance().getContentResolver().update(
                        DBConstants.Author.contentUri,
                        contentValues,
                        null,
                        null
                );
            } else {
                DatabaseExecutor.update(
                        DBConstants.Author.contentUri, contentValues
                );
            }
        }
    }

    public static void deleteAll() {
        DatabaseExecutor.delete(DBConstants.Author.contentUri);
    }
}
