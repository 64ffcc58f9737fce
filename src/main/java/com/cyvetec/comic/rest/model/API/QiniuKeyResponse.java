/*
 * Carries a token and an image base string from a Qiniu key response.
 */
package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.BaseModel;

public class QiniuKeyResponse extends BaseModel {

    private String token;

    /**
     * Filled from the JSON key image_base; the token field uses its own name as the key.
     */
    @SerializedName("image_base")
    private String imageBase;

    public String getToken() {
        return token;
    }

    public String getImageBase() {
        return imageBase;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setImageBase(String imageBase) {
        this.imageBase = imageBase;
    }
}
