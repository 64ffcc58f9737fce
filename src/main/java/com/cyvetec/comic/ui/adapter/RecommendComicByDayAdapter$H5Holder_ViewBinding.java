/*
 * Links an H5Holder to its card layout through ButterKnife: the constructor resolves five views by
 * id, typing four of them (card layout, label, title and banner) and leaving comic_all as a plain
 * View. Unbind nulls all five before dropping the target, so a repeated call throws.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.BannerImageView;

public class RecommendComicByDayAdapter$H5Holder_ViewBinding<T extends RecommendComicByDayAdapter.H5Holder> implements Unbinder {
  protected T target;

  public RecommendComicByDayAdapter$H5Holder_ViewBinding(T target, View source) {
    this.target = target;

    target.mH5Layout = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mH5Layout'", LinearLayout.class);
    target.all = Utils.findRequiredView(source, R.id.comic_all, "field 'all'");
    target.comicLabel = Utils.findRequiredViewAsType(source, R.id.comic_label, "field 'comicLabel'", TextView.class);
    target.topicTitle = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'topicTitle'", TextView.class);
    // The banner slot is the app's own BannerImageView, so the element with id binner_info must be
    // that class or the lookup throws.
    target.banner = Utils.findRequiredViewAsType(source, R.id.binner_info, "field 'banner'", BannerImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mH5Layout = null;
    target.all = null;
    target.comicLabel = null;
    target.topicTitle = null;
    target.banner = null;

    this.target = null;
  }
}
