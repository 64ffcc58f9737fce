/*
 * Holds one push message's data and exposes it through the IActionType getters, so code that reads
 * that interface can handle push targets too. The fields are public and are filled or read
 * directly. Only hybridUrl has a @SerializedName, so every other field is matched by its Java name
 * under whatever naming policy the parsing Gson uses.
 */
package com.cyvetec.comic.push.entity;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.listener.IActionType;
import com.cyvetec.comic.util.LogUtil;

public class KKPushMessage implements IActionType {
    public int actionType;
    public int targetId;
    public String pic;
    public String targetTitle;
    public String targetAppUrl;
    public String targetWebUrl;
    public String targetPackageName;
    public int id;
    /**
     * Gson fills this from the JSON key hybrid_url. Being private, it is read only through
     * getHybridUrl and logAll.
     */
    @SerializedName("hybrid_url")
    private String hybridUrl;

    /**
     * Writes each of the nine fields to the debug log, one line per field, for tracing a received
     * push.
     */
    public void logAll(){
        LogUtil.logDebug("KKPUSH type : " + actionType);
        LogUtil.logDebug("KKPUSH target_id : " + targetId);
        LogUtil.logDebug("KKPUSH pic : " + pic);
        LogUtil.logDebug("KKPUSH target_title : " + targetTitle);
        LogUtil.logDebug("KKPUSH target_app_url : " + targetAppUrl);
        LogUtil.logDebug("KKPUSH target_web_url : " + targetWebUrl);
        LogUtil.logDebug("KKPUSH target_package_name : " + targetPackageName);
        LogUtil.logDebug("KKPUSH id : " +id);
        LogUtil.logDebug("KKPUSH hybrid_url : " + hybridUrl);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getPic() {
        return pic;
    }

    @Override
    public boolean isNeedShare() {
        return false;
    }

    @Override
    public String getTargetTitle() {
        return targetTitle;
    }

    @Override
    public long getTargetId() {
        return targetId;
    }

    @Override
    public String getTargetWebUrl() {
        return targetWebUrl;
    }

    @Override
    public String getTargetPackageName() {
        return targetPackageName;
    }

    @Override
    public String getTargetAppUrl() {
        return targetAppUrl;
    }

    @Override
    public int getActionType() {
        return actionType;
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    public String getRequestId() {
        // No request id is carried, so callers must handle null from this getter.
        return null;
    }

    @Override
    public String getHybridUrl() {
        return hybridUrl;
    }
}
