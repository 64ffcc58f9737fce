package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How far a comic was read and when; uploaded as the items of view_rate. The fields carry
 * @Expose so that subclasses can keep local fields out of the upload.
 */
public class ComicRead extends BaseModel {
    @Expose
    @SerializedName("comic_id")
    private long comicId;
    @Expose
    @SerializedName("read_count")
    private int readCount;
    @Expose
    @SerializedName("total_count")
    private int totalCount;
    @Expose
    @SerializedName("read_time")
    private long readTime;

    public long getComicId() {
        return comicId;
    }

    public void setComicId(long comicId) {
        this.comicId = comicId;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }
}
