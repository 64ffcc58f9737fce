/*
 * Binds a goods section holder: after the base item line, it binds a nested RecyclerView plus the
 * section title and more labels, and unbind clears all three again.
 */
package com.cyvetec.comic.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicTabListAdapter$GoodsViewHolder_ViewBinding<T extends TopicTabListAdapter.GoodsViewHolder> extends TopicTabListAdapter$ItemLineHolder_ViewBinding<T> {
    public TopicTabListAdapter$GoodsViewHolder_ViewBinding(T target, View source) {
        super(target, source);
        // Typed as the support RecyclerView, so the view with this id must be that class or a
        // subclass of it.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.sectionTitle = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'sectionTitle'", TextView.class);
        target.sectionMore = Utils.findRequiredViewAsType(source, R.id.section_more, "field 'sectionMore'", TextView.class);
    }

    @Override
    public void unbind() {
        // Captured before super.unbind() clears the stored target.
        T target = this.target;
        super.unbind();
        target.recyclerView = null;
        target.sectionTitle = null;
        target.sectionMore = null;
    }
}
