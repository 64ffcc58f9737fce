/*
 * Holds one promotional entry parsed from JSON, with @SerializedName mapping snake_case keys to
 * fields. It exposes the entry through IActionType so callers can act on it by type, target id and
 * links. Sharing and title display are fixed off for every instance.
 */
package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.listener.IActionType;

import java.io.Serializable;

/**
 * Java serialization saves only this class's own fields, because BaseModel is not Serializable;
 * internalCode comes back as 0 after deserialization.
 */
public class Advertisement extends BaseModel implements IActionType, Serializable {
    /**
     * The promotion's own id, distinct from targetId, the object the promotion points to.
     */
    private long id; // 宣传id
    private String pic; // 宣传图片url
    @SerializedName("type")
    private int actionType; //宣传类型
    @SerializedName("target_title")
    private String targetTitle; // 宣传标题
    @SerializedName("target_id")
    private long targetId; //宣传对象id
    /**
     * Both link forms are stored side by side; this class never chooses between them.
     */
    @SerializedName("target_app_url")
    private String targetAppUrl; // 宣传对象app内部链接地址
    @SerializedName("target_web_url")
    private String targetWebUrl; // 宣传对象web链接地址
    @SerializedName("target_package_name")
    private String targetPackageName; // 目标app的包名
    /**
     * Carried through unchanged and handed to IActionType callers by getRequestId.
     */
    @SerializedName("request_id")
    private String requestId;
    @SerializedName("hybrid_url")
    private String hybridUrl;

    public static final String WAKE = "wake";
    public static final String OPENING = "opening";

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    @Override
    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    @Override
    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    @Override
    public String getTargetAppUrl() {
        return targetAppUrl;
    }

    public void setTargetAppUrl(String targetAppUrl) {
        this.targetAppUrl = targetAppUrl;
    }

    @Override
    public String getTargetWebUrl() {
        return targetWebUrl;
    }

    public void setTargetWebUrl(String targetWebUrl) {
        this.targetWebUrl = targetWebUrl;
    }

    @Override
    public String getTargetPackageName() {
        return targetPackageName;
    }

    public void setTargetPackageName(String targetPackageName) {
        this.targetPackageName = targetPackageName;
    }

    @Override
    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Fixed to false for every advertisement, unlike Banner where the flag is settable.
     */
    @Override
    public boolean isNeedShare() {
        return false;
    }

    /**
     * Fixed to false, while Banner returns true.
     */
    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setHybridUrl(String hybridUrl) {
        this.hybridUrl = hybridUrl;
    }

    @Override
    public String getHybridUrl() {
        return hybridUrl;
    }
}
