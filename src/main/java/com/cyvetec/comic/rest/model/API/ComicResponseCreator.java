/*
 * Rebuilds ComicResponse objects from a Parcel and allocates arrays of them; sharing the package
 * lets it call the protected ComicResponse constructor.
 */
package com.cyvetec.comic.rest.model.API;

import android.os.Parcel;
import android.os.Parcelable;

final class ComicResponseCreator implements Parcelable.Creator<ComicResponse> {

    @Override
    public ComicResponse createFromParcel(Parcel source) {
        return new ComicResponse(source);
    }

    @Override
    public ComicResponse[] newArray(int i) {
        return new ComicResponse[i];
    }
}
