/*
 * Base binding for item-line holders. It stores the target and binds its itemLine view; subclasses
 * call this constructor first and chain unbind through it.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicTabListAdapter$ItemLineHolder_ViewBinding<T extends TopicTabListAdapter.ItemLineHolder> implements Unbinder {
    protected T target;

    public TopicTabListAdapter$ItemLineHolder_ViewBinding(T target, View source) {
        this.target = target;
        // An untyped lookup, so any View with this id is accepted.
        target.itemLine = Utils.findRequiredView(source, R.id.item_line, "field 'itemLine'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.itemLine = null;
        this.target = null;
    }
}
