/*
 * Binds the action bar, a recommendation title view and the topic list of a related-topics page to
 * its fragment's fields. The title is taken as a plain View and the rest are cast to their field
 * types. unbind() nulls all three fields and then the target, so it works only once.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.ActionBar;

public class RelatedTopicFragment_ViewBinding<T extends RelatedTopicFragment> implements Unbinder {
  protected T target;

  public RelatedTopicFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", ActionBar.class);
    target.mRecommendTitle = Utils.findRequiredView(source, R.id.recommend_title, "field 'mRecommendTitle'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_container, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails on a repeated unbind because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionBar = null;
    target.mRecommendTitle = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
