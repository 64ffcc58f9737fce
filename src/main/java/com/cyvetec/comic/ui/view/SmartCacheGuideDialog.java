/*
 * Shows a full-screen guide image as a dialog. Tapping the image records the guide as seen. When
 * the owner is the main activity, it also asks the profile fragment to show its cache guide and
 * switches the bottom tabs to index 3. The close button and the back key only dismiss. Every exit
 * goes through dismissAndNotifyPriority, so the priority dialog manager is always told the
 * cache-guide entry is gone.
 */
package com.cyvetec.comic.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.manager.PriorityDialogManager;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.fragment.MainTabProfileFragment;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.library.ui.view.CommonTabLayout;

public class SmartCacheGuideDialog extends Dialog implements View.OnClickListener{

    @BindView(R.id.cache_guide_image)
    ImageView mGuideImage;
    @BindView(R.id.dismiss_ads_btn)
    RelativeLayout mDismissBtn;

    public SmartCacheGuideDialog(Context context) {
        super(context, R.style.ADSDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_smart_cache_guide);
        // Binding must follow setContentView because the views are looked up in the content just
        // set; the listeners below would otherwise be set on null fields.
        ButterKnife.bind(this);
        mGuideImage.setOnClickListener(this);
        mDismissBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cache_guide_image:
                // getOwnerActivity is null unless an owner was set. In that case the instanceof
                // check fails and only the dismiss below runs.
                Activity activity = getOwnerActivity();
                if (activity instanceof MainActivity) {
                    PreferencesStorageUtil.saveSmartCacheGuideShowed(activity, true);
                    CommonTabLayout tabLayout = ((MainActivity) activity).getBottomTabLayout();
                    // instanceof is false for a null tab layout, so a missing tab bar skips both
                    // the guide and the tab switch.
                    if (tabLayout instanceof CommonTabLayout) {
                        MainTabProfileFragment.showCacheGuide();
                        ((CommonTabLayout) tabLayout)
                                .setCurrentTab(3);
                    }
                }
            // There is no break above, so an image click falls through here and also dismisses and
            // notifies the manager.
            case R.id.dismiss_ads_btn:
                dismissAndNotifyPriority();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        dismissAndNotifyPriority();
    }

    private void dismissAndNotifyPriority() {
        dismiss();
        PriorityDialogManager.getInstance().remove(PriorityDialogManager.TYPE.CACHE_GUIDE);
    }
}
