/*
 * Holds the details of one installed app (package, name, version code and name, and last update
 * time) and can dump them to the debug log. It is a plain model with no parceling, and its values
 * are set through the setters.
 */
package com.cyvetec.comic.rest.model;

import com.cyvetec.comic.util.LogUtil;

public class InstalledAppinfo extends BaseModel {
    private String package_name;
    private String app_name;
    private long last_update_time;
    private int version_code;
    private String app_version;

    /**
     * Accessors use camelCase while the fields stay snake_case, and the version name is stored in
     * the field app_version.
     */
    public String getPackageName() {
        return package_name;
    }

    public void setPackageName(String packageName) {
        this.package_name = packageName;
    }

    public String getAppName() {
        return app_name;
    }

    public void setAppName(String appName) {
        this.app_name = appName;
    }

    public long getLastUpdateTime() {
        return last_update_time;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.last_update_time = lastUpdateTime;
    }

    public int getVersionCode() {
        return version_code;
    }

    public void setVersionCode(int versionCode) {
        this.version_code = versionCode;
    }

    public String getVersionName() {
        return app_version;
    }

    public void setVersionName(String versionName) {
        this.app_version = versionName;
    }

    /**
     * Writes one debug line per field between two marker lines, so a seven-line block appears even
     * when fields are unset. Null strings print as "null" and unset numbers print as 0.
     */
    public void log() {
        LogUtil.logDebug(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        LogUtil.logDebug("packageName :    " + package_name);
        LogUtil.logDebug("appName :        " + app_name);
        LogUtil.logDebug("lastUpdateTime : " + last_update_time);
        LogUtil.logDebug("versionCode :    " + version_code);
        LogUtil.logDebug("versionName :    " + app_version);
        LogUtil.logDebug("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
    }
}
