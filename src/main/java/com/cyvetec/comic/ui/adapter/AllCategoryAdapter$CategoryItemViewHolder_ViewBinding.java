/*
 * Looks up the category row's layout and title views in an inflated row and assigns them to the
 * holder's fields, and unbind releases them again. Unbind nulls the target, so calling it a second
 * time throws IllegalStateException instead of clearing again.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class AllCategoryAdapter$CategoryItemViewHolder_ViewBinding<T extends AllCategoryAdapter.CategoryItemViewHolder>
        implements Unbinder {
    protected T target;

    public AllCategoryAdapter$CategoryItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails right here, when the holder is built, if the id is missing or the view
        // has another class.
        target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.category_item_layout, "field 'categoryLayout'", RelativeLayout.class);
        target.categoryTitle = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'categoryTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.categoryLayout = null;
        target.categoryTitle = null;

        this.target = null;
    }
}
