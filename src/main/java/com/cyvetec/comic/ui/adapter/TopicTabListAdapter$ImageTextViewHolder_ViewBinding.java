/*
 * Binds an image-and-text section holder: the base item line, then a PageRecyclerView and the
 * section title and more labels. Unbind clears these three after the base field.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.PageRecyclerView;

public class TopicTabListAdapter$ImageTextViewHolder_ViewBinding<T extends TopicTabListAdapter.ImageTextViewHolder> extends TopicTabListAdapter$ItemLineHolder_ViewBinding<T> {
    public TopicTabListAdapter$ImageTextViewHolder_ViewBinding(T target, View source) {
        super(target, source);
        // Uses the same recyclerView id as the goods binding, but casts it to PageRecyclerView, so
        // this layout must use that view class.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", PageRecyclerView.class);
        target.mSectionTitle = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'mSectionTitle'", TextView.class);
        target.mSectionMore = Utils.findRequiredViewAsType(source, R.id.section_more, "field 'mSectionMore'", TextView.class);
    }

    @Override
    public void unbind() {
        // Read before super.unbind() sets the stored target to null.
        T target = this.target;
        super.unbind();
        target.recyclerView = null;
        target.mSectionTitle = null;
        target.mSectionMore = null;
    }
}
