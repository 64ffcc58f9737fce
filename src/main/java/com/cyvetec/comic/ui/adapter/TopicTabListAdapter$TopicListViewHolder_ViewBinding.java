/*
 * Binds the single RecyclerView of a topic-list row and clears it on unbind, with no parent
 * binding. The target is kept in a field until unbind, which also sets it to null.
 */
package com.cyvetec.comic.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicTabListAdapter$TopicListViewHolder_ViewBinding<T extends TopicTabListAdapter.TopicListViewHolder> implements Unbinder {
    protected T target;

    public TopicTabListAdapter$TopicListViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        // The view with id recyclerView must be a RecyclerView or subclass.
        t.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A second unbind finds target already null and throws instead of running silently.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mRecyclerView = null;
        this.target = null;
    }
}
