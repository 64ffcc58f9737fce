/*
 * Connects a RecommendHeaderViewHolder to its layout: the constructor finds the refresh button and
 * the load-failed layout in the source view and stores them in the holder's fields, and unbind
 * sets both back to null, throwing IllegalStateException on a second call.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class SearchTopicsAdapter$RecommendHeaderViewHolder_ViewBinding<T extends SearchTopicsAdapter.RecommendHeaderViewHolder> implements Unbinder {
  protected T target;

  public SearchTopicsAdapter$RecommendHeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mBtnRefresh = Utils.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh'");
    target.mLayoutLoadFailed = Utils.findRequiredView(source, R.id.layout_load_failed, "field 'mLayoutLoadFailed'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnRefresh = null;
    target.mLayoutLoadFailed = null;

    this.target = null;
  }
}
