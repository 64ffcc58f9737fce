/*
 * Shows a pop-up banner ad. Callers set the banner action, the trigger id and the image on an
 * off-screen BannerImageView before the dialog is first shown, because onCreate copies its
 * drawable and action into the laid-out image only once. A tap on the image tracks the click, lets
 * the image handle its action, marks the trigger closed and dismisses, while the close button and
 * the back key just dismiss. Each of these paths goes through dismissWithTrack, which logs an
 * analytics event and removes the POP_ADS entry from PriorityDialogManager.
 */
package com.cyvetec.comic.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.business.tracker.KKTracker;
import com.cyvetec.comic.business.tracker.PopBannerTracker;
import com.cyvetec.comic.manager.PopADSManager;
import com.cyvetec.comic.manager.PriorityDialogManager;
import com.cyvetec.comic.rest.model.Banner;
import com.cyvetec.comic.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

public class PopADSDialog extends Dialog implements View.OnClickListener{
    @BindView(R.id.bg_ads_image)
    View mBgADS;
    @BindView(R.id.dismiss_ads_btn)
    RelativeLayout mDismissADSBtn;
    @BindView(R.id.ads_image)
    BannerImageView mADSImage;
    /**
     * Holds the ad's drawable and action before the layout exists; callers reach it through
     * getBannerView.
     */
    private BannerImageView bannerView;
    /**
     * Stays -1 until setTriggerId is called; only the image-click path passes it to markAdsClosed.
     */
    private long triggerId = -1;

    public PopADSDialog(Context context) {
        super(context, R.style.ADSDialogStyle);
        bannerView = new BannerImageView(context);
    }

    @Override
    public void onBackPressed() {
        dismissWithTrack(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pop_ads);
        ButterKnife.bind(this);
        // The pressed-state overlay starts hidden and is shown only between touch down and touch
        // up on the image.
        mBgADS.setVisibility(View.INVISIBLE);
        mBgADS.setClickable(false);
        mDismissADSBtn.setOnClickListener(this);
        mADSImage.setOnTouchListener(touchListener);
        mADSImage.setOnClickListener(this);
        mADSImage.setImageDrawable(bannerView.getDrawable());
        mADSImage.setAction(bannerView.getAction());

    }

    /**
     * fromClick true sends "window_click" and false sends "window_close"; the
     * PriorityDialogManager entry is removed after the dialog is dismissed.
     */
    private void dismissWithTrack(boolean fromClick) {

        String eventId = fromClick ? "window_click"
                : "window_close";
        MobclickAgent.onEvent(getContext(), eventId);
        super.dismiss();
        PriorityDialogManager.getInstance().remove(PriorityDialogManager.TYPE.POP_ADS);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v != null && v.getId() == R.id.ads_image) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mBgADS.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        mBgADS.setVisibility(View.INVISIBLE);
                        break;
                }
            }
            // Returning false leaves the event to the view, so the click listener still fires.
            return false;
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ads_image:
                PopBannerTracker.trackClickAds(getContext(), bannerView.getAction());
                KKTracker.trackAdvEvent("click_advs", bannerView.getAction());
                if(LogUtil.debugEnabled) Log.d(KKTracker.TAG, "PopBannerPage click track");
                mADSImage.setTriggerOrderNumber(0);
                mADSImage.handleClick("");
                PopADSManager.getInstance().markAdsClosed(triggerId);
                dismissWithTrack(true);
                break;
            case R.id.dismiss_ads_btn:
                dismissWithTrack(false);
                break;
        }
    }

    public ImageView getBannerView(){
        return bannerView;
    }

    /**
     * A null banner is ignored, and the previous action stays.
     */
    public void setBanner(Banner banner){
        if (banner != null) {
            bannerView.setAction(banner);
        }
    }
    public void setTriggerId(long triggerId){
        this.triggerId = triggerId;
    }
}
