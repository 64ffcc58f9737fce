package com.cyvetec.comic.background;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.hybrid.CommonHybridActivity;
import com.cyvetec.comic.manager.WebEvent;
import com.cyvetec.comic.ui.ComicDetailActivity;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.WebViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages (WebViewActivity) and hybrid pages (CommonHybridActivity with HybridWebFragment). The
 * host's WebView runs no script: the page's calls are made as the page would make them, through
 * the URLs the WebViewClient is asked to load and the bridge object, and the answers are the
 * javascript: URLs loaded back.
 */
public class WebTest extends BackgroundTest {

    /** The profile tab's 商城 opens its web page with the signed-in session as its cookie; the page asks for the login info. */
    @Test
    public void opensAWebPageWithTheLoginCookies() throws Exception {
        MainActivity main = signIn();
        tap(shown(main, "商城"));
        WebViewActivity page = follow(main, WebViewActivity.class);
        String url = server.url() + "v1/shop/home";
        WebView web = (WebView) page.findViewById(R.id.activity_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String session = KKAccountManager.getInstance().getSession(app);
        assertTrue(session.startsWith("session="));
        String cookie = CookieManager.getInstance().getCookie("http://site-a.example/");
        assertTrue(cookie, cookie.contains(session));
        assertTrue(shadowOf(web).getJavascriptInterface(WebEvent.JAVASCRIPT_INTERFACE_NAME) instanceof WebEvent);

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kkaction://getLoginInfo?callBack=onLogin");
        waitFor("the login info", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onLogin("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(session.substring("session=".length())));
    }

    /** A page the web page finishes loading (a link tapped in it) is reported with its URL. */
    @Test
    public void reportsALoadedPage() throws Exception {
        WebView web = (WebView) shopPage().findViewById(R.id.activity_webview);
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        String link = server.url() + "v1/shop/home?page=" + System.nanoTime();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        waitFor("the page load report", () -> server.reports().stream().anyMatch(r -> "/v1/dot/report".equals(r.get("path").getAsString())
                && "1".equals(r.get("type").getAsString()) && r.has("url") && link.equals(r.get("url").getAsString())));
    }

    /**
     * A link to another site than the opened page's opens in the browser, away from the bridge and
     * the device headers; a link on the page's own site stays, a hybrid page's with its headers.
     */
    @Test
    public void opensOtherSitesInTheBrowser() throws Exception {
        WebViewActivity shop = shopPage();
        WebView web = (WebView) shop.findViewById(R.id.activity_webview);
        String opened = shadowOf(web).getLastLoadedUrl();
        load(web, "http://other.example/page");
        assertEquals(opened, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/page", browser.getDataString());

        WebView hybrid = (WebView) gameCenter().findViewById(R.id.activity_webview);
        load(hybrid, "http://www.comics.example/gamecenter/detail.html");
        assertEquals("http://www.comics.example/gamecenter/detail.html", shadowOf(hybrid).getLastLoadedUrl());
        assertTrue(shadowOf(hybrid).getLastAdditionalHttpHeaders().containsKey("Muid"));
        load(hybrid, "http://other.example/game");
        assertEquals("http://www.comics.example/gamecenter/detail.html", shadowOf(hybrid).getLastLoadedUrl());
        assertEquals("http://other.example/game", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** The web page of the 我的 tab's 商城 row, signed out. */
    private WebViewActivity shopPage() throws Exception {
        MainActivity main = launchToMain();
        tap(shown(main.getBottomTabLayout(), "我的"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(shown(main, "商城"));
        return follow(main, WebViewActivity.class);
    }

    /**
     * The hybrid page of the 我的 tab's 游戏 row (shown when the online config turns the game center
     * on); with no local resources for it, its remote page loads.
     */
    private CommonHybridActivity gameCenter() throws Exception {
        app.getSharedPreferences("umeng_online_config", android.content.Context.MODE_PRIVATE).edit().putString("isShowGameCenter", "0").commit();
        MainActivity main = launchToMain();
        tap(shown(main.getBottomTabLayout(), "我的"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(shown(main, "游戏"));
        return follow(main, CommonHybridActivity.class);
    }

    /** A hybrid page's events: sys, header, forward and requestapi, each answered to its callback. */
    @Test
    public void answersTheHybridPageEvents() throws Exception {
        CommonHybridActivity page = gameCenter();
        WebView web = (WebView) page.findViewById(R.id.activity_webview);
        assertEquals("http://www.comics.example/gamecenter/game_list.html", shadowOf(web).getLastLoadedUrl());

        assertEquals(0, reply(web, "sys", "cb1", "{\"info\":\"system\"}").getInt("errno"));
        assertEquals(0, reply(web, "header", "cb2", "{\"config\":\"screen\",\"fullScreen\":\"hide\"}").getInt("errno"));
        assertEquals(View.GONE, page.findViewById(R.id.title_actionbar).getVisibility());
        org.json.JSONObject config = reply(web, "requestapi", "cb3",
                "{\"url\":\"" + server.url() + "v1/config\",\"type\":\"GET\",\"param\":{}}");
        assertEquals(200, config.getInt("code"));
        assertTrue(config.getJSONObject("data").has("timeline_polling_interval"));

        load(web, "kkhybrid://forward?callback=cb4&param="
                + Uri.encode("{\"topage\":\"loadcomicdetail\",\"totype\":\"native\",\"todata\":{\"id\":1001}}"));
        Intent comic = shadowOf(app).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), comic.getComponent().getClassName());
    }

    /** An event without its param, or of an unknown kind, is answered with an error. */
    @Test
    public void refusesBadHybridEvents() throws Exception {
        WebView web = (WebView) gameCenter().findViewById(R.id.activity_webview);
        assertEquals(1, reply(web, "sys", "cb5", "").getInt("errno"));
        assertEquals(1, reply(web, "sys", "cb6", "{\"info\":\"battery\"}").getInt("errno"));
        assertEquals(1, reply(web, "forward", "cb7", "{\"topage\":\"x\",\"totype\":\"other\",\"todata\":{}}").getInt("errno"));
    }

    private void load(WebView web, String url) {
        assertTrue(url, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    /** Sends a kkhybrid:// event and returns what the app answered to its callback. */
    private org.json.JSONObject reply(WebView web, String event, String callback, String param) throws Exception {
        load(web, "kkhybrid://" + event + "?callback=" + callback + "&param=" + Uri.encode(param));
        String prefix = "javascript:" + callback + "('";
        waitFor("the answer to " + callback, () -> shadowOf(web).getLastLoadedUrl().startsWith(prefix));
        String answer = shadowOf(web).getLastLoadedUrl();
        String escaped = answer.substring(prefix.length(), answer.length() - 2);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < escaped.length(); i++) {
            char c = escaped.charAt(i);
            text.append(c == '\\' ? escaped.charAt(++i) : c);
        }
        return new org.json.JSONObject(text.toString());
    }
}
