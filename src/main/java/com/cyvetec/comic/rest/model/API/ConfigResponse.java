/*
 * Holds client settings: a timeline polling interval, a cache switch and a switch named maa.
 */
package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;

public class ConfigResponse extends BaseModel {

    private int timeline_polling_interval;
    private boolean cache_switch;
    /**
     * Starts true, so it stays on unless a reply or setMaa_switch sets it false; the other fields
     * default to 0 and false.
     */
    private boolean maa_switch = true; // maa总开关

    public int getTimeline_polling_interval() {
        return timeline_polling_interval;
    }

    public boolean isCache_switch() {
        return cache_switch;
    }

    public boolean isMaa_switch() {
        return maa_switch;
    }

    public void setMaa_switch(boolean maa_switch) {
        this.maa_switch = maa_switch;
    }
}
