/*
 * Binds a single-image holder: the base item line plus one BannerImageView, which is cleared on
 * unbind.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;

import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.BannerImageView;

public class TopicTabListAdapter$ImageViewHolder_ViewBinding<T extends TopicTabListAdapter.ImageViewHolder> extends TopicTabListAdapter$ItemLineHolder_ViewBinding<T> {
    public TopicTabListAdapter$ImageViewHolder_ViewBinding(T target, View source) {
        super(target, source);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", BannerImageView.class);
    }

    @Override
    public void unbind() {
        // Captured first, since super.unbind() nulls this.target and throws on a repeat call.
        T target = this.target;
        super.unbind();
        target.image = null;
    }
}
