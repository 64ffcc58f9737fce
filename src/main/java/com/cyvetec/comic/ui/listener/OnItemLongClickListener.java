package com.cyvetec.comic.ui.listener;

/**
 * Receives a long press on a list row by its adapter position.
 */
public interface OnItemLongClickListener {

    /**
     * Returns nothing, so the press cannot be reported as consumed.
     */
    void onItemLongClick(int position);
}
