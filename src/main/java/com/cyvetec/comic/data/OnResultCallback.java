package com.cyvetec.comic.data;

/**
 * Receives the result of an asynchronous load. It may be called on a worker thread.
 */
public interface OnResultCallback<T> {
    /**
     * result may be null, as when JsonSD.loadJson finds nothing stored.
     */
    void onResult(T result);
}
