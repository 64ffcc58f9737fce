package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.manager.UpdateManager;

/**
 * An upgrade offer, decrypted from the RSAResponse of android_vest_upgrade. versionCode 0 means
 * no upgrade; guide asks to show the offer even when the user did not ask. Field names match the
 * JSON keys except where annotated.
 */
public class VestUpgrade extends BaseModel implements UpdateManager.UpdateViewData {
    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("is_guide")
    private boolean guide;
    private String title;
    private String describe;
    private String url;
    private String md5;

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isGuide() {
        return guide;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescribe() {
        return describe;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMd5() {
        return md5;
    }
}
