/*
 * Puts fifteen views of ComicDetailActivity in place from the root view given to the constructor:
 * the action bar, the observable recycler view, the parts of the bottom comment bar, the comment
 * count, the divider, the comment background and the page guide overlay with its three areas. Each
 * lookup throws when its id is missing or the view has another type, so the layout must keep every
 * id. unbind nulls the same fields so the activity keeps no view afterwards.
 */
package com.cyvetec.comic.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.ActionBar;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class ComicDetailActivity_ViewBinding<T extends ComicDetailActivity> implements Unbinder {
  protected T target;

  public ComicDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mActionBar'", ActionBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", ObservableRecyclerView.class);
    target.mBelowLayout = Utils.findRequiredViewAsType(source, R.id.comic_below, "field 'mBelowLayout'", RelativeLayout.class);
    target.mCommentEditLayout = Utils.findRequiredViewAsType(source, R.id.comment_edit_layout, "field 'mCommentEditLayout'", RelativeLayout.class);
    target.mShareButton = Utils.findRequiredViewAsType(source, R.id.comment_share, "field 'mShareButton'", ImageView.class);
    target.mCommentMoreLayout = Utils.findRequiredViewAsType(source, R.id.comment_count_layout, "field 'mCommentMoreLayout'", RelativeLayout.class);
    target.mSendLayout = Utils.findRequiredViewAsType(source, R.id.comment_send_layout, "field 'mSendLayout'", RelativeLayout.class);
    target.mCommentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'mCommentEdit'", EmojiconEditText.class);
    target.commentCountTV = Utils.findRequiredViewAsType(source, R.id.comic_comment_count, "field 'commentCountTV'", TextView.class);
    // Plain View fields use the untyped lookup, which checks only that the id exists.
    target.mDividerLine = Utils.findRequiredView(source, R.id.toolbar_divider, "field 'mDividerLine'");
    target.mCommentBG = Utils.findRequiredView(source, R.id.bg_comment, "field 'mCommentBG'");
    target.mLayoutComicPageGuide = Utils.findRequiredView(source, R.id.layout_comic_page_guide, "field 'mLayoutComicPageGuide'");
    target.mLayoutComicPageGuideTopArea = Utils.findRequiredView(source, R.id.layout_comic_page_guide_top_area, "field 'mLayoutComicPageGuideTopArea'");
    target.mLayoutComicPageGuideMiddleArea = Utils.findRequiredView(source, R.id.layout_comic_page_guide_middle_area, "field 'mLayoutComicPageGuideMiddleArea'");
    target.mLayoutComicPageGuideBottomArea = Utils.findRequiredView(source, R.id.layout_comic_page_guide_bottom_area, "field 'mLayoutComicPageGuideBottomArea'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run once only; after it the target reference is gone, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionBar = null;
    target.recyclerView = null;
    target.mBelowLayout = null;
    target.mCommentEditLayout = null;
    target.mShareButton = null;
    target.mCommentMoreLayout = null;
    target.mSendLayout = null;
    target.mCommentEdit = null;
    target.commentCountTV = null;
    target.mDividerLine = null;
    target.mCommentBG = null;
    target.mLayoutComicPageGuide = null;
    target.mLayoutComicPageGuideTopArea = null;
    target.mLayoutComicPageGuideMiddleArea = null;
    target.mLayoutComicPageGuideBottomArea = null;

    this.target = null;
  }
}
