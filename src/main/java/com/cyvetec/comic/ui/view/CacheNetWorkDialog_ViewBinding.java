/*
 * Fills the dialog's two button fields from its view tree and clears them again on unbind, keeping
 * the dialog as the target until then.
 */
package com.cyvetec.comic.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class CacheNetWorkDialog_ViewBinding<T extends CacheNetWorkDialog> implements Unbinder {
    protected T target;

    public CacheNetWorkDialog_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is not a TextView, so a
        // layout mismatch fails at bind time.
        target.mCancelCacheBtn = Utils.findRequiredViewAsType(source, R.id.btn_refuse, "field 'mCancelCacheBtn'", TextView.class);
        target.mAllowCacheBtn = Utils.findRequiredViewAsType(source, R.id.btn_allow, "field 'mAllowCacheBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is cleared below, so a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCancelCacheBtn = null;
        target.mAllowCacheBtn = null;

        this.target = null;
    }
}
