package com.cyvetec.comic.business.tracker.bean;

/**
 * One row of the kktrack table (see KKTrackMode): an event waiting for upload. trackKey names the
 * event (for example "show_advs"), status is 0 while pending and 1 once done, unique asks for a
 * duplicate check before the row is saved; the string fields are the columns c1 to c20.
 */
public class KKTrack {

    public long id;

    public String trackKey;

    public int status;

    public boolean unique;

    /** c1 */
    public String advIdText;

    /** c2 */
    public String reqIdText;

    /** c3 */
    public String pageName;

    /** c4 */
    public String pageId;

    /** c5 */
    public String sourceName;

    /** c6 */
    public String sourceId;

    /** c7 */
    public String comicId;

    /** c8 */
    public String comicName;

    /** c9 */
    public String topicId;

    /** c10 */
    public String topicName;

    /** c11 */
    public String refererName;

    /** c12 */
    public String refererId;

    /** c13 */
    public String extraOne;

    /** c14 */
    public String extraTwo;

    /** c15 */
    public String extraThree;

    /** c16 */
    public String extraFour;

    /** c17 */
    public String extraFive;

    /** c18 */
    public String extraSix;

    /** c19 */
    public String extraSeven;

    /** c20 */
    public String extraEight;

    public KKTrack() {
    }

    public void setAdvIdText(String advIdText) {
        this.advIdText = advIdText;
    }

    public void setReqIdText(String reqIdText) {
        this.reqIdText = reqIdText;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public void setComicName(String comicName) {
        this.comicName = comicName;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setRefererName(String refererName) {
        this.refererName = refererName;
    }

    public void setRefererId(String refererId) {
        this.refererId = refererId;
    }

    public void setExtraOne(String extraOne) {
        this.extraOne = extraOne;
    }

    public void setExtraTwo(String extraTwo) {
        this.extraTwo = extraTwo;
    }

    public void setExtraThree(String extraThree) {
        this.extraThree = extraThree;
    }

    public void setExtraFour(String extraFour) {
        this.extraFour = extraFour;
    }

    public void setExtraFive(String extraFive) {
        this.extraFive = extraFive;
    }

    public void setExtraSix(String extraSix) {
        this.extraSix = extraSix;
    }

    public void setExtraSeven(String extraSeven) {
        this.extraSeven = extraSeven;
    }

    public void setExtraEight(String extraEight) {
        this.extraEight = extraEight;
    }
}
