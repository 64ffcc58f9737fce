/*
 * Binds the five views of a section title row into a FeedDetailAdapter.TitleViewHolder by resource
 * id, and unbind nulls them again. The title and empty-state text are typed as TextView, while the
 * divider, title layout and bottom line are plain View because the holder only toggles their
 * visibility. unbind may be called once only; a second call throws.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class FeedDetailAdapter$TitleViewHolder_ViewBinding<T extends FeedDetailAdapter.TitleViewHolder>
  implements Unbinder
{
  /**
   * Cleared by unbind; a null value marks the bindings as released.
   */
  protected T target;
  
  public FeedDetailAdapter$TitleViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    target.title = Utils.findRequiredViewAsType(source, R.id.list_view_title, "field 'title'", TextView.class);
    target.driver = Utils.findRequiredView(source, R.id.driver, "field 'driver'");
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyView'", TextView.class);
    target.titleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.bottom = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottom'");
  }
  
  @Override
  public void unbind()
  {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.title = null;
    target.driver = null;
    target.emptyView = null;
    target.titleLayout = null;
    target.bottom = null;
    this.target = null;
  }
}
