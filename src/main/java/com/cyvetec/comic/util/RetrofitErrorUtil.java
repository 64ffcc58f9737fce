/*
 * Turns Retrofit responses and server result codes into a yes/no error answer and, when there is
 * an error, a message for the user. The public isResponseError overloads all lead into
 * checkResponse, which uses the HTTP status or, for HTTP 200, the body's internal code.
 * showErrorMessage looks that code up in getErrorMessage and shows the text in a TextView or as a
 * toast. A 401 also logs the user out and opens the login screen. isModelError and hasCode600018
 * test an already parsed BaseModel without showing anything.
 */
package com.cyvetec.comic.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.rest.model.BaseModel;

import retrofit2.Response;

public class RetrofitErrorUtil {
    /**
     * Passing self as true skips every message and only reports whether the HTTP status is 200;
     * the result is true when the call failed.
     */
    public static boolean isResponseError(Context context, Response res, boolean self) {
        return checkResponse(context, null, res, self);
    }

    /**
     * Reports failures through a toast, since no container is given.
     */
    public static boolean isResponseError(Context context, Response res) {
        return checkResponse(context, null, res, false);
    }

    /**
     * If errorContainer is a TextView the message is written into it; otherwise it is shown as a
     * toast.
     */
    public static boolean isResponseError(Context context, View errorContainer, Response res) {
        return checkResponse(context, errorContainer, res, false);
    }

    // when self is true only the HTTP status is checked and no message is shown
    private static boolean checkResponse(Context context, View errorContainer, Response response, boolean self) {
        // Starts as an error, so a null context or a null response is reported as failed without
        // showing anything.
        boolean hasError = true;
        if (context != null && response != null) {
            if (self) {
                if (response.code() == 200) {
                    hasError = false;
                }
            } else {
                // For HTTP 200 the body is cast to BaseModel and its internalCode decides, so such
                // a response must carry a BaseModel body; for any other status the status itself
                // is looked up. Example: HTTP 200 with internalCode 5502 shows the too-short
                // review text and returns true, while internalCode 200 returns false.
                hasError = response.code() == 200 ? showErrorMessage(context, errorContainer, ((BaseModel)response.body()).internalCode) : showErrorMessage(context, errorContainer, response.code());
            }
        }
        return hasError;
    }

    public static boolean isModelError(BaseModel model) {
        // True for a null model or for any internal code other than 200.
        return (model == null || model.getInternalCode() != 200);
    }

    public static boolean hasCode600018(Context mContext, BaseModel model) {
        return mContext != null && model != null && model.getInternalCode() == 600018;
    }

    public static void showDefaultError(Context context, View v) {
        // Uses the message for code 400 as the generic failure text.
        showErrorMessage(context, v, 400);
    }

    public static void showDefaultError(Context context) {
        showErrorMessage(context, null, 400);
    }

    /**
     * Returns false only when no message is found, which for the codes in getErrorMessage means
     * code 200; any other code yields text and counts as an error.
     */
    private static boolean showErrorMessage(Context context, View container, int code) {
        String message = getErrorMessage(context, code);
        if (TextUtils.isEmpty(message)) {
            return false;
        } else {
            // Logout and the login screen come before the message, so the 401 text appears after
            // the user has been sent to log in.
            if (code == 401) {
                UserUtil.logout(context);
                LoginActivity.launch(context);
            }
            if (container instanceof TextView) {
                ((TextView) container).setText(message);
            } else {
                UIUtil.showToast(context, message);
            }
            return true;
        }
    }

    /**
     * Maps HTTP statuses and server internal codes to string resources. Code 200 gives null, and
     * any code not listed, such as 600018, falls back to the 600000 text.
     */
    private static String getErrorMessage(Context context, int code) {
        String message = null;
        switch (code) {
            case 200:
                break;
            case 400:
                message = context.getResources().getString(R.string.error_code_400);
                break;
            case 401:
                message = context.getResources().getString(R.string.error_code_401);
                break;
            case 403:
                message = context.getResources().getString(R.string.error_code_403);
                break;
            case 409:
                message = context.getResources().getString(R.string.error_code_409);
                break;
            case 2005:
                message = context.getResources().getString(R.string.error_code_server_not_available);
                break;
            case 2012:
                message = context.getResources().getString(R.string.error_code_feed_invalid);
                break;
            case 5500:
                message = context.getResources().getString(R.string.error_code_commit_review_too_frequently);
                break;
            case 5501:
                message = context.getResources().getString(R.string.error_code_review_not_exist);
                break;
            case 5502:
                message = context.getResources().getString(R.string.error_code_review_too_short);
                break;
            case 5503:
                message = context.getResources().getString(R.string.error_code_review_too_long);
                break;
            case 5504:
                message = context.getResources().getString(R.string.error_code_review_del_forbiden);
                break;
            case 600000:
                message = context.getResources().getString(R.string.error_code_600000);
                break;
            case 600001:
                message = context.getResources().getString(R.string.error_code_600001);
                break;
            case 600002:
                message = context.getResources().getString(R.string.error_code_600002);
                break;
            case 600003:
                message = context.getResources().getString(R.string.error_code_600003);
                break;
            case 600004:
                message = context.getResources().getString(R.string.error_code_600004);
                break;
            case 600005:
                message = context.getResources().getString(R.string.error_code_600005);
                break;
            case 600006:
                message = context.getResources().getString(R.string.error_code_600006);
                break;
            case 600007:
                message = context.getResources().getString(R.string.error_code_600007);
                break;
            case 600008:
                message = context.getResources().getString(R.string.error_code_600008);
                break;
            case 600009:
                message = context.getResources().getString(R.string.error_code_600009);
                break;
            case 600010:
                message = context.getResources().getString(R.string.error_code_600010);
                break;
            case 600011:
                message = context.getResources().getString(R.string.error_code_600011);
                break;
            case 600012:
                message = context.getResources().getString(R.string.error_code_600012);
                break;
            case 600013:
                message = context.getResources().getString(R.string.error_code_600013);
                break;
            case 600014:
                message = context.getResources().getString(R.string.error_code_600014);
                break;
            default:
                message = context.getResources().getString(R.string.error_code_600000);
        }
        return message;
    }
}
