/*
 * Lets event handlers send JavaScript callbacks and reach the host Context.
 */
package com.cyvetec.comic.hybrid;

import android.content.Context;

public interface EventProcessor {
    public void sendCallback(final String callback, final String param);
    public Context getContext();
}
