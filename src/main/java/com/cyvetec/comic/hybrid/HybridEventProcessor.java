/*
 * Routes URLs coming from a hybrid WebView. Intent URIs start other activities, kkhybrid URIs are
 * dispatched to an EventController by function name, and results travel back through sendCallback.
 * "requestapi" calls run on a dedicated worker HandlerThread and other functions on the calling
 * thread, while every callback becomes a javascript: URL loaded into the WebView on the main
 * thread. release stops the worker and drops the WebView, so later callbacks are ignored.
 */
package com.cyvetec.comic.hybrid;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.cyvetec.comic.hybrid.event.EventController;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.WebUtils;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

import java.net.URISyntaxException;

public class HybridEventProcessor implements EventProcessor {

    private static final String TAG = "KKMH" + HybridEventProcessor.class.getSimpleName();
    private Context context;
    private Fragment fragment;
    private WebView webView;
    private EventController eventController;
    private UIThreadHandler uiHandler;
    private HybridEventHandler eventHandler;
    private HandlerThread workerThread;

    /**
     * Starts the worker thread at once; release must be called to quit its looper.
     */
    public HybridEventProcessor(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.eventController = new EventController(this);
        this.uiHandler = new UIThreadHandler(Looper.getMainLooper());
        workerThread = new HandlerThread("HybridWorkerThread");
        workerThread.start();
        eventHandler = new HybridEventHandler(workerThread.getLooper());
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean handleUrl(final String url) {
        boolean processed = false;
        if (!TextUtils.isEmpty(url)) {
            LogUtil.logDebug("url " + url);
            final Uri uri = Uri.parse(url);
            if(uri.isOpaque()) {
                //parse intent uri
                final Intent intent = parseIntent(url);
                if(intent != null) {
                    // Adding BROWSABLE and clearing the component and selector stop the page from
                    // naming an exact target, so the system resolves the intent like a browser
                    // link.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "start activity failed : " + e.toString());
                    }
                    // The URL is reported as handled even when starting the activity failed.
                    processed = true;
                }
            } else {
                if (TextUtils.equals(uri.getScheme(), "kkhybrid")) {
                    final String func = uri.getHost();
                    final String callback = uri.getQueryParameter("callback");
                    final String param = uri.getQueryParameter("param");
                    if (TextUtils.equals("requestapi", func)) {
                        // requestapi is queued to the worker thread with what 1 so it does not
                        // block the caller; the worker reads callback and param again from the
                        // Uri.
                        eventHandler.obtainMessage(1, uri).sendToTarget();
                        processed = true;
                    } else if(eventController.dispatch(func, callback, param)) {
                        processed = true;
                    }
                }
            }

        }
        return processed;
    }

    /**
     * Returns null for an empty URL or for one that fails to parse as an intent URI.
     */
    private Intent parseIntent(final String url) {
        Intent intent = null;
        if(!TextUtils.isEmpty(url)) {
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                Log.e(TAG, "parse intent failed : " + e.toString());
            }
        }
        return intent;
    }

    @Override
    public void sendCallback(final String callback, final String param) {
        final Handler handler = uiHandler;
        if (handler != null) {
            final Message message = handler.obtainMessage();
            final ContentValues values = new ContentValues();
            values.put("callback", callback);
            values.put("data", param);
            message.obj = values;
            handler.sendMessage(message);
        }
    }

    public void release() {
        if(workerThread != null && workerThread.getLooper() != null) {
            // Quitting the looper discards any queued requestapi messages and ends the worker
            // thread.
            workerThread.getLooper().quit();
        }
        uiHandler = null;
        webView = null;
    }

    @Instrumented
    private class UIThreadHandler extends Handler
    {
        UIThreadHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Nothing is loaded once the context is gone or its activity is finishing.
            if (context == null || (context instanceof  Activity && ((Activity)context).isFinishing())) {
                return;
            }
            final ContentValues values = (ContentValues) msg.obj;
            final String callback = values.getAsString("callback");
            final String data = values.getAsString("data");
            final boolean callbackEmpty = TextUtils.isEmpty(data);
            final String script;
            // Four cases are handled. With no callback and no data, nothing happens. With no
            // callback but some data, the data itself is loaded as a URL. A callback without data
            // runs javascript:cb(), and both together give javascript:cb('escaped data'); for
            // example, callback onDone with data ok becomes javascript:onDone('ok').
            if(TextUtils.isEmpty(callback)) {
                if (callbackEmpty) {
                    return;
                }
                LogUtil.logInfo(TAG, "will load : " + data);
                if(null != webView) {
                    WebView view = webView;
                    if (!(view instanceof WebView)) {
                        view.loadUrl(data);
                    } else {
                        WebviewInstrumentation.loadUrl((WebView)view, (String)data);
                    }
                }
                return;
            } else if(callbackEmpty) {
                script = "javascript:" + callback + "()";
            } else {
                LogUtil.logInfo(TAG, "will callback : " + data);
                script = "javascript:" + callback + "('" + WebUtils.escapeJsString(data) + "')";
            }
            LogUtil.logInfo(TAG, "will callback : " + script);
            if(null != webView) {
                WebView view = webView;
                if (!(view instanceof WebView)) {
                    view.loadUrl(script);
                } else {
                    WebviewInstrumentation.loadUrl((WebView)view, (String)script);
                }
            }
        }
    }

    private class HybridEventHandler extends Handler {

        public HybridEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    final Uri uri = (Uri) msg.obj;
                    final String callback = uri.getQueryParameter("callback");
                    final String param = uri.getQueryParameter("param");
                    eventController.dispatch("requestapi", callback, param);
                }
                break;
            }
        }
    }

}
