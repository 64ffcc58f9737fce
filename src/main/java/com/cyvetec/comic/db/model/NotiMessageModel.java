/*
 * Holds one notification message and moves it to and from the message table. fromCursor builds a
 * model from a row by column position and attaches the sender looked up through AuthorModel, and
 * queryLatest runs it over the newest rows by notify_at. save writes the fields back, either
 * straight through the content resolver or through DatabaseExecutor depending on isUi, then saves
 * the sender through AuthorModel. Identity is the notiId alone: equals compares only it, and both
 * queryLatest and save ignore models whose notiId is not positive.
 */
package com.cyvetec.comic.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.db.DBConstants;
import com.cyvetec.comic.db.DatabaseExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息推送
 */
public class NotiMessageModel {

    /**
     * 消息id
     */
    private long notiId;
    /**
     * 发送用户
     */
    private AuthorModel sendUser;
    /**
     * 消息标题
     */
    private String title;
    /**
     * 图片
     */
    private String messageImage;
    /**
     * 描述
     */
    private String description;
    /**
     * 行为类型
     */
    private int actionType;
    /**
     * 目标id
     */
    private long targetId;
    /**
     * 目标app URL
     */
    private String targetAppUrl;
    /**
     * 目标Web URL
     */
    private String targetWebUrl;
    /**
     * 目标标题
     */
    private String targetTitle;
    /**
     * 消息类型
     */
    private int messageType;
    /**
     * Written to the since column and read back from column 13.
     */
    private long since;
    /**
     * Written to the max_since column and read back from column 12, one position before since.
     */
    private long maxSince;
    /**
     * 是否是公告
     */
    private int broadcast;
    /**
     * 目标包名
     */
    private String targetPackageName;
    /**
     * Written to target_guide_name and read back from column 10.
     */
    private String targetGuideName;

    /**
     * 通知时间
     */
    private long notifyAt;

    public NotiMessageModel() {
    }

    /**
     * Used by fromCursor so the id is set first; every other field keeps its default of zero or
     * null until a setter runs.
     */
    public NotiMessageModel(long notiId) {
        this.notiId = notiId;
    }

    public long getNotiId() {
        return notiId;
    }

    public void setNotiId(long notiId) {
        this.notiId = notiId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessageImage() {
        return messageImage;
    }

    public void setMessageImage(String messageImage) {
        this.messageImage = messageImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public String getTargetAppUrl() {
        return targetAppUrl;
    }

    public void setTargetAppUrl(String targetAppUrl) {
        this.targetAppUrl = targetAppUrl;
    }

    public String getTargetWebUrl() {
        return targetWebUrl;
    }

    public void setTargetWebUrl(String targetWebUrl) {
        this.targetWebUrl = targetWebUrl;
    }

    public String getTargetPackageName() {
        return targetPackageName;
    }

    public void setTargetPackageName(String targetPackageName) {
        this.targetPackageName = targetPackageName;
    }

    public String getTargetGuideName() {
        return targetGuideName;
    }

    public void setTargetGuideName(String targetGuideName) {
        this.targetGuideName = targetGuideName;
    }

    public long getNotifyAt() {
        return notifyAt;
    }

    public void setNotifyAt(long notifyAt) {
        this.notifyAt = notifyAt;
    }

    public AuthorModel getSendUser() {
        return sendUser;
    }

    public void setSendUser(AuthorModel sendUser) {
        this.sendUser = sendUser;
    }

    public long getSince() {
        return since;
    }

    public void setSince(long since) {
        this.since = since;
    }

    public long getMaxSince() {
        return maxSince;
    }

    public void setMaxSince(long maxSince) {
        this.maxSince = maxSince;
    }

    public int getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(int broadcast) {
        this.broadcast = broadcast;
    }

    /**
     * Only notiId is compared: two copies of message 42 with different titles are equal, so list
     * methods such as contains or remove match either copy.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof NotiMessageModel) {
            return ((NotiMessageModel) o).getNotiId() == getNotiId();
        }
        return false;
    }

    /**
     * Reads the cursor's current row by position without moving it, so the projection must keep
     * title through since in columns 1 to 13, the sender id at 14, the notification id at 15,
     * broadcast at 16 and target title at 17. Column 0 is not read. The sender is whatever
     * AuthorModel.getByAuthorId returns for the stored id.
     */
    public static NotiMessageModel fromCursor(Cursor cursor) {
        NotiMessageModel model = new NotiMessageModel(cursor.getLong(15));
        model.setBroadcast(cursor.getInt(16));
        model.setSendUser(AuthorModel.getByAuthorId(cursor.getLong(14)));
        model.setTitle(cursor.getString(1));
        model.setMessageImage(cursor.getString(2));
        model.setDescription(cursor.getString(3));
        model.setMessageType(cursor.getInt(4));
        model.setActionType(cursor.getInt(5));
        model.setTargetId(cursor.getLong(6));
        model.setTargetTitle(cursor.getString(17));
        model.setTargetAppUrl(cursor.getString(7));
        model.setTargetWebUrl(cursor.getString(8));
        model.setTargetPackageName(cursor.getString(9));
        model.setTargetGuideName(cursor.getString(10));
        model.setNotifyAt(cursor.getLong(11));
        model.setSince(cursor.getLong(13));
        model.setMaxSince(cursor.getLong(12));
        return model;
    }

    /**
     * Returns up to limit models, newest notify_at first, and never null; an empty table gives an
     * empty list. The limit is appended to the sort order, so a limit of 5 yields "notify_at desc
     * limit 5". moveToFirst then do-while visits each row once, which the count check before it
     * makes valid. Models with notiId 0 or below are skipped, so fewer than limit may come back.
     */
    public static List<NotiMessageModel> queryLatest(int limit) {
        List<NotiMessageModel> models = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = KKMHApp.getInstance().getContentResolver().query(DBConstants.MessageNoti.contentUri,
                    DBConstants.MessageNoti.projection, null, null, "notify_at desc limit " + limit);
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    NotiMessageModel model = fromCursor(cursor);
                    if (model != null && model.getNotiId() > 0) {
                        models.add(model);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return models;
    }

    /**
     * Does nothing for a null model or a notiId of 0 or less. send_user_id is put only when a
     * sender is set, so otherwise that column is left out of the values. With isUi true the values
     * go to the content resolver as an update with a null selection; with false they go to
     * DatabaseExecutor.update. The sender is then passed to AuthorModel.save with the same flag,
     * even when it is null.
     */
    public static void save(boolean isUi, NotiMessageModel model) {
        if (model != null && model.getNotiId() > 0) {
            ContentValues values = new ContentValues();
            values.put("noti_id", model.getNotiId());
            values.put("broadcast", model.getBroadcast());
            if (model.getSendUser() != null) {
                values.put("send_user_id", model.getSendUser().getAuthorId());
            }
            values.put("title", model.getTitle());
            values.put("message_image", model.getMessageImage());
            values.put("description", model.getDescription());
            values.put("message_type", model.getMessageType());
            values.put("action_type", model.getActionType());
            values.put("target_id", model.getTargetId());
            values.put("target_app_url", model.getTargetAppUrl());
            values.put("target_title", model.getTargetTitle());
            values.put("target_web_url", model.getTargetWebUrl());
            values.put("target_package_name", model.getTargetPackageName());
            values.put("target_guide_name", model.getTargetGuideName());
            values.put("notify_at", model.getNotifyAt());
            values.put("max_since", model.getMaxSince());
            values.put("since", model.getSince());
            if (isUi) {
                KKMHApp.getInstance().getContentResolver().update(DBConstants.MessageNoti.contentUri,
                        values, null, null);
            } else {
                DatabaseExecutor.update(DBConstants.MessageNoti.contentUri, values);
            }
            AuthorModel.save(isUi, model.getSendUser());
        }
    }

    /**
     * Passes only the message URI to DatabaseExecutor.delete, with no selection.
     */
    public static void deleteAll() {
        DatabaseExecutor.delete(DBConstants.MessageNoti.contentUri);
    }
}
