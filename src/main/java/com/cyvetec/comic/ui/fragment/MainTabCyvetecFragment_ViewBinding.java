/*
 * Fills the six view fields of MainTabCyvetecFragment from an inflated view and clears them again.
 * The constructor looks up each id in source through the Butter Knife Utils helpers and passes a
 * field description that they use when reporting a lookup failure. unbind then sets every field
 * and the held target to null.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class MainTabCyvetecFragment_ViewBinding<T extends MainTabCyvetecFragment> implements Unbinder {
  protected T target;

  public MainTabCyvetecFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType also checks the found view against the field's class;
    // mAttentionNotice uses findRequiredView because that field is a plain View.
    target.mAttentionFeedLayout = Utils.findRequiredViewAsType(source, R.id.feed_attention_layout, "field 'mAttentionFeedLayout'", FrameLayout.class);
    target.mRecommendFeedLayout = Utils.findRequiredViewAsType(source, R.id.feed_recommend_layout, "field 'mRecommendFeedLayout'", FrameLayout.class);
    target.mAttentionNotice = Utils.findRequiredView(source, R.id.feed_attention_notice, "field 'mAttentionNotice'");
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.topic_search_layout, "field 'mSearchView'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab_cyvetec_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAttentionFeedLayout = null;
    target.mRecommendFeedLayout = null;
    target.mAttentionNotice = null;
    target.mSearchView = null;
    target.mToolbar = null;
    target.mViewPager = null;

    this.target = null;
  }
}
