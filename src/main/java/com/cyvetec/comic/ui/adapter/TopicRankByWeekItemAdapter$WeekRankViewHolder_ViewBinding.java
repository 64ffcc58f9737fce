/*
 * Connects a week-rank topic row holder to its four child views. The constructor finds each
 * required view by id in source and assigns it, with its type, to the matching holder field.
 * unbind nulls those fields and then the target, so it can run only once per binding.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicRankByWeekItemAdapter$WeekRankViewHolder_ViewBinding<T extends TopicRankByWeekItemAdapter.WeekRankViewHolder> implements Unbinder {
  protected T target;

  public TopicRankByWeekItemAdapter$WeekRankViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.topicImage = Utils.findRequiredViewAsType(source, R.id.topic_image, "field 'topicImage'", ImageView.class);
    target.topicRank = Utils.findRequiredViewAsType(source, R.id.topic_rank, "field 'topicRank'", TextView.class);
    // The title field is filled from the view with id topic_name, not topic_title, so the layout
    // must keep that id.
    target.topicTitle = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'topicTitle'", TextView.class);
    target.topicAuthor = Utils.findRequiredViewAsType(source, R.id.topic_author, "field 'topicAuthor'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throwing here makes a double unbind visible instead of clearing fields on a holder that is
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topicImage = null;
    target.topicRank = null;
    target.topicTitle = null;
    target.topicAuthor = null;

    this.target = null;
  }
}
