package com.cyvetec.comic.ui.listener;

/**
 * Receives a click by position (a row of a list or the index of a child) rather than by View.
 */
public interface OnClickListener {

    /**
     * A separate type from View.OnClickListener, so imports must pick the right one.
     */
    void onClick(int position);
}
