/*
 * Holds a titled recommendation list parsed from JSON and passes it between components as a
 * Parcelable.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComicRecommend implements Parcelable {
    public static int MAX_SHOW_ITEM = 3;

    public static final Parcelable.Creator<ComicRecommend> CREATOR = new Creator<ComicRecommend>() {
        @Override
        public ComicRecommend createFromParcel(Parcel source) {
            return new ComicRecommend(source);
        }

        @Override
        public ComicRecommend[] newArray(int size) {
            return new ComicRecommend[size];
        }
    };
    private String title;
    @SerializedName("recommend_list")
    private List<ComicRecommendItem> items;

    public ComicRecommend() {
    }

    /**
     * Reads the title and then the list, in the order writeToParcel writes them; the list is
     * rebuilt with ComicRecommendItem.CREATOR, and a null list written by writeTypedList comes
     * back null.
     */
    protected ComicRecommend(Parcel in) {
        this.title = in.readString();
        this.items = in.createTypedArrayList(ComicRecommendItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so callers' changes to it affect this object.
     */
    public List<ComicRecommendItem> getItems() {
        return items;
    }

    public void setItems(List<ComicRecommendItem> items) {
        this.items = items;
    }


}
