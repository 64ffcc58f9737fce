/*
 * Binds the views of a topic fragment's layout to fields of the target and later releases them.
 * The constructor looks up each view by resource id in the source view. Every lookup is required,
 * so a missing id or a view of the wrong type makes construction fail. unbind nulls the same seven
 * fields and then the target, so a second call throws.
 */
package com.cyvetec.comic.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.FixedAspectRatioFrameLayout;

public class TopicStylesFragment_ViewBinding<T extends TopicStylesFragment> implements Unbinder {
  /**
   * Holds the object whose fields get filled; unbind sets it to null, which marks the binding as
   * already cleared.
   */
  protected T target;

  public TopicStylesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'mTitleView'", TextView.class);
    target.mLayout = Utils.findRequiredView(source, R.id.content_main, "field 'mLayout'");
    target.mBackButton = Utils.findRequiredView(source, R.id.topic_back_button, "field 'mBackButton'");
    target.mTopicCover = Utils.findRequiredViewAsType(source, R.id.topic_cover, "field 'mTopicCover'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", ObservableRecyclerView.class);
    target.mFixedAspectRatioFrameLayout = Utils.findRequiredViewAsType(source, R.id.cover_layout, "field 'mFixedAspectRatioFrameLayout'", FixedAspectRatioFrameLayout.class);
    target.mOverlayView = Utils.findRequiredView(source, R.id.overlay, "field 'mOverlayView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mLayout = null;
    target.mBackButton = null;
    target.mTopicCover = null;
    target.mRecyclerView = null;
    target.mFixedAspectRatioFrameLayout = null;
    target.mOverlayView = null;

    this.target = null;
  }
}
