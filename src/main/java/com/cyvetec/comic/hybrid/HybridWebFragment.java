/*
 * Shows one web page in a WebView, chosen from a parcelable parameter object by its mode, and
 * links the page to the app through a JavaScript bridge, a URL event processor and account events.
 * onCreateView binds the views, builds the device headers, creates the processor and bridge, syncs
 * cookies and configures the WebView; onActivityCreated then loads the page, so setHybridParam
 * must be called before the host activity is created. Each navigation tries the event processor,
 * then the bridge, then a same-site check that decides between loading in place and handing off to
 * another app. A login resets cookies and reports back to the page; onDestroyView unregisters,
 * clears cookies and destroys the WebView.
 */
package com.cyvetec.comic.hybrid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.distribution.DownloaderService;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.WebCookieHelper;
import com.cyvetec.comic.manager.WebEvent;
import com.cyvetec.comic.ui.view.ActionBar;
import com.cyvetec.comic.util.FileUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.comic.util.WebUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.HashMap;

@Instrumented
@com.maa.android.agent.instrumentation.Instrumented
public class HybridWebFragment extends Fragment implements KKAccountManager.KKAccountChangeListener {

    /**
     * Carries the launch settings for the page; the constructor must read the fields in the same
     * order writeToParcel writes them: title, url, mode, fallbackUrl, showProgress.
     */
    public static class HybridParam implements Parcelable {
        public String title;
        public String url;
        public String mode;
        public String fallbackUrl;
        public boolean showProgress;

        protected HybridParam(Parcel in) {
            title = in.readString();
            url = in.readString();
            mode = in.readString();
            fallbackUrl = in.readString();
            // showProgress travels as one byte, and any nonzero byte reads back as true.
            showProgress = in.readByte() != 0;
        }

        /**
         * Parcelable requires this static CREATOR so the system can rebuild the object, or an
         * array of it, from a Parcel.
         */
        public static final Creator<HybridParam> CREATOR = new Creator<HybridParam>() {
            @Override
            public HybridParam createFromParcel(Parcel in) {
                return new HybridParam(in);
            }

            @Override
            public HybridParam[] newArray(int size) {
                return new HybridParam[size];
            }
        };

        public HybridParam() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(url);
            dest.writeString(mode);
            dest.writeString(fallbackUrl);
            dest.writeByte((byte) (showProgress ? 1 : 0));
        }
    }

    /**
     * Yields "KKMH" followed by the simple class name, giving "KKMHHybridWebFragment".
     */
    final static String logTag = "KKMH"+HybridWebFragment.class.getSimpleName();

    private Unbinder unbinder;

    private View webContainer;
    @BindView(R.id.title_actionbar)
    ActionBar mActionBar;
    @BindView(R.id.activity_webview)
    WebView mWebView;
    @BindView(R.id.activity_webview_progress)
    ProgressBar mProgressBar;

    /**
     * Stays null until setHybridParam; if it is still null, loadPage logs an error and loads
     * nothing.
     */
    HybridWebFragment.HybridParam hybridParam;

    HybridEventProcessor eventProcessor;
    WebEvent webEvent;

    /**
     * Sent with every loadUrl call this class makes: the device id hash under "Muid" and the
     * client identity under "X-Device".
     */
    HashMap<String, String> extraHeaders;

    public void setHybridParam(HybridParam hybridParam) {
        this.hybridParam = hybridParam;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hybrid_web_container, null);
        webContainer = rootView.findViewById(R.id.webview_container);
        // The @BindView fields are null before this call and after unbind in onDestroyView, so
        // initHelpers must come after it.
        unbinder = ButterKnife.bind(this, rootView);

        extraHeaders = new HashMap<>();
        extraHeaders.put("Muid", Client.deviceIdHash);
        extraHeaders.put("X-Device", Client.identity);

        // If the fragment has no activity yet, initHelpers returns early, leaving the processor,
        // bridge and WebView settings unset.
        initHelpers();
        // Told of logins so the page gets the login result (see onAccountChanged).
        KKAccountManager.getInstance().addListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading runs here, after onCreateView has configured the WebView, so the first request
        // already carries the settings, cookies and clients.
        loadPage();

        Activity activity = getActivity();
        // Link-read tracking runs only when the host is a CommonHybridActivity; any other host
        // skips it.
        if (activity instanceof CommonHybridActivity) {
            ((CommonHybridActivity)activity).trackLinkRead();
        }
    }

    /**
     * The processor and bridge wrap the same WebView; cookies are synced before the first load,
     * and webEvent must exist before configWebSettings registers it as the JavaScript interface.
     */
    private void initHelpers() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        eventProcessor = new HybridEventProcessor(getActivity(), mWebView);
        eventProcessor.setFragment(this);
        webEvent = new WebEvent(getActivity(), mWebView);

        WebCookieHelper.getInstance().syncCookies(getActivity());
        configWebSettings();
    }

    /**
     * Applies the WebView settings, registers the bridge, and installs the download listener, page
     * client and chrome client.
     */
    private void configWebSettings() {
        WebSettings ws = mWebView.getSettings();

        //设置useragent部分内容
        ws.setUserAgentString(Client.userAgent + "+" + ws.getUserAgentString());

        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setUseWideViewPort(true);
        //是否使用overview mode加载页面
        ws.setLoadWithOverviewMode(true);
        //启用或禁止WebView使用JavaScript
        ws.setJavaScriptEnabled(true);
        // 开启数据库存储 API
        ws.setDatabaseEnabled(true);
        // 开启支持DOM Storage
        ws.setDomStorageEnabled(true);
        // 允许访问文件
        ws.setAllowFileAccess(true);
        // 开启对Application Caches功能的支持。
        ws.setAppCacheEnabled(true);

        // Remote debugging of the page is turned on only in debug builds, and only on API 19+,
        // where this static method exists.
        if (LogUtil.debugEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Android 5.0及以上，为了安全，默认不允许在Https页面加载Http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode relaxes that default so a secure page can still load some
            // insecure content.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Stops scripts on file URLs from reading content of any origin; the method exists
            // from API 16.
            ws.setAllowUniversalAccessFromFileURLs(false);
        }
        String cachePath = FileUtil.getCacheDirPath();
        if (LogUtil.debugEnabled) {
            Log.d(logTag, "cachePath: "+cachePath);
        }
        // 设置应用缓存路径
        ws.setAppCachePath(cachePath);
        // 设置缓存模式
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 设置滚动栏的样式
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Page scripts reach the bridge object under the name kkmh.
        mWebView.addJavascriptInterface(webEvent, "kkmh");

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // Only the URL is passed on; the user agent, content disposition, MIME type and
                // length are dropped.
                DownloaderService.enqueueDownload(getActivity(), s, null);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // 显示加载进度条
                if (hybridParam != null && hybridParam.showProgress) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                // The acceleration flag is read again at each page start, so a changed online
                // config value takes effect on the next navigation.
                updateHardwareAcceleration();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时拒绝加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // 隐藏加载进度条
                if (hybridParam != null && hybridParam.showProgress) {
                    mProgressBar.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);

                if (LogUtil.debugEnabled) {
                    Log.i(logTag, "onPageFinished, url: "+url);
                }

            }

            // Returning true means the app dealt with the URL. The processor and bridge get the
            // first chance, in that order. Every remote URL is consumed here: same-site URLs load
            // in place with the extra headers, so those headers also reach pages reached by
            // following links. Other remote URLs go to an outside app through ACTION_VIEW.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (LogUtil.debugEnabled) {
                    Log.d(logTag, "shouldOverrideUrlLoading, url: "+url);
                }

                if (eventProcessor.handleUrl(url)) {
                    return true;
                }
                if (webEvent.handleWebEvent(url)) {
                    return true;
                }

                if (WebUtils.isRemoteUrl(url)) {
                    if (WebUtils.isSameSite(url, hybridParam.url) || WebUtils.isSameSite(url, hybridParam.fallbackUrl)) {
                        view.loadUrl(url, extraHeaders);
                    } else {
                        // Other sites open in the browser, away from the bridge and the device headers.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
                else {
                    // Non-remote URLs get the default handling, which returns false and lets the
                    // WebView load them itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }

                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 隐藏加载进度条
                if (hybridParam != null && hybridParam.showProgress) {
                    mProgressBar.setVisibility(View.GONE);
                }

                // A failed remote load switches to fallbackUrl, except when the failing URL is the
                // fallback itself, so a broken fallback is not retried again and again.
                if (WebUtils.isRemoteUrl(failingUrl)) {
                    if (!TextUtils.equals(failingUrl, hybridParam.fallbackUrl)) {
                        mWebView.loadUrl(hybridParam.fallbackUrl, extraHeaders);
                    }
                }
                if (LogUtil.debugEnabled) {
                    Log.i(logTag, "onReceivedError, errorCode: " + errorCode+", description: "+description+", failingUrl: "+failingUrl);
                }

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (LogUtil.debugEnabled) {
                    Log.i(logTag, "onLoadResource, url: "+url);
                }
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                if (LogUtil.debugEnabled) {
                    Log.i(logTag, "onPageCommitVisible, url: " + url);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.logInfo(logTag, title);
                // An empty title keeps whatever loadPage set from hybridParam.title.
                if (!TextUtils.isEmpty(title)) {
                    mActionBar.setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (hybridParam != null && hybridParam.showProgress) {
                    // The WebView reports progress from 0 to 100, passed straight to the bar.
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Shows the page's alert as a native dialog. Returning true tells the WebView the
                // app handles it, and confirm() on OK lets the script continue. The dialog is not
                // cancelable, so it can only close through its button, which resolves the
                // JsResult.
                AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
                db.setTitle(R.string.app_name);
                db.setMessage(message);
                db.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                db.setCancelable(false);
                db.create();
                db.show();

                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // The confirm dialog maps OK to confirm() and Cancel to cancel(), so the page's
                // confirm() returns true or false. Like the alert, it cannot be dismissed without
                // choosing one.
                AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
                db.setTitle(R.string.app_name);
                db.setMessage(message);
                db.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                db.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                db.setCancelable(false);
                db.create();
                db.show();

                return true;
            }
        });
    }

    /**
     * Returns true when it stepped back in the WebView history, telling the host the back press is
     * used; returns false with no history or no WebView, leaving the press to the host.
     */
    public boolean handleBackPressed() {

        if (mWebView != null) {
            boolean canGoBack = mWebView.canGoBack();
            if (canGoBack) {
                mWebView.goBack();
            }
            return canGoBack;
        }
        return false;
    }

    /**
     * Picks the source by mode. Empty mode: a remote url loads directly, and any other url loads
     * the local path from HybridResourceManager without a presence check. Mode "hybrid": remote
     * url first, then the local page if hasLocalPage, then a non-empty fallbackUrl, else only a
     * log. Mode "h5": url as given. Any other mode loads nothing.
     */
    private void loadPage() {
        if (hybridParam == null) {
            Log.e(logTag, "mHybridParam is null.");
            return;
        }

        // The title is applied before the url check, so it still shows when url is null.
        if (hybridParam.title != null) {
            mActionBar.setTitle(hybridParam.title);
        }

        if (hybridParam.url == null) {
            return;
        }

        if (TextUtils.isEmpty(hybridParam.mode)) {
            // 如果没有mode，则默认使用h5

            if (WebUtils.isRemoteUrl(hybridParam.url)) {
                mWebView.loadUrl(hybridParam.url, extraHeaders);
            }
            else {
                String localPagePath = HybridResourceManager.getInstance().getLocalPagePath(hybridParam.url);
                mWebView.loadUrl(localPagePath, extraHeaders);
                if (LogUtil.debugEnabled) {
                    Log.i(logTag, "localPagePath: " + localPagePath);
                }
            }

        }
        else if ("hybrid".equals(hybridParam.mode)) {

            if (WebUtils.isRemoteUrl(hybridParam.url)) {
                mWebView.loadUrl(hybridParam.url, extraHeaders);
            }
            else if (HybridResourceManager.getInstance().hasLocalPage(hybridParam.url)) {
                String localPagePath = HybridResourceManager.getInstance().getLocalPagePath(hybridParam.url);
                mWebView.loadUrl(localPagePath, extraHeaders);
                if (LogUtil.debugEnabled) {
                    Log.i(logTag, "localPagePath: " + localPagePath);
                }
            }
            else if (!TextUtils.isEmpty(hybridParam.fallbackUrl)) {
                mWebView.loadUrl(hybridParam.fallbackUrl, extraHeaders);
                if (LogUtil.debugEnabled) {
                    Log.d(logTag, "FallbackPage: " + hybridParam.fallbackUrl);
                }
            }
            else {
                Log.e(logTag, "fallback is empty.");
            }

        }
        else if ("h5".equals(hybridParam.mode)) {
            // 如果mode是"h5"，则使用http，不做本地资源检测

            mWebView.loadUrl(hybridParam.url, extraHeaders);
        }

    }

    /**
     * Does nothing once the activity is invalid. Only an ADD action, and only after the helpers
     * exist, resets cookies and sends the login result to the page.
     */
    @Override
    public void onAccountChanged(KKAccountManager.KKAccountAction action) {
        if (Utility.isActivityInvalid(getActivity())) {
            return;
        }
        if (webEvent != null && eventProcessor != null && KKAccountManager.KKAccountAction.ADD.equals(action)) {
            // 更新cookie
            WebCookieHelper.getInstance().resetCookies(getActivity());
            // 回调登陆结果
            webEvent.sendLoginResultCallBack();
        }
    }

    @Override
    public void onResume() {
        // Resume, pause and stop are reported to the ActivityInfo monitoring agent under this
        // fragment's class name.
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getSimpleName());
        super.onResume();
        if (webEvent != null) {
            // The bridge is told of resume and pause, so the page can follow the fragment's
            // visibility.
            webEvent.onResume();
        }
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();

        if (webEvent != null) {
            webEvent.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed first, so a later login does not reach a destroyed WebView.
        // Cookies are cleared and the WebView is stopped and destroyed before the bridge and
        // processor are released. Unbinding runs last, since it sets the bound views to null.
        KKAccountManager.getInstance().removeListener(this);
        WebCookieHelper.getInstance().clearCookies(getActivity());
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        if (webEvent != null) {
            webEvent.onDestroy();
        }
        if (eventProcessor != null) {
            eventProcessor.release();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroyView();
    }

    public void setActionBarVisible(boolean status) {
        if (mActionBar != null) {
            // GONE rather than INVISIBLE, so the layout reclaims the bar's space.
            mActionBar.setVisibility(status ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 更新硬件加速标志
     */
    final void updateHardwareAcceleration() {
        //动态控制硬件加速
        String hardWareAcceleration = OnlineConfigAgent.getInstance().getConfigParams(KKMHApp.getInstance(), "isHardwareEnable");

        LogUtil.logDebug("executeHardWare uemng conif "+hardWareAcceleration);
        // A missing or empty online value counts as "1". Only an exact "0" forces a software
        // layer; any other value, such as "1" or "true", sets LAYER_TYPE_NONE, leaving the WebView
        // on its default layer.
        hardWareAcceleration = TextUtils.isEmpty(hardWareAcceleration) ? "1" : hardWareAcceleration;

        if("0".equals(hardWareAcceleration)){
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            LogUtil.logDebug("executeHardWare 关闭硬件加速");
        }else{
            mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
            LogUtil.logDebug("executeHardWare 开启硬件加速 ");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The stop is reported to the monitoring agent after the platform's own onStop has run.
        ActivityInfo.stopActivity();
    }
}
