/*
 * Gathers shop-related helpers: two flags and a display name read from remote online
 * configuration, launchers that open shop pages in the in-app web view, and a check for whether a
 * link points to shop content. Both page launchers build their URL from the REST base address and
 * go through one shared intent builder.
 */
package com.cyvetec.comic.business.mall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.rest.RestClient;
import com.cyvetec.comic.ui.WebViewActivity;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.umeng.onlineconfig.OnlineConfigAgent;

public final class MallManager {

    /**
     * Returns true only when the remote parameter equals "0"; any other value, or none at all,
     * yields false.
     */
    public static boolean isMallHidden() {
        return "0".equals(OnlineConfigAgent.getInstance().getConfigParams(KKMHApp.getInstance(), "isMallHidden"));
    }

    public static boolean isMyOrderHidden() {
        return "0".equals(OnlineConfigAgent.getInstance().getConfigParams(KKMHApp.getInstance(), "isMyOrderHidden"));
    }

    /**
     * Falls back to the localized store name when the remote parameter is null or empty.
     */
    public static String getMallName() {
        String mallName = OnlineConfigAgent.getInstance().getConfigParams(KKMHApp.getInstance(), "mallName");
        return TextUtils.isEmpty(mallName) ? UIUtil.getString(R.string.cyvetec_store) : mallName;
    }

    /**
     * Sharing is always disabled for pages opened here.
     */
    public static void openWebPage(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_title", title);
        intent.putExtra("webview_url", url);
        intent.putExtra("need_share", false);
        context.startActivity(intent);
    }

    public static void openMall(Context context) {
        String url = RestClient.BASE_URL + "v1/shop/home";
        openWebPage(context, UIUtil.getString(R.string.cyvetec_store), url);
    }

    public static void openMyOrders(Context context) {
        // Opens nothing when the login check fails.
        if (UserUtil.ensureLoggedIn(context)) {
            String url = RestClient.BASE_URL + "v1/shop/list_order";
            openWebPage(context, UIUtil.getString(R.string.my_orders), url);
        }
    }

    public static boolean isShopUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String schemeName = uri.getHost();
            // Example: a host on the shop domain with path /v3/goods/abc matches the "/goods/"
            // fragment and returns true, while any other host returns false whatever its path.
            if (!TextUtils.isEmpty(schemeName) && schemeName.contains("koudaitong.com")) {
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path)) {
                    String[] pathValue = { "/showcase/homepage", "/goods/", "/showcase/goods", "/seckill/",
                                           "/showcase/seckill" };
                    for (String aPathValue : pathValue) {
                        if (path.contains(aPathValue)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
