/*
 * Checks the server for a newer app version and, when one should be shown, presents an update
 * dialog through the shared priority dialog queue. startUpdate calls requestUpgrade, which guards
 * against parallel requests with isUpdating, decrypts the response into a VestUpgrade and decides
 * whether to call showUpdateDialog. That method enqueues an UpdateDialogFragment as APP_UPDATE;
 * the fragment starts a download or closes, and its dismiss step removes APP_UPDATE so the next
 * dialog can show. Progress goes to one static UpdateProgressListener, using the status codes
 * listed on onProgress.
 */
package com.cyvetec.comic.manager;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.distribution.DownloaderService;
import com.cyvetec.comic.distribution.LocalAppManager;
import com.cyvetec.comic.rest.model.API.RSAResponse;
import com.cyvetec.comic.rest.model.VestUpgrade;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.view.CustomDialog;
import com.cyvetec.comic.util.AppUtils;
import com.cyvetec.comic.util.Coder;
import com.cyvetec.library.tracker.util.GsonUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.AndroidUpgradeModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateManager {
    private static final String TAG = UpdateManager.class.getSimpleName();
    /**
     * Shared by all callers: it is set before the request starts and cleared in both callbacks, so
     * a second request made while one is pending only reports status 3.
     */
    static volatile boolean isUpdating = false;
    /**
     * A single static listener; setProgressListener replaces it, and every status report checks it
     * for null first.
     */
    static UpdateManager.UpdateProgressListener progressListener = null;

    /**
     * Update prompt with a close button and an action button; touching outside and the back key do
     * not close it, so one of those buttons must.
     */
    public static class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {
        int dialogWidth;
        int dialogHeight;
        private TextView contentView;
        private UpdateViewData viewData;
        /**
         * When true, leaving the dialog also finishes the host activity.
         */
        private boolean finishOnExit;
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            //对话框尺寸
            dialogWidth = getResources().getDimensionPixelSize(R.dimen.dimens_270dp);
            dialogHeight = getResources().getDimensionPixelSize(R.dimen.dimens_300dp);
            // The Android window rule is that requestFeature must run before content is set, so it
            // is done here, before the view is returned.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            //设置背景透明，这样就可以设置到自定义的弹框的效果
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            View popupView = inflater.inflate(R.layout.update_dialog, container, false);
            contentView = (TextView) popupView.findViewById(R.id.update_content);
            popupView.findViewById(R.id.close).setOnClickListener(this);
            popupView.findViewById(R.id.button).setOnClickListener(this);
            // Together with the key listener below, which consumes the back key, this keeps the
            // dialog open until a button is pressed.
            setCancelable(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            return popupView;
        }

        public void setViewData(UpdateViewData viewData){
            this.viewData = viewData;
        }

        public void setFinishOnExit(boolean finish){
            this.finishOnExit = finish;
        }

        @Override
        public void onResume(){
            super.onResume();
            // The fixed size (270dp by 300dp, in pixels) is applied on every resume, when the
            // dialog window already exists.
            this.getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
        }

        @Override
        public void onActivityCreated(Bundle bundle){
            super.onActivityCreated(bundle);
            // With no data or an empty description, the layout's own text stays.
            if(viewData !=null && !TextUtils.isEmpty(viewData.getDescribe())) {
                contentView.setText(viewData.getDescribe());
            }
        }

        private void finishActivityIfNeeded(){
            if(finishOnExit && !Utility.isActivityInvalid(getActivity())){
                getActivity().finish();
            }
        }

        @Override
        public void onClick(View v) {
            // close records a declined upgrade, dismisses and, through the break, reaches
            // finishActivityIfNeeded below; button returns early after its own dismiss and finish;
            // any other id only runs finishActivityIfNeeded.
            switch(v.getId()){
                case R.id.close:
                    trackBeginUpgrade(false);
                    dismissDialog();
                    break;
                case R.id.button:
                {
                    // With the activity gone, the button does nothing, not even dismiss.
                    if(!Utility.isActivityInvalid(getActivity())) {
                        // Without a download URL there is nothing to fetch, so the dialog just
                        // closes.
                        if (viewData == null || TextUtils.isEmpty(viewData.getUrl())) {
                            dismissDialog();
                            finishActivityIfNeeded();
                        } else {
                            // The download is handed to DownloaderService with the URL, title and
                            // MD5 from the view data before the dialog closes.
                            DownloaderService.enqueueDownloadWithHash(getActivity(), viewData.getUrl(), viewData.getTitle(), viewData.getMd5());
                            trackBeginUpgrade(true);
                            dismissDialog();
                            finishActivityIfNeeded();
                        }
                    }
                }
                    return;
            }
            finishActivityIfNeeded();
        }

        private void dismissDialog(){
            // Removing APP_UPDATE after dismissing lets the priority queue show its next dialog;
            // without it the queue would keep APP_UPDATE as current.
            getDialog().dismiss();
            PriorityDialogManager.getInstance().remove(PriorityDialogManager.TYPE.APP_UPDATE);
        }

        private void trackBeginUpgrade(boolean isBegin){
            // Takes the tracker's model for the AndroidUpgrade event, sets whether the user began
            // the upgrade, then sends the event.
            AndroidUpgradeModel model = KKTrackAgent.getInstance().getModel(EventType.AndroidUpgrade);
            model.BeginUpgrade = isBegin;
            KKTrackAgent.getInstance().track(KKMHApp.getInstance(), EventType.AndroidUpgrade);
        }
    }

    /**
     * 请求升级信息，必要时弹出升级对话框
     */
    public static void requestUpgrade(final Activity activity, final boolean requestByUser, final boolean finishOnExit) {
        if (isUpdating) {
            if (progressListener != null)
                progressListener.onProgress(3);
            return;
        }
        isUpdating = true;
        if (progressListener != null)
            progressListener.onProgress(1);
        KKMHApp.getRestClient().requestUpgrade(new Callback<RSAResponse>() {
            @Override
            public void onResponse(Call<RSAResponse> call, Response<RSAResponse> response) {
                // The flag is cleared whatever becomes of the activity; when it is gone, the
                // response is ignored.
                isUpdating = false;
                if(!Utility.isActivityInvalid(activity)) {
                    // A null response reports 2, request ended, and shows no dialog.
                    if(response==null){
                        if (progressListener != null) {
                            progressListener.onProgress(2);
                        }
                    }else {
                        // upgrade stays null on any failure below, and the finally block maps the
                        // result to one status: no data gives 6; versionCode 0 gives 2 with no
                        // dialog; a user request or an upgrade flagged as guide gives 2 and shows
                        // the dialog; any other upgrade gives 6, so automatic checks stay silent
                        // unless the server asks for a guide.
                        VestUpgrade upgrade = null;
                        try {
                            RSAResponse rsaResponse = response.body();
                            if (rsaResponse != null) {
                                // secret_key is parsed with RSAResponse.parseRSAValue, and its
                                // bytes become a string that goes with 16 to Coder.getAesKey;
                                // secret_value is decrypted with that key and read as JSON into
                                // VestUpgrade.
                                byte[] result = RSAResponse.parseRSAValue(rsaResponse.getSecret_key());
                                String aesKey = Coder.getAesKey(new String(result), 16);
                                // An empty key skips decryption and also leaves upgrade null.
                                if (!TextUtils.isEmpty(aesKey)) {
                                    String text = Coder.decrypt(rsaResponse.getSecret_value(), aesKey);
                                    upgrade = GsonUtil.fromJson(text, VestUpgrade.class);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after any decode failure too, so exactly one terminal status is
                            // reported.
                            if(upgrade == null){
                                if (progressListener != null)
                                    progressListener.onProgress(6);
                            } else if(upgrade.getVersionCode() == 0)
                            {
                                if (progressListener != null)
                                    progressListener.onProgress(2);
                            }else if(requestByUser || upgrade.isGuide()){
                                if (progressListener != null)
                                    progressListener.onProgress(2);
                                // VestUpgrade is passed as UpdateViewData, so it supplies the
                                // title, description, URL and MD5 the fragment uses.
                                showUpdateDialog(activity,upgrade, finishOnExit);
                            } else{
                                if (progressListener != null)
                                    progressListener.onProgress(6);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<RSAResponse> call, Throwable t) {
                // The flag is cleared here too; the default error message and status 2 come only
                // while the activity is still valid.
                isUpdating = false;
                if(!Utility.isActivityInvalid(activity)) {
                    RetrofitErrorUtil.showDefaultError(activity);
                    if (progressListener != null)
                        progressListener.onProgress(2);
                }
            }
        });
    }

    private static void showUpdateDialog(final Activity activity, final UpdateViewData upgrade, final boolean finishOnExit){
        // A new fragment is made per call, and its data and finish flag are set before queuing so
        // they are ready whenever onShow runs.
        final UpdateDialogFragment dialogFragment = new UpdateDialogFragment();
        dialogFragment.setFinishOnExit(finishOnExit);
        dialogFragment.setViewData(upgrade);
        // APP_UPDATE has the lowest priority number, so it goes ahead of other waiting entries,
        // though it still waits for any dialog already showing.
        PriorityDialogManager.getInstance().enqueue(PriorityDialogManager.TYPE.APP_UPDATE, new PriorityDialogManager.OnDialogChangeListener() {
            @Override
            public void onShow() {
                // Skips the show when MainActivity cannot commit fragment transactions safely, and
                // then frees the APP_UPDATE slot so the queue goes on.
                if(activity!=null && !activity.isFinishing() && !(activity instanceof MainActivity && !((MainActivity)activity).isSafeToCommit())){
                    dialogFragment.show(activity.getFragmentManager(), "update_dialog");
                } else {
                    PriorityDialogManager.getInstance().remove(PriorityDialogManager.TYPE.APP_UPDATE);
                }
            }
        });
    }

    public interface UpdateViewData{
        String getTitle();
        String getDescribe();
        String getUrl();
        String getMd5();
    }

    /**
     * A listener set while idle gets 2 at once, so it starts in the ended state; a listener set
     * during a request waits for that request's status.
     */
    public static void setProgressListener(UpdateProgressListener listener) {
        progressListener = listener;
        if (progressListener != null && !isUpdating) {
            progressListener.onProgress(2);
        }
    }

    public interface UpdateProgressListener {
        /**
         * @param status 1：开始请求，2：请求结束，3：正在请求中，6：没有可显示的升级
         */
        void onProgress(int status);
    }
    public static void startUpdate(final Activity activity, final boolean requestByUser, final boolean finishOnExit)
    {
        final String packageName = UIUtil.getString(R.string.cyvetec_package);
        // When the cyvetec package is installed, the user is offered to launch it and no upgrade
        // request is made.
        if (!AppUtils.isAppInstalled(activity, packageName)) {
            UpdateManager.requestUpgrade(activity, requestByUser, finishOnExit);
        } else {
            // The switch dialog is 270dp by 198dp; touching outside and the back key do not close
            // it, so one of its two buttons must.
            final CustomDialog.Builder builder = CustomDialog.Builder.create(activity, R.layout.switch_cyvetec_dialog);
            builder.setSize(UIUtil.getDimensionPixelSize(R.dimen.dimens_270dp), UIUtil.getDimensionPixelSize(R.dimen.dimens_198dp));
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // close only dismisses; button starts the package's launch intent when one
                    // exists; both paths end in dismiss.
                    switch (v.getId()) {
                        case R.id.close:
                            break;
                        case R.id.button: {
                            Intent intent = LocalAppManager.getInstance().getLaunchIntent(packageName);
                            if (intent != null) {
                                activity.startActivity(intent);
                            }
                            break;
                        }
                    }
                    builder.dismiss();
                }
            };
            builder.setCanceledOnTouchOutside(false);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            builder.setChildClickListener(R.id.button, clickListener);
            builder.setChildClickListener(R.id.close, clickListener);
            builder.build();
        }
    }
}
