/*
 * Holds a page of comics with a timestamp and a since value, and can pass between Android
 * components as a Parcelable.
 */
package com.cyvetec.comic.rest.model.API;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.Comic;

import java.util.List;

public class ComicResponse extends BaseModel implements Parcelable {

    private List<Comic> comics;

    private long timestamp;

    private long since;

    /**
     * Android reads this static CREATOR field to rebuild instances; it delegates to
     * ComicResponseCreator, which calls the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ComicResponse> CREATOR =new ComicResponseCreator();

    /**
     * Reads in the same order writeToParcel writes: comics, timestamp, since; changing one order
     * without the other misreads the parcel.
     */
    protected ComicResponse(Parcel in) {
        comics = in.createTypedArrayList(Comic.CREATOR);

        timestamp = in.readLong();

        since = in.readLong();
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeTypedList(comics);

        dest.writeLong(timestamp);

        dest.writeLong(since);
    }

    public List<Comic> getComicList() {
        return comics;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getSince() {
        return since;
    }

    public void setSince(long since) {
        this.since = since;
    }
}
