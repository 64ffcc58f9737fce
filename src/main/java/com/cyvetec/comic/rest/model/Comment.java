package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.comic.util.UserUtil;

/**
 * A comment on a comic or a feed; field names match the JSON keys.
 */
public class Comment extends BaseModel implements Parcelable {

    private long id;
    private String content;
    private long created_at;
    private int likes_count;
    private boolean is_liked;
    private User user;

    public Comment() {
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected Comment(Parcel in) {
        // Keep these reads in step with writeToParcel; a field added to one side only shifts every
        // later value.
        id = in.readLong();
        content = in.readString();
        created_at = in.readLong();
        likes_count = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false.
        is_liked = in.readByte() != 0;
        user = in.readParcelable(User.class.getClassLoader());
    }

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public boolean isIs_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public User getUser() {
        return user;
    }

    public String getUserNickname() {
        return user == null ? null : user.getNickname();
    }

    /**
     * True when the signed-in user wrote this comment.
     */
    public boolean isMySelf() {
        // False when there is no user, so a comment without an author never counts as one's own.
        return user != null && UserUtil.isCurrentUser(user.getId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(content);
        dest.writeLong(created_at);
        dest.writeInt(likes_count);
        dest.writeByte(is_liked ? (byte) 1 : (byte) 0);
        // A null user is allowed here and reads back as null in the constructor.
        dest.writeParcelable(user, 0);
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
