/*
 * Binds a selected-photo cell holder to its layout by assigning the thumbnail image and the remove
 * control found by id. Unbind clears both along with the target, so a repeated unbind throws.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class ShowSelectPhotoAdapter$ImageViewHolder_ViewBinding<T extends ShowSelectPhotoAdapter.ImageViewHolder> implements Unbinder {
    protected T target;

    public ShowSelectPhotoAdapter$ImageViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.image = (ImageView) Utils.findRequiredViewAsType(source, R.id.image_item, "field 'image'", ImageView.class);
        // The remove control is only shown, hidden and clicked, so no specific view type is
        // required.
        target.clear = Utils.findRequiredView(source, R.id.image_clear, "field 'clear'");
    }

    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.image = null;
        target.clear = null;
        this.target = null;
    }
}
