/*
 * Butter Knife binding for the order bar holder: the constructor stores the three order TextViews
 * found by id in the row, and unbind nulls them and then the target, so a second unbind throws
 * IllegalStateException.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicCategoryListAdapter$OrderViewHolder_ViewBinding<T extends TopicCategoryListAdapter.OrderViewHolder> implements Unbinder {
  protected T target;

  public TopicCategoryListAdapter$OrderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing or the view is
    // not a TextView.
    target.mOrderAll = Utils.findRequiredViewAsType(source, R.id.order_all, "field 'mOrderAll'", TextView.class);
    target.mOrderHot = Utils.findRequiredViewAsType(source, R.id.order_hot, "field 'mOrderHot'", TextView.class);
    target.mOrderNew = Utils.findRequiredViewAsType(source, R.id.order_new, "field 'mOrderNew'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOrderAll = null;
    target.mOrderHot = null;
    target.mOrderNew = null;

    this.target = null;
  }
}
