package com.cyvetec.comic.data;

/**
 * A pair of callbacks, one deciding whether a data item should be uploaded and one run after it
 * was.
 */
public interface DataUploadTracker<T> {

    public boolean shouldUpload(T data);

    public void onDataUploaded(T data);

}
