package com.cyvetec.comic.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Local reading-history record for one topic, with only two fields mapped to explicit JSON names.
 */
public class TopicHistory {
    @SerializedName("topic_id")
    public long topicId;
    public String topicTitle;// 专辑标题
    public String coverImageUrl; // 专辑封面 (topic_image_url)
    public long comicId; // 最新漫画id
    public String comicTitle; // 读到的漫画标题 (comic_title)
    public long updatedTime; // 更新时间
    public long lastReadTime; // 我阅读到的时间
    public int unreadCount; // 未读
    @SerializedName("latest_comic_title")
    public String latestComicTitle; // 漫画标题
    public int status; // 专辑状态
    public long createdTime; // 创建时间
    public boolean isSubscribed; // 订阅
    public boolean isVisible = true; // 是否可见

    public void setLatestComicTitle(String latestComicTitle) {
        this.latestComicTitle = latestComicTitle;
    }

    /**
     * Equality depends only on topicId; hashCode is not overridden, so hash-based collections
     * won't match equal records.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof TopicHistory) {
            return topicId == ((TopicHistory) o).topicId;
        } else {
            return super.equals(o);
        }
    }

    /**
     * Stricter than equals: also compares title, cover, comic id and comic title, and is false whenever
     * a compared string on this side is null.
     */
    public boolean isSameTopic(Object o) {
        if (o instanceof TopicHistory) {
            TopicHistory otherHistory = (TopicHistory) o;
            return topicId == otherHistory.topicId
                    && topicTitle != null && topicTitle.equals(otherHistory.topicTitle)
                    && coverImageUrl != null && coverImageUrl.equals(otherHistory.coverImageUrl)
                    && comicId == otherHistory.comicId
                    && comicTitle != null && comicTitle.equals(otherHistory.comicTitle);
        } else {
            return false;
        }
    }
}
