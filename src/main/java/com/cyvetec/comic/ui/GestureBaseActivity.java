package com.cyvetec.comic.ui;

import android.support.v7.widget.Toolbar;

/**
 * Base of the detail screens that close with a swipe to the right. The gesture itself lives in
 * BaseActivity; these screens put the custom ui.view.ActionBar under toolbar_actionbar, so there
 * is no support Toolbar to cast and set as the action bar.
 */
public class GestureBaseActivity extends BaseActivity {

    @Override
    public Toolbar getToolbar() {
        // On these screens callers of getToolbar must allow a null result.
        return null;
    }
}
