/*
 * Alert dialog with a message and up to two buttons whose texts come from string resources given
 * to the constructor. onCreate inflates the layout, binds its views, applies any width chosen
 * earlier by setWidthStyle, fills in the texts and hides each button that has no text. A click on
 * either button calls the matching CustomAlertDialogAction method if an action was given, then
 * dismisses. The back key is ignored.
 */
package com.cyvetec.comic.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.util.UIUtil;

/**
 * Custom alert dialog
 */

public class CustomAlertDialog extends Dialog implements View.OnClickListener {

    public interface CustomAlertDialogAction {
        void onOk();
        void onCancel();
    }

    @BindView(R.id.layout_dialog)
    RelativeLayout mLayoutDialog;

    @BindView(R.id.tv_text)
    TextView mTvText;

    @BindView(R.id.btn_ok)
    TextView mBtnOk;

    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;

    private CustomAlertDialogAction action;
    private String message;
    private String okText;
    private String cancelText;
    private int dialogWidth;

    public CustomAlertDialog(Context context, int messageRes, int okTextRes, int cancelTextRes, CustomAlertDialogAction action) {
        super(context, R.style.ADSDialogStyle);
        message = UIUtil.getString(messageRes);
        // A resource id of 0 or below means no such button: the text stays null and onCreate hides
        // the button.
        if (okTextRes > 0) {
            okText = UIUtil.getString(okTextRes);
        }
        if (cancelTextRes > 0) {
            cancelText = UIUtil.getString(cancelTextRes);
        }
        this.action = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_dialog);
        ButterKnife.bind(this);
        // dialogWidth is read only here, so setWidthStyle must be called before the dialog is
        // first shown; 0 or -1 keeps the layout's own width.
        if (dialogWidth > 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mLayoutDialog.setLayoutParams(lp);
        }
        if (message != null) {
            mTvText.setText(message);
        }
        if (okText != null) {
            mBtnOk.setText(okText);
        } else {
            setOkVisible(false);
        }
        if (cancelText != null) {
            mBtnCancel.setText(cancelText);
        } else {
            setCancelVisible(false);
        }
        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        if (action != null) {
            switch (v.getId()) {
                case R.id.btn_ok:
                    action.onOk();
                    break;
                case R.id.btn_cancel:
                    action.onCancel();
                    break;
            }
        }
        // Runs for both buttons even when action is null, so each click closes the dialog.
        dismiss();
    }

    /**
     * Uses the bound view, so it works only once onCreate has run.
     */
    public void setOkVisible(boolean visible) {
        mBtnOk.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCancelVisible(boolean visible) {
        mBtnCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // 0: narrow, 1: middle, 2: widen
    public void setWidthStyle(int style) {
        // Any other style sets -1, which onCreate treats like unset, leaving the width alone.
        switch(style) {
            case 0:
                dialogWidth = UIUtil.getDimensionPixelSize(R.dimen.custom_alert_dialog_width_narrow);
                break;
            case 1:
                dialogWidth = UIUtil.getDimensionPixelSize(R.dimen.custom_alert_dialog_width_middle);
                break;
            case 2:
                dialogWidth = UIUtil.getDimensionPixelSize(R.dimen.custom_alert_dialog_width_widen);
                break;
            default:
                dialogWidth = -1;
        }
    }
}
