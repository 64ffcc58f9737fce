/*
 * Keeps the signed-in user's state: user info and the session cookie are stored through
 * PreferencesStorageUtil, and registered listeners are told of ADD, UPDATE or REMOVE changes. A
 * lazily created single instance loads the stored cookie into a static session field.
 * updateSession compares each session= entry from Set-Cookie headers against that field, and
 * syncSessionCookie rebuilds the REST client when it changes. refreshUserInfo fetches the user
 * from the server and either stores the result or calls UserUtil.logout on a 401. logout clears
 * local data, resets the client with no session and then notifies REMOVE.
 */
package com.cyvetec.comic.account.manager;

import android.content.Context;
import android.text.TextUtils;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.db.model.NotiMessageModel;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.push.KKPushUtil;
import com.cyvetec.comic.rest.model.SignUserInfo;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.youzan.sdk.YouzanSDK;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * 用户登录管理
 */
public class KKAccountManager {
    private static KKAccountManager instance = null;
    /**
     * Guarded by synchronizing on the list itself in addListener, removeListener and
     * notifyListeners.
     */
    private final List<KKAccountChangeListener> listeners = new ArrayList<>();
    /**
     * Holds the last accepted session= cookie part, prefix included, and is loaded by the
     * constructor; updateSession compares new values against it.
     */
    private static String session = "";

    private KKAccountManager() {
        session = PreferencesStorageUtil.getCookie(KKMHApp.getInstance());
    }

    /**
     * Creates the instance on the first call; the method-level lock ensures only one is ever made.
     */
    public static synchronized KKAccountManager getInstance() {
        if (instance == null) {
            synchronized (KKAccountManager.class) {
                instance = new KKAccountManager();
            }
        }

        return instance;
    }

    /**
     * Stores the user, tracks the sign-up and notifies ADD before enabling push. Each push flag is
     * on only when its field equals the string "1", so null or any other value turns it off.
     */
    public void signIn(Context context, SignUserInfo userInfo) {
        PreferencesStorageUtil.saveUserInfo(context, userInfo);
        KKTrackAgent.getInstance().trackSignUp(context, Client.identity, userInfo.getId());
        notifyListeners(KKAccountAction.ADD);
        KKPushUtil.enablePush(context, "1".equals(userInfo.getUpdate_remind_flag()), "1".equals(userInfo.getReplyRemindFlag()));
    }

    public void saveUserId(Context context, long userId) {
        PreferencesStorageUtil.saveWeiboUid(context, userId);
    }

    /**
     * A null userInfo is ignored, and no UPDATE is sent.
     */
    public void updateUserInfo(Context context, SignUserInfo userInfo) {
        if (userInfo != null) {
            PreferencesStorageUtil.saveUserInfo(context, userInfo);
            notifyListeners(KKAccountAction.UPDATE);
        }
    }

    public void saveUserPreference(Context context, String uid, String result) {
        PreferencesStorageUtil.saveWeiboUser(context, uid, result);
        notifyListeners(KKAccountAction.UPDATE);
    }

    /**
     * Splits the cookie on ';' and keeps the last part that begins exactly with "session=",
     * untrimmed. For example, "session=abc;path=/" gives "session=abc". Returns true only when
     * such a part exists and differs from the current session. A null or empty cookie returns
     * false.
     */
    public boolean updateSession(Context context, String cookie) {
        if (!TextUtils.isEmpty(cookie)) {
            String _session = null;
            String[] params = cookie.split(";");
            for (String param : params) {
                if (param.startsWith("session=")) {
                    _session = param;
                }
            }

            if (!TextUtils.isEmpty(_session) && !session.equals(_session)) {
                // When the session changes, the Youzan login is reset along with the stored cookie
                // and the static field.
                YouzanSDK.userLogout(context);
                PreferencesStorageUtil.saveCookie(context, _session);
                session = _session;
                return true;
            }
        }
        return false;
    }

    public SignUserInfo getSignUserInfo(Context context) {
        return PreferencesStorageUtil.getUserInfo(context);
    }

    public String getSession(Context context) {
        return PreferencesStorageUtil.getCookie(context);
    }

    /**
     * Tracks the user under the client identity, deletes stored notification messages, then clears
     * user info and the nickname error timer before logging out of Youzan.
     */
    private void clearAccountData(Context context) {
        KKTrackAgent.getInstance().trackUser(context, Client.identity);
        NotiMessageModel.deleteAll();
        PreferencesStorageUtil.clearUserInfo(context);
        PreferencesStorageUtil.resetNicknameErrorShowTime(context);
        YouzanSDK.userLogout(context);
    }

    public void logout(Context context) {
        clearAccountData(context);
        // The REST client is rebuilt with a null session, so later requests carry no cookie.
        // Listeners are notified last and see the cleared state.
        KKMHApp.initRestClient(null);
        notifyListeners(KKAccountAction.REMOVE);
    }

    public boolean hasAlterNickname(Context context) {
        SignUserInfo userInfo = getSignUserInfo(context);
        // True only when alterNickname equals 1.
        return userInfo.getAlterNickname() == 1;
    }

    public void resetPreferences(Context context) {
        PreferencesStorageUtil.clearNicknames(context);
    }

    /**
     * A null listener is ignored, and a listener already present is not added twice.
     */
    public void addListener(KKAccountChangeListener accountTracker) {
        if (accountTracker != null) {
            synchronized (listeners) {
                if (!listeners.contains(accountTracker)) {
                    listeners.add(accountTracker);
                }
            }
        }
    }

    public void removeListener(KKAccountChangeListener accountTracker) {
        if (accountTracker != null) {
            synchronized (listeners) {
                if (listeners.contains(accountTracker)) {
                    listeners.remove(accountTracker);
                }
            }
        }
    }

    /**
     * Listeners run synchronously on the caller's thread while the lock is held. A listener must
     * not add or remove listeners from inside onAccountChanged, because the list is being iterated
     * at that moment.
     */
    public void notifyListeners(KKAccountAction action) {
        synchronized (listeners) {
            for (KKAccountChangeListener tracker : listeners) {
                tracker.onAccountChanged(action);
            }
        }
    }

    /**
     * Only the first Set-Cookie header name found is handled (header names are case-insensitive);
     * the client is rebuilt only when the session actually changed.
     */
    public void syncSessionCookie(Context context, Response response) {
        if (response != null && response.headers() != null) {
            for (String headName : response.headers().names()) {
                // Header names are matched case-insensitively. All values of the first matching
                // name go through updateSession, and the loop then breaks.
                if ("Set-Cookie".equalsIgnoreCase(headName)) {
                    boolean changed = false;
                    for (String cookies : response.headers().values(headName)) {
                        if (updateSession(context, cookies)) {
                            changed = true;
                        }
                    }
                    if (changed) {
                        // The client is rebuilt once, using the cookie read back from preferences,
                        // even if several values changed it.
                        KKMHApp.initRestClient(getSession(context));
                    }
                    break;
                }
            }
        }
    }

    /**
     * 从服务器获取用户数据
     */
    public void refreshUserInfo(final Context context) {
        // Does nothing unless a user is logged in and the call runs in the main process.
        if (!UserUtil.isLoggedIn(context) || !Client.isMainProcess(context)) {
            return;
        }

        long userId = UserUtil.getCurrentUserId();
        // A non-positive id means there is no usable user, so no request is sent.
        if (userId <= 0) {
            return;
        }

        KKMHApp.getRestClient().getUserInfo(userId, new Callback<SignUserInfo>() {
            @Override
            public void onResponse(Call<SignUserInfo> call, retrofit2.Response<SignUserInfo> response) {
                if (response != null) {
                    SignUserInfo userInfo = response.body();
                    // An error response or an empty body stops here. Only a 401 also clears the
                    // local login.
                    if (RetrofitErrorUtil.isResponseError(context, response, true) || userInfo == null) {
                        //返回401说明用户session已经失效, 需要清除掉本地用户数据
                        if (response.code() == 401) {
                            UserUtil.logout(context);
                        }
                        return;
                    }
                    updateUserInfo(context, userInfo);
                    // Push state is saved with the same "1" rule that signIn uses.
                    KKPushUtil.savePushState(context, "1".equals(userInfo.getUpdate_remind_flag()), "1".equals(userInfo.getReplyRemindFlag()));
                }
            }

            @Override
            public void onFailure(Call<SignUserInfo> call, Throwable t) {
            }
        });
    }


    public interface KKAccountChangeListener {
        void onAccountChanged(KKAccountAction accountAction);
    }

    /**
     * Actions delivered to listeners: signIn sends ADD, updateUserInfo and saveUserPreference send
     * UPDATE, and logout sends REMOVE.
     */
    public enum KKAccountAction {
        ADD,
        UPDATE,
        REMOVE,
        NA
    }


}
