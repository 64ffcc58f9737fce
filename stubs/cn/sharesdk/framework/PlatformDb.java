/*
 * Stand-in for ShareSDK's per-platform account store (ShareSDK is not served by any registry).
 * No platform sign-in happens in this build, so no account is ever stored: the user id and the
 * token are empty.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId = "";
    private String token = "";

    /** The platform's id of the signed-in user. */
    public String getUserId() {
        return userId;
    }

    /** The OAuth access token of the signed-in user. */
    public String getToken() {
        return token;
    }
}
