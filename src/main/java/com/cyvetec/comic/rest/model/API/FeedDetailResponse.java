/*
 * Reuses Feed unchanged as a reply type, adding its own CREATOR so parcels rebuild a
 * FeedDetailResponse instead of a Feed.
 */
package com.cyvetec.comic.rest.model.API;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.comic.rest.model.Feed;

public class FeedDetailResponse extends Feed
{
    public static final Parcelable.Creator<FeedDetailResponse> CREATOR =new FeedDetailResponseCreator();

    public FeedDetailResponse(Parcel in)
    {
        super(in);
    }
}
