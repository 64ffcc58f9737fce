/*
 * Keeps the device's push identity in step with the server by binding an alias and login tag with
 * the push library, resolving a registration id, and uploading alias, channel, id, login state and
 * device hash. Control runs startPush (main process only), then bindAlias, then syncPushInfo. A
 * logged-in user first polls the timeline and uploads only after a good response, while a guest
 * uploads at once. A saved preferences flag gates the upload: a successful response sets it and
 * stops further uploads, and enablePush, disablePush or a 600018 response clear it so the next
 * sync uploads again. The class also reads and writes the push switch preferences and sends them,
 * with a tracking payload, to the profile endpoint.
 */
package com.cyvetec.comic.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.rest.model.API.EditProfileResponse;
import com.cyvetec.comic.rest.model.API.PushInfoResponse;
import com.cyvetec.comic.rest.model.API.TimelinePollingResponse;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.NetWorkUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.library.push.manager.KKPushManager;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.UpdatePushModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 推送工具类
 */
public class KKPushUtil {
    /**
     * Cached registration id shared by setRegisterId and getRegisterId; it stays null until the
     * receiver delivers one or the push library is asked for it.
     */
    private static String registerId;

    /**
     * api推送初始化
     */
    public static void startPush(Context context) {
        // Other processes of the app skip both push init and alias binding.
        if (Client.isMainProcess(context)) {
            KKPushManager.getInstance().init(context, "com.kuaikuai.comic.permission.PUSH_MESSAGE");
            bindAlias(context);
        }
    }

    /**
     * 重绑别名
     */
    private static void bindAlias(Context context) {
        // When offline, neither the alias binding nor the upload happens, and nothing here
        // retries; a later bindAlias or setRegisterId call must do it.
        if (!NetWorkUtil.isOffline) {
            KKPushManager.getInstance().setAliasAndTags(context, getAlias(context), getLoginState(context));
            syncPushInfo(context);
        }
    }

    /**
     * 获取用户ID
     */
    private static String getUserId(Context context) {
        String userId = KKAccountManager.getInstance().getSignUserInfo(context).getId();
        // An empty id, as for a signed-out user, becomes "0", which getAlias and getLoginState
        // both read as not logged in.
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        return userId;
    }

    /**
     * 设置registerId
     */
    public static void setRegisterId(String id) {
        // Empty ids are ignored, so a blank broadcast neither clears the cached id nor triggers an
        // upload.
        if (!TextUtils.isEmpty(id)) {
            registerId = id;
            syncPushInfo(KKMHApp.getInstance());
        }
    }

    /**
     * 获取registerId
     */
    private static String getRegisterId(Context context) {
        // The push library is asked only while no id is cached; once an id is set, the cached
        // value is returned.
        if (TextUtils.isEmpty(registerId)) {
            registerId = KKPushManager.getInstance().getRegisterId(context);
        }
        return registerId;
    }

    /**
     * 获取userAlias
     */
    private static String getAlias(Context context) {
        String userId = getUserId(context);
        // The alias is the user id as it is; both branches give the same value, so a guest's alias
        // is "0".
        String alias = "0".equals(userId) ? "0" : userId;
        return alias;
    }

    /**
     * 获取登陆状态
     */
    private static String getLoginState(Context context) {
        String userId = getUserId(context);
        // For example, user id "1024" gives "login", while an empty id becomes "0" and gives
        // "not_login".
        String loginState = "0".equals(userId) ? "not_login" : "login";
        return loginState;
    }

    /**
     * 上传推送信息
     */
    private static void syncPushInfo(final Context context) {
        if (NetWorkUtil.isOffline) {
            return;
        }
        // The app's active time and the last timeline id are passed as the poll's parameters.
        long active_time = PreferencesStorageUtil.getAppActiveTime(context);
        long sinceId = UnReadManager.getInstance().getLastTimelineId();
        // Login here is decided by UserUtil, not by the user id that getLoginState checks.
        if (UserUtil.isLoggedIn(context)) {
            KKMHApp.getRestClient().pollTimeline(active_time, sinceId, new Callback<TimelinePollingResponse>() {
                @Override
                public void onResponse(Call<TimelinePollingResponse> call, Response<TimelinePollingResponse> response) {
                    if (null == response) {
                        return;
                    }
                    TimelinePollingResponse result = response.body();
                    // The upload runs only when the poll response is not an error and has a body;
                    // a failed poll drops the upload without any retry.
                    if (context != null && !RetrofitErrorUtil.isResponseError(context, response, true)) {
                        if (null == result) {
                            return;
                        }
                        uploadPushInfo(context);
                    }
                }

                @Override
                public void onFailure(Call<TimelinePollingResponse> call, Throwable t) {
                }
            });
        } else {
            uploadPushInfo(context);
        }
    }

    /**
     * 上传推送相关的客户端信息
     */
    static void uploadPushInfo(final Context context) {
        final String registerId = getRegisterId(context);
        final String alias = getAlias(context);
        final String loginState = getLoginState(context);
        final String pushChannel = KKPushManager.getInstance().getChannelType(context);
        // A missing device hash is filled in by Client.ensureIdentity before it is read.
        if (TextUtils.isEmpty(Client.deviceIdHash)) {
            Client.ensureIdentity();
        }
        final String deviceHash = Client.deviceIdHash;
        // All three values must be non-empty and the saved flag must be false. The flag is true
        // after a good upload, so repeated syncs send nothing until something clears it.
        if (!TextUtils.isEmpty(registerId) &&
                !TextUtils.isEmpty(pushChannel) &&
                !TextUtils.isEmpty(deviceHash) &&
                !KKPushUtil.isPushBlocked(context)) {
            KKMHApp.getRestClient().uploadPushInfo(alias, pushChannel, "1", registerId, loginState, deviceHash, new Callback<PushInfoResponse>() {
                @Override
                public void onResponse(Call<PushInfoResponse> call, Response<PushInfoResponse> response) {
                    if (null == context || null == response) {
                        return;
                    }
                    // The result of the error check is not used; the body is examined whether or
                    // not the check reports an error.
                    RetrofitErrorUtil.isResponseError(context, response, true);
                    PushInfoResponse pushInfo = response.body();
                    if (null == pushInfo) {
                        return;
                    }
                    // On code 600018, a positive alias id from the response is saved as the user
                    // id and the flag is cleared, so the next sync uploads with the new alias. A
                    // zero or negative id changes nothing. Any other code sets the flag, which
                    // blocks later uploads.
                    if (RetrofitErrorUtil.hasCode600018(context, pushInfo)) {
                        long autoRegister = pushInfo.getAliasId();
                        if (autoRegister > 0l) {
                            KKAccountManager.getInstance()
                                    .saveUserId(context, autoRegister);
                            setAliasSaved(context, false);
                        }
                    } else {
                        setAliasSaved(context, true);
                    }
                }

                @Override
                public void onFailure(Call<PushInfoResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * 从Umeng在线参数中同步开关配置
     */
    public static void syncSwitchFromConfig(Context context) {
        // The online parameter is copied to preferences as it arrives; isPushSwitchOn later treats
        // only "1" as on.
        String pushSwitch = OnlineConfigAgent.getInstance().getConfigParams(context, "isPushSwitchVisible");
        saveSwitchConfig(context, pushSwitch);
    }

    /**
     * 保存是否显示推送视图
     */
    private static void saveSwitchConfig(Context context, String pushSwitch) {
        PreferencesStorageUtil.savePushSwitchVisible(context, pushSwitch);
    }

    /**
     * 返回在线参数中保存的推送开关配置是否为开
     */
    public static boolean isPushSwitchOn(Context context) {
        String pushSwitch = PreferencesStorageUtil.getPushSwitchVisible(context);
        // Any other stored value, including a missing one, counts as off.
        return "1".equals(pushSwitch);
    }

    /**
     * 设置推送开关状态
     */
    public static void setPushSwitch(Context context, boolean pushSwitch) {
        PreferencesStorageUtil.savePushSwitchStatus(context, pushSwitch);
    }

    /**
     * 返回推送开关状态
     */
    public static boolean isNotifyEnabled(Context context) {
        return PreferencesStorageUtil.getPushSwitchStatus(context);
    }

    /**
     * 返回是否允许接收推送
     */
    public static boolean canReceivePush(Context context) {
        boolean canReceivePush = PreferencesStorageUtil.getPushSwitchStatus(context);
        // Push is allowed only when the saved switch is on and the user is also logged in.
        return canReceivePush && UserUtil.isLoggedIn(context);
    }

    /**
     * 上传消息开关失败状态
     *
     * @param isFailed 是否上传失败
     */
    static void setUpdatePushFailed(Context context, boolean isFailed) {
        PreferencesStorageUtil.savePushSwitchNeedResend(context, isFailed);
    }

    /**
     * 保存别名设置状态
     */
    public static void setAliasSaved(Context context, boolean isSaved) {
        PreferencesStorageUtil.savePushInited(context, isSaved);
    }

    /**
     * 推送已被限制
     */
    private static boolean isPushBlocked(Context context) {
        // Returns the same flag that setAliasSaved writes, so once the alias is saved, uploads
        // count as blocked.
        return PreferencesStorageUtil.isPushInited(context);
    }

    /**
     * 上传推送设置状态到服务器
     */
    public static void uploadPushSetting(final Context context) {
        // track
        final UpdatePushModel trackModel = KKTrackAgent.getInstance().getModel(EventType.UpdatePush);
        // The tracking payload is built as a string here, and the model is removed from the
        // tracker before the request. The string is sent as the last data argument of the request.
        trackModel.TriggerPage = "MoreSettingsPage";
        trackModel.Operation = isNotifyEnabled(context) ? "\u6253\u5f00" : "\u5173\u95ed";
        String userId = KKAccountManager.getInstance().getSignUserInfo(context).getId();
        // Without a signed-in user, the device id is used as the user id in the tracking payload.
        if (TextUtils.isEmpty(userId)) {
            userId = Client.deviceId;
        }
        String postData = KKTrackAgent.getInstance().createServerTrackData(trackModel, userId, Client.deviceId);
        KKTrackAgent.getInstance().removeModel(EventType.UpdatePush);
        // Both switches go to the server as "1" or "0"; the other profile fields are passed as
        // null.
        final String pushSwitchResult = isNotifyEnabled(context) ? "1" : "0";
        final String pushMsgResult = isPushMessageEnabled(context) ? "1" : "0";
        KKMHApp.getRestClient().editProfile(null, null, pushSwitchResult, null, pushMsgResult, postData, new Callback<EditProfileResponse>() {
            @Override
            public void onResponse(Call<EditProfileResponse> call, Response<EditProfileResponse> response) {
                if (null == context || null == response) {
                    return;
                }
                if (!RetrofitErrorUtil.isResponseError(context, response, true)) {
                    // The resend flag is set on a network failure and cleared only on a response
                    // with no error; an error response leaves the flag unchanged.
                    setUpdatePushFailed(context, false);
                }
            }

            @Override
            public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                if (null == context) {
                    return;
                }
                setUpdatePushFailed(context, true);
            }
        });
    }

    /**
     * 设置推送设置
     */
    public static void setPushSetting(Context context, boolean isTurnOn) {
        PreferencesStorageUtil.saveReplyMessageSwitch(context, isTurnOn);
    }

    /**
     * 推送消息设置的开关状态
     */
    public static boolean isPushMessageEnabled(Context context) {
        return PreferencesStorageUtil.isReplyMessageSwitchOn(context);
    }

    /**
     * 处理推送发起的intent
     */
    public static void handlePushIntent(Context context, Intent intent) {
        if (null == context || null == intent) {
            return;
        }
        // Only intents carrying the extra that MessageHandler's openers add are reported as
        // launches from push.
        if (intent.getBooleanExtra("intent_from_push", false)) {
            CommonUtil.onLaunchFromPush(context);
        }
    }

    public static void enablePush(Context context, boolean pushSwitch, boolean pushMsg) {
        if (null != context) {
            // The flag is cleared first so that the bindAlias call below can reach an upload again
            // with the new switch state.
            KKPushUtil.setAliasSaved(context, false);
            KKPushUtil.setPushSwitch(context, pushSwitch);
            KKPushUtil.setPushSetting(context, pushMsg);
            if (pushMsg) {
                // The inited marker is set only when the message switch is turned on; a false
                // value leaves the marker as it was.
                PreferencesStorageUtil.saveReplyMessageSwitchInited(context, true);
            }
            KKPushUtil.bindAlias(context);
        }
    }

    /**
     * Unlike enablePush, this only writes the two switches: it does not reset the flag, bind the
     * alias or upload anything.
     */
    public static void savePushState(Context context, boolean pushSwitch, boolean pushMsg) {
        if (null != context) {
            setPushSwitch(context, pushSwitch);
            setPushSetting(context, pushMsg);
        }
    }

    public static void disablePush(Context context) {
        if (null != context) {
            KKPushUtil.setAliasSaved(context, false);
            KKPushUtil.setPushSwitch(context, false);
            KKPushUtil.setPushSetting(context, false);
            // Disabling also clears the inited marker, then rebinds and syncs with both switches
            // off.
            PreferencesStorageUtil.saveReplyMessageSwitchInited(context, false);
            KKPushUtil.bindAlias(context);
        }
    }
}
