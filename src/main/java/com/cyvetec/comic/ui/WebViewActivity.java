package com.cyvetec.comic.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.business.mall.MallManager;
import com.cyvetec.comic.business.tracker.KKTracker;
import com.cyvetec.comic.business.tracker.WebPageTracker;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.WebCookieHelper;
import com.cyvetec.comic.manager.WebEvent;
import com.cyvetec.comic.rest.RestClient;
import com.cyvetec.comic.share.ShareManager;
import com.cyvetec.comic.ui.view.ActionBar;
import com.cyvetec.comic.util.UmengAnalyticsHelper;
import com.cyvetec.comic.util.WebUtils;
import com.youzan.sdk.web.plugin.YouzanBrowser;

/**
 * In-app browser for web banners, pushes and the store. The page talks to the app through the
 * WebEvent bridge, which can also turn on the share button.
 */
public class WebViewActivity extends BaseActivity {

    public static final String INTENT_EXTRA_TITLE = "webview_title";
    public static final String INTENT_EXTRA_URL = "webview_url";
    public static final String INTENT_EXTRA_COVER = "cover_img_url";
    public static final String INTENT_EXTRA_NEED_SHARE = "need_share";
    public static final String INTENT_EXTRA_TRACK_DATA = "_track_action_data_";
    public static final String INTENT_EXTRA_FROM_PUSH = "intent_from_push";
    public static final String INTENT_EXTRA_SHOW_PROGRESS = "show_progress";

    /** Page names that hybrid pages and own screens open by name instead of by URL. */
    public static final String PAGE_MALL = "mall";
    public static final String PAGE_USER_AGREEMENT = "user_agreement";
    public static final String PAGE_FAQ = "faq";

    @BindView(R.id.title_actionbar)
    ActionBar mActionBar;
    @BindView(R.id.activity_webview)
    YouzanBrowser mWebView;
    @BindView(R.id.activity_webview_progress)
    ProgressBar mProgressBar;

    WebEvent webEvent;
    String title;
    String url;
    String coverUrl;
    boolean needShare;
    boolean showProgress = true;
    boolean fromPush;

    /**
     * Opens a named page ("mall" through MallManager, "user_agreement", "faq") or a URL. A non-Activity
     * context gets NEW_TASK.
     */
    public static void start(Context context, String page, boolean showProgress) {
        if (PAGE_MALL.equals(page)) {
            MallManager.openMall(context);
            return;
        }
        String title = "";
        String url = page;
        if (PAGE_USER_AGREEMENT.equals(page)) {
            url = RestClient.BASE_URL + "v1/user_agreement";
        } else if (PAGE_FAQ.equals(page)) {
            url = RestClient.BASE_URL + "v1/faq";
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_TITLE, title);
        intent.putExtra(INTENT_EXTRA_URL, url);
        intent.putExtra(INTENT_EXTRA_NEED_SHARE, false);
        intent.putExtra(INTENT_EXTRA_SHOW_PROGRESS, showProgress);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        parseIntent(getIntent());
        initViews();
        loadPage();
    }

    private void parseIntent(Intent intent) {
        title = intent.getStringExtra(INTENT_EXTRA_TITLE);
        url = intent.getStringExtra(INTENT_EXTRA_URL);
        coverUrl = intent.getStringExtra(INTENT_EXTRA_COVER);
        needShare = intent.getBooleanExtra(INTENT_EXTRA_NEED_SHARE, false);
        showProgress = intent.getBooleanExtra(INTENT_EXTRA_SHOW_PROGRESS, true);
        fromPush = intent.getBooleanExtra(INTENT_EXTRA_FROM_PUSH, false);
        ContentValues trackData = intent.getParcelableExtra(INTENT_EXTRA_TRACK_DATA);
        if (trackData != null) {
            WebPageTracker.handleAdsLinkEvent(this, WebPageTracker.getTriggerPage(trackData), trackData);
            KKTracker.trackLandingPage(trackData);
        }
    }

    private void initViews() {
        mActionBar.setTitle(title == null ? "" : title);
        mActionBar.setOnNavButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mActionBar.setOnStubViewClickListener(new ActionBar.OnStubClickListener() {
            @Override
            public void onStubClick(int stubState) {
                if (stubState == 2) {
                    share();
                }
            }
        });
        setNeedShare(needShare);

        webEvent = new WebEvent(this, mWebView);
        WebCookieHelper.getInstance().syncCookies(this);
        WebSettings ws = mWebView.getSettings();
        ws.setUserAgentString(Client.userAgent + "+" + ws.getUserAgentString());
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.addJavascriptInterface(webEvent, WebEvent.JAVASCRIPT_INTERFACE_NAME);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Bridge calls are handled by the app; links on the opened page's site stay in this
                // view, other sites open in the browser, away from the bridge.
                if (webEvent.handleWebEvent(url)) {
                    return true;
                }
                if (WebUtils.isRemoteUrl(url) && !WebUtils.isSameSite(url, WebViewActivity.this.url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                UmengAnalyticsHelper.trackWebviewLoaded(url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // A title passed by the caller wins over the page's own.
                if (TextUtils.isEmpty(title) && pageTitle != null) {
                    mActionBar.setTitle(pageTitle);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (!showProgress) {
                    return;
                }
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void loadPage() {
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Called by the page through the WebEvent bridge: shows or hides the share button.
     */
    public void setNeedShare(boolean needShare) {
        this.needShare = needShare;
        mActionBar.setRightVisible(needShare);
    }

    private void share() {
        if (!needShare) {
            return;
        }
        String shareTitle = TextUtils.isEmpty(title) ? mWebView.getTitle() : title;
        ShareManager.getInstance().share(this, new ShareManager.ShareInfo(shareTitle, mWebView.getUrl(), coverUrl, shareTitle));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        // A page opened from a push has nothing under it, so the home screen is opened.
        if (fromPush) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        mWebView.removeJavascriptInterface(WebEvent.JAVASCRIPT_INTERFACE_NAME);
        mWebView.destroy();
        super.onDestroy();
    }
}
