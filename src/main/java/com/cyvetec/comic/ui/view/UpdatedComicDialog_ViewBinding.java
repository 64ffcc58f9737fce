/*
 * Assigns the dialog's three TextView fields from the source view by id and nulls them on unbind.
 * Each lookup throws if the id is absent or the view is another type, and unbinding a second time
 * throws IllegalStateException.
 */
package com.cyvetec.comic.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class UpdatedComicDialog_ViewBinding<T extends UpdatedComicDialog> implements Unbinder {
    protected T target;

    public UpdatedComicDialog_ViewBinding(T target, View source) {
        this.target = target;
        // The dialog's fields are package-private, so this class in the same package can set them
        // directly.
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.cache_choose_desc, "field 'mDesc'", TextView.class);
        target.mCancelCacheBtn = Utils.findRequiredViewAsType(source, R.id.btn_refuse, "field 'mCancelCacheBtn'", TextView.class);
        target.mAllowCacheBtn = Utils.findRequiredViewAsType(source, R.id.btn_allow, "field 'mAllowCacheBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mDesc = null;
        target.mCancelCacheBtn = null;
        target.mAllowCacheBtn = null;
        this.target = null;
    }
}
