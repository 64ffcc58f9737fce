/*
 * Wires a RelatedTopicHolder to the views of one inflated row. The constructor looks up each of
 * the eight ids in the source view and stores the cast view in the matching holder field. The
 * binding keeps the holder as its target until unbind nulls those fields and drops it, so unbind
 * works only once.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class RelatedTopicSearchAdapter$RelatedTopicHolder_ViewBinding<T extends RelatedTopicSearchAdapter.RelatedTopicHolder> implements Unbinder {
  protected T target;

  public RelatedTopicSearchAdapter$RelatedTopicHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the row layout lacks the id or holds a view of another class,
    // so the layout and these fields must change together.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.category1 = Utils.findRequiredViewAsType(source, R.id.category_1, "field 'category1'", TextView.class);
    target.category2 = Utils.findRequiredViewAsType(source, R.id.category_2, "field 'category2'", TextView.class);
    target.category3 = Utils.findRequiredViewAsType(source, R.id.category_3, "field 'category3'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.title = null;
    target.subtitle = null;
    target.like = null;
    target.comment = null;
    target.category1 = null;
    target.category2 = null;
    target.category3 = null;

    this.target = null;
  }
}
