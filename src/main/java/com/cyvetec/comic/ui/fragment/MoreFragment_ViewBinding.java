/*
 * Wires nineteen views of a MoreFragment's layout into its fields and clears them again. The
 * constructor resolves each resource id against the root view passed in and stores the result in
 * the matching field of the target. unbind sets all of those fields to null and forgets the
 * target, so a second unbind call throws. The fields hold views only between these two calls.
 */
package com.cyvetec.comic.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class MoreFragment_ViewBinding<T extends MoreFragment> implements Unbinder {

    protected T target;

    public MoreFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the quoted field when the id is absent from
        // the layout or the view is of another class, so a layout change must keep every id and
        // type listed here.
        target.aboutKKRL = Utils.findRequiredViewAsType(source, R.id.home_about_kk, "field 'aboutKKRL'", RelativeLayout.class);
        target.loginOut = Utils.findRequiredViewAsType(source, R.id.more_logout, "field 'loginOut'", TextView.class);
        target.mCleanCacheLL = Utils.findRequiredViewAsType(source, R.id.clean_cache_layout, "field 'mCleanCacheLL'", RelativeLayout.class);
        target.mImageCacheSize = Utils.findRequiredViewAsType(source, R.id.image_cache_size, "field 'mImageCacheSize'", TextView.class);
        target.shareAppTV = Utils.findRequiredViewAsType(source, R.id.share_app, "field 'shareAppTV'", TextView.class);
        target.sendFeedbackRL = Utils.findRequiredViewAsType(source, R.id.send_feedback, "field 'sendFeedbackRL'", RelativeLayout.class);
        target.mMoreAppreise = Utils.findRequiredViewAsType(source, R.id.more_appraise, "field 'mMoreAppreise'", TextView.class);
        target.mCheckUpdate = Utils.findRequiredViewAsType(source, R.id.more_check_update, "field 'mCheckUpdate'", TextView.class);
        target.mUserAgreementLayout = Utils.findRequiredViewAsType(source, R.id.user_agreement, "field 'mUserAgreementLayout'", RelativeLayout.class);
        target.mServerSwitcher = Utils.findRequiredViewAsType(source, R.id.server_switcher, "field 'mServerSwitcher'", RelativeLayout.class);
        target.mLowTranfficLayout = Utils.findRequiredViewAsType(source, R.id.low_traffic_layout, "field 'mLowTranfficLayout'", RelativeLayout.class);
        target.mLowTrafficSwitch = Utils.findRequiredViewAsType(source, R.id.low_traffic_switch, "field 'mLowTrafficSwitch'", ImageView.class);
        target.mReplyMsgLayout = Utils.findRequiredViewAsType(source, R.id.reply_msg_push_switch_layout, "field 'mReplyMsgLayout'", RelativeLayout.class);
        target.mReplyMsgSwitch = Utils.findRequiredViewAsType(source, R.id.reply_msg_push_switch, "field 'mReplyMsgSwitch'", ImageView.class);
        target.mFAQLayout = Utils.findRequiredViewAsType(source, R.id.faq, "field 'mFAQLayout'", RelativeLayout.class);
        target.mPushLayout = Utils.findRequiredViewAsType(source, R.id.push_layout, "field 'mPushLayout'", RelativeLayout.class);
        // This field is fetched with findRequiredView, which checks only that the id exists and
        // applies no class cast, unlike the other lookups.
        target.mPushLayoutLine = Utils.findRequiredView(source, R.id.push_layout_line, "field 'mPushLayoutLine'");
        target.mPushSwitchIcon = Utils.findRequiredViewAsType(source, R.id.push_switch, "field 'mPushSwitchIcon'", ImageView.class);
        target.mPayLayout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'mPayLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // A null target means unbind already ran; calling it twice is treated as an error
            // rather than ignored.
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing every field drops the fragment's references to its old views. The list mirrors
        // the constructor and must stay in step with it.
        target.aboutKKRL = null;
        target.loginOut = null;
        target.mCleanCacheLL = null;
        target.mImageCacheSize = null;
        target.shareAppTV = null;
        target.sendFeedbackRL = null;
        target.mMoreAppreise = null;
        target.mCheckUpdate = null;
        target.mUserAgreementLayout = null;
        target.mServerSwitcher = null;
        target.mLowTranfficLayout = null;
        target.mLowTrafficSwitch = null;
        target.mReplyMsgLayout = null;
        target.mReplyMsgSwitch = null;
        target.mFAQLayout = null;
        target.mPushLayout = null;
        target.mPushLayoutLine = null;
        target.mPushSwitchIcon = null;
        target.mPayLayout = null;

        this.target = null;
    }
}
