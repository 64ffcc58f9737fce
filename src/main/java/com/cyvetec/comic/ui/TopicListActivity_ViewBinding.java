package com.cyvetec.comic.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.ActionBar;

/**
 * Binds the single action bar; construction fails if the layout lacks it.
 */
public class TopicListActivity_ViewBinding<T extends TopicListActivity> implements Unbinder {
    protected T target;

    public TopicListActivity_ViewBinding(T t, View view) {
        this.target = t;
        // This throws when the layout lacks the view or it has another type. The string names the
        // field in that message.
        t.mActionBar = Utils.findRequiredViewAsType(view, R.id.title_actionbar, "field 'mActionBar'", ActionBar.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A second unbind throws, so unbind must run exactly once.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared so the activity does not keep the view after unbind.
        t.mActionBar = null;
        this.target = null;
    }
}
