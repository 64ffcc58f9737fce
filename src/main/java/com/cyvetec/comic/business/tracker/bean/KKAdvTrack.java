package com.cyvetec.comic.business.tracker.bean;

/**
 * An ad exposure, click or landing-page event: the ad id is kept in c1 (advIdText) and the
 * request id in c2 (reqIdText).
 */
public class KKAdvTrack extends KKTrack {

    public KKAdvTrack() {
    }

    public void setAdvId(long advId) {
        setAdvIdText(String.valueOf(advId));
    }

    public long getAdvId() {
        return Long.parseLong(advIdText);
    }

    public void setReqId(String reqId) {
        setReqIdText(reqId);
    }

    public String getReqId() {
        return reqIdText;
    }
}
