/*
 * Represents a notification message and moves it between three forms: parcels, the local
 * NotiMessageModel record, and the IActionType interface it implements. writeToParcel and the
 * parcel constructor share one field order, toNotiMessageModel copies fields out to a new record,
 * and the NotiMessageModel constructor copies them back in. Each path carries a different subset
 * of fields, so a value reaches a copy only along the paths that carry it, as noted at each
 * method.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.db.model.AuthorModel;
import com.cyvetec.comic.db.model.NotiMessageModel;
import com.cyvetec.comic.listener.IActionType;

/**
 * Extends the tracker library's BaseModel, not the BaseModel of this package that the other models
 * extend.
 */
public class MessageNoti extends com.cyvetec.library.tracker.entity.BaseModel implements Parcelable, IActionType {

    private long id;
    private String title;
    private String message_image;
    private String description;
    private int message_type;
    private int action_type;
    private long target_id;
    private String target_title;
    private String target_app_url;
    private String target_web_url;
    private String target_package_name;
    private long notify_at;
    private User send_user;
    /**
     * target_guide_name, max_since and since are copied to and from NotiMessageModel but are not
     * parceled, so after a parcel round trip they come back as null, 0 and 0.
     */
    private String target_guide_name;
    private long max_since;
    private long since;
    private int broadcast;//0: 非对所有人广播, 1: 对所有人广播
    public static final int TYPE_BROADCAST_NOT_ALL = 0;
    public static final int TYPE_BROADCAST_ALL = 1;
    /**
     * The only field with a SerializedName key. It is parceled but is not copied into or out of
     * NotiMessageModel, so a message rebuilt from a stored record has a null hybridUrl.
     */
    @SerializedName("hybrid_url")
    private String hybridUrl;

    /**
     * Reads in writeToParcel's order: id, then broadcast, then the strings and ints, with
     * hybridUrl last. send_user is a nested Parcelable rebuilt through User's class loader, and a
     * null sender written as a null marker is read back as null.
     */
    protected MessageNoti(Parcel in) {
        id = in.readLong();
        broadcast = in.readInt();
        title = in.readString();
        message_image = in.readString();
        description = in.readString();
        message_type = in.readInt();
        action_type = in.readInt();
        target_id = in.readLong();
        target_title = in.readString();
        target_app_url = in.readString();
        target_web_url = in.readString();
        target_package_name = in.readString();
        notify_at = in.readLong();
        send_user = in.readParcelable(User.class.getClassLoader());
        hybridUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id and broadcast come first in the parcel even though broadcast is declared much later.
        // The read side mirrors this order.
        dest.writeLong(id);
        dest.writeInt(broadcast);
        dest.writeString(title);
        dest.writeString(message_image);
        dest.writeString(description);
        dest.writeInt(message_type);
        dest.writeInt(action_type);
        dest.writeLong(target_id);
        dest.writeString(target_title);
        dest.writeString(target_app_url);
        dest.writeString(target_web_url);
        dest.writeString(target_package_name);
        dest.writeLong(notify_at);
        dest.writeParcelable(send_user, 0);
        dest.writeString(hybridUrl);
    }

    /**
     * The IActionType getters map straight onto fields: getPic returns message_image and
     * getTargetTitle returns target_title. They therefore always agree with the snake_case getters
     * for the same data.
     */
    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getPic() {
        return message_image;
    }

    @Override
    public String getTargetTitle() {
        return target_title;
    }

    @Override
    public long getTargetId() {
        return target_id;
    }

    @Override
    public String getTargetWebUrl() {
        return target_web_url;
    }

    @Override
    public String getTargetPackageName() {
        return target_package_name;
    }

    @Override
    public String getTargetAppUrl() {
        return target_app_url;
    }

    @Override
    public int getActionType() {
        return action_type;
    }

    /**
     * These answers are fixed for every message: never shared, title always shown, and no request
     * id.
     */
    @Override
    public boolean isNeedShare() {
        return false;
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }

    @Override
    public String getRequestId() {
        return null;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage_image() {
        return message_image;
    }

    public void setMessage_image(String message_image) {
        this.message_image = message_image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public long getTarget_id() {
        return target_id;
    }

    public void setTarget_id(long target_id) {
        this.target_id = target_id;
    }

    public String getTarget_title() {
        return target_title;
    }

    public void setTarget_title(String target_title) {
        this.target_title = target_title;
    }

    public String getTarget_app_url() {
        return target_app_url;
    }

    public void setTarget_app_url(String target_app_url) {
        this.target_app_url = target_app_url;
    }

    public String getTarget_web_url() {
        return target_web_url;
    }

    public void setTarget_web_url(String target_web_url) {
        this.target_web_url = target_web_url;
    }

    public String getTarget_package_name() {
        return target_package_name;
    }

    public void setTarget_package_name(String target_package_name) {
        this.target_package_name = target_package_name;
    }

    public long getNotify_at() {
        return notify_at;
    }

    public void setNotify_at(long notify_at) {
        this.notify_at = notify_at;
    }

    public User getSend_user() {
        return send_user;
    }

    public void setSend_user(User send_user) {
        this.send_user = send_user;
    }

    public String getTarget_guide_name() {
        return target_guide_name;
    }

    public void setTarget_guide_name(String target_guide_name) {
        this.target_guide_name = target_guide_name;
    }

    public long getMax_since() {
        return max_since;
    }

    public void setMax_since(long max_since) {
        this.max_since = max_since;
    }

    public long getSince() {
        return since;
    }

    public void setSince(long since) {
        this.since = since;
    }

    public int getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(int broadcast) {
        this.broadcast = broadcast;
    }

    public void setHybridUrl(String hybridUrl) {
        this.hybridUrl = hybridUrl;
    }

    @Override
    public String getHybridUrl() {
        return hybridUrl;
    }

    /**
     * Builds a new record from the current fields; hybridUrl is not copied. The sender is
     * converted through toAuthorModel only when present; otherwise the record's sender stays at
     * whatever a new NotiMessageModel starts with.
     */
    public NotiMessageModel toNotiMessageModel() {
        NotiMessageModel notiMessageModel = new NotiMessageModel();
        notiMessageModel.setNotiId(getId());
        notiMessageModel.setBroadcast(getBroadcast());
        notiMessageModel.setTitle(getTitle());
        notiMessageModel.setMessageImage(getMessage_image());
        notiMessageModel.setDescription(getDescription());
        notiMessageModel.setMessageType(getMessage_type());
        notiMessageModel.setActionType(getAction_type());
        notiMessageModel.setTargetId(getTarget_id());
        // Uses the IActionType getter getTargetTitle, which returns the same target_title field as
        // getTarget_title.
        notiMessageModel.setTargetTitle(getTargetTitle());
        notiMessageModel.setTargetAppUrl(getTarget_app_url());
        notiMessageModel.setTargetWebUrl(getTarget_web_url());
        notiMessageModel.setTargetPackageName(getTarget_package_name());
        notiMessageModel.setTargetGuideName(getTarget_guide_name());
        notiMessageModel.setNotifyAt(getNotify_at());
        notiMessageModel.setSince(getSince());
        notiMessageModel.setMaxSince(getMax_since());
        if (getSend_user() != null) {
            notiMessageModel.setSendUser(getSend_user().toAuthorModel());
        }
        return notiMessageModel;
    }

    /**
     * With a null record, every field keeps its default of 0 or null. Otherwise the sender is
     * always set. A record without one yields a User built from an empty AuthorModel, so a message
     * with no sender gets a non-null one after a round trip through toNotiMessageModel and this
     * constructor.
     */
    public MessageNoti(NotiMessageModel messageModel) {
        if (messageModel != null) {
            setId(messageModel.getNotiId());
            setBroadcast(messageModel.getBroadcast());
            setTitle(messageModel.getTitle());
            setMessage_image(messageModel.getMessageImage());
            setDescription(messageModel.getDescription());
            setMessage_type(messageModel.getMessageType());
            setAction_type(messageModel.getActionType());
            setTarget_id(messageModel.getTargetId());
            setTarget_title(messageModel.getTargetTitle());
            setTarget_app_url(messageModel.getTargetAppUrl());
            setTarget_web_url(messageModel.getTargetWebUrl());
            setTarget_package_name(messageModel.getTargetPackageName());
            setTarget_guide_name(messageModel.getTargetGuideName());
            setNotify_at(messageModel.getNotifyAt());
            setSince(messageModel.getSince());
            setMax_since(messageModel.getMaxSince());
            // The ternary supplies an empty AuthorModel so the User constructor is never handed
            // null.
            setSend_user(new User(messageModel.getSendUser() == null ? new AuthorModel() : messageModel.getSendUser()));
        }
    }

    /**
     * Builds through the protected parcel constructor, so that constructor must stay in step with
     * writeToParcel.
     */
    public static final Creator<MessageNoti> CREATOR = new Creator<MessageNoti>() {
        @Override
        public MessageNoti createFromParcel(Parcel in) {
            return new MessageNoti(in);
        }

        @Override
        public MessageNoti[] newArray(int size) {
            return new MessageNoti[size];
        }
    };
}
