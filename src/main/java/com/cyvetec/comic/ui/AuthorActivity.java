/*
 * Hosts an AuthorFragment for the author id in the "key_author_id" extra and keeps a follow button
 * in step with it. Follow state comes in three ways: setSubscribed reveals the button with a given
 * state, NotifyManager type-4 notices for this author update both button and fragment through
 * refreshFollowState, and an account login makes the fragment reload. Both listeners are added in
 * onCreate and removed in onDestroy. onNewIntent reuses the same fragment: reset clears the old
 * author first, then the new id is loaded.
 */
package com.cyvetec.comic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.business.feed.FeedManager;
import com.cyvetec.comic.manager.NotifyManager;
import com.cyvetec.comic.rest.model.User;
import com.cyvetec.comic.ui.fragment.AuthorFragment;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

public class AuthorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Left at 0 when the intent has no author extra.
     */
    long authorId;
    @BindView(R.id.activity_author_back_layout)
    FrameLayout mAuthorBackLayout;
    @BindView(R.id.subscribe_layout)
    View mSubscribeLayout;
    @BindView(R.id.subscribe_button)
    TextView mSubscribeButton;
    private AuthorFragment authorFragment;
    /**
     * Expects an Integer follow flag, where 1 means followed, then a Long user id. For example (1,
     * 42L) while showing author 42 marks the author as followed; a notice for another id is
     * ignored.
     */
    private NotifyManager.NotifyListener notifyListener = new NotifyManager.NotifyListener() {

        @Override
        public int getType() {
            return 4;
        }

        @Override
        public void onNotify(Object... objs) {
            if (objs == null || objs.length < 2) {
                return;
            }
            // A non-Integer flag is read as not followed; a non-Long id becomes -1, which matches
            // no author unless authorId is itself -1.
            boolean isAddFocus = false;
            if (objs[0] instanceof Integer) {
                isAddFocus = ((Integer) objs[0]).intValue() == 1;
            }
            long userId = -1L;
            if (objs[1] instanceof Long) {
                userId = ((Long) objs[1]).longValue();
            }
            if (userId != AuthorActivity.this.authorId) {
                return;
            }
            final boolean finalIsFollowing = isAddFocus;
            refreshFollowState(finalIsFollowing);
        }
    };

    /**
     * A login (the follow tap asks for one) reloads the author, whose follow state is the signed-in
     * user's.
     */
    private KKAccountManager.KKAccountChangeListener accountChangeListener = new KKAccountManager.KKAccountChangeListener() {
        @Override
        public void onAccountChanged(KKAccountManager.KKAccountAction action) {
            if (KKAccountManager.KKAccountAction.ADD.equals(action)) {
                authorFragment.loadAuthorData();
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author);
        ButterKnife.bind(this);
        // Registered before the fragment exists; the login listener uses authorFragment, which is
        // set later in this method.
        NotifyManager.getInstance().addListener(notifyListener);
        KKAccountManager.getInstance().addListener(accountChangeListener);
        Intent intent = getIntent();
        if (intent != null) {
            this.authorId = intent.getLongExtra("key_author_id", 0L);
        }
        this.mAuthorBackLayout.setOnClickListener(this);
        this.mSubscribeLayout.setOnClickListener(this);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        this.authorFragment = AuthorFragment.newInstance();
        this.authorFragment.setAuthorId(this.authorId);
        // The state-loss-tolerant commit lets the fragment be added even if state was already
        // saved.
        transaction.replace(R.id.content_main, this.authorFragment);
        transaction.commitAllowingStateLoss();
    }

    public View getAuthorBackLayout() {
        return this.mAuthorBackLayout;
    }

    /**
     * reset runs first so the previous author's button and fragment content are cleared; if the
     * new intent has no extra, authorId stays 0.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        reset();
        if (intent != null) {
            this.authorId = intent.getLongExtra("key_author_id", 0L);
        }
        if (this.authorFragment != null) {
            this.authorFragment.setAuthorId(this.authorId);
            this.authorFragment.loadAuthorData();
            this.authorFragment.resetFeedFollowState();
        }
    }

    public void setSubscribed(boolean subscribed) {
        // The layout is hidden by reset and shown again only here.
        this.mSubscribeLayout.setVisibility(View.VISIBLE);
        updateSubscribeButton(subscribed);
    }

    private void updateSubscribeButton(boolean subscribed) {
        this.mSubscribeButton.setBackgroundResource(subscribed ? R.drawable.ic_topic_detail_followed_btn : R.drawable.ic_topic_detail_follow_btn);
        this.mSubscribeButton.setText(subscribed ? R.string.cancel_subscribe : R.string.subscribe);
    }

    /**
     * Updates both the button and the fragment, so the two views cannot drift apart after a
     * notice.
     */
    final void refreshFollowState(boolean isFollowed) {
        updateSubscribeButton(isFollowed);
        this.authorFragment.updateFollowState(isFollowed);
    }

    private void followUser() {
        // Does nothing if the fragment has not loaded a user yet.
        User user = this.authorFragment.getUser();
        if (user != null) {
            // Disabled to block repeated taps; toggleSubscribe gets the layout together with the
            // opposite of the current follow state.
            this.mSubscribeLayout.setEnabled(false);
            FeedManager.toggleSubscribe(this, !user.isFollowing(), UserUtil.getUserId(this), user, this.mSubscribeLayout, 0, null);
        }
    }

    /**
     * Logs only when the author is followed now, so that the tap means unfollow.
     */
    private void trackUnfollow() {
        User user = this.authorFragment.getUser();
        if (user != null && user.isFollowing()) {
            MobclickAgent.onEvent(this, "delete_fav_user_detail");
            LogUtil.logDebug("delete_fav_user_detail");
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_author_back_layout:
                finish();
                return;
            case R.id.subscribe_layout:
                // Tracking runs before the login check, so it is logged even when the tap leads to
                // the login screen.
                trackUnfollow();
                if (UserUtil.isLoggedIn(this)) {
                    followUser();
                    return;
                } else {
                    LoginActivity.launch(this);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected boolean shouldInterceptTouch(MotionEvent ev) {
        if (this.authorFragment == null || this.authorFragment.isInfoTabSelected()) {
            return true;
        }
        return false;
    }

    protected void onDestroy() {
        super.onDestroy();
        NotifyManager.getInstance().removeListener(this.notifyListener);
        KKAccountManager.getInstance().removeListener(accountChangeListener);
    }

    /**
     * Hides the follow button until setSubscribed shows it for the next author.
     */
    private void reset() {
        this.authorId = 0L;
        if (this.mSubscribeLayout != null) {
            this.mSubscribeLayout.setVisibility(View.GONE);
        }
        if (this.authorFragment != null) {
            this.authorFragment.reset();
        }
    }
}
