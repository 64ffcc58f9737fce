package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.util.GsonUtil;

/**
 * One tracking event in the collector's event format: who (distinct_id / original_id), when, the
 * event name and project, and the event's own model as its properties. The app sends it Base64
 * encoded with its own requests (see KKTrackAgent.createServerTrackData).
 */
public class EventModel {

    /**
     * These public fields are exactly what toJSON writes, so renaming one changes the event
     * format.
     */
    public String distinct_id;

    public String original_id;

    /**
     * Milliseconds since the epoch.
     */
    public long time;

    /**
     * Always "track" (Constant.EVENT_TRACK_TYPE) for these events.
     */
    public String type;

    public EventType event;

    public String project;

    public BaseModel properties;

    public static EventModel newInstance() {
        return new EventModel();
    }

    /**
     * Includes the properties model as a nested object.
     */
    public String toJSON() {
        return GsonUtil.toNormalJson(this);
    }
}
