/*
 * Holds one View and forwards the context, child lookup, click listener and visibility calls to
 * it; subclasses reach the view through the protected field.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.view.View;

public class ViewWrapper {
    protected View view;

    public ViewWrapper(View view) {
        this.view = view;
    }

    public Context getContext() {
        return view.getContext();
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public void setOnClickListener(View.OnClickListener l) {
        view.setOnClickListener(l);
    }

    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }
}
