package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.comic.util.UserUtil;

/**
 * A reader's review of a topic; field names match the JSON keys.
 */
public class Review extends BaseModel implements Parcelable {

    private long review_id;
    private String content;
    private long created_at;
    private long likes_count;
    private boolean is_liked;
    private User user;

    public Review() {
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected Review(Parcel in) {
        review_id = in.readLong();
        content = in.readString();
        created_at = in.readLong();
        likes_count = in.readLong();
        is_liked = in.readByte() != 0;
        user = in.readParcelable(User.class.getClassLoader());
    }

    public long getReview_id() {
        return review_id;
    }

    public String getContent() {
        return content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public long getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(long likes_count) {
        this.likes_count = likes_count;
    }

    public boolean is_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public User getUser() {
        return user;
    }

    /**
     * True when the signed-in user wrote this review.
     */
    public boolean isMyself() {
        return user != null && UserUtil.isCurrentUser(user.getId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(review_id);
        dest.writeString(content);
        dest.writeLong(created_at);
        dest.writeLong(likes_count);
        dest.writeByte(is_liked ? (byte) 1 : (byte) 0);
        dest.writeParcelable(user, 0);
    }

    public static final Creator<Review> CREATOR = new Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel source) {
            return new Review(source);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };
}
