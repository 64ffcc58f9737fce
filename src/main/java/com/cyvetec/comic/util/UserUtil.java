/*
 * Answers questions about the signed-in user from the SignUserInfo that KKAccountManager returns,
 * and opens LoginActivity when a caller needs a signed-in user. Each call reads the account
 * manager again. Logging out also turns push off.
 */
package com.cyvetec.comic.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.push.KKPushUtil;
import com.cyvetec.comic.rest.model.SignUserInfo;
import com.cyvetec.comic.rest.model.User;

public class UserUtil {

    /**
     * 是否登录
     */
    public static boolean isLoggedIn(Context context) {
        SignUserInfo userInfo = KKAccountManager.getInstance().getSignUserInfo(context);
        // A user counts as logged in only when the info exists and has a non-empty id.
        return (userInfo != null && !TextUtils.isEmpty(userInfo.getId()));
    }

    /**
     * 确保登录
     */
    public static boolean ensureLoggedIn(Context context) {
        if (!isLoggedIn(context)) {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * 登出
     */
    public static void logout(Context context) {
        if (context != null) {
            KKAccountManager.getInstance().logout(context);
            // Push is disabled after the account logout. A null context does neither.
            KKPushUtil.disablePush(context);
        }
    }

    /**
     * 是否需要跳转登录页
     *
     * @param context
     * @return 是否跳转
     */
    public static boolean startLoginIfNeeded(Context context) {
        if (!isLoggedIn(context)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return true;
        } else {
            return false;
        }
    }

    public static boolean isUserVip(User user) {
        // Only a grade of exactly "1" counts as VIP; a null user or grade gives false.
        return user != null && "1".equals(user.getGrade());
    }

    public static boolean isSignUserVip(SignUserInfo userInfo) {
        return userInfo != null && "1".equals(userInfo.getGrade());
    }

    public static String getUserId(Context context) {
        if (context != null) {
            SignUserInfo userInfo = KKAccountManager.getInstance().getSignUserInfo(context);
            return (userInfo != null ? userInfo.getId() : null);
        } else {
            return null;
        }
    }

    /**
     * Gives -1 when no user is signed in, the id is empty, or it is not a valid long, so "abc"
     * gives -1 because the parse error is caught.
     */
    public static long getCurrentUserId() {
        long id = -1;
        String userId = null;
        try {
            userId = UserUtil.getUserId(KKMHApp.getInstance());
            if (!TextUtils.isEmpty(userId)) {
                id = Long.valueOf(userId);
            }
        } catch (Exception e) {
            // do nothing
        }
        return id;
    }

    public static String getUserGrade(Context context) {
        if (context != null) {
            SignUserInfo userInfo = KKAccountManager.getInstance().getSignUserInfo(context);
            return userInfo != null ? userInfo.getGrade() : null;
        } else {
            return null;
        }
    }

    public static boolean isCurrentUser(long userId) {
        // With no signed-in user getCurrentUserId is -1, so isCurrentUser(-1) is then true.
        return UserUtil.getCurrentUserId() == userId;
    }

    public static boolean canPublishFeed() {
        SignUserInfo signUserInfo = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance());
        // With no signed-in user the answer is false.
        return signUserInfo != null ? signUserInfo.canPubFeed() : false;
    }
}
