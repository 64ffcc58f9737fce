package com.cyvetec.library.ui.view.linearlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A LinearLayout that takes its children from a ListAdapter, one per item and all at once
 * (nothing scrolls or is recycled), and rebuilds them when the adapter's data changes. A tap on
 * a child goes to the OnItemClickListener with the child's position.
 */
public class LinearListView extends LinearLayout {
    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;

    /**
     * Both callbacks rebuild every child from the adapter, so any data change costs a full new set
     * of views.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public LinearListView(Context context) {
        this(context, null);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first; otherwise its later changes would still rebuild
        // this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Runs with a null adapter too, which leaves the layout empty.
        setupChildren();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void setupChildren() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No convertView is passed, so the adapter makes a fresh view for each item on every
            // rebuild.
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after setAdapter still gets the
                    // taps.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(LinearListView.this, v, position, adapter.getItemId(position));
                    }
                }
            });
            addView(child);
        }
    }

    /**
     * Told when an item's child is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }
}
