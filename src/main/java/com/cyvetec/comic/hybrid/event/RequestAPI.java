/*
 * Performs an HTTP request on behalf of the page using Connection, taking the url, method and form
 * fields from the parameters. A successful response body is passed to the callback unchanged
 * rather than wrapped by buildResult. Network errors and exceptions come back as errno 1
 * envelopes.
 */
package com.cyvetec.comic.hybrid.event;

import android.text.TextUtils;

import com.cyvetec.comic.hybrid.EventProcessor;
import com.cyvetec.comic.network.Connection;
import com.cyvetec.comic.util.LogUtil;

import java.util.Iterator;

import org.json.JSONObject;

public final class RequestAPI extends Event {

    public RequestAPI(EventProcessor processor) {
        super(processor);
    }

    @Override
    void handle(String callbackId, JSONObject param) {
        try {
            String url = param.getString("url");
            String type = param.getString("type");
            Connection httpClient = new Connection(url);
            // An empty type selects POST. Otherwise only POST after trimming and upper-casing,
            // such as " post ", selects POST, and every other value selects GET.
            if (TextUtils.isEmpty(type)) {
                httpClient.setGet(false);
            } else {
                httpClient.setGet(!TextUtils.equals("POST", type.trim().toUpperCase()));
            }

            JSONObject params = param.optJSONObject("param");
            // Fields are added only when param holds at least one key.
            if (params != null && params.keys().hasNext()) {
                Connection.Parameter httpParams = httpClient.new Parameter();
                Iterator<String> json = params.keys();
                while (json.hasNext()) {
                    String key = json.next();
                    httpParams.add(key, params.getString(key));
                }
            }

            Connection.NetworkError error = httpClient.requestText();
            if (error != Connection.NetworkError.OK) {
                String message = error.toString();
                reply(callbackId, buildResult(null, 1, message));
            } else {
                String result = httpClient.getText();
                reply(callbackId, result);
            }
        } catch (Exception e) {
            String message = e.toString();
            reply(callbackId, buildResult(null, 1, message));

            if (LogUtil.debugEnabled) {
                e.printStackTrace();
            }
        }
    }
}
