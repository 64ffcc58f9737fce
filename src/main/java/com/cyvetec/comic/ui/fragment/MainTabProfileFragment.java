package com.cyvetec.comic.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.account.EditProfileActivity;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.business.game.GameCenterWrapper;
import com.cyvetec.comic.business.mall.MallManager;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.comic.cache.KKCacheManager;
import com.cyvetec.comic.db.DatabaseExecutor;
import com.cyvetec.comic.db.model.CacheTaskModel;
import com.cyvetec.comic.rest.model.SignUserInfo;
import com.cyvetec.comic.ui.MoreActivity;
import com.cyvetec.comic.ui.MyMsgActivity;
import com.cyvetec.comic.ui.TopicHistoryActivity;
import com.cyvetec.comic.ui.view.CacheNetWorkDialog;
import com.cyvetec.comic.util.NetWorkUtil;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.ui.view.CircularProgressBar;
import com.squareup.picasso.Picasso;

/**
 * The profile tab (MainActivity index 3): the signed-in user, the unread "news" row, history,
 * mall, game center, the smart-cache row with its one-time guide, and the nickname-error banner.
 */
public class MainTabProfileFragment extends BaseFragment {

    /**
     * Set by SmartCacheGuideDialog before it switches to this tab; the guide overlay is shown on
     * the next resume and the flag is cleared.
     */
    private static boolean sShowCacheGuide = false;

    @BindView(R.id.user_v_layout)
    ImageView mVLayout;

    @BindView(R.id.profile_login_avatar)
    ImageView mLoginAvatar;

    @BindView(R.id.profile_login_name)
    TextView mProfileLoginName;

    @BindView(R.id.profile_news)
    RelativeLayout mNewsLayout;

    @BindView(R.id.attention_layout)
    View mAttentionLayout;

    @BindView(R.id.fav_layout)
    View mFavLayout;

    @BindView(R.id.setup_layout)
    View mSetUpLayout;

    @BindView(R.id.news_count)
    TextView mNewsCount;

    @BindView(R.id.news_content)
    TextView mNewsContent;

    @BindView(R.id.cache_layout)
    RelativeLayout mCacheLayout;

    @BindView(R.id.cache_task_status)
    ImageView mCacheStatusView;

    @BindView(R.id.cache_task_desc)
    TextView mCacheTaskDesc;

    @BindView(R.id.cache_progress)
    CircularProgressBar mCacheProgress;

    @BindView(R.id.cache_guide_layout_above)
    ImageView mCacheGuideAboveView;

    @BindView(R.id.cache_guide_layout_bottom)
    ImageView mCacheGuideBottomView;

    @BindView(R.id.nick_name_error_layout)
    RelativeLayout mNickNameErrorLayout;

    @BindView(R.id.nick_name_error_info)
    TextView mNickNameErrorInfo;

    @BindView(R.id.nick_name_error_close)
    ImageView mNickNameErrorClose;

    @BindView(R.id.topic_history)
    View mViewHistory;

    @BindView(R.id.history_bottom_line)
    View mHistoryBottomLine;

    @BindView(R.id.store_home_layout)
    View mStoreHome;

    @BindView(R.id.mall_name)
    TextView mMallName;

    @BindView(R.id.store_order_layout)
    View mStoreOrder;

    @BindView(R.id.store_home_layout_top_line)
    View mStoreHomeTopLine;

    @BindView(R.id.store_home_layout_bottom_line)
    View mStoreHomeBottomLine;

    @BindView(R.id.store_order_layout_bottom_line)
    View mStoreOrderBottomLine;

    @BindView(R.id.store_home_match_layout_bottom_line)
    View mStoreHomeBottomMatchLine;

    @BindView(R.id.mall_layout)
    RelativeLayout mMallLayout;

    @BindView(R.id.game_center_layout_top_line)
    View mGameCenterTopLine;

    @BindView(R.id.game_center_layout_bottom_line)
    View mGameCenterBottomLine;

    GameCenterWrapper mGameCenterWrapper;

    /**
     * The name text the layout shows while signed out, kept so it can be restored on logout.
     */
    CharSequence mLoginHint;

    public static MainTabProfileFragment newInstance() {
        return new MainTabProfileFragment();
    }

    public static void showCacheGuide() {
        sShowCacheGuide = true;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.profile_login_avatar:
                case R.id.profile_login_name:
                    // Signed out this opens login; signed in it opens the profile editor.
                    if (UserUtil.ensureLoggedIn(getActivity())) {
                        startActivity(new Intent(getActivity(), EditProfileActivity.class));
                    }
                    break;
                case R.id.profile_news:
                    if (UserUtil.ensureLoggedIn(getActivity())) {
                        // Opens the replies tab when there are unread replies, otherwise the
                        // notifications tab.
                        int tab = UnReadManager.getInstance().getCommentReplyCount() > 0 ? 0
                                : (UnReadManager.getInstance().getNotiCount() > 0 ? 1 : 0);
                        // With no unread of either kind the tab is 0, the same as when replies are
                        // unread.
                        MyMsgActivity.launch(getActivity(), tab, false);
                    }
                    break;
                case R.id.attention_layout:
                    if (UserUtil.ensureLoggedIn(getActivity())) {
                        MoreActivity.start(getActivity(), FavTopicAndAuthorFragment.class, R.string.subscribe);
                    }
                    break;
                case R.id.fav_layout:
                    if (UserUtil.ensureLoggedIn(getActivity())) {
                        MoreActivity.start(getActivity(), FavComicListFragment.class, R.string.action_fav);
                    }
                    break;
                case R.id.setup_layout:
                    MoreActivity.start(getActivity(), MoreFragment.class, R.string.settings);
                    break;
                case R.id.topic_history:
                    TopicHistoryActivity.start(getActivity());
                    break;
                case R.id.store_home_layout:
                    MallManager.openMall(getActivity());
                    break;
                case R.id.store_order_layout:
                    MallManager.openMyOrders(getActivity());
                    break;
                case R.id.cache_layout:
                    // Any tap on the row dismisses the guide, whichever branch follows.
                    hideCacheGuide();
                    // On a mobile network the dialog asks first, instead of starting the cache
                    // directly.
                    if (NetWorkUtil.isMobileNetwork(getActivity())) {
                        new CacheNetWorkDialog(getActivity()).show();
                    } else {
                        // A second start on a running task pauses it.
                        KKCacheManager.getInstance().startCache(0);
                    }
                    break;
                case R.id.cache_guide_layout_above:
                case R.id.cache_guide_layout_bottom:
                    hideCacheGuide();
                    break;
                case R.id.nick_name_error_close:
                    mNickNameErrorLayout.setVisibility(View.GONE);
                    break;
                case R.id.nick_name_error_layout:
                    mNickNameErrorLayout.setVisibility(View.GONE);
                    startActivity(new Intent(getActivity(), EditProfileActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    private KKCacheManager.UIListener cacheListener = new KKCacheManager.UIListener() {
        @Override
        public void onTaskStatusChanged(final int status, final int progress, final int total) {
            // Progress can be reported from the cache worker thread.
            if (Utility.isActivityInvalid(getActivity())) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isViewDestroyed()) {
                        updateCacheStatus(status, progress, total);
                    }
                }
            });
        }
    };

    private KKAccountManager.KKAccountChangeListener accountChangeListener = new KKAccountManager.KKAccountChangeListener() {
        @Override
        public void onAccountChanged(KKAccountManager.KKAccountAction accountAction) {
            // Account changes can come while the view is gone. Both refreshes read bound views.
            if (!isViewDestroyed()) {
                refreshUserInfo();
                refreshUnReadBadge();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This must be read before the first refreshUserInfo (in onResume) overwrites the text.
        // Read later, it would capture a nickname instead of the signed-out text.
        mLoginHint = mProfileLoginName.getText();

        mLoginAvatar.setOnClickListener(clickListener);
        mProfileLoginName.setOnClickListener(clickListener);
        mNewsLayout.setOnClickListener(clickListener);
        mAttentionLayout.setOnClickListener(clickListener);
        mFavLayout.setOnClickListener(clickListener);
        mSetUpLayout.setOnClickListener(clickListener);
        mViewHistory.setOnClickListener(clickListener);
        mStoreHome.setOnClickListener(clickListener);
        mStoreOrder.setOnClickListener(clickListener);
        mCacheLayout.setOnClickListener(clickListener);
        mCacheGuideAboveView.setOnClickListener(clickListener);
        mCacheGuideBottomView.setOnClickListener(clickListener);
        mNickNameErrorClose.setOnClickListener(clickListener);
        mNickNameErrorLayout.setOnClickListener(clickListener);

        mGameCenterWrapper = new GameCenterWrapper(view.findViewById(R.id.game_center_layout));

        // Each registration here is paired with a removal in onDestroyView. If one is dropped, the
        // singletons keep calling into a destroyed view.
        KKCacheManager.getInstance().addListener(cacheListener);
        KKAccountManager.getInstance().addListener(accountChangeListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Everything is re-read on each resume; only cache progress and account changes reach this
        // tab through listeners. refreshUnReadBadge also runs refreshGameCenter, so the game
        // center updates twice here.
        refreshUserInfo();
        refreshUnReadBadge();
        refreshMall();
        refreshGameCenter();
        refreshNicknameError();
        refreshCacheGuide();
        loadCacheStatus();
    }

    @Override
    public void onDestroyView() {
        // The listeners are removed before super, so no callback can arrive once the bound views
        // are released.
        KKCacheManager.getInstance().removeListener(cacheListener);
        KKAccountManager.getInstance().removeListener(accountChangeListener);
        super.onDestroyView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tab_profile;
    }

    @Override
    public Priority determinePriority() {
        return Priority.HIGH;
    }

    /**
     * Shows the count of unread replies and notifications on the news row; MainActivity calls it
     * whenever the unread counts change.
     */
    public void refreshUnReadBadge() {
        // MainActivity can call this while the tab has no view.
        if (isViewDestroyed()) {
            return;
        }
        int count = 0;
        if (UserUtil.isLoggedIn(getActivity())) {
            // When signed out the count stays 0 and the badge hides, whatever counts UnReadManager
            // still holds.
            count = UnReadManager.getInstance().getNotiCount() + UnReadManager.getInstance().getCommentReplyCount();
        }
        if (count > 0) {
            mNewsCount.setVisibility(View.VISIBLE);
            // For example, 120 unread shows "99+", and 99 shows "99".
            mNewsCount.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            mNewsCount.setVisibility(View.GONE);
        }
        refreshGameCenter();
    }

    /**
     * This is a missing user as well as a signed-out one: the signed-out text returns, the avatar
     * is cleared, and the V mark is hidden.
     */
    final void refreshUserInfo() {
        SignUserInfo userInfo = UserUtil.isLoggedIn(getActivity())
                ? KKAccountManager.getInstance().getSignUserInfo(getActivity()) : null;
        if (userInfo == null) {
            mProfileLoginName.setText(mLoginHint);
            mLoginAvatar.setImageDrawable(null);
            mVLayout.setVisibility(View.GONE);
            return;
        }
        mProfileLoginName.setText(userInfo.getNickname());
        mVLayout.setVisibility(UserUtil.isSignUserVip(userInfo) ? View.VISIBLE : View.GONE);
        // With an empty avatar url the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(userInfo.getAvatar_url())) {
            Picasso.with(getActivity())
                    .load(userInfo.getAvatar_url())
                    .transform(UIUtil.roundedTransformBorder)
                    .into(mLoginAvatar);
        }
    }

    final void refreshMall() {
        boolean mallHidden = MallManager.isMallHidden();
        boolean orderHidden = MallManager.isMyOrderHidden();
        // The whole block hides only when both the mall and the orders are hidden.
        mMallLayout.setVisibility(mallHidden && orderHidden ? View.GONE : View.VISIBLE);
        mStoreHome.setVisibility(mallHidden ? View.GONE : View.VISIBLE);
        mStoreHomeTopLine.setVisibility(mallHidden ? View.GONE : View.VISIBLE);
        mMallName.setText(MallManager.getMallName());
        mStoreOrder.setVisibility(orderHidden ? View.GONE : View.VISIBLE);
        mStoreOrderBottomLine.setVisibility(orderHidden ? View.GONE : View.VISIBLE);
        // With the orders row hidden the mall row closes the block with a full-width line;
        // otherwise an inset line separates the two rows.
        mStoreHomeBottomLine.setVisibility(!mallHidden && !orderHidden ? View.VISIBLE : View.GONE);
        mStoreHomeBottomMatchLine.setVisibility(!mallHidden && orderHidden ? View.VISIBLE : View.GONE);
    }

    final void refreshGameCenter() {
        // The wrapper exists only after onCreateView, and refreshUnReadBadge may run before that.
        if (mGameCenterWrapper == null) {
            return;
        }
        // updateView reports whether the game center row is shown, and its two lines follow that.
        boolean shown = mGameCenterWrapper.updateView();
        mGameCenterTopLine.setVisibility(shown ? View.VISIBLE : View.GONE);
        mGameCenterBottomLine.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    final void refreshNicknameError() {
        // The banner needs a signed-in user, an altered nickname and the stored permission. Each
        // resume that shows it bumps the stored count once.
        if (UserUtil.isLoggedIn(getActivity())
                && KKAccountManager.getInstance().hasAlterNickname(getActivity())
                && PreferencesStorageUtil.shouldShowNicknameError(getActivity())) {
            mNickNameErrorLayout.setVisibility(View.VISIBLE);
            PreferencesStorageUtil.incrementNicknameErrorShowTime(getActivity());
        } else {
            mNickNameErrorLayout.setVisibility(View.GONE);
        }
    }

    final void refreshCacheGuide() {
        // The flag is consumed on the first resume, so the guide opens once per showCacheGuide
        // call.
        if (sShowCacheGuide) {
            sShowCacheGuide = false;
            mCacheGuideAboveView.setVisibility(View.VISIBLE);
            mCacheGuideBottomView.setVisibility(View.VISIBLE);
        } else if (!PreferencesStorageUtil.isSmartCacheGuideShowed(getActivity())) {
            hideCacheGuide();
        }
    }

    final void hideCacheGuide() {
        mCacheGuideAboveView.setVisibility(View.GONE);
        mCacheGuideBottomView.setVisibility(View.GONE);
    }

    /**
     * Shows today's stored cache task, read on the database thread.
     */
    final void loadCacheStatus() {
        // The database is read off the UI thread and the result is posted back. With no task for
        // today the row keeps its current state.
        DatabaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final CacheTaskModel task = CacheTaskModel.getByTime(System.currentTimeMillis());
                if (task == null || Utility.isActivityInvalid(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewDestroyed()) {
                            updateCacheStatus(task.getStatus(), task.getProgress(), task.getTotal());
                        }
                    }
                });
            }
        });
    }

    /**
     * Status 1 is a running task, shown with its progress; any other status ends the progress
     * display, and 4 or 5 (cached, as in CacheTaskModel.isCached) marks the row done.
     */
    final void updateCacheStatus(int status, int progress, int total) {
        // A running task with total 0 falls to the else branch, so the bar never gets a max of 0.
        // For example, progress 3 of 10 shows "3/10".
        if (status == 1 && total > 0) {
            mCacheProgress.setVisibility(View.VISIBLE);
            mCacheStatusView.setVisibility(View.GONE);
            mCacheProgress.setMax(total);
            mCacheProgress.setProgress(progress);
            mCacheTaskDesc.setText(progress + "/" + total);
        } else {
            mCacheProgress.setVisibility(View.GONE);
            mCacheStatusView.setVisibility(View.VISIBLE);
            mCacheStatusView.setSelected(status == 4 || status == 5);
            mCacheTaskDesc.setText("");
        }
    }
}
