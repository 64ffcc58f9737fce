package com.cyvetec.comic.rest.model;

/**
 * Launch background pack: the zip at icons, its md5 and the version it carries.
 * It arrives encrypted inside the response's data_secret; field names match its JSON keys.
 */
public class LaunchBGResource extends BaseModel {
    private int version;
    private String icons;
    private String md5;

    public int getVersion() {
        return version;
    }

    public String getIcons() {
        return icons;
    }

    public String getMd5() {
        return md5;
    }
}
