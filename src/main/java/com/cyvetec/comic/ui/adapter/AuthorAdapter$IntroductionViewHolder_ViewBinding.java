/*
 * Binds the introduction row's heading and summary text views to the holder's fields and clears
 * them on unbind. Unbinding twice throws IllegalStateException because the target is already null.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class AuthorAdapter$IntroductionViewHolder_ViewBinding<T extends AuthorAdapter.IntroductionViewHolder> implements Unbinder {
  protected T target;

  public AuthorAdapter$IntroductionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.intro = Utils.findRequiredViewAsType(source, R.id.author_intro, "field 'intro'", TextView.class);
    // The summary is looked up as an EmojiconTextView, so the layout must declare that class for
    // this id.
    target.summary = Utils.findRequiredViewAsType(source, R.id.author_summary, "field 'summary'", EmojiconTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.intro = null;
    target.summary = null;

    this.target = null;
  }
}
