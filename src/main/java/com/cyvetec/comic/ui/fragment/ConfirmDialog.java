/*
 * Shows a confirmation dialog with one message and confirm and cancel buttons, and passes each
 * button click to an optional listener. Builder.with() creates the fragment through newInstance()
 * and keeps the fragment manager. setMessage() and setListener() are then chained onto the
 * fragment, and show() adds the dialog under a tag. The message is read only when onCreateDialog()
 * builds the dialog, so it must be set before show(). The pause, resume and stop callbacks report
 * this class's name to ActivityInfo around the normal lifecycle.
 */
package com.cyvetec.comic.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.cyvetec.comic.R;
import com.cyvetec.comic.util.UIUtil;

@Instrumented
public class ConfirmDialog extends DialogFragment {

    /**
     * Starts empty, so a dialog shown without setMessage() has a blank message.
     */
    private String message = "";

    public interface AlertDialogClickListener {
        public void onConfirm();

        public void onCancel();
    }

    /**
     * Both button handlers check this for null, so with no listener either button only closes the
     * dialog.
     */
    AlertDialogClickListener listener;

    public static ConfirmDialog newInstance() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setListener(AlertDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog on the hosting activity, so the fragment must already be attached when
        // this runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Add action buttons
        builder.setMessage(message)
                .setPositiveButton(UIUtil.getString(R.string.fav_delete_submit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                       if(listener != null) {
                           listener.onConfirm();
                       }
                    }
                })
                .setNegativeButton(UIUtil.getString(R.string.fav_delete_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                       if(listener != null) {
                           listener.onCancel();
                       }
                    }
                });
        // Button handlers call the listener on each click, and the platform dialog closes itself
        // after either button.
        return builder.create();
    }

    public void setMessage(int msgId) {
        // The resource id is resolved to text at once, so this value is what onCreateDialog()
        // later shows.
        this.message = UIUtil.getString(msgId);
    }

    /**
     * The private constructor means instances come only from with(), and with() always creates the
     * dialog.
     */
    public static class Builder {
        private FragmentManager fragmentManager;

        private ConfirmDialog dialog;

        private Builder() {
        }

        public static Builder with(FragmentManager fragmentManager) {
            Builder builder = new Builder();
            builder.fragmentManager = fragmentManager;
            builder.dialog = ConfirmDialog.newInstance();
            return builder;
        }

        public Builder setMessage(int msg) {
            if(dialog != null) {
                dialog.setMessage(msg);
            }
            return this;
        }

        public Builder setListener(AlertDialogClickListener listener) {
            if(dialog != null) {
                dialog.setListener(listener);
            }
            return this;
        }

        public Builder show(String tag) {
            // show() with a transaction adds the fragment under the tag and commits it, and
            // nothing is shown if the manager was null.
            if(dialog != null && fragmentManager != null) {
                dialog.show(fragmentManager.beginTransaction(), tag);
            }
            return this;
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
                fragmentManager.beginTransaction().remove(dialog);
            }
        }
    }

    @Override
    public void onPause() {
        // The pause is reported before the superclass handles it.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getSimpleName());
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The stop is reported only after the superclass has finished onStop().
        ActivityInfo.stopActivity();
    }
}
