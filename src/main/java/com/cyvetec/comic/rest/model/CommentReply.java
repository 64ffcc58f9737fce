/*
 * Carries a comment or reply together with its author, the comment it answers and the comic it
 * belongs to, and makes that whole group parcelable. Fields carry no SerializedName keys, so their
 * snake_case names are the names any field-name-based mapping sees. writeToParcel and the parcel
 * constructor form a matched pair: primitives and strings go inline, while user, target_comment
 * and target_comic are nested Parcelables, each rebuilt by its own CREATOR through readParcelable.
 * The nested TargetComment and TargetComic follow the same write-then-read ordering on their own
 * public fields.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评论 - 回复
 */
public class CommentReply extends BaseModel implements Parcelable {

    /**
     * The two constant pairs below share the values 0 and 1, so a raw value is ambiguous unless
     * you know which field it came from.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_REPLY = 1;

    public static final int TYPE_TARGET_COMIC = 0;
    public static final int TYPE_TARGET_FEED = 1;

    private String content;
    private long created_at;
    private long id;
    private User user;
    private long comic_id;
    private TargetComment target_comment;
    private TargetComic target_comic;
    private long likes_count;
    private long replied_user_id;
    private int target_type;
    private int comment_type;

    public TargetComic getTarget_comic() {
        return target_comic;
    }

    public void setTarget_comic(TargetComic target_comic) {
        this.target_comic = target_comic;
    }

    public long getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(long likes_count) {
        this.likes_count = likes_count;
    }

    public long getReplied_user_id() {
        return replied_user_id;
    }

    public void setReplied_user_id(long replied_user_id) {
        this.replied_user_id = replied_user_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public long getComic_id() {
        return comic_id;
    }

    public void setComic_id(long comic_id) {
        this.comic_id = comic_id;
    }

    public TargetComment getTarget_comment() {
        return target_comment;
    }

    public void setTarget_comment(TargetComment target_comment) {
        this.target_comment = target_comment;
    }

    public int getTarget_type() {
        return target_type;
    }

    public void setTarget_type(int target_type) {
        this.target_type = target_type;
    }

    public int getComment_type() {
        return comment_type;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    public CommentReply() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the parcel layout: content, created_at, id, user, comic_id,
     * target_comment, target_comic, likes_count, replied_user_id, target_type, comment_type. The
     * package-private constructor below must read exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeLong(this.created_at);
        dest.writeLong(this.id);
        // Nested objects are written with flags 0. A null reference is recorded as a null marker,
        // so readParcelable returns null and an absent user or target survives the round trip.
        dest.writeParcelable(this.user, 0);
        dest.writeLong(this.comic_id);
        dest.writeParcelable(this.target_comment, 0);
        dest.writeParcelable(this.target_comic, 0);
        dest.writeLong(this.likes_count);
        dest.writeLong(this.replied_user_id);
        dest.writeInt(this.target_type);
        dest.writeInt(this.comment_type);
    }

    /**
     * Each readParcelable is given the class loader of the expected type so the nested class and
     * its CREATOR can be resolved when the object is rebuilt.
     */
    CommentReply(Parcel in) {
        this.content = in.readString();
        this.created_at = in.readLong();
        this.id = in.readLong();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.comic_id = in.readLong();
        this.target_comment = in.readParcelable(TargetComment.class.getClassLoader());
        this.target_comic = in.readParcelable(TargetComic.class.getClassLoader());
        this.likes_count = in.readLong();
        this.replied_user_id = in.readLong();
        this.target_type = in.readInt();
        this.comment_type = in.readInt();
    }

    public static final Parcelable.Creator<CommentReply> CREATOR = new Parcelable.Creator<CommentReply>() {
        @Override
        public CommentReply createFromParcel(Parcel source) {
            return new CommentReply(source);
        }

        @Override
        public CommentReply[] newArray(int size) {
            return new CommentReply[size];
        }
    };

    /**
     * Minimal view of the comment being answered, holding only its id and text. Its public fields
     * are parceled in id-then-content order and read back in the same order.
     */
    public static class TargetComment implements Parcelable{
        public long id;
        public String content;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.content);
        }

        public TargetComment() {
        }

        TargetComment(Parcel in) {
            this.id = in.readLong();
            this.content = in.readString();
        }

        public static final Parcelable.Creator<TargetComment> CREATOR = new Parcelable.Creator<TargetComment>() {
            @Override
            public TargetComment createFromParcel(Parcel source) {
                return new TargetComment(source);
            }

            @Override
            public TargetComment[] newArray(int size) {
                return new TargetComment[size];
            }
        };
    }

    /**
     * Summary of the comic a comment belongs to. Its five public fields are parceled in
     * declaration order, with the long id between the strings, and the parcel constructor reads
     * them back in that same order.
     */
    public static class TargetComic implements Parcelable {

        public String cover_image_url;
        public long id;
        public String title;
        public String topic_title;
        public String author_avatar_url;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cover_image_url);
            dest.writeLong(this.id);
            dest.writeString(this.title);
            dest.writeString(this.topic_title);
            dest.writeString(this.author_avatar_url);
        }

        public TargetComic() {
        }

        TargetComic(Parcel in) {
            this.cover_image_url = in.readString();
            this.id = in.readLong();
            this.title = in.readString();
            this.topic_title = in.readString();
            this.author_avatar_url = in.readString();
        }

        public static final Creator<TargetComic> CREATOR = new Creator<TargetComic>() {
            public TargetComic createFromParcel(Parcel source) {
                return new TargetComic(source);
            }

            public TargetComic[] newArray(int size) {
                return new TargetComic[size];
            }
        };
    }
}
