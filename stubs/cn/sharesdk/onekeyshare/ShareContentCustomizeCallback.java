/*
 * Stand-in for ShareSDK's one-key-share customize hook (ShareSDK is not served by any registry):
 * lets the app fill the parameters for the chosen platform before sharing.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
