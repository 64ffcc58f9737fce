/*
 * Models one comic chapter entry from a feed, which info_type can mark as an advertisement slot
 * instead. It moves between components as a Parcelable, nesting its Topic and Banner, and converts
 * to and from the database ComicBriefModel. The label getters fall back to string resources from
 * the running app when the server sends no label.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.db.model.ComicBriefModel;
import com.cyvetec.comic.db.model.TopicModel;

public class Comic extends BaseModel implements Parcelable {

    public static final int INFO_TYPE_COMIC = 0;

    public static final int INFO_TYPE_BANNER = 1;
    public static final Creator<Comic> CREATOR = new Creator<Comic>() {
        @Override
        public Comic createFromParcel(Parcel source) {
            return new Comic(source);
        }

        @Override
        public Comic[] newArray(int size) {
            return new Comic[size];
        }
    };
    private long comments_count;
    private String cover_image_url;
    private long created_at;
    private long id;
    private int likes_count;
    private String title;
    private Topic topic;
    private long updated_at;
    private String url;
    private boolean is_liked;
    private int shared_count;
    private String label_text; //漫画标签
    private String label_color;
    private String label_text_color;
    /**
     * Starts as a fresh Banner in the no-arg constructor and is replaced by setBanner_info or a
     * parcel read.
     */
    private Banner banner_info;
    private int info_type; //0:漫画 1:广告
    private int serial_no;

    /**
     * Starts with an empty Banner so getBanner_info is non-null for new instances; the
     * ComicBriefModel constructor does not do this, leaving banner_info null.
     */
    public Comic() {
        banner_info = new Banner();
    }



    /**
     * Must read in the same order writeToParcel writes; info_type sits between label_color and
     * label_text_color, so reordering either side alone shifts every later field.
     */
    private Comic(Parcel in) {
        comments_count = in.readLong();
        cover_image_url = in.readString();
        created_at = in.readLong();
        id = in.readLong();
        likes_count = in.readInt();
        title = in.readString();
        // Nested Parcelables need their own class loader to be found on read; a topic or
        // banner_info written as null comes back null.
        topic = in.readParcelable(Topic.class.getClassLoader());
        updated_at = in.readLong();
        url = in.readString();
        // Booleans travel as one byte: 1 for true, 0 for false.
        is_liked = in.readByte() != 0;
        shared_count = in.readInt();
        label_text = in.readString();
        label_color = in.readString();
        info_type = in.readInt();
        label_text_color = in.readString();
        banner_info = in.readParcelable(Banner.class.getClassLoader());
        serial_no = in.readInt();
    }

    public long getComments_count() {
        return comments_count;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public long getCreated_at() {
        return created_at;
    }

    public long getId() {
        return id;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public String getTitle() {
        return title;
    }

    public Topic getTopic() {
        return topic;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public String getUrl() {
        return url;
    }

    public boolean is_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    /**
     * Reads shared_count; the getter and field names differ.
     */
    public int getShare_count() {
        return shared_count;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both yield the default label from resources;
     * this needs the KKMHApp instance to exist.
     */
    public String getLabel_text() {
        if (TextUtils.isEmpty(label_text)) {
            return KKMHApp.getInstance().getResources().getString(R.string.default_comic_label_name);
        } else {
            return label_text;
        }
    }

    /**
     * Same fallback rule as getLabel_text, using the default color resource.
     */
    public String getLabel_color() {
        if (TextUtils.isEmpty(label_color)) {
            return KKMHApp.getInstance().getResources().getString(R.string.default_comic_label_color);
        } else {
            return label_color;
        }
    }

    public int getInfo_type() {
        return info_type;
    }

    public String getLabel_text_color() {
        if (TextUtils.isEmpty(label_text_color)) {
            return KKMHApp.getInstance().getResources().getString(R.string.default_comic_label_text_color);
        } else {
            return label_text_color;
        }
    }

    public Banner getBanner_info() {
        return banner_info;
    }

    public void setBanner_info(Banner banner_info) {
        this.banner_info = banner_info;
    }

    public void setSerial_no(int serial_no) {
        this.serial_no = serial_no;
    }

    public int getSerial_no() {
        return serial_no;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(comments_count);
        dest.writeString(cover_image_url);
        dest.writeLong(created_at);
        dest.writeLong(id);
        dest.writeInt(likes_count);
        dest.writeString(title);
        // Flags 0 means PARCELABLE_WRITE_RETURN_VALUE is not set, so nested objects are written in
        // full.
        dest.writeParcelable(topic, 0);
        dest.writeLong(updated_at);
        dest.writeString(url);
        dest.writeByte(is_liked ? (byte) 1 : 0);
        dest.writeInt(shared_count);
        dest.writeString(label_text);
        dest.writeString(label_color);
        dest.writeInt(info_type);
        dest.writeString(label_text_color);
        dest.writeParcelable(banner_info, 0);
        dest.writeInt(serial_no);
    }

    /**
     * Copies the comic fields into a ComicBriefModel for storage; info_type and banner_info are
     * not carried over, and the topic is converted only when present.
     */
    public ComicBriefModel toComicBriefModel() {
        ComicBriefModel comicBriefModel = new ComicBriefModel();
        comicBriefModel.setComicId(id);
        if (topic != null) {
            comicBriefModel.setTopic(topic.toTopicModel());
        }
        comicBriefModel.setCommentsCount(comments_count);
        comicBriefModel.setCoverImageUrl(cover_image_url);
        comicBriefModel.setLikesCount(likes_count);
        comicBriefModel.setTitle(title);
        comicBriefModel.setUpdatedAt(updated_at);
        comicBriefModel.setCreatedAt(created_at);
        comicBriefModel.setUrl(url);
        comicBriefModel.setLiked(is_liked);
        comicBriefModel.setSharedCount(shared_count);
        comicBriefModel.setLabelText(label_text);
        comicBriefModel.setLabelTextColor(label_text_color);
        comicBriefModel.setLabelColor(label_color);
        comicBriefModel.setSerialNo(serial_no);
        return comicBriefModel;
    }

    /**
     * Inverse of toComicBriefModel; a null model leaves every field at its default. When the model
     * has no topic, an empty TopicModel is wrapped, so topic is never null after a non-null model.
     */
    public Comic(ComicBriefModel comicBriefModel) {
        if (comicBriefModel != null) {
            id = comicBriefModel.getComicId();
            topic = new Topic(comicBriefModel.getTopic() == null ? new TopicModel() : comicBriefModel.getTopic());
            comments_count = (int) comicBriefModel.getCommentsCount();
            cover_image_url = comicBriefModel.getCoverImageUrl();
            likes_count = (int) comicBriefModel.getLikesCount();
            title = comicBriefModel.getTitle();
            updated_at = comicBriefModel.getUpdatedAt();
            created_at = comicBriefModel.getCreatedAt();
            url = comicBriefModel.getUrl();
            is_liked = comicBriefModel.isLiked();
            shared_count = (int) comicBriefModel.getSharedCount();
            label_text = comicBriefModel.getLabelText();
            label_text_color = comicBriefModel.getLabelTextColor();
            label_color = comicBriefModel.getLabelColor();
            serial_no = comicBriefModel.getSerialNo();
        }
    }

}
