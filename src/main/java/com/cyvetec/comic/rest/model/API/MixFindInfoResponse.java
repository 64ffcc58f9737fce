package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.MixFindInfo;

import java.util.List;

/**
 * Carries the list of MixFindInfo entries from a response.
 */
public class MixFindInfoResponse extends BaseModel{

    /**
     * Has no setter, so only deserialization fills it.
     */
    private List<MixFindInfo> infos;

    public List<MixFindInfo> getInfos() {
        return infos;
    }
}
