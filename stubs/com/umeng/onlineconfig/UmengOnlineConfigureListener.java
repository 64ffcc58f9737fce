/*
 * Stand-in for the Umeng online-config SDK's listener (not served by any registry): called when a
 * new set of online parameters has arrived.
 */
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
