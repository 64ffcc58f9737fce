/*
 * Holds one recommended comic entry whose fields Gson fills through the SerializedName keys, and
 * lets it travel between Android components as a Parcelable. The parcel constructor reads the four
 * fields in exactly the order writeToParcel writes them, and CREATOR is the entry point the
 * platform uses to rebuild instances from that layout.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ComicRecommendItem implements Parcelable{
    @SerializedName("topic_id")
    private long topicId;
    @SerializedName("title")
    private String title;
    /**
     * Filled from the vertical_image_url key, so getUrl and setUrl work on that value despite the
     * shorter field name.
     */
    @SerializedName("vertical_image_url")
    private String url;
    @SerializedName("recommend_source")
    private String recommendContent;

    public ComicRecommendItem() {
    }

    /**
     * Must read one long, then three strings, in the same order writeToParcel writes them;
     * changing one side alone shifts every later field and fills them with the wrong data.
     */
    protected ComicRecommendItem(Parcel in) {
        topicId = in.readLong();
        title = in.readString();
        url = in.readString();
        recommendContent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(topicId);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(recommendContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ComicRecommendItem> CREATOR = new Creator<ComicRecommendItem>() {
        @Override
        public ComicRecommendItem createFromParcel(Parcel in) {
            return new ComicRecommendItem(in);
        }

        @Override
        public ComicRecommendItem[] newArray(int size) {
            return new ComicRecommendItem[size];
        }
    };

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRecommendContent() {
        return recommendContent;
    }

    public void setRecommendContent(String recommendContent) {
        this.recommendContent = recommendContent;
    }
}
