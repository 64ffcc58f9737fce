/*
 * Assigns the dialog's two view fields by id from the given source view and clears them on unbind.
 * A binding can be unbound only once; a second call throws IllegalStateException.
 */
package com.cyvetec.comic.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class SmartCacheGuideDialog_ViewBinding<T extends SmartCacheGuideDialog> implements Unbinder {
    protected T target;

    public SmartCacheGuideDialog_ViewBinding(T target, View source) {
        this.target = target;
        // Throws if the id is missing or the view is not an ImageView; the quoted text names the
        // field in that error.
        target.mGuideImage = Utils.findRequiredViewAsType(source, R.id.cache_guide_image, "field 'mGuideImage'", ImageView.class);
        target.mDismissBtn = Utils.findRequiredViewAsType(source, R.id.dismiss_ads_btn, "field 'mDismissBtn'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mGuideImage = null;
        target.mDismissBtn = null;
        this.target = null;
    }
}
