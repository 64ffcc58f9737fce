/*
 * Routes a host name from the web page to its handler, creating each handler on first use and
 * reusing it afterwards. The map's keys list the accepted hosts. When dispatch returns false, the
 * host is not one of them, and no reply is sent in that case.
 */
package com.cyvetec.comic.hybrid.event;

import android.support.v4.util.ArrayMap;

import com.cyvetec.comic.hybrid.EventProcessor;

/**
 * 事件派发的调度器
 */
public final class EventController {

    public static final String TAG = EventController.class.getSimpleName();

    private EventProcessor processor;

    /**
     * Keys are the accepted hosts; values start as null and are filled by getEvent with the cached
     * handler.
     */
    private ArrayMap<String, Event> events;

    public EventController(EventProcessor processor) {
        this.processor = processor;
        initEvents();
    }

    private void initEvents() {
        events = new ArrayMap<>();
        events.put("forward", null);
        events.put("requestapi", null);
        events.put("sys", null);
        events.put("header", null);
        events.put("bottom", null);
    }

    private Event getEvent(String host, EventProcessor processor) {
        Event result = events.get(host);
        // Null means not yet created; the new handler is stored so later calls for the same host
        // share one instance.
        if (result == null) {
            if ("forward".equals(host)) {
                result = new Forward(processor);
            } else if ("requestapi".equals(host)) {
                result = new RequestAPI(processor);
            } else if ("sys".equals(host)) {
                result = new Sys(processor);
            } else if ("header".equals(host)) {
                result = new Header(processor);
            } else if ("bottom".equals(host)) {
                result = new Bottom(processor);
            }
            if (result != null) {
                events.put(host, result);
            }
        }

        return result;
    }

    /**
     * 事件分发
     */
    public boolean dispatch(String host, String callbackId, String param) {
        boolean result = true;
        // Unknown hosts are left to the caller; known hosts return true even when the handler
        // reports an error.
        if (!events.containsKey(host)) {
            result = false;
        } else {
            Event event = getEvent(host, processor);
            if (event == null) {
                String message = "can not recognise the host: " + host;
                processor.sendCallback(callbackId, Event.buildResult(null, 1, message));
            } else {
                event.dispatch(callbackId, param);
            }
        }
        return result;
    }

}
