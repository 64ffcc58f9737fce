/*
 * Stores small pieces of app state in SharedPreferences: account fields, a login cookie, feature
 * switches, guide flags, launch counters, timestamps and downloaded-resource metadata. The methods
 * open a store and then either read with a fixed fallback or write through an Editor, so callers
 * share state only through key names. Most writers use apply(), which updates the in-memory map at
 * once and saves to disk later. The saveString and saveInt writers, and the home-navigation and
 * launch-background writers, use commit(), which saves before returning. A paired writer and
 * reader must use the same key string and value type, because reading a key stored under another
 * type throws ClassCastException.
 */
package com.cyvetec.comic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.rest.model.SignUserInfo;

/**
 * Every accessor reads and writes plain key/value pairs. Two stores are in use: the app's default
 * preferences, reached through getPreferences(), and the private file "com_cyvetec_comic_android",
 * opened from the caller's Context. A key written in one store is never visible in the other.
 */
public class PreferencesStorageUtil {
    /**
     * Cached handle to the default store. It stays null until the first getPreferences() call
     * fills it, and is then reused for the life of the process.
     */
    private static SharedPreferences defaultPreferences = null;
    /**
     * Lazily builds the default store from the application object returned by
     * KKMHApp.getInstance(), so the default-store helpers need no Context argument. They do rely
     * on that instance being available at the first read or write.
     */
    private static final SharedPreferences getPreferences() {
        if(defaultPreferences == null) {
            defaultPreferences = PreferenceManager.getDefaultSharedPreferences(KKMHApp.getInstance());
        }
        return defaultPreferences;
    }

    /**
     * Returns defaultValue when the key was never written to the default store. If the same key
     * was saved by writeString, writeInt or writeLong, this read throws ClassCastException
     * instead.
     */
    public static boolean readBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void writeBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        // apply() updates the in-memory map immediately, so a readBoolean right after sees the new
        // value even before the disk write has finished.
        editor.apply();
    }

    /**
     * A missing key yields defaultValue, which may itself be null if the caller passes null.
     */
    public static String readString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /**
     * Returns before the value reaches disk. saveString stores the same key in the same way but
     * waits for commit() to finish.
     */
    public static void writeString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void saveString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        // commit() blocks the calling thread until the write is on disk. Its boolean result is not
        // passed back to the caller.
        editor.commit();
    }
    /**
     * Same as writeInt except that commit() makes the write synchronous.
     */
    public static void saveInt(String key, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void writeLong(String key, long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * The second parameter is the fallback returned when the key is absent, not a value to store.
     */
    public static long readLong(String key, long value) {
        return getPreferences().getLong(key, value);
    }

    /**
     * Shorthand for readLong with a fallback of 0, so a stored 0 and an absent key look the same
     * to the caller.
     */
    public static long readLongValue(String key) {
        return readLong(key, 0);
    }

    public static void writeInt(String key, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * An absent key reads as 0, which cannot be told apart from a stored 0. There is no overload
     * taking a different fallback.
     */
    public static int readInt(String key) {
        return getPreferences().getInt(key, 0);
    }

    /**
     * Copies the SignUserInfo fields into the private account store in a single edit, so all
     * eleven values are applied together. A null info writes nothing and leaves the previously
     * saved account in place.
     */
    public static void saveUserInfo(Context context, SignUserInfo info) {
        if (info != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("weibo_user_avatar_url",
                    info.getAvatar_url());
            editor.putString("weibo_user_nickname",
                    info.getNickname());
            // "weibo_uid" is stored as a String both here and in saveWeiboUid, matching the
            // getString call in getUserInfo.
            editor.putString("weibo_uid", info.getId());
            editor.putString("account_grade", info.getGrade());
            // account_alter_nickname, pub_feed and follower_cnt are ints and must be read back
            // with getInt, as getUserInfo does.
            editor.putInt("account_alter_nickname",
                    info.getAlterNickname());
            editor.putString("raw_nickname", info.getRawNickName());
            editor.putString("msg_nickname", info.getMsgNickName());
            editor.putInt("pub_feed", info.getPubFeed());
            editor.putInt("follower_cnt", info.getFollowers());
            editor.putString("youzan_user_id", info.getYouzanUserId());
            editor.putString("reg_type", info.getReg_type());
            // Because apply() updates memory first, a getUserInfo call right after sees the new
            // values even if the disk write is still pending.
            editor.apply();
        }
    }

    /**
     * Overwrites only the avatar URL and nickname, keeping the other account keys from the last
     * saveUserInfo. Passing null to putString removes that key, so getUserInfo would then fall
     * back to "".
     */
    public static void saveWeiboUser(Context context, String url, String nickname) {
        SharedPreferences preferences = context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("weibo_user_avatar_url", url);
        editor.putString("weibo_user_nickname", nickname);
        editor.apply();
    }

    public static void saveWeiboUid(Context context, long uid) {
        SharedPreferences preferences = context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The numeric id is stored as text, for example 12345 becomes "12345", because the same
        // key is read with getString. Storing it with putLong would make that read throw
        // ClassCastException.
        editor.putString("weibo_uid", String.valueOf(uid));
        editor.apply();
    }
    /**
     * The cookie shares the private file with the account fields, and clearUserInfo removes it
     * together with them.
     */
    public static void saveCookie(Context context, String cookie) {
        SharedPreferences preferences = context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("cookie", cookie);
        editor.apply();
    }

    /**
     * Separates two empty cases: a null context yields null, while a context with no saved cookie
     * yields the empty string.
     */
    public static String getCookie(Context context) {
        return context == null ? null : context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE).getString(
                "cookie", "");
    }
    /*
    * 获取当前账户
            */
    public static SignUserInfo getUserInfo(Context context) {
        // A null context yields null. Otherwise a SignUserInfo is always built, even when nothing
        // was saved; in that case every string field is "", the grade is "0", and the three int
        // fields are 0.
        if (context == null) {
            return null;
        }

        SharedPreferences preferences = context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE);
        // Arguments are positional, in this order: avatar URL, uid, nickname, grade,
        // alter-nickname flag, raw nickname, msg nickname, pub_feed, follower count, youzan id,
        // reg_type. The uid comes before the nickname here, unlike the order saveUserInfo writes
        // them, so any change to the constructor's parameter order must be mirrored in this call.
        SignUserInfo info = new SignUserInfo(preferences.getString(
                "weibo_user_avatar_url", ""),
                preferences.getString("weibo_uid", ""),
                preferences.getString("weibo_user_nickname", ""),
                preferences.getString("account_grade", "0"),
                preferences.getInt("account_alter_nickname", 0),
                preferences.getString("raw_nickname", ""),
                preferences.getString("msg_nickname", ""),
                preferences.getInt("pub_feed", 0),
                preferences.getInt("follower_cnt", 0),
                preferences.getString("youzan_user_id", ""),
                preferences.getString("reg_type", ""));
        return info;
    }

    /**
     * 清除保存的用户信息
     */
    public static void clearUserInfo(Context context) {
        // A null context is ignored and nothing is removed.
        if (context == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE);
        // The edit removes every key saveUserInfo writes, plus "cookie" and "weibo_expires_in",
        // and applies them together. Afterwards getUserInfo returns its all-empty defaults and
        // getCookie returns "". Switches, counters and guide flags in the same file are left
        // untouched.
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("weibo_user_avatar_url");
        editor.remove("cookie");
        editor.remove("weibo_user_nickname");
        editor.remove("weibo_uid");
        editor.remove("weibo_expires_in");
        editor.remove("account_grade");
        editor.remove("account_alter_nickname");
        editor.remove("raw_nickname");
        editor.remove("msg_nickname");
        editor.remove("pub_feed");
        editor.remove("follower_cnt");
        editor.remove("youzan_user_id");
        editor.remove("reg_type");
        editor.apply();
    }

    /**
     * Resets the three nickname fields to exactly the fallbacks getUserInfo uses (0, "" and ""),
     * so a later read looks the same as if they had been removed. The context must be non-null,
     * because it is used without a check.
     */
    public static void clearNicknames(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("account_alter_nickname", 0);
        editor.putString("raw_nickname", "");
        editor.putString("msg_nickname", "");
        editor.apply();
    }
    /**
     * Returns true when no context is given. Otherwise it is true only when the
     * "app_store_comment_dialog_show" counter is exactly 10 or exactly 100, so counts such as 0,
     * 9, 11 or 99 give false.
     */
    public static boolean isCommentDialogShown (Context context) {
        boolean shown = true;
        if(context != null){
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            // The key is read twice, but both reads return the same stored value because nothing
            // writes to it in between.
            shown = (
                    preferences.getInt("app_store_comment_dialog_show", 0) == 10 ||
                    preferences.getInt("app_store_comment_dialog_show", 0) == 100
            );
        }
        return shown;
    }
    /**
     * Stores the fixed value 101 in the same key that incrementCommentDialogCount counts in,
     * replacing whatever count was reached. The context must be non-null.
     */
    public static void markCommentDialogShown(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("app_store_comment_dialog_show", 101);
        editor.apply();
    }
    /**
     * A read-then-write increment. For example, a stored 9 becomes 10, after which
     * isCommentDialogShown returns true; a missing key counts as 0 and becomes 1. A null context
     * skips the update.
     */
    public static void incrementCommentDialogCount (Context context) {
        if(context != null){
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            int count = preferences.getInt("app_store_comment_dialog_show", 0);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("app_store_comment_dialog_show", count + 1);
            editor.apply();
        }
    }
    /**
     * True when "open_time_guide" holds 0 or 1 and false from 2 upward, so two
     * incrementOpenTimeGuide calls end it; a null context gives false. This key is separate from
     * the "open_time0" counter that incrementOpenTime raises.
     */
    public static boolean isOpenTimeGuideShowable(Context context) {
        boolean showable = false;
        if(context != null){
            showable = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE)
                    .getInt("open_time_guide", 0) <= 1;
        }
        return showable;
    }

    /**
     * Counts under "open_time0", starting from 0 when the key is absent. The context must be
     * non-null.
     */
    public static void incrementOpenTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE);
        int opentimes = preferences.getInt("open_time0", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("open_time0", opentimes + 1);
        editor.apply();
    }

    /**
     * Writes explicit zeros to all three open-time counters rather than removing them. This reads
     * the same as an absent key, because each counter's reader falls back to 0.
     */
    public static void resetOpenTimes(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("open_time_guide", 0);
        editor.putInt("open_time0", 0);
        editor.putInt("open_time_in_spring", 0);
        editor.apply();
    }

    /**
     * Same read-increment-write pattern as incrementOpenTime, on "open_time_guide", the counter
     * that isOpenTimeGuideShowable tests.
     */
    public static void incrementOpenTimeGuide(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE);
        int invites = preferences.getInt("open_time_guide", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("open_time_guide", invites + 1);
        editor.apply();
    }

    /**
     * Same read-increment-write pattern on "open_time_in_spring", which resetOpenTimes also sets
     * back to zero.
     */
    public static void incrementOpenTimeInSpring(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE);
        int invites = preferences.getInt("open_time_in_spring", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("open_time_in_spring", invites+1);
        editor.apply();
    }

    /**
     * The interval is taken as seconds, because getPollingInterval multiplies the stored value by
     * 1000. The context must be non-null.
     */
    public static void savePollingInterval(Context context, int interval) {
        SharedPreferences preferences = context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("polling_interval", interval);
        editor.apply();
    }

    /**
     * Returns milliseconds. For example, a stored 1800 gives 1,800,000, and the absent-key
     * fallback of 3600 gives 3,600,000, the same as the null-context default. A stored value must
     * not exceed 2,147,483 seconds for the product to fit in an int.
     */
    public static int getPollingInterval(Context context) {
        int interval = 60 * 60 * 1000;
        if(context != null){
            interval = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE)
                    .getInt("polling_interval", 60 * 60) * 1000;
        }
        return interval;
    }

    public static void saveLastLogoutTime(Context context, long time) {
        // The caller's time is first passed through DateUtil.withRandomEveningHour, and only that
        // result is stored, so getLastLogoutTime may return a value different from the one passed
        // in. The context must be non-null.
        time = DateUtil.withRandomEveningHour(time);
        SharedPreferences preferences = context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("last_logout_time", time);
        editor.apply();
    }

    /**
     * Returns 0 both for a null context and when no logout time has been saved.
     */
    public static long getLastLogoutTime(Context context) {
        long time = 0;
        if(context != null){
            time = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).
                    getLong("last_logout_time", 0);
        }
        return time;
    }

    /**
     * A null context, or a null or empty string, writes nothing, so the previously stored value
     * (or the "0" fallback) stays in effect.
     */
    public static void savePushSwitchVisible(Context context, String visible) {
        if(context != null && !TextUtils.isEmpty(visible)){
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("is_push_switch_visible", visible);
            editor.apply();
        }
    }

    /**
     * Returns the stored string unchanged, and "0" both for a null context and when nothing was
     * saved.
     */
    public static String getPushSwitchVisible(Context context) {
        String visible = "0";
        if(context != null){
            visible = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).
                    getString("is_push_switch_visible", "0");
        }
        return visible;
    }

    /**
     * A null context is ignored. The value is stored as a boolean and must be read with
     * getBoolean.
     */
    public static void savePushSwitchStatus(Context context, boolean status) {
        if(context != null){
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("push_switch_status", status);
            editor.apply();
        }
    }

    /**
     * Returns false for a null context or when no status has been saved.
     */
    public static boolean getPushSwitchStatus(Context context) {
        boolean status = false;
        if(context != null){
            status = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).
                    getBoolean("push_switch_status", false);
        }
        return status;
    }

    /**
     * Stored as a boolean apart from the switch status itself, so clearing one leaves the other
     * unchanged.
     */
    public static void savePushSwitchNeedResend(Context context, boolean needResend) {
        if(context != null){
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_push_switch_need_resend", needResend);
            editor.apply();
        }
    }

    /**
     * Returns false for a null context or when no value has been saved.
     */
    public static boolean isPushSwitchNeedResend(Context context) {
        boolean needResend = false;
        if(context != null){
            needResend = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).
                    getBoolean("is_push_switch_need_resend", false);
        }
        return needResend;
    }

    /**
     * A null context is ignored, so the flag keeps its earlier value.
     */
    public static void savePushInited(Context context, boolean isInited) {
        if(context != null){
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_push_inited", isInited);
            editor.apply();
        }
    }

    /**
     * Returns false for a null context or when nothing has been saved, so the push state counts as
     * not initialised until true is stored.
     */
    public static boolean isPushInited(Context context) {
        boolean isInited = false;
        if(context != null){
            isInited = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).
                    getBoolean("is_push_inited", false);
        }
        return isInited;
    }

    /**
     * A null context is ignored. isSmartCacheGuideShowed reads this key with a false fallback.
     */
    public static void saveSmartCacheGuideShowed(Context context, boolean isShowed) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_smart_cache_guide_showed", isShowed);
            editor.apply();
        }
    }

    /**
     * Returns false until saveSmartCacheGuideShowed(context, true) has run, and for a null
     * context.
     */
    public static boolean isSmartCacheGuideShowed(Context context) {
        boolean isShowed = false;
        if (context != null) {
            isShowed = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).
                    getBoolean("is_smart_cache_guide_showed", false);
        }
        return isShowed;
    }

    /**
     * The key string must stay identical to the one in isLowTrafficSwitchOpen and
     * syncImageQuality, or those readers will not see this write.
     */
    public static void saveLowTrafficSwitch(Context context, boolean isOpened) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_low_tranffic_switch_open", isOpened);
            editor.apply();
        }
    }

    /**
     * Defaults to true both for a null context and for an unsaved key, so the switch counts as
     * open until false is saved.
     */
    public static boolean isLowTrafficSwitchOpen(Context context) {
        boolean isOpen = true;
        if (context != null) {
            isOpen = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).
                    getBoolean("is_low_tranffic_switch_open", true);
        }
        return isOpen;
    }

    /**
     * Writes the low-traffic switch's default once, so that the settings screen and the image
     * quality read one stored value.
     */
    public static void syncImageQuality(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            // contains() separates a key that was never saved from one saved as false. When the
            // key is absent, isLowTrafficSwitchOpen returns its fallback of true, so true is
            // written. Once the key exists, later calls change nothing and any saved false is
            // kept.
            if (!preferences.contains("is_low_tranffic_switch_open")) {
                saveLowTrafficSwitch(context, isLowTrafficSwitchOpen(context));
            }
        }
    }

    /**
     * True only when a non-null context's store holds true under "key_reset_tab". A null context
     * or an absent key gives false.
     */
    public static boolean shouldResetTab(Context context) {
        return context != null && context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).
                getBoolean("key_reset_tab", false);
    }

    /**
     * Removing the key, rather than writing false, makes shouldResetTab fall back to false.
     */
    public static void clearResetTab(Context context) {
        if (context != null) {
            context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).edit()
                    .remove("key_reset_tab").apply();
        }
    }

    /**
     * A null context is ignored. The long is stored exactly as given, with no conversion.
     */
    public static void saveTimeCacheSuccessToast(Context context, long time) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("time_cache_sucess_toast", time);
            editor.apply();
        }
    }

    /**
     * Returns 0 for a null context or when no time has been saved.
     */
    public static long getTimeCacheSuccessToast(Context context) {
        long time = 0;
        if (context != null) {
            time = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE)
                    .getLong("time_cache_sucess_toast", 0);
        }
        return time;
    }

    /**
     * True while the counter is 0, 1 or 2, so three incrementNicknameErrorShowTime calls turn it
     * off. A null context gives true.
     */
    public static boolean shouldShowNicknameError(Context context) {
        if (context == null) {
            return true;
        }

        SharedPreferences preferences = context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE);
        return preferences.getInt("nickname_error_show_time", 0) < 3;
    }

    /**
     * A read-then-write increment that starts from 0 when the key is absent. The context must be
     * non-null.
     */
    public static void incrementNicknameErrorShowTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE);
        int nicknameErrorShowTime = preferences.getInt("nickname_error_show_time", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("nickname_error_show_time", nicknameErrorShowTime + 1);
        editor.apply();
    }

    /**
     * Writes 0, after which shouldShowNicknameError returns true again. The context must be
     * non-null.
     */
    public static void resetNicknameErrorShowTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("nickname_error_show_time", 0);
        editor.apply();
    }

    /**
     * Returns false for a null context or before any value is saved.
     */
    public static boolean isReplyMessageSwitchOn(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences preferences = context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE);
        return preferences.getBoolean("reply_message_switch_status", false);
    }

    public static void saveReplyMessageSwitch(Context context, boolean openStatus) {
        if (context == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("reply_message_switch_status", openStatus);
        editor.apply();
    }

    /**
     * The "inited" flag is kept apart from the switch value, which lets callers tell a saved false
     * from a switch that was never saved; isReplyMessageSwitchOn returns false in both cases.
     */
    public static boolean isReplyMessageSwitchInited(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences preferences = context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE);
        return preferences.getBoolean("reply_message_switch_inited", false);
    }

    public static void saveReplyMessageSwitchInited(Context context, boolean isInited) {
        if (context == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(
                "com_cyvetec_comic_android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("reply_message_switch_inited", isInited);
        editor.apply();
    }

    /**
     * A null context gives false, but an unsaved key gives true, so the two cases answer
     * differently. markFirstStartAppDone stores false and resetFirstStartApp stores true.
     */
    public static boolean isFirstStartApp(Context context) {
        return context != null ? context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).
                getBoolean("is_first_start_app", true):false;
    }

    public static void markFirstStartAppDone(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_first_start_app", false);
            editor.apply();
        }
    }

    /**
     * Writes true explicitly rather than removing the key; either way, isFirstStartApp then
     * returns true.
     */
    public static void resetFirstStartApp(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_first_start_app", true);
            editor.apply();
        }
    }

    /**
     * Uses a key separate from isFirstStartApp, so the two flags are set independently. A null
     * context gives false and an unsaved key gives true.
     */
    public static boolean isAppFirstLaunch(Context context) {
        boolean isAppFirstLaunch = false;
        if (context != null) {
            isAppFirstLaunch = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).
                    getBoolean("app_first_lunch", true);
        }
        return isAppFirstLaunch;
    }

    /**
     * After this runs, isAppFirstLaunch returns false for any non-null context.
     */
    public static void markAppFirstLaunchDone(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("app_first_lunch", false);
            editor.apply();
        }
    }

    /**
     * A null context is ignored. getAppInfoTime reads this key with a fallback of 0.
     */
    public static void saveAppInfoTime(Context context, long time) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("key_get_app_info_time", time);
            editor.apply();
        }
    }

    /**
     * Returns 0 for a null context or when no time has been saved.
     */
    public static long getAppInfoTime(Context context) {
        long time = 0;
        if (context != null) {
            time = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE)
                    .getLong("key_get_app_info_time", 0);
        }
        return time;
    }

    public static void saveTopicDetailListGuideShown(Context context, boolean isShown) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_show_topic_detail_list_guide", isShown);
            editor.apply();
        }
    }

    /**
     * Returns false for a null context or before any save.
     */
    public static boolean isTopicDetailListGuideShown(Context context) {
        boolean isShown = false;
        if (context != null) {
            isShown = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).
                    getBoolean("is_show_topic_detail_list_guide", false);
        }
        return isShown;
    }

    public static void saveHomeToFindGuideShown(Context context, boolean isShown) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_show_home_to_find_guide", isShown);
            editor.apply();
        }
    }

    /**
     * Returns false for a null context or before any save.
     */
    public static boolean isHomeToFindGuideShown(Context context) {
        boolean isShown = false;
        if (context != null) {
            isShown = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).
                    getBoolean("is_show_home_to_find_guide", false);
        }
        return isShown;
    }

    public static void saveTopicShortcutShown(Context context, boolean isShown) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_show_topic_shortcut", isShown);
            editor.apply();
        }
    }

    /**
     * An unsaved key gives true while a null context gives false. This differs from the
     * neighbouring guide readers, whose unsaved fallback is false.
     */
    public static boolean isTopicShortcutShown(Context context) {
        boolean isShown = false;
        if (context != null) {
            isShown = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).
                    getBoolean("is_show_topic_shortcut", true);
        }
        return isShown;
    }

    /**
     * A null context is ignored. The time is stored unchanged.
     */
    public static void saveAppActiveTime(Context context, long time) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("key_app_active_time", time);
            editor.apply();
        }
    }

    /**
     * Returns 0 for a null context or when nothing has been saved.
     */
    public static long getAppActiveTime(Context context) {
        long time = 0;
        if (context != null) {
            time = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE)
                    .getLong("key_app_active_time", 0);
        }
        return time;
    }

    /**
     * The time and the count below use separate keys and separate edits; each read falls back to
     * 0.
     */
    public static void saveLastSaAcceleratorResultTime(Context context, long time) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("key_last_sa_accelerator_result_time", time);
            editor.apply();
        }
    }

    public static long getLastSaAcceleratorResultTime(Context context) {
        long time = 0;
        if (context != null) {
            time = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE)
                    .getLong("key_last_sa_accelerator_result_time", 0);
        }
        return time;
    }

    public static void saveSaAcceleratorResultCount(Context context, int count) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("key_sa_accelerator_result_count", count);
            editor.apply();
        }
    }

    /**
     * Returns 0 for a null context or when no count has been saved.
     */
    public static int getSaAcceleratorResultCount(Context context) {
        int count = 0;
        if (context != null) {
            count = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE)
                    .getInt("key_sa_accelerator_result_count", 0);
        }
        return count;
    }

    /**
     * A null context is ignored. The value is stored as a long and must be read with getLong.
     */
    public static void saveMsgNotiMaxSince(Context context, long since) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("key_msg_noti_max_since", since);
            editor.apply();
        }
    }

    /**
     * Returns 0 for a null context or when nothing has been saved.
     */
    public static long getMsgNotiMaxSince(Context context) {
        long since = 0;
        if (context != null) {
            since = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE)
                    .getLong("key_msg_noti_max_since", 0);
        }
        return since;
    }

    public static void saveShortcutGuideShowed(Context context, boolean isShowed) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("has_shortcut_guide_showed", isShowed);
            editor.apply();
        }
    }

    /**
     * Returns false for a null context or before any save.
     */
    public static boolean isShortcutGuideShowed(Context context) {
        boolean isShowed = false;
        if (context != null) {
            isShowed = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).
                    getBoolean("has_shortcut_guide_showed", false);
        }
        return isShowed;
    }

    public static void saveAppUpdatedInstall(Context context, boolean isAppUpdatedInstall) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("key_is_app_updated_install", isAppUpdatedInstall);
            editor.apply();
        }
    }

    /**
     * Returns false for a null context or before any save.
     */
    public static boolean isAppUpdatedInstall(Context context) {
        boolean isAppUpdatedInstall = false;
        if (context != null) {
            isAppUpdatedInstall = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).
                    getBoolean("key_is_app_updated_install", false);
        }
        return isAppUpdatedInstall;
    }

    public static void saveEnableMaa(Context context, boolean enableMaa) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("key_enable_maa", enableMaa);
            editor.apply();
        }
    }

    /**
     * A null context gives false, but an unsaved key gives true, so the flag counts as enabled
     * until false is saved.
     */
    public static boolean isEnableMaa(Context context) {
        boolean enableMaa = false;
        if (context != null) {
            enableMaa = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).
                    getBoolean("key_enable_maa", true);
        }
        return enableMaa;
    }

    public static void saveDataCategory(Context context, int category) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("key_data_category", category);
            editor.apply();
        }
    }

    /**
     * Returns 0 for a null context or when no category has been saved, the same as a stored 0.
     */
    public static int getDataCategory(Context context) {
        int category = 0;
        if (context != null) {
            category = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE)
                    .getInt("key_data_category", 0);
        }
        return category;
    }

    /**
     * Only writes false. isDataCategoryGuideShowable reads this key with a fallback of true, so it
     * keeps returning true until this runs.
     */
    public static void hideDataCategoryGuide(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("key_guide_data_category", false);
            editor.apply();
        }
    }

    /**
     * Returns true for an unsaved key and false for a null context.
     */
    public static boolean isDataCategoryGuideShowable(Context context) {
        boolean shown = false;
        if (context != null) {
            shown = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).
                    getBoolean("key_guide_data_category", true);
        }
        return shown;
    }

    public static void saveComicPageGuideShown(Context context, boolean isShown) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_show_comic_page_guide", isShown);
            editor.apply();
        }
    }

    /**
     * An unsaved key gives true while a null context gives false.
     */
    public static boolean isComicPageGuideShown(Context context) {
        boolean isShown = false;
        if (context != null) {
            isShown = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE)
                    .getBoolean("is_show_comic_page_guide", true);
        }
        return isShown;
    }

    /**
     * Only writes true. isDataCategoryChangeCyvetecPageShown reads with a false fallback, so it
     * returns false until this runs.
     */
    public static void markDataCategoryChangeCyvetecPageShown(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("key_show_data_category_change_cyvetec_page", true);
            editor.apply();
        }
    }

    public static boolean isDataCategoryChangeCyvetecPageShown(Context context) {
        boolean isShown = false;
        if (context != null) {
            isShown = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE)
                    .getBoolean("key_show_data_category_change_cyvetec_page", false);
        }
        return isShown;
    }

    /**
     * This and the other home-navigation writers use commit(), so the value is on disk before the
     * method returns; the boolean result is not passed back.
     */
    public static void saveHomeNavigationResourceVersion(Context context, int version) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("key_home_navigation_resource_version", version);
            editor.commit();
        }
    }

    /**
     * Returns 0 for a null context or when no version has been saved.
     */
    public static int getHomeNavigationResourceVersion(Context context) {
        int version = 0;
        if (context != null) {
            version = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE)
                    .getInt("key_home_navigation_resource_version", 0);
        }
        return version;
    }

    public static void saveHomeNavigationResourceStartTime(Context context, long startTime) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("key_home_navigation_resource_start_time", startTime);
            editor.commit();
        }
    }

    /**
     * Returns 0 for a null context or when no start time has been saved.
     */
    public static long getHomeNavigationResourceStartTime(Context context) {
        long startTime = 0;
        if (context != null) {
            startTime = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE)
                    .getLong("key_home_navigation_resource_start_time", 0);
        }
        return startTime;
    }

    public static void saveHomeNavigationResourceEndTime(Context context, long endTime) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("key_home_navigation_resource_end_time", endTime);
            editor.commit();
        }
    }

    /**
     * Returns 0 for a null context or when no end time has been saved.
     */
    public static long getHomeNavigationResourceEndTime(Context context) {
        long endTime = 0;
        if (context != null) {
            endTime = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE)
                    .getLong("key_home_navigation_resource_end_time", 0);
        }
        return endTime;
    }

    public static void saveHomeNavigationResourceOutOfDate(Context context, boolean outOfDate) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("key_home_navigation_resource_out_of_date", outOfDate);
            editor.commit();
        }
    }

    /**
     * Returns true both for a null context and for an unsaved key, and stays true until
     * saveHomeNavigationResourceOutOfDate(context, false) has run.
     */
    public static boolean isHomeNavigationResourceOutOfDate(Context context) {
        boolean outOfDate = true;
        if (context != null) {
            outOfDate = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).
                    getBoolean("key_home_navigation_resource_out_of_date", true);
        }
        return outOfDate;
    }

    /**
     * Stores the string exactly as given; a null color removes the key, so the getter falls back
     * to its literal default.
     */
    public static void saveHomeNavigationSelectedTextColor(Context context, String color) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("key_home_navigation_resource_text_selected", color);
            editor.commit();
        }
    }

    /**
     * Returns the stored string unchanged. The same literal fallback is used for a null context
     * and for an unsaved key.
     */
    public static String getHomeNavigationSelectedTextColor(Context context) {
        String color = "#ffba15";
        if (context != null) {
            color = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE)
                    .getString("key_home_navigation_resource_text_selected",
                            "#ffba15");
        }
        return color;
    }

    public static void saveHomeNavigationUnselectedTextColor(Context context, String color) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("key_home_navigation_resource_text_unselected", color);
            editor.commit();
        }
    }

    /**
     * Returns the stored string unchanged. The same literal fallback is used for a null context
     * and for an unsaved key.
     */
    public static String getHomeNavigationUnselectedTextColor(Context context) {
        String color = "#333333";
        if (context != null) {
            color = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE)
                    .getString("key_home_navigation_resource_text_unselected",
                            "#333333");
        }
        return color;
    }

    /**
     * Like the home-navigation writers, the launch-background writers use commit(), so each value
     * is on disk before the method returns.
     */
    public static void saveLaunchBgResourceVersion(Context context, int version) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("key_launch_bg_resource_version", version);
            editor.commit();
        }
    }

    /**
     * Returns 0 for a null context or when no version has been saved.
     */
    public static int getLaunchBgResourceVersion(Context context) {
        int version = 0;
        if (context != null) {
            version = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE)
                    .getInt("key_launch_bg_resource_version", 0);
        }
        return version;
    }

    public static void saveLaunchBgResourceStartTime(Context context, long startTime) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("key_launch_bg_resource_start_time", startTime);
            editor.commit();
        }
    }

    /**
     * Returns 0 for a null context or when no start time has been saved.
     */
    public static long getLaunchBgResourceStartTime(Context context) {
        long startTime = 0;
        if (context != null) {
            startTime = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE)
                    .getLong("key_launch_bg_resource_start_time", 0);
        }
        return startTime;
    }

    public static void saveLaunchBgResourceEndTime(Context context, long endTime) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("key_launch_bg_resource_end_time", endTime);
            editor.commit();
        }
    }

    /**
     * Returns 0 for a null context or when no end time has been saved.
     */
    public static long getLaunchBgResourceEndTime(Context context) {
        long endTime = 0;
        if (context != null) {
            endTime = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE)
                    .getLong("key_launch_bg_resource_end_time", 0);
        }
        return endTime;
    }

    public static void saveLaunchBgResourceOutOfDate(Context context, boolean outOfDate) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "com_cyvetec_comic_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("key_launch_bg_resource_out_of_date", outOfDate);
            editor.commit();
        }
    }

    /**
     * Returns true both for a null context and for an unsaved key, and stays true until
     * saveLaunchBgResourceOutOfDate(context, false) has run.
     */
    public static boolean isLaunchBgResourceOutOfDate(Context context) {
        boolean outOfDate = true;
        if (context != null) {
            outOfDate = context.getSharedPreferences("com_cyvetec_comic_android", Context.MODE_PRIVATE).
                    getBoolean("key_launch_bg_resource_out_of_date", true);
        }
        return outOfDate;
    }
}
