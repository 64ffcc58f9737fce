/*
 * Binds the thumbnail ImageView and the selection marker view of one album image cell into an
 * ImageViewHolder. unbind() clears both fields and target, after which a second unbind throws
 * IllegalStateException.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class AlbumImageAdapter$ImageViewHolder_ViewBinding<T extends AlbumImageAdapter.ImageViewHolder> implements Unbinder {
    protected T target;

    public AlbumImageAdapter$ImageViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        t.image = Utils.findRequiredViewAsType(view, R.id.iv_album_item, "field 'image'", ImageView.class);
        t.mSelected = Utils.findRequiredView(view, R.id.image_select, "field 'mSelected'");
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.image = null;
        t.mSelected = null;
        this.target = null;
    }
}
