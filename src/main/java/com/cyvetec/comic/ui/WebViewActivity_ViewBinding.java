/*
 * Looks up the action bar, the YouzanBrowser web view and the progress bar by id in the given root
 * view, and stores them in a WebViewActivity's fields. unbind() nulls all three fields and then
 * target, so calling it twice throws IllegalStateException.
 */
package com.cyvetec.comic.ui;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.ActionBar;
import com.youzan.sdk.web.plugin.YouzanBrowser;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
    protected T target;

    public WebViewActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.mActionBar = Utils.findRequiredViewAsType(view, R.id.title_actionbar, "field 'mActionBar'", ActionBar.class);
        // findRequiredViewAsType fails if no view has this id or if the view is not a
        // YouzanBrowser.
        t.mWebView = Utils.findRequiredViewAsType(view, R.id.activity_webview, "field 'mWebView'", YouzanBrowser.class);
        t.mProgressBar = Utils.findRequiredViewAsType(view, R.id.activity_webview_progress, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.mActionBar = null;
        t.mWebView = null;
        t.mProgressBar = null;
        this.target = null;
    }
}
