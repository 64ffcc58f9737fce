package com.cyvetec.comic.ui.listener;

/**
 * Asks the host of a paged list for more rows once the end of the list is reached.
 */
public interface ListRefreshListener {

    /**
     * @param count the value the list hands over for the next page (its current size or page)
     */
    void onLoadMore(int count);
}
