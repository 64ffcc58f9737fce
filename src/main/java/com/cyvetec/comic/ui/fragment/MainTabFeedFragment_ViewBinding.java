/*
 * Fills MainTabFeedFragment's bound view fields from a root view and clears them on unbind. The
 * constructor looks up each field by id with Utils.findRequiredView and keeps the target.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class MainTabFeedFragment_ViewBinding<T extends MainTabFeedFragment> implements Unbinder {
   protected T target;

   /**
    * Each lookup names its field in the error message, and the pager lookup also checks that the
    * view is a ViewPager.
    */
   public MainTabFeedFragment_ViewBinding(T target, View source) {
      this.target = target;
      target.mTopActionBar = Utils.findRequiredView(source, R.id.top_actionbar, "field \'mTopActionBar\'");
      target.mFeedCreate = Utils.findRequiredView(source, R.id.feed_create, "field \'mFeedCreate\'");
      target.mFeedSearch = Utils.findRequiredView(source, R.id.topic_search_layout, "field \'mFeedSearch\'");
      target.mFeedViewPager = Utils.findRequiredViewAsType(source, R.id.feed_top_viewpager, "field \'mFeedViewPager\'", ViewPager.class);
      target.mSubscribeTab = Utils.findRequiredView(source, R.id.feed_subscribe_layout, "field \'mSubscribeTab\'");
      target.mRecommendTab = Utils.findRequiredView(source, R.id.feed_recommend_layout, "field \'mRecommendTab\'");
      target.mSubscribeNotice = Utils.findRequiredView(source, R.id.feed_subscribe_notice, "field \'mSubscribeNotice\'");
   }

   /**
    * Nulls every bound field and then the target, so a second unbind finds no target and throws
    * IllegalStateException.
    */
   @Override
   public void unbind() {
      T target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.mTopActionBar = null;
         target.mFeedCreate = null;
         target.mFeedSearch = null;
         target.mFeedViewPager = null;
         target.mSubscribeTab = null;
         target.mRecommendTab = null;
         target.mSubscribeNotice = null;
         this.target = null;
      }
   }
}
