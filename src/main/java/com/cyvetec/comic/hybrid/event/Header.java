/*
 * Answers a screen configuration request from the page. With config set to screen and fullScreen
 * set to show or hide, it toggles the action bar of the hosting HybridWebFragment and replies with
 * the accepted value. Other config values, unknown fullScreen values and missing fields produce
 * errno 1 replies.
 */
package com.cyvetec.comic.hybrid.event;

import android.app.Fragment;

import com.cyvetec.comic.hybrid.EventProcessor;
import com.cyvetec.comic.hybrid.HybridEventProcessor;
import com.cyvetec.comic.hybrid.HybridWebFragment;
import com.cyvetec.comic.util.LogUtil;

import org.json.JSONObject;

public final class Header extends Event {

    public Header(EventProcessor processor) {
        super(processor);
    }

    @Override
    void handle(String callbackId, JSONObject param) {
        try {
            String config = param.getString("config");
            // Both keys are read before config is checked, so a missing fullScreen fails even for
            // other configs.
            String fullScreen = param.getString("fullScreen");
            if ("screen".equals(config)) {
                JSONObject json = new JSONObject();
                boolean canRecognise = false;
                if ("show".equals(fullScreen)) {
                    json.put("fullScreen", fullScreen);
                    canRecognise = true;
                } else if ("hide".equals(fullScreen)) {
                    json.put("fullScreen", fullScreen);
                    canRecognise = true;
                }

                // The reply is sent whether or not the fragment could be reached; only the
                // processor and fragment types decide whether the action bar changes.
                if (canRecognise && processor instanceof HybridEventProcessor) {
                    Fragment fragment = ((HybridEventProcessor) processor).getFragment();
                    if (fragment instanceof HybridWebFragment) {
                        ((HybridWebFragment) fragment).setActionBarVisible("show".equals(fullScreen));
                    }
                }

                String message = "can not recognise the fullScreen: " + fullScreen;
                if (canRecognise) {
                    message = "success";
                }
                // Success returns errno 0 with data such as {"fullScreen":"hide"}.
                reply(callbackId, buildResult(canRecognise ? json : null, canRecognise ? 0 : 1, message));
            } else {
                String message = "fail";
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
