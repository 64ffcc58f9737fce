/*
 * Answers information queries from the page. Setting info to network returns a numeric connection
 * code, and setting it to system returns device details from the static fields of Client. Any
 * other info value, or a missing info key, replies with errno 1.
 */
package com.cyvetec.comic.hybrid.event;

import android.text.TextUtils;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.hybrid.EventProcessor;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.NetWorkUtil;

import org.json.JSONObject;

public final class Sys extends Event {

    public Sys(EventProcessor processor) {
        super(processor);
    }

    @Override
    void handle(String callbackId, JSONObject param) {
        try {
            String info = param.getString("info");
            if (TextUtils.equals("network", info)) {
                // Codes are 1 for WIFI, 2 for Mobile, and -1 for any other or missing network
                // type.
                int network = -1;
                String networkType = NetWorkUtil.getNetworkType(KKMHApp.getInstance());
                if (TextUtils.equals(networkType, "WIFI")) {
                    network = 1;
                } else if (TextUtils.equals(networkType, "Mobile")) {
                    network = 2;
                }
                JSONObject result = new JSONObject();
                result.put("network", network);
                // Wrapped as errno 0 with msg success and the object under data.
                reply(callbackId, buildResult(result, 0, "success"));
            } else if (TextUtils.equals("system", info)) {
                JSONObject result = new JSONObject();
                // These values are whatever Client.init stored; before it runs they hold their
                // defaults.
                result.put("model", Client.model);
                result.put("pixelRatio", Client.density);
                result.put("windowWidth", Client.screenWidth);
                result.put("windowHeight", Client.screenHeight);
                result.put("language", Client.language);
                // version carries the Android release string, not the app version.
                result.put("version", Client.osVersion);
                reply(callbackId, buildResult(result, 0, "success"));
            } else {
                String message = "can not recognise the info: " + info;
                reply(callbackId, buildResult(null, 1, message));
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
