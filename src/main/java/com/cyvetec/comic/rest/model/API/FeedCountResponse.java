/*
 * Holds feed and publishing counters read through Gson, where each SerializedName maps a
 * snake_case key onto a camelCase field. It pairs topic and link counts with their next-time
 * strings and with two publishing privilege flags; every member is a plain getter or setter with
 * no checks.
 */
package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.BaseModel;

public class FeedCountResponse extends BaseModel
{
    /**
     * Renaming a Java field does not change its JSON key as long as the SerializedName value is
     * kept.
     */
    @SerializedName("feed_count")
    private int feedCount;
    @SerializedName("topic_count")
    private int topicCount;
    /**
     * Kept as a String, so any time parsing falls to the caller; a missing key leaves it null.
     */
    @SerializedName("topic_next_time")
    private String topicNextTime;
    @SerializedName("link_count")
    private int linkCount;
    @SerializedName("link_next_time")
    private String linkNextTime;
    /**
     * Booleans default to false, so a reply without this key reads as no privilege.
     */
    @SerializedName("pub_topic_privilege")
    private boolean pubTopicPrivilege;
    @SerializedName("pub_link_privilege")
    private boolean pubLinkPrivilege;

    public int getFeedCount()
    {
        return feedCount;
    }

    public void setFeedCount(int feedCount)
    {
        this.feedCount = feedCount;
    }

    public int getTopicCount()
    {
        return topicCount;
    }

    public void setTopicCount(int topicCount)
    {
        this.topicCount = topicCount;
    }

    public String getTopicNextTime()
    {
        return topicNextTime;
    }

    public void setTopicNextTime(String topicNextTime)
    {
        this.topicNextTime = topicNextTime;
    }

    public int getLinkCount()
    {
        return linkCount;
    }

    public void setLinkCount(int linkCount)
    {
        this.linkCount = linkCount;
    }

    public String getLinkNextTime()
    {
        return linkNextTime;
    }

    public void setLinkNextTime(String linkNextTime)
    {
        this.linkNextTime = linkNextTime;
    }

    public boolean isPubTopicPrivilege()
    {
        return pubTopicPrivilege;
    }

    public void setPubTopicPrivilege(boolean pubTopicPrivilege)
    {
        this.pubTopicPrivilege = pubTopicPrivilege;
    }

    public boolean isPubLinkPrivilege()
    {
        return pubLinkPrivilege;
    }

    public void setPubLinkPrivilege(boolean pubLinkPrivilege)
    {
        this.pubLinkPrivilege = pubLinkPrivilege;
    }
}
