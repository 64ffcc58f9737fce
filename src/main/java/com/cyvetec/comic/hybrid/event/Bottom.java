/*
 * Handler for the bottom host whose handle method accepts the parsed parameters but does nothing
 * and sends no reply.
 */
package com.cyvetec.comic.hybrid.event;

import com.cyvetec.comic.hybrid.EventProcessor;

import org.json.JSONObject;

public final class Bottom extends Event {

    public Bottom(EventProcessor processor) {
        super(processor);
    }

    @Override
    void handle(String callbackId, JSONObject param) {
        // 底tab跳转，暂未实现
    }
}
