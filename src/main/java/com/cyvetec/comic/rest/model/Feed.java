package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.util.UserUtil;

/**
 * A community post. The JSON keys are snake_case and mapped onto camel-case fields; accountId,
 * feedSource, useTarget and rank are local bookkeeping for the feed cache (db/model/FeedModel)
 * and never go over the wire.
 */
public class Feed extends BaseModel implements Parcelable {

    @SerializedName("feed_id")
    private long id;
    @SerializedName("feed_type")
    private int type;
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("updated_at")
    private long updatedAt;
    @SerializedName("following")
    private boolean following;
    @SerializedName("is_liked")
    private boolean like;
    @SerializedName("likes_count")
    private long likesCount;
    @SerializedName("comments_count")
    private long commentsCount;
    @SerializedName("shared_count")
    private long sharedCount;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("user")
    private User user;
    @SerializedName("content")
    private Content content;
    @SerializedName("related_topic_id")
    private long relatedTopicId;
    @SerializedName("related_topic_name")
    private String relatedTopicTitle;
    @SerializedName("link_name")
    private String relatedLinkName;
    @SerializedName("related_link")
    private String relatedLink;

    /**
     * transient keeps Gson from reading or writing these, so they never reach the JSON. They still
     * travel through the Parcel below.
     */
    public transient String accountId;
    public transient int feedSource;
    public transient int useTarget;
    public transient int rank;

    public Feed() {
    }

    /**
     * Reads in the same order writeToParcel writes; FeedDetailResponse reads through here too.
     */
    public Feed(Parcel in) {
        // This order must match writeToParcel exactly, including the local fields at the end; any
        // mismatch shifts every later read.
        id = in.readLong();
        type = in.readInt();
        createdAt = in.readLong();
        updatedAt = in.readLong();
        following = in.readByte() != 0;
        like = in.readByte() != 0;
        likesCount = in.readLong();
        commentsCount = in.readLong();
        sharedCount = in.readLong();
        shareUrl = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        // A flag byte tells whether content follows. With 0, no content fields were written and
        // content stays null.
        if (in.readByte() != 0) {
            content = new Content();
            content.identity = in.readString();
            // createStringArray returns null when a null array was written, so images may be null
            // after unparcelling.
            content.images = in.createStringArray();
            content.imgBaseUrl = in.readString();
            content.text = in.readString();
        }
        relatedTopicId = in.readLong();
        relatedTopicTitle = in.readString();
        relatedLinkName = in.readString();
        relatedLink = in.readString();
        accountId = in.readString();
        feedSource = in.readInt();
        useTarget = in.readInt();
        rank = in.readInt();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    /**
     * The following flag as the 0/1 the feed table stores.
     */
    public int getFollowingIntValue() {
        return following ? 1 : 0;
    }

    public void setFollowingIntValue(int following) {
        // Only 1 means true; any other stored value, such as 2 or -1, reads as false.
        this.following = following == 1;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    /**
     * The liked flag as the 0/1 the feed table stores.
     */
    public int getLikedIntValue() {
        return like ? 1 : 0;
    }

    public void setLikedIntValue(int liked) {
        // Same rule as setFollowingIntValue: only 1 sets the flag.
        this.like = liked == 1;
    }

    public long getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(long likesCount) {
        this.likesCount = likesCount;
    }

    public long getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(long commentsCount) {
        this.commentsCount = commentsCount;
    }

    public long getSharedCount() {
        return sharedCount;
    }

    public void setSharedCount(long sharedCount) {
        this.sharedCount = sharedCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public long getUserId() {
        // Returns 0 when there is no user, so 0 must not be taken as a real user id.
        return user == null ? 0 : user.getId();
    }

    /**
     * True when the signed-in user posted this feed.
     */
    public boolean isMyself() {
        return user != null && UserUtil.isCurrentUser(user.getId());
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Null when there is no content, and also when the content has no text.
     */
    public String getContentText() {
        return content == null ? null : content.getText();
    }

    /**
     * Full image URLs for display: the content's image_base followed by each image key.
     */
    public String[] getImages() {
        // Returns null, not an empty array, when there is no content or no image keys, so callers
        // must check.
        if (content == null || content.getImages() == null) {
            return null;
        }
        String[] keys = content.getImages();
        // A missing image_base counts as empty, which leaves each key as is. No separator is
        // added, so base x/ with keys 1.jpg and 2.jpg gives x/1.jpg and x/2.jpg. A base without a
        // trailing slash joins straight onto the key.
        String base = content.getImgBaseUrl() == null ? "" : content.getImgBaseUrl();
        String[] urls = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            urls[i] = base + keys[i];
        }
        return urls;
    }

    public long getRelatedTopicId() {
        return relatedTopicId;
    }

    public void setRelatedTopicId(long relatedTopicId) {
        this.relatedTopicId = relatedTopicId;
    }

    public String getRelatedTopicTitle() {
        return relatedTopicTitle;
    }

    public void setRelatedTopicTitle(String relatedTopicTitle) {
        this.relatedTopicTitle = relatedTopicTitle;
    }

    public String getRelatedLinkName() {
        return relatedLinkName;
    }

    public void setRelatedLinkName(String relatedLinkName) {
        this.relatedLinkName = relatedLinkName;
    }

    public String getRelatedLink() {
        return relatedLink;
    }

    public void setRelatedLink(String relatedLink) {
        this.relatedLink = relatedLink;
    }

    /**
     * A related topic needs both its id and its title, which the feed shows.
     */
    public boolean hasRelatedTopic() {
        // An id of 0 or less counts as no topic, even when a title is present.
        return relatedTopicId > 0 && !TextUtils.isEmpty(relatedTopicTitle);
    }

    /**
     * The related link (a game) needs both its address and the name the feed shows.
     */
    public boolean hasRelatedGame() {
        return !TextUtils.isEmpty(relatedLink) && !TextUtils.isEmpty(relatedLinkName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        dest.writeByte(following ? (byte) 1 : (byte) 0);
        dest.writeByte(like ? (byte) 1 : (byte) 0);
        dest.writeLong(likesCount);
        dest.writeLong(commentsCount);
        dest.writeLong(sharedCount);
        dest.writeString(shareUrl);
        // The nested user is written with flags 0; null is allowed and reads back as null.
        dest.writeParcelable(user, 0);
        // The flag is written even when content is null, so the reader knows whether the four
        // content fields follow.
        dest.writeByte(content != null ? (byte) 1 : (byte) 0);
        if (content != null) {
            dest.writeString(content.identity);
            dest.writeStringArray(content.images);
            dest.writeString(content.imgBaseUrl);
            dest.writeString(content.text);
        }
        dest.writeLong(relatedTopicId);
        dest.writeString(relatedTopicTitle);
        dest.writeString(relatedLinkName);
        dest.writeString(relatedLink);
        // The local fields are parcelled too, so the cache bookkeeping survives parcelling even
        // though Gson skips them.
        dest.writeString(accountId);
        dest.writeInt(feedSource);
        dest.writeInt(useTarget);
        dest.writeInt(rank);
    }

    public static final Creator<Feed> CREATOR = new Creator<Feed>() {
        @Override
        public Feed createFromParcel(Parcel source) {
            return new Feed(source);
        }

        @Override
        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };

    /**
     * The body of a feed: its text and image keys (relative to image_base). The identity ties a
     * draft to its stored images. FeedModel.toJson sends it as add_feed's content.
     */
    public static class Content {
        private String identity;
        private String[] images;
        /**
         * The JSON key is image_base; Feed.getImages puts it in front of each image key.
         */
        @SerializedName("image_base")
        private String imgBaseUrl;
        private String text;

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String[] getImages() {
            return images;
        }

        public void setImages(String[] images) {
            this.images = images;
        }

        public String getImgBaseUrl() {
            return imgBaseUrl;
        }

        public void setImgBaseUrl(String imgBaseUrl) {
            this.imgBaseUrl = imgBaseUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
