/*
 * A dialog shown on a mobile connection that asks whether to go on into a comic. The caller
 * supplies the comic through setComicInfo before the user taps. The enter button turns the dialog
 * off in three list adapters, records analytics and opens the comic from the owner activity; the
 * refuse button only records the choice. Both buttons dismiss the dialog, and the back key is
 * ignored.
 */
package com.cyvetec.comic.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.ui.adapter.ComicAttentionAdapter;
import com.cyvetec.comic.ui.adapter.RecommendComicByDayAdapter;
import com.cyvetec.comic.ui.adapter.TopicDetailListAdapter;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadComicModel;
import com.cyvetec.library.tracker.entity.SaveModeModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 移动网络下载用户是否继续进入阅读
 */
public class MobileNetworkDialog extends Dialog implements View.OnClickListener{

    @BindView(R.id.btn_enter_comic)
    TextView mEnterComic;
    @BindView(R.id.btn_refuse_comic)
    TextView mRefuseComic;

    private Context context;
    private long comicId = 0;
    private String comicName;
    private int orderNumber = 0;

    /**
     * The context is kept for the preference read and the tracking call in trackSaveMode.
     */
    public MobileNetworkDialog(Context context) {
        super(context, R.style.ADSDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updated_comic);
        // Binds the two buttons through MobileNetworkDialog_ViewBinding; it must follow
        // setContentView so that the views exist.
        ButterKnife.bind(this);
        mEnterComic.setOnClickListener(this);
        mRefuseComic.setOnClickListener(this);
    }

    /**
     * Left empty so the back key does not dismiss the dialog; only the two buttons close it.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_enter_comic:
                // A comicId of 0 means setComicInfo was never called; the tap then only dismisses
                // the dialog.
                if(comicId != 0){
                    // These are static setters on the adapter classes, so the change is shared by
                    // every instance of each adapter.
                    RecommendComicByDayAdapter.setMobileNetworkDialogEnabled(false);
                    ComicAttentionAdapter.setMobileNetworkDialogEnabled(false);
                    TopicDetailListAdapter.setMobileNetworkDialogEnabled(false);

                    Activity activity = getOwnerActivity();
                    // getOwnerActivity is null unless the dialog was built with an Activity
                    // context or given one; without it no comic opens, but the dialog is still
                    // dismissed.
                    if(activity != null){
                        MobclickAgent.onEvent(getOwnerActivity(), "cartoon_list_comic_detail_entrance");
                        trackSaveMode(true);
                        trackReadComic();
                        CommonUtil.openComic(activity, comicId, comicName);
                    }
                }
                dismiss();
                break;
            case R.id.btn_refuse_comic:
                trackSaveMode(false);
                dismiss();
                break;
        }
    }

    public void setComicInfo(long comicId, String comicName, int orderNum){
        this.comicId = comicId;
        this.comicName = comicName;
        this.orderNumber = orderNum;
    }

    private void trackReadComic(){
        ReadComicModel readComicTrackModel = KKTrackAgent.getInstance().getModel(EventType.ReadComic);
        readComicTrackModel.TriggerPage = "HomePage";
        readComicTrackModel.TriggerItem = 0;
        readComicTrackModel.TriggerOrderNumber = orderNumber;
        readComicTrackModel.GenderType = DataCategoryManager.getInstance().getEditionName();
    }

    /**
     * isContinue is true from the enter button and false from the refuse button; the stored
     * low-traffic switch is sent with it.
     */
    private void trackSaveMode(boolean isContinue) {
        boolean isSaveModeSwitch = PreferencesStorageUtil.isLowTrafficSwitchOpen(context);
        SaveModeModel saveModeModel = KKTrackAgent.getInstance().getModel(EventType.SaveMode);
        saveModeModel.TriggerPage = "MoreSettingsPage";
        saveModeModel.IsOpen = isSaveModeSwitch;
        saveModeModel.IsContinue = isContinue;
        KKTrackAgent.getInstance().track(context, EventType.SaveMode);
    }
}
