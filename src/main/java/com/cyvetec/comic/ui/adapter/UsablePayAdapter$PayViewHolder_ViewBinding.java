/*
 * Binds a payment-option row's outer layout, icon and name, with no parent binding. It holds the
 * target until unbind clears the three fields and the target itself.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class UsablePayAdapter$PayViewHolder_ViewBinding<T extends UsablePayAdapter.PayViewHolder> implements Unbinder {
    protected T target;

    public UsablePayAdapter$PayViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        t.payLayout = Utils.findRequiredViewAsType(view, R.id.pay_layout, "field 'payLayout'", RelativeLayout.class);
        t.payIcon = Utils.findRequiredViewAsType(view, R.id.pay_icon, "field 'payIcon'", ImageView.class);
        t.payName = Utils.findRequiredViewAsType(view, R.id.pay_name, "field 'payName'", TextView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            // Calling unbind twice throws, because target was set to null by the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.payLayout = null;
        t.payIcon = null;
        t.payName = null;
        this.target = null;
    }
}
