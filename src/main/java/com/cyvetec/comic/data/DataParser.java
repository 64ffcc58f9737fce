/*
 * Turns a timeline polling JSON reply into a TimelinePollingResponse: it reads the internal code
 * and, only when that code is 200, the unread count and an optional reply block from the data
 * object. JSON errors are logged, not thrown, so callers get a partly filled response, and get
 * null only for null input.
 */
package com.cyvetec.comic.data;

import android.util.Log;

import com.cyvetec.comic.rest.model.API.TimelinePollingResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DataParser {

    private static final String TAG = "KKMH" + DataParser.class.getSimpleName();

    private static int getInternalCode(JSONObject obj) {
        // Stays -1 when "code" is missing or not an int, so such replies skip all data parsing.
        int code = -1;
        try {
            code = obj.getInt("code");
        } catch (JSONException e) {
            Log.e(TAG, "[getInternalCode] failed : " + e.toString());
        }
        return code;
    }

    private static TimelinePollingResponse parsePollingResponseWithKey(
            JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            Log.e(TAG, "[getPollingResponse] Json obj null.");
            return null;
        }
        TimelinePollingResponse response = new TimelinePollingResponse();
        response.internalCode = getInternalCode(jsonObject);
        if (response.internalCode == 200) {
            try {
                // org.json throws when "data" is missing, which lands in the catch below and
                // leaves only internalCode set.
                JSONObject dataObj = jsonObject.getJSONObject("data");
                if (dataObj == null) {
                    return response;
                }
                // The key is chosen by the caller; parsePollingResponse passes following_unread,
                // and the count goes into favourite_unread.
                response.favourite_unread = dataObj.getInt(key);
                if (dataObj.has("reply")) {
                    JSONObject replyObj = dataObj.getJSONObject("reply");
                    if (replyObj != null) {
                        // Reply is an inner class, so it is created through the response instance.
                        // It is attached only after both message and unread parse; if either
                        // fails, reply stays unset.
                        TimelinePollingResponse.Reply reply = response.new Reply();
                        reply.message = replyObj.getString("message");
                        reply.unread = replyObj.getInt("unread");
                        response.reply = reply;
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "[getPollingResponse] failed : " + e.toString());
            }
        }
        return response;
    }

    public static TimelinePollingResponse parsePollingResponse(JSONObject object) {
        return parsePollingResponseWithKey(object, "following_unread");
    }

}
