/*
 * Accessors describing an action and its target, covering the action type, the URLs to open,
 * display flags and identifying ids.
 */
package com.cyvetec.comic.listener;

public interface IActionType {
    String getHybridUrl();

    int getActionType();

    String getTargetAppUrl();

    String getTargetWebUrl();

    boolean isShowTitle();

    boolean isNeedShare();

    String getTargetPackageName();

    long getTargetId();

    long getId();

    String getPic();

    String getRequestId();

    String getTargetTitle();
}
