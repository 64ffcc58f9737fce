/*
 * Asks whether to open an updated comic. The allow button logs an analytics event, fills the
 * read-comic tracking model, opens the comic and then closes the dialog, as the refuse button
 * does. setComic supplies the comic and its list position. It must be called before the first show
 * for the title to appear, because onCreate reads it once.
 */
package com.cyvetec.comic.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.Comic;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadComicModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.umeng.analytics.MobclickAgent;

public class UpdatedComicDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.btn_refuse)
    TextView mCancelCacheBtn;
    @BindView(R.id.btn_allow)
    TextView mAllowCacheBtn;
    @BindView(R.id.cache_choose_desc)
    TextView mDesc;

    private Comic comic;
    private int orderNumber = 0;

    public UpdatedComicDialog(Context context) {
        super(context, R.style.ADSDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updated_comic_mobile_network);
        ButterKnife.bind(this);
        mCancelCacheBtn.setOnClickListener(this);
        mAllowCacheBtn.setOnClickListener(this);
        // Requires a comic, a topic and a non-empty title; otherwise the layout's own description
        // text stays.
        if (comic != null && comic.getTopic() != null && !TextUtils.isEmpty(comic.getTopic().getTitle())) {
            mDesc.setText("《" + comic.getTopic().getTitle() + "》" + UIUtil.getString(R.string.updated_comic_mobile_network_desc));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With no comic, the allow button only dismisses.
            case R.id.btn_allow:
                if (comic != null) {
                    MobclickAgent.onEvent(KKMHApp.getInstance(), "cartoon_list_comic_detail_entrance");
                    reportComicRead();
                    CommonUtil.openComic(KKMHApp.getInstance(), comic.getId(), comic.getTitle());
                }
            // Reached by fall-through from btn_allow, so both buttons dismiss.
            case R.id.btn_refuse:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
    }

    public void setComic(Comic comic, int orderNumber) {
        this.comic = comic;
        this.orderNumber = orderNumber;
    }

    private void reportComicRead() {
        // Fills fields on the model held by the tracking agent for ReadComic; nothing here sends
        // it. TriggerOrderNumber is the position given to setComic, or 0 if setComic was never
        // called.
        ReadComicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadComic);
        model.TriggerPage = "HomePage";
        model.TriggerItem = 0;
        model.TriggerOrderNumber = orderNumber;
        model.GenderType = DataCategoryManager.getInstance().getEditionName();
    }
}
