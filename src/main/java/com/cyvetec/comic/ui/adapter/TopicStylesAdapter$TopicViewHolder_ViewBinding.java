/*
 * Connects a topic-style row holder to its cover, title, three label and description views. The
 * constructor finds each required view by id in source and assigns it, with its type, to the
 * matching holder field. unbind clears all six fields and then the target, and a repeated unbind
 * throws IllegalStateException. Each holder instance gets exactly one binding.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicStylesAdapter$TopicViewHolder_ViewBinding<T extends TopicStylesAdapter.TopicViewHolder> implements Unbinder {
  protected T target;

  public TopicStylesAdapter$TopicViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.comic_cover, "field 'cover'", ImageView.class);
    // The title field maps to the id topic_title, while the labels use topic_label1 to
    // topic_label3 in order.
    target.title = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'title'", TextView.class);
    target.label1 = Utils.findRequiredViewAsType(source, R.id.topic_label1, "field 'label1'", TextView.class);
    target.label2 = Utils.findRequiredViewAsType(source, R.id.topic_label2, "field 'label2'", TextView.class);
    target.label3 = Utils.findRequiredViewAsType(source, R.id.topic_label3, "field 'label3'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.topic_desc, "field 'desc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means bindings are already released, so this call is rejected rather than
    // repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cover = null;
    target.title = null;
    target.label1 = null;
    target.label2 = null;
    target.label3 = null;
    target.desc = null;

    this.target = null;
  }
}
