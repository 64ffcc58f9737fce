package com.cyvetec.comic.ui.listener;

/**
 * Told when the data behind a view has changed.
 */
public interface OnDataChangedListener {

    /**
     * Carries no details; the receiver rereads what it needs.
     */
    void onDataChanged();
}
