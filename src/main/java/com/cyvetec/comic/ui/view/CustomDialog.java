/*
 * A dialog that fills its window width, with its body inflated from a layout id, and a builder
 * that creates it, wires child views by id and shows it. The constructor applies the dialog style,
 * centers the window and sets a MATCH_PARENT width with a WRAP_CONTENT height. The builder's
 * setters pass through to the dialog's own helpers and return the builder for chaining. Only
 * build() calls show(), and it returns the same instance the setters configured.
 */
package com.cyvetec.comic.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvetec.comic.R;

public class CustomDialog extends Dialog {

    private View contentView;
    /**
     * The field initializer runs after the Dialog super constructor and before the constructor
     * body, so the window already exists when the constructor sets gravity and size.
     */
    private Window window = getWindow();

    public CustomDialog(Context context, int contentViewLayoutId) {
        super(context, R.style.AppTheme_CustomDialog);
        // Inflated with a null parent, so the root's own layout_width and layout_height attributes
        // are not applied.
        contentView = getLayoutInflater().inflate(contentViewLayoutId, null);
        setContentView(contentView);
        setGravity(Gravity.CENTER);
        // The window matches its parent's width and is as tall as its content; Builder.setSize can
        // replace both.
        WindowManager.LayoutParams lp = getWindowAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        setWindowAttributes(lp);
    }

    protected WindowManager.LayoutParams getWindowAttributes() {
        return window.getAttributes();
    }

    protected void setWindowAttributes(WindowManager.LayoutParams lp) {
        window.setAttributes(lp);
    }

    public void setGravity(int gravity) {
        window.setGravity(gravity);
    }

    public void setWindowAnimations(int id) {
        window.setWindowAnimations(id);
    }

    /**
     * Looks the child up in the inflated layout; an id that is not found there is ignored without
     * error.
     */
    public void setChildClickListener(int childId, View.OnClickListener listener) {
        if (contentView != null) {
            View childView = contentView.findViewById(childId);
            if (childView != null) {
                childView.setOnClickListener(listener);
            }
        }
    }

    /**
     * textId is a string resource id; the text is set only when the found child is a TextView, so
     * other view types and missing ids are ignored.
     */
    public void setChildText(int childId, int textId) {
        if (contentView != null) {
            View childView = contentView.findViewById(childId);
            if (childView instanceof TextView) {
                ((TextView) childView).setText(textId);
            }
        }
    }

    public View findChildView(int childId) {
        return contentView != null ? contentView.findViewById(childId) : null;
    }

    public static class Builder {

        private CustomDialog dialog;

        private Builder() {
        }

        /**
         * The only way to get a Builder, since its constructor is private; the dialog is created
         * here but not yet shown.
         */
        public static Builder create(Context context, int contentViewLayoutId) {
            Builder builder = new Builder();
            builder.dialog = new CustomDialog(context, contentViewLayoutId);

            return builder;
        }

        public Builder setChildClickListener(int childId, View.OnClickListener listener) {
            if (dialog != null) {
                dialog.setChildClickListener(childId, listener);
            }

            return this;
        }

        public Builder setChildText(int childId, int textId) {
            if (dialog != null) {
                dialog.setChildText(childId, textId);
            }

            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(cancel);
            }

            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            if (dialog != null) {
                dialog.setOnKeyListener(listener);
            }

            return this;
        }

        /**
         * Takes pixel sizes or the LayoutParams constants and replaces the MATCH_PARENT width and
         * WRAP_CONTENT height set by the constructor.
         */
        public Builder setSize(int width, int height) {
            if (dialog != null) {
                WindowManager.LayoutParams lp = dialog.getWindowAttributes();
                lp.width = width;
                lp.height = height;
                dialog.setWindowAttributes(lp);
            }
            return this;
        }

        public Builder setGravity(int gravity) {
            if (dialog != null) {
                dialog.setGravity(gravity);
            }
            return this;
        }

        public Builder setWindowAnimations(int id) {
            if (dialog != null) {
                dialog.setWindowAnimations(id);
            }
            return this;
        }

        public View findChildView(int childId) {
            return dialog == null ? null : dialog.findChildView(childId);
        }

        /**
         * Shows the dialog and returns it, so the caller can keep it and dismiss it later.
         */
        public CustomDialog build() {
            if (dialog != null) {
                dialog.show();
            }

            return dialog;
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
