/*
 * Modal two-button dialog that inflates its layout in onCreate, binds both buttons with
 * ButterKnife and reports the choice to an optional OnOpration callback. Each button first
 * dismisses the dialog and then calls onRefuse or onAllow. The back key is ignored, so a button is
 * the only way to close it.
 */
package com.cyvetec.comic.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;

public class ComicInvalidDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.btn_refuse)
    TextView mCancelBtn;
    @BindView(R.id.btn_allow)
    TextView mAllowBtn;

    private OnOpration operationListener;

    public interface OnOpration {
        void onRefuse();

        void onAllow();
    }

    public ComicInvalidDialog(Context context) {
        super(context, R.style.ADSDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comic_invalid);
        ButterKnife.bind(this);
        mCancelBtn.setOnClickListener(this);
        mAllowBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With no listener set, the buttons still dismiss the dialog.
            case R.id.btn_refuse:
                dismiss();
                if(operationListener != null) operationListener.onRefuse();
                break;
            case R.id.btn_allow:
                dismiss();
                if(operationListener != null) operationListener.onAllow();
                break;
        }
    }

    /**
     * Left empty so Back cannot close the dialog without a choice.
     */
    @Override
    public void onBackPressed() {
    }

    public void setOperationListener(OnOpration listener) {
        this.operationListener = listener;
    }

}
