/*
 * Stand-in for ShareSDK's third-party platform (ShareSDK is not served by any registry). No
 * platform service is available in this build: sign-in and sharing report to the listener that
 * nothing was authorised or shared (onError).
 */
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;

    /** action codes handed to the listener */
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** What to share on a platform. */
    public static class ShareParams {
        String title;
        String titleUrl;
        String text;
        String url;
        String imagePath;
        String site;
        String siteUrl;
        int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }

    protected final Context context;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    private final PlatformDb db = new PlatformDb();

    /** The account stored after a sign-in (user id and token). */
    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Drops the stored account; no account is ever stored here. */
    public void removeAccount(boolean removeCookie) {
    }

    /**
     * In ShareSDK, SSOSetting(true) turns off sign-in through the platform's own client app; this
     * stub ignores the flag.
     */
    public void SSOSetting(boolean disabled) {
    }

    /** Signs in and fetches the user's info: no platform service here, so it fails. */
    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR, new UnsupportedOperationException(getName() + " sign-in is not available"));
        }
    }

    /** Shares the given content: no platform service here, so it fails. */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new UnsupportedOperationException(getName() + " sharing is not available"));
        }
    }

    /** Short link for a url; without a link-shortening service the url is used as is. */
    public String getShortLintk(String url, boolean autoShorten) {
        return url;
    }
}
