/*
 * Binds PopADSDialog's three view fields by id from a source view at construction, and clears them
 * in unbind. The required-view lookups fail, naming the quoted field, when a view is missing or of
 * the wrong type.
 */
package com.cyvetec.comic.ui.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class PopADSDialog_ViewBinding<T extends PopADSDialog> implements Unbinder {
  protected T target;

  public PopADSDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mBgADS = Utils.findRequiredView(source, R.id.bg_ads_image, "field 'mBgADS'");
    target.mDismissADSBtn = Utils.findRequiredViewAsType(source, R.id.dismiss_ads_btn, "field 'mDismissADSBtn'", RelativeLayout.class);
    target.mADSImage = Utils.findRequiredViewAsType(source, R.id.ads_image, "field 'mADSImage'", BannerImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is cleared below, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBgADS = null;
    target.mDismissADSBtn = null;
    target.mADSImage = null;

    this.target = null;
  }
}
