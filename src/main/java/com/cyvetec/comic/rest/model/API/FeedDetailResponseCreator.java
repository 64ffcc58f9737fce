/*
 * Builds FeedDetailResponse objects from a Parcel through its public constructor, which hands all
 * reading to Feed, and allocates arrays of the requested size.
 */
package com.cyvetec.comic.rest.model.API;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedDetailResponseCreator implements Parcelable.Creator<FeedDetailResponse>
{

    @Override
    public FeedDetailResponse createFromParcel(Parcel source)
    {
        return new FeedDetailResponse(source);
    }

    @Override
    public FeedDetailResponse[] newArray(int size)
    {
        return new FeedDetailResponse[size];
    }
}
