/*
 * Binds the four views of a topic row into an ImageTextViewHolder and releases them again. The
 * constructor finds each view by id in the row and stores it in the holder's field, and unbind()
 * nulls those fields and the held target.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class FindImageTextAdapter$ImageTextViewHolder_ViewBinding<T extends FindImageTextAdapter.ImageTextViewHolder> implements Unbinder {
  protected T target;

  public FindImageTextAdapter$ImageTextViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.topicImage = Utils.findRequiredViewAsType(source, R.id.topic_image, "field 'topicImage'", ImageView.class);
    target.topicTitle = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'topicTitle'", TextView.class);
    target.topicDesc = Utils.findRequiredViewAsType(source, R.id.topic_desc, "field 'topicDesc'", TextView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.comic_label, "field 'label'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once target has been cleared, any further unbind() call throws, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topicImage = null;
    target.topicTitle = null;
    target.topicDesc = null;
    target.label = null;

    this.target = null;
  }
}
