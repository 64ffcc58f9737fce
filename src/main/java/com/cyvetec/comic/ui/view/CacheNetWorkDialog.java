/*
 * A dialog with allow and refuse buttons for caching; allow starts caching through KKCacheManager
 * and then closes, refuse only closes. The back key is ignored, so one of the two buttons has to
 * be pressed. Its buttons are bound in onCreate after the content view is set.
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
import com.cyvetec.comic.cache.KKCacheManager;

public class CacheNetWorkDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.btn_refuse)
    TextView mCancelCacheBtn;
    @BindView(R.id.btn_allow)
    TextView mAllowCacheBtn;

    public CacheNetWorkDialog(Context context) {
        super(context, R.style.ADSDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cache_network_choose);
        // Binding must follow setContentView so the button views exist to be found.
        ButterKnife.bind(this);

        mCancelCacheBtn.setOnClickListener(this);
        mAllowCacheBtn.setOnClickListener(this);
    }

    // The back key does not close this dialog
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_allow:
                // No break follows, so allowing also runs the dismiss below.
                KKCacheManager.getInstance().startCache(0);
                // falls through to dismiss the dialog
            case R.id.btn_refuse:
                dismiss();
                break;
        }
    }
}
