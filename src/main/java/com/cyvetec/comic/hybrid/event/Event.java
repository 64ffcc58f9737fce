/*
 * Base of the hybrid handlers. dispatch URL-decodes the raw parameter string, parses it into a
 * JSONObject and passes it to the subclass handle method. buildResult and reply build the JSON
 * envelope used for error answers and send it back through the shared EventProcessor. Any failure
 * before or inside handle becomes an errno 1 reply, so the web callback still hears back.
 */
package com.cyvetec.comic.hybrid.event;

import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.comic.hybrid.EventProcessor;
import com.cyvetec.comic.util.LogUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件处理的基类
 */
public abstract class Event {

    /**
     * Shared with subclasses so they can reach the context and send callbacks; when it is null,
     * reply drops the result.
     */
    protected EventProcessor processor;

    public Event(EventProcessor processor) {
        this.processor = processor;
    }

    /**
     * 分发到具体的子类处理
     */
    public void dispatch(String callbackId, String param) {
        String p = null;
        boolean isParamEmpty = TextUtils.isEmpty(param);
        if (!isParamEmpty) {
            // Decoding can turn a non-empty input into an empty string, so emptiness is checked
            // again afterwards.
            p = URLDecoder.decode(param);
            isParamEmpty = TextUtils.isEmpty(p);
        }

        if (isParamEmpty) {
            String message = " the param is null.";
            reply(callbackId, buildResult(null, 1, message));
        } else {
            if (LogUtil.debugEnabled) {
                Log.d("HybridEvent", "param: " + p);
            }
            try {
                // Non-JSON text throws here, as do exceptions escaping handle, and both are
                // answered below with the exception text as msg.
                JSONObject paramJson = new JSONObject(p);
                handle(callbackId, paramJson);
            } catch (Exception e) {
                String message = e.toString();
                reply(callbackId, buildResult(null, 1, message));
                if (LogUtil.debugEnabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 创建返回
     */
    public static String buildResult(Object json, int errno, String msg) {
        JSONObject callbackJson = new JSONObject();
        try {
            callbackJson.put("errno", errno);
            callbackJson.put("msg", msg);
            if (json == null) {
                json = new Object();
            }
            callbackJson.put("data", json);
        } catch (JSONException e) {
            if (LogUtil.debugEnabled) {
                e.printStackTrace();
            }
        }

        return callbackJson.toString();
    }

    /**
     * 调用web的callback
     */
    void reply(String callbackId, String result) {
        if (processor != null) {
            processor.sendCallback(callbackId, result);
        }
    }

    /**
     * 子类具体实现
     */
    abstract void handle(String callbackId, JSONObject param);

}
