/*
 * Connects AlbumActivity's bound fields to views found by id in the given source view and later
 * releases them. The typed lookups cast to the declared widget classes. Every lookup is required,
 * so a missing id or a mismatched type makes construction fail. unbind nulls the same seven fields
 * and then its own target, so a second call throws IllegalStateException.
 */
package com.cyvetec.comic.ui.photo.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.library.ui.view.VerticalDrawerLayout;

public class AlbumActivity_ViewBinding<T extends AlbumActivity> implements Unbinder {
  protected T target;

  /**
   * The source must already hold the inflated layout, because every id is looked up at once.
   */
  public AlbumActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mSwitchLayout = Utils.findRequiredView(source, R.id.toolbar_switch_layout, "field 'mSwitchLayout'");
    target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.toolbar_switch, "field 'mSwitcher'", ImageView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", VerticalDrawerLayout.class);
    target.mImageRecyclerView = Utils.findRequiredViewAsType(source, R.id.images_recycler_view, "field 'mImageRecyclerView'", RecyclerView.class);
    target.mFolderRecyclerView = Utils.findRequiredViewAsType(source, R.id.folder_recycler_view, "field 'mFolderRecyclerView'", RecyclerView.class);
    target.mSelectTextView = Utils.findRequiredViewAsType(source, R.id.select_text, "field 'mSelectTextView'", TextView.class);
    target.mSelectButton = Utils.findRequiredView(source, R.id.select_button, "field 'mSelectButton'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwitchLayout = null;
    target.mSwitcher = null;
    target.mDrawerLayout = null;
    target.mImageRecyclerView = null;
    target.mFolderRecyclerView = null;
    target.mSelectTextView = null;
    target.mSelectButton = null;

    // Clearing the target last marks the binding used, so a later unbind hits the null check
    // above.
    this.target = null;
  }
}
