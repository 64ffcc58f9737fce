/*
 * Binds six views of a game-link form to its fragment's fields: an action bar, title and link
 * inputs, a platform selector, a preview area and a preview button. The two preview views are
 * looked up as plain View without a type cast, and the others are cast to their field types. Each
 * lookup requires the view to exist, and unbind() nulls every field once.
 */
package com.cyvetec.comic.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.ActionBar;
import com.cyvetec.comic.ui.view.HorizontalExpandableLayout;

public class RelatedGameFragment_ViewBinding<T extends RelatedGameFragment> implements Unbinder {
  protected T target;

  public RelatedGameFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", ActionBar.class);
    target.mTitleInput = Utils.findRequiredViewAsType(source, R.id.title_input, "field 'mTitleInput'", EditText.class);
    target.mLinkInput = Utils.findRequiredViewAsType(source, R.id.link_input, "field 'mLinkInput'", EditText.class);
    target.mExpandableLayout = Utils.findRequiredViewAsType(source, R.id.platform_select, "field 'mExpandableLayout'", HorizontalExpandableLayout.class);
    // Looked up without a type, so any view with this id is accepted.
    target.mPreviewLayout = Utils.findRequiredView(source, R.id.preview, "field 'mPreviewLayout'");
    target.mPreviewButton = Utils.findRequiredView(source, R.id.preview_button, "field 'mPreviewButton'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind(), so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionBar = null;
    target.mTitleInput = null;
    target.mLinkInput = null;
    target.mExpandableLayout = null;
    target.mPreviewLayout = null;
    target.mPreviewButton = null;

    this.target = null;
  }
}
