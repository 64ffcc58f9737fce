/*
 * Holds a game-center notice parsed from JSON through SerializedName keys, plus a local read flag,
 * and stores it as a JSON string in preferences under a single key. save merges in the read flag
 * already stored, load returns null when nothing is stored, and reset wipes both the fields and
 * the storage. The online config decides whether the game center entry is shown at all.
 */
package com.cyvetec.comic.business.game;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.KKMHApp;
import com.cyvetec.library.tracker.util.GsonUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.Serializable;

public class Game implements Serializable {
    @SerializedName("notice_id")
    private long noticeId;
    @SerializedName("notice_text")
    private String noticeText;
    @SerializedName("notice_image")
    private String noticeImage;

    /**
     * Not mapped to a server key. It records whether the user has already opened this notice.
     */
    private boolean read;

    public long getNoticeId() {
        return noticeId;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public String getNoticeImage() {
        return noticeImage;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * After reset, a later load returns null because the stored string is emptied.
     */
    public void reset() {
        noticeId = 0;
        noticeText = "";
        noticeImage = "";
        read = true;
        clearStorage();
    }

    /**
     * An id of zero or below means there is no notice.
     */
    public boolean hasNotice() {
        return noticeId > 0;
    }

    public void save() {
        Game storageGame = Game.load();
        if (storageGame != null) {
            // keep the read state of a notice that was already stored and read
            if (noticeId == storageGame.getNoticeId() && storageGame.isRead()) {
                setRead(true);
            }
        }
        String gameText = GsonUtil.toJson(this);
        PreferencesStorageUtil.writeString("key_game_center_info", gameText);
    }


    public static void clearStorage() {
        PreferencesStorageUtil.writeString("key_game_center_info", "");
    }

    public static Game load() {
        String gameText = PreferencesStorageUtil.readString("key_game_center_info", "");
        // An empty string, written by clearStorage or present before any save, yields null instead
        // of a parsed Game.
        return TextUtils.isEmpty(gameText) ? null : GsonUtil.fromJson(gameText, Game.class);
    }

    // the online config value "0" enables the game center entry
    public static boolean isGameCenterEnabled() {
        // A null value or any value other than "0" disables the entry.
        String value = OnlineConfigAgent.getInstance().getConfigParams(KKMHApp.getInstance(), "isShowGameCenter");
        return "0".equals(value);
    }

}
