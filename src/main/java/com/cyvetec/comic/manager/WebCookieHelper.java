/*
 * Pushes the signed-in account's session string into the WebView cookie store for a fixed list of
 * domains, and can wipe that store. The single lazily created instance calls
 * CookieSyncManager.createInstance before each cookie operation. syncCookies reads the session and
 * passes it to setCookies, which writes one cookie per domain and then syncs. resetCookies clears
 * everything first and then syncs.
 */
package com.cyvetec.comic.manager;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.util.LogUtil;

public class WebCookieHelper {
	private final static String TAG = "KKMH" + WebCookieHelper.class.getSimpleName();
	private static final String[] DOMAINS = {
		"site-a.example",
		"site-b.example",
		"site-c.example",
		"site-d.example",
	};
	/**
	 * Paired with DOMAINS by index, so both arrays must keep the same length and order.
	 */
	private static final String[] DOMAIN_SUFFIXES = {
		".site-a.example",
		".site-b.example",
		".site-c.example",
		".site-d.example",
	};
	private static volatile WebCookieHelper instance;
	private Context context;

	private WebCookieHelper() {
		context = KKMHApp.getInstance();
		CookieSyncManager.createInstance(context);
	}

	public static WebCookieHelper getInstance() {
		// Double-checked locking; the volatile field lets other threads see a fully built instance
		// without taking the lock.
		if (instance == null) {
			synchronized (WebCookieHelper.class) {
				if (instance == null) {
					instance = new WebCookieHelper();
				}
			}
		}
		return instance;
	}

	public void syncCookies(Context context) {
		String session = KKAccountManager.getInstance().getSession(context);
		setCookies(context, session);
	}

	public void clearCookies(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		if (cookieManager != null) {
			cookieManager.removeAllCookie();
		}
	}

	public void resetCookies(Context context) {
		clearCookies(context);
		syncCookies(context);
	}

	private void setCookies(Context context, String sessionString) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		if (cookieManager != null) {
			cookieManager.setAcceptCookie(true);
			for (int i = 0; i < DOMAINS.length; i++) {
				// For index 0 this yields the session string followed by ";
				// Domain=.site-a.example", stored under "site-a.example"; the leading dot lets the
				// cookie cover subdomains.
				String cookie = sessionString + "; Domain=" + DOMAIN_SUFFIXES[i];
				cookieManager.setCookie(DOMAINS[i], cookie);
				if (LogUtil.debugEnabled)
					Log.d(TAG, "set Cookie: " + DOMAINS[i] + ":" + cookie);
			}
			// Flushes the cookies written in the loop.
			CookieSyncManager.getInstance().sync();
		}
	}

}
