/*
 * Binds the twelve view fields of AuthorFragment from an inflated view by resource id and clears
 * them again on unbind. Each lookup is required, and all but two cast the view to the field's
 * declared type. unbind may run only once, because it drops its target reference before nulling
 * the fields.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.FixedAspectRatioFrameLayout;

/**
 * The type parameter lets a binding for a subclass of AuthorFragment reuse these assignments.
 */
public class AuthorFragment_ViewBinding<T extends AuthorFragment> implements Unbinder {
  protected T target;

  public AuthorFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when the id is missing or the
    // view has the wrong type.
    target.mAuthorViewPager = Utils.findRequiredViewAsType(source, R.id.author_viewpager, "field 'mAuthorViewPager'", ViewPager.class);
    target.mAuthorTab = Utils.findRequiredViewAsType(source, R.id.author_tab, "field 'mAuthorTab'", RadioGroup.class);
    target.mPageWrapper = Utils.findRequiredViewAsType(source, R.id.pager_wrapper, "field 'mPageWrapper'", LinearLayout.class);
    // The overlay and grade views are bound as plain View, so no cast is done for them.
    target.mOverlayView = Utils.findRequiredView(source, R.id.overlay, "field 'mOverlayView'");
    target.mInterceptionLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mInterceptionLayout'", FrameLayout.class);
    target.mFixedAspectRatioFrameLayout = Utils.findRequiredViewAsType(source, R.id.cover_layout, "field 'mFixedAspectRatioFrameLayout'", FixedAspectRatioFrameLayout.class);
    target.mAuthorAvatarLayout = Utils.findRequiredViewAsType(source, R.id.author_avatar_layout, "field 'mAuthorAvatarLayout'", FrameLayout.class);
    target.mAuthorAvatar = Utils.findRequiredViewAsType(source, R.id.author_avatar, "field 'mAuthorAvatar'", ImageView.class);
    target.mAuthorGradeView = Utils.findRequiredView(source, R.id.user_v_layout, "field 'mAuthorGradeView'");
    target.mAuthorNicknameView = Utils.findRequiredViewAsType(source, R.id.author_nick_name, "field 'mAuthorNicknameView'", TextView.class);
    target.mUintro = Utils.findRequiredViewAsType(source, R.id.author_u_intro, "field 'mUintro'", TextView.class);
    target.mFollowers = Utils.findRequiredViewAsType(source, R.id.author_followers, "field 'mFollowers'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the fragment drop its views after they are destroyed; code
    // that reads them afterwards, such as isInfoTabSelected, must check for null.
    target.mAuthorViewPager = null;
    target.mAuthorTab = null;
    target.mPageWrapper = null;
    target.mOverlayView = null;
    target.mInterceptionLayout = null;
    target.mFixedAspectRatioFrameLayout = null;
    target.mAuthorAvatarLayout = null;
    target.mAuthorAvatar = null;
    target.mAuthorGradeView = null;
    target.mAuthorNicknameView = null;
    target.mUintro = null;
    target.mFollowers = null;
  }
}
