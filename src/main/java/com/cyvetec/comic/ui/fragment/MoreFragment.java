package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.cache.KKCacheManager;
import com.cyvetec.comic.manager.UpdateManager;
import com.cyvetec.comic.push.KKPushUtil;
import com.cyvetec.comic.rest.PicassoProvider;
import com.cyvetec.comic.share.ShareManager;
import com.cyvetec.comic.ui.AboutActivity;
import com.cyvetec.comic.ui.MoreActivity;
import com.cyvetec.comic.ui.WebViewActivity;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;

/**
 * The settings screen: about, image cache, low-traffic mode, push switches, pay types, FAQ,
 * feedback, the app's recommendation, rating, update check, user agreement and logout.
 */
public class MoreFragment extends ButterKnifeFragment implements UpdateManager.UpdateProgressListener {

    @BindView(R.id.home_about_kk)
    RelativeLayout aboutKKRL;

    @BindView(R.id.more_logout)
    TextView loginOut;

    @BindView(R.id.clean_cache_layout)
    RelativeLayout mCleanCacheLL;

    @BindView(R.id.image_cache_size)
    TextView mImageCacheSize;

    @BindView(R.id.share_app)
    TextView shareAppTV;

    @BindView(R.id.send_feedback)
    RelativeLayout sendFeedbackRL;

    @BindView(R.id.more_appraise)
    TextView mMoreAppreise;

    @BindView(R.id.more_check_update)
    TextView mCheckUpdate;

    @BindView(R.id.user_agreement)
    RelativeLayout mUserAgreementLayout;

    @BindView(R.id.server_switcher)
    RelativeLayout mServerSwitcher;

    @BindView(R.id.low_traffic_layout)
    RelativeLayout mLowTranfficLayout;

    @BindView(R.id.low_traffic_switch)
    ImageView mLowTrafficSwitch;

    @BindView(R.id.reply_msg_push_switch_layout)
    RelativeLayout mReplyMsgLayout;

    @BindView(R.id.reply_msg_push_switch)
    ImageView mReplyMsgSwitch;

    @BindView(R.id.faq)
    RelativeLayout mFAQLayout;

    @BindView(R.id.push_layout)
    RelativeLayout mPushLayout;

    @BindView(R.id.push_layout_line)
    View mPushLayoutLine;

    @BindView(R.id.push_switch)
    ImageView mPushSwitchIcon;

    @BindView(R.id.pay_layout)
    RelativeLayout mPayLayout;

    /**
     * This is the row's text from the layout, restored once an update check ends.
     */
    private CharSequence mCheckUpdateText;

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.home_about_kk:
                    AboutActivity.start(getActivity());
                    break;
                case R.id.more_logout:
                    // The refresh hides the logout row and the reply-push row now that the user is
                    // signed out.
                    UserUtil.logout(getActivity());
                    refreshViews();
                    break;
                case R.id.clean_cache_layout:
                    // Clears the image cache together with the stored comic data.
                    KKCacheManager.getInstance().clearCache();
                    refreshCacheSize();
                    break;
                case R.id.more_appraise:
                    UIUtil.openAppMarket(getActivity());
                    break;
                case R.id.more_check_update:
                    UpdateManager.startUpdate(getActivity(), true, false);
                    break;
                case R.id.user_agreement:
                    WebViewActivity.start(getActivity(), WebViewActivity.PAGE_USER_AGREEMENT, true);
                    break;
                case R.id.faq:
                    WebViewActivity.start(getActivity(), WebViewActivity.PAGE_FAQ, true);
                    break;
                case R.id.share_app:
                    ShareManager.getInstance().shareWithStyle(getActivity(), null, 2);
                    break;
                case R.id.send_feedback:
                    MoreActivity.start(getActivity(), FeedbackFragment.class, R.string.feedback);
                    break;
                case R.id.pay_layout:
                    MoreActivity.start(getActivity(), PayTypeFragment.class, R.string.pay);
                    break;
                case R.id.low_traffic_layout:
                    // Each tap saves the opposite of the stored value, then redraws the switch
                    // from storage.
                    PreferencesStorageUtil.saveLowTrafficSwitch(getActivity(),
                            !PreferencesStorageUtil.isLowTrafficSwitchOpen(getActivity()));
                    refreshSwitches();
                    break;
                case R.id.push_layout:
                    // The new value is stored before the upload, so the upload carries it.
                    KKPushUtil.setPushSwitch(getActivity(), !KKPushUtil.isNotifyEnabled(getActivity()));
                    KKPushUtil.uploadPushSetting(getActivity());
                    refreshSwitches();
                    break;
                case R.id.reply_msg_push_switch_layout:
                    KKPushUtil.setPushSetting(getActivity(), !KKPushUtil.isPushMessageEnabled(getActivity()));
                    KKPushUtil.uploadPushSetting(getActivity());
                    refreshSwitches();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        aboutKKRL.setOnClickListener(clickListener);
        loginOut.setOnClickListener(clickListener);
        mCleanCacheLL.setOnClickListener(clickListener);
        mMoreAppreise.setOnClickListener(clickListener);
        mCheckUpdate.setOnClickListener(clickListener);
        // This is captured before any onProgress call can replace the text.
        mCheckUpdateText = mCheckUpdate.getText();
        mUserAgreementLayout.setOnClickListener(clickListener);
        mFAQLayout.setOnClickListener(clickListener);
        shareAppTV.setOnClickListener(clickListener);
        sendFeedbackRL.setOnClickListener(clickListener);
        mPayLayout.setOnClickListener(clickListener);
        mLowTranfficLayout.setOnClickListener(clickListener);
        mPushLayout.setOnClickListener(clickListener);
        mReplyMsgLayout.setOnClickListener(clickListener);
        // The server switcher is a debug-build tool only.
        mServerSwitcher.setVisibility(LogUtil.debugEnabled ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshViews();
        // UpdateManager holds one listener. It is set here and cleared in onPause, so onProgress
        // only touches this row while the screen is shown.
        UpdateManager.setProgressListener(this);
    }

    @Override
    public void onPause() {
        UpdateManager.setProgressListener(null);
        super.onPause();
    }

    /**
     * The update check's status on its row: 1 started and 3 already running show that it checks,
     * 2 ended puts the row back, 6 nothing to show also says that the app is up to date.
     */
    @Override
    public void onProgress(int status) {
        // Status 1 or 3 shows that a check is running. Every other status, including 2 and 6, puts
        // back the saved text.
        mCheckUpdate.setText(status == 1 || status == 3 ? "正在检查更新…" : mCheckUpdateText);
        if (status == 6) {
            UIUtil.showToast(getActivity(), "已是最新版本");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_more;
    }

    final void refreshViews() {
        loginOut.setVisibility(UserUtil.isLoggedIn(getActivity()) ? View.VISIBLE : View.GONE);
        refreshCacheSize();
        refreshSwitches();
    }

    final void refreshCacheSize() {
        int size = PicassoProvider.getCacheSize(getActivity());
        // The size is in bytes and shows in megabytes with one decimal. For example, 5242880 shows
        // "5.0M".
        mImageCacheSize.setText(String.format("%.1fM", size / 1024f / 1024f));
    }

    final void refreshSwitches() {
        mLowTrafficSwitch.setSelected(PreferencesStorageUtil.isLowTrafficSwitchOpen(getActivity()));

        // The push rows show only when the online config enables the switch, and the reply
        // switch only for a signed-in user.
        boolean pushVisible = KKPushUtil.isPushSwitchOn(getActivity());
        mPushLayout.setVisibility(pushVisible ? View.VISIBLE : View.GONE);
        // The divider line follows the push row's visibility.
        mPushLayoutLine.setVisibility(pushVisible ? View.VISIBLE : View.GONE);
        mPushSwitchIcon.setSelected(KKPushUtil.isNotifyEnabled(getActivity()));
        // The reply row depends only on sign-in, not on pushVisible.
        mReplyMsgLayout.setVisibility(UserUtil.isLoggedIn(getActivity()) ? View.VISIBLE : View.GONE);
        mReplyMsgSwitch.setSelected(KKPushUtil.isPushMessageEnabled(getActivity()));
    }
}
