/*
 * Binds the review detail screen's views into the fields of a ReviewDetailActivity and clears them
 * again later. The constructor looks up each view by id in the given root view and stores it in
 * the target. unbind() sets those same fields to null and then drops the target, so it can be
 * called only once per binding.
 */
package com.cyvetec.comic.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.ActionBar;

public class ReviewDetailActivity_ViewBinding<T extends ReviewDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails with an exception if the id is missing or the view has another type, so a
   * layout lacking any of these views cannot be bound.
   */
  public ReviewDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mActionBar'", ActionBar.class);
    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'mImgUserAvatar'", ImageView.class);
    target.mImgVLayout = Utils.findRequiredViewAsType(source, R.id.user_v_layout, "field 'mImgVLayout'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvCreateAt = Utils.findRequiredViewAsType(source, R.id.tv_create_at, "field 'mTvCreateAt'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // The like layout is stored as a plain View with no type cast, so any view type in the layout
    // will do.
    target.mLayoutLike = Utils.findRequiredView(source, R.id.layout_like, "field 'mLayoutLike'");
    target.mImgLikeStatus = Utils.findRequiredViewAsType(source, R.id.img_like_status, "field 'mImgLikeStatus'", ImageView.class);
    target.mTvLikeStatus = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLikeStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionBar = null;
    target.mImgUserAvatar = null;
    target.mImgVLayout = null;
    target.mTvUserName = null;
    target.mTvCreateAt = null;
    target.mTvContent = null;
    target.mLayoutLike = null;
    target.mImgLikeStatus = null;
    target.mTvLikeStatus = null;

    // Dropping the target last makes any later unbind fail the null check above.
    this.target = null;
  }
}
