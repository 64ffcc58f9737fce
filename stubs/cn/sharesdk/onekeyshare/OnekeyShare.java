/*
 * Stand-in for ShareSDK's one-key-share (ShareSDK is not served by any registry). show() builds the
 * share parameters for the chosen platform, lets the customize callback fill them and hands them
 * to the platform, which shares nothing here (see Platform).
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private String platformName;
    private String title;
    private String text;
    private ShareContentCustomizeCallback customizeCallback;

    public void setPlatform(String platformName) {
        this.platformName = platformName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    /** Without a chosen platform there is no platform list to show here, so nothing happens. */
    public void show(Context context) {
        Platform platform = ShareSDK.getPlatform(context, platformName);
        if (platform == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        platform.share(params);
    }
}
