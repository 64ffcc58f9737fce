/*
 * Describes an available app update parsed from the server and hands it to UpdateManager as
 * UpdateViewData, exposing the download url, md5 checksum and description. Field names double as
 * JSON keys, since none carry @SerializedName.
 */
package com.cyvetec.comic.rest.model;

import com.cyvetec.comic.manager.UpdateManager;

import java.io.Serializable;

/**
 * internalCode from BaseModel is not part of Java serialization, because BaseModel is not
 * Serializable, so it reads back as 0.
 */
public class AppOTA extends BaseModel implements UpdateManager.UpdateViewData, Serializable {
    public static final int REFUSE_UPDATE = 0;
    public static final int ALLOW_UPDATE = 1;

    private int version;//最新版本码
    private long size;//APK大小，单位为B
    private String describe;//软件描述
    private String md5_code;//软件包md5校验码
    private String url;//下载地址

    private int cover_version;

    private int is_force;//是否强制升级
    private int upgradeno;

    public int getUpgradeno() {
        return upgradeno;
    }

    public void setUpgradeno(int upgradeno) {
        this.upgradeno = upgradeno;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getMd5_code() {
        return md5_code;
    }

    public void setMd5_code(String md5_code) {
        this.md5_code = md5_code;
    }

    /**
     * Returns the same url as getUrl; both accessors read one field.
     */
    public String getUlr() {
        return url;
    }

    public void setUlr(String url) {
        this.url = url;
    }

    public int getCover_version() {
        return cover_version;
    }

    public void setCover_version(int cover_version) {
        this.cover_version = cover_version;
    }

    public int getIs_force() {
        return is_force;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getTitle() {
        return "";
    }

    /**
     * Same value as getMd5_code, offered under the UpdateViewData name.
     */
    @Override
    public String getMd5() {
        return md5_code;
    }
}
