/*
 * Connects the author-info row holder to its views: the constructor looks up each view by id
 * inside the inflated row and stores it on the holder's fields, and unbind() sets those same
 * fields back to null. unbind() works once per binding, since it clears the target and any later
 * call throws.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicDetailAboutListAdapter$InfoViewHolder_ViewBinding<T extends TopicDetailAboutListAdapter.InfoViewHolder>
      implements Unbinder {
  protected T target;

  public TopicDetailAboutListAdapter$InfoViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row or the
    // view has another type, so a layout mismatch shows up as soon as the holder is created.
    target.mAboutComicLayout = Utils.findRequiredViewAsType(source, R.id.about_comic_layout, "field 'mAboutComicLayout'", LinearLayout.class);
    // Looked up without a type check because the field is a plain View.
    target.mScrollHeader = Utils.findRequiredView(source, R.id.scroll_header, "field 'mScrollHeader'");
    target.mDetailAuthorAboutText = Utils.findRequiredViewAsType(source, R.id.fragment_detail_author_about, "field 'mDetailAuthorAboutText'", TextView.class);
    target.mDetailAuthorLayout = Utils.findRequiredViewAsType(source, R.id.fragment_detail_author_layout, "field 'mDetailAuthorLayout'", LinearLayout.class);
    target.mDetailAuthorAvatarImg = Utils.findRequiredViewAsType(source, R.id.fragment_detail_author_avatar, "field 'mDetailAuthorAvatarImg'", ImageView.class);
    target.mVLayout = Utils.findRequiredViewAsType(source, R.id.user_v_layout, "field 'mVLayout'", ImageView.class);
    target.mDetailAuthorNameText = Utils.findRequiredViewAsType(source, R.id.fragment_detail_author_name, "field 'mDetailAuthorNameText'", TextView.class);
    target.mDetailHotCountText = Utils.findRequiredViewAsType(source, R.id.topic_detail_about_hot_count, "field 'mDetailHotCountText'", TextView.class);
    target.mDetailFollowCountText = Utils.findRequiredViewAsType(source, R.id.topic_detail_about_follow_count, "field 'mDetailFollowCountText'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAboutComicLayout = null;
    target.mScrollHeader = null;
    target.mDetailAuthorAboutText = null;
    target.mDetailAuthorLayout = null;
    target.mDetailAuthorAvatarImg = null;
    target.mVLayout = null;
    target.mDetailAuthorNameText = null;
    target.mDetailHotCountText = null;
    target.mDetailFollowCountText = null;

    // Clearing the target is what makes a second unbind() call fail.
    this.target = null;
  }
}
