/*
 * Shows an author's profile as a header (cover, avatar, nickname, intro and follower count) above
 * a two-page ViewPager whose pages are an info child fragment and a feed child fragment, with a
 * RadioGroup of tabs kept in step with the pager. Both children report their scrolling through the
 * shared scrollCallbacks, which clamp the scroll to scrollRange and pass it to applyScrollOffset
 * to slide the header and pager up and fade header parts. Once the container is first laid out,
 * the header height is measured, the pager is padded below it, and a delayed LocalHandler message
 * applies the initial overlay and padding state. onActivityCreated sends the author request with
 * tracking data, and the response is bound to both the header and the info child. setAuthorId may
 * be called before onCreate, which hands the stored id to the feed child, or afterwards, when it
 * is forwarded at once.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.User;
import com.cyvetec.comic.ui.AuthorActivity;
import com.cyvetec.comic.ui.adapter.FragmentPagerAdapter;
import com.cyvetec.comic.ui.view.FixedAspectRatioFrameLayout;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadAuthorHomePageModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.makeramen.RoundedTransformationBuilder;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthorFragment extends ButterKnifeFragment {
    static final String TAG = AuthorFragment.class.getSimpleName();

    /**
     * Starts at 1 to match the feed tab that onCreateView checks, so the first onPageSelected
     * compares against the feed page.
     */
    int lastPage = 1;
    /**
     * Measured cover height, zero until the first layout pass, and onScrollChanged ignores events
     * while it is zero.
     */
    int headerHeight;

    @BindView(R.id.author_viewpager) ViewPager mAuthorViewPager;
    @BindView(R.id.author_tab) RadioGroup mAuthorTab;
    @BindView(R.id.pager_wrapper) LinearLayout mPageWrapper;
    @BindView(R.id.overlay) View mOverlayView;
    @BindView(R.id.container) FrameLayout mInterceptionLayout;
    @BindView(R.id.cover_layout) FixedAspectRatioFrameLayout mFixedAspectRatioFrameLayout;
    @BindView(R.id.author_avatar_layout) FrameLayout mAuthorAvatarLayout;
    @BindView(R.id.author_avatar) ImageView mAuthorAvatar;
    @BindView(R.id.user_v_layout) View mAuthorGradeView;
    @BindView(R.id.author_nick_name) TextView mAuthorNicknameView;
    @BindView(R.id.author_u_intro) TextView mUintro;
    @BindView(R.id.author_followers) TextView mFollowers;

    private Transformation avatarTransformation;
    private FragmentPagerAdapter pagerAdapter;

    private List<Fragment> fragments;

    AuthorInfoFragment infoFragment;
    AuthorFeedFragment feedFragment;
    LocalHandler handler;
    int tabHeight;

    long authorId;
    User user;
    /**
     * Largest scroll distance the header follows: headerHeight minus tabHeight minus the
     * dimens_12dp size, for example 600 - 120 - 36 = 444 px.
     */
    int scrollRange;
    /**
     * Half the on-screen vertical gap between the nickname and the activity's back layout, or 0
     * when not hosted by AuthorActivity.
     */
    int nicknameScrollSpace;
    /**
     * Set when the selected page differs from the previous one, and cleared by the first scroll
     * event that finds the new page at its top.
     */
    boolean pageChanged;

    public static AuthorFragment newInstance() {
        return new AuthorFragment();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Corner radius is half the avatar dimension with oval off, so a square avatar is drawn
        // round.
        avatarTransformation = new RoundedTransformationBuilder()
                .borderWidthDp(0)
                .cornerRadius((float) (UIUtil.getDimensionPixelSize(R.dimen.dialog_show_comic_author_avatar) / 2))
                .oval(false)
                .build();

        // Page order matters: info sits at index 0 and feed at index 1, matching the tab-to-page
        // mapping in both listeners.
        fragments = new ArrayList<>(2);
        infoFragment = AuthorInfoFragment.newInstance();
        infoFragment.setScrollViewCallbacks(scrollCallbacks);
        feedFragment = AuthorFeedFragment.newInstance();
        feedFragment.setScrollViewCallbacks(scrollCallbacks);

        fragments.add(infoFragment);
        // Uses whatever id setAuthorId stored before onCreate, 0 if none was set yet.
        feedFragment.setAuthorId(authorId);
        fragments.add(feedFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A new handler per view; it holds the fragment weakly so a pending delayed message does
        // not keep it alive.
        handler = new LocalHandler(this);

        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), fragments);
        mAuthorViewPager.setAdapter(pagerAdapter);
        mAuthorViewPager.addOnPageChangeListener(pageChangeListener);

        mAuthorTab.setOnCheckedChangeListener(tabCheckedListener);
        // Checking the feed tab fires tabCheckedListener, which moves the pager to page 1.
        mAuthorTab.check(R.id.author_tab_feed);
        tabHeight = UIUtil.getDimensionPixelSize(R.dimen.profile_tab_tab_height);

        // Measure the header once it is laid out, then apply the initial scroll offset
        mInterceptionLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after layout because the nickname offset depends on real on-screen
                // positions and the header on its measured height.
                nicknameScrollSpace = computeNicknameScrollSpace();
                headerHeight = mFixedAspectRatioFrameLayout.getHeight();
                // The top padding equal to the cover height places the pager under the header
                // before any translation.
                mPageWrapper.setPadding(0, headerHeight, 0, 0);
                // Message 0 carries arg1 0 as translationY and header plus tab height as the
                // over-scroll value; after 300 ms applyScroll uses them, so the overlay alpha
                // becomes 0 and the info child gets that top padding.
                handler.sendMessageDelayed(handler.obtainMessage(0, 0, headerHeight + mAuthorTab.getHeight()
                        ), 300);

                // Removing the listener keeps this to one run; otherwise every later layout would
                // re-pad the pager and queue another message.
                mInterceptionLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scrollRange = headerHeight - tabHeight -
                        UIUtil.getDimensionPixelSize(R.dimen.dimens_12dp);
            }
        });
        // Forces a layout pass so the listener above is sure to fire.
        mInterceptionLayout.requestLayout();
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.author_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The author load waits until the activity exists, since the signed-in user lookup and the
        // response checks use getActivity().
        loadAuthorData();
    }

    private void applyScroll(float translationY, float mOverScrollY) {
        // Does nothing until both child fragments exist.
        if (infoFragment == null || feedFragment == null) return;
        updateOverlayAlpha(translationY, mOverScrollY);
        infoFragment.applyTopPadding(mOverScrollY);
        feedFragment.updateProgressOffset(mOverScrollY);
    }

    private void updateOverlayAlpha(float translationY, float mOverScrollY) {
        // Fade the overlay in proportion to the scrolled distance
        float flexibleRange = mOverScrollY;
        // Alpha is the scrolled distance over the over-scroll range, clamped to 0..1; with
        // translationY 0, as sent by the handler, it is 0.
        ViewHelper.setAlpha(mOverlayView, ScrollUtils.getFloat(-translationY / flexibleRange, 0, 1));
    }

    /**
     * Takes the screen-centre y of the nickname minus that of the back layout and halves it, for
     * example (500 - 100) / 2 = 200.
     */
    final int computeNicknameScrollSpace() {
        FragmentActivity activity = getActivity();
        int h = 0;
        if (activity instanceof AuthorActivity) {
            AuthorActivity authorActivity = (AuthorActivity) activity;
            View backLayout = authorActivity.getAuthorBackLayout();
            int[] cp1 = UIUtil.getCenterOnScreen(mAuthorNicknameView);
            int[] cp0 = UIUtil.getCenterOnScreen(backLayout);
            h = cp1[1] - cp0[1];
            if (LogUtil.debugEnabled)
                Log.d(TAG, "getNicknameScrollSpace, space:" + (h) + ", cp1[1]: " + cp1[1] + ", cp0[1]: " + cp0[1]);
            h = h / 2;
        }
        return h;
    }

    /**
     * translationY is minus the scroll amount, and onScrollChanged caps the scroll at scrollRange.
     */
    private void applyScrollOffset(float translationY) {
        //1. adjust parent
        ViewHelper.setTranslationY(mPageWrapper, translationY);
        //2. adjust cover
        ViewHelper.setTranslationY(mFixedAspectRatioFrameLayout, translationY);

        // 3.adjust nickname
        if (nicknameScrollSpace > 0) {
            // Each intro line beyond the first adds half a line height, for example 200 + 40 * 2 /
            // 2 = 240 for three 40 px lines.
            int space = nicknameScrollSpace;
            int l = mUintro.getLineCount();
            if (l > 1) {
                l--;
                space += mUintro.getLineHeight() * l / 2;
            }
            // Moves the nickname down in proportion to the scrolled fraction: with space 240,
            // translationY -222 and scrollRange 444 it shifts by 240 * 0.5 = 120.
            ViewHelper.setTranslationY(mAuthorNicknameView, space * (-translationY / scrollRange));
            if (LogUtil.debugEnabled)
                Log.d(TAG, "1#translationY: " + translationY + ", Y=" + mAuthorNicknameView.getTranslationY());
        } else {
            // Without a measured gap the nickname moves a fixed 4.9/12 of the scroll, for example
            // 49 px for translationY -120.
            ViewHelper.setTranslationY(mAuthorNicknameView,   -translationY * 4.9f / 12);
            if (LogUtil.debugEnabled)
                Log.d(TAG, "2#translationY: " + translationY + ", Y=" + mAuthorNicknameView.getTranslationY());
        }

        //4. adjust overlay
        float factor = -translationY / (float) headerHeight;
        // The overlay reaches full opacity only after scrolling the whole header height.
        ViewHelper.setAlpha(mOverlayView, ScrollUtils.getFloat(factor, 0, 1));

        // 5. avatar
        ViewHelper.setAlpha(mAuthorAvatarLayout, ScrollUtils.getFloat(1 - (-translationY / headerHeight) * 2, 0, 1));


        // followers
        ViewHelper.setAlpha(mFollowers, ScrollUtils.getFloat(1 - (-translationY / headerHeight) * 2, 0, 1));

        ViewHelper.setAlpha(mUintro, ScrollUtils.getFloat(1 - (-translationY / headerHeight) * 2, 0, 1));
    }

    /**
     * Called on each page selection so the new page starts with the header back in place and both
     * children scrolled to the top.
     */
    final void resetScrollViews() {
        ViewHelper.setTranslationY(mPageWrapper, 0);
        ViewHelper.setTranslationY(mFixedAspectRatioFrameLayout, 0);
        ViewHelper.setTranslationY(mAuthorNicknameView, 0);
        ViewHelper.setAlpha(mAuthorAvatarLayout, 1);
        ViewHelper.setAlpha(mFollowers, 1);
        ViewHelper.setAlpha(mUintro, 1);
        if (feedFragment != null) {
            feedFragment.scrollToTop();
        }
        if (infoFragment != null) {
            infoFragment.scrollToTop();
        }
    }

    /**
     * Adjusts the cached user by one follower up or down and redraws the count only for users
     * whose count bindUser shows.
     */
    public void updateFollowState(boolean mSubscribed) {
        if (user != null) {
            user.setFollowing(mSubscribed);
            user.setFollowers(mSubscribed? user.getFollowers() + 1 : user.getFollowers() - 1);
            if (user.isV() && user.canPubFeed()) {
                updateFollowersText();
            }
        }
    }

    private void updateFollowersText() {
        if (user == null) {
            return;
        }
        // Above 100000 the count is shown in units of 10000 using integer division, for example
        // 234567 * 10 / 100000 = 23; exactly 100000 still uses the plain count.
        int ns = user.getFollowers();
        if (ns == 0) {
            mFollowers.setText(R.string.no_followers);
        } else if (ns > 100000) {
            mFollowers.setText(UIUtil.getFormattedString(R.string.followers_ten_thousand, ns * 10 / 100000));
        } else {
            mFollowers.setText(UIUtil.getFormattedString(R.string.followers_count, ns));
        }
    }

    /**
     * A null user leaves the header as it was.
     */
    private void bindUser(User user) {
        if (user == null) {
            return;
        }
        if (user.isV()) {
            mAuthorGradeView.setVisibility(View.VISIBLE);
        } else {
            mAuthorGradeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(user.getAvatar_url())) {
            String url = user.getAvatar_url();
            // The avatar URL is rewritten for low or high image quality depending on the current
            // mode before Picasso loads it into the rounded transformation.
            url = ImageQualityManager.getInstance().isLowQualityMode() ?
                ImageQualityManager.getInstance().getLowQualityUrl(ImageQualityManager.FROM.AUTHOR_AVATAR, url) :
                ImageQualityManager.getInstance().getHighQualityUrl(ImageQualityManager.FROM.AUTHOR_AVATAR, url);
            Picasso.with(getActivity())
                    .load(url)
                    .transform(avatarTransformation)
                    .priority(Picasso.Priority.HIGH)
                    .fit()
                    .centerCrop()
                    .into(mAuthorAvatar);
        }

        mAuthorNicknameView.setText(user.getNickname());
        String intro = user.getUintro();
        {
            // The intro view is made visible even when the intro is null or empty, and is then
            // given an empty string.
            mUintro.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(intro)) {
                mUintro.setText("");
            } else {
                mUintro.setText(intro);
            }
        }

        // The follower count is shown only for V users who can publish feeds; otherwise its
        // visibility stays as the layout set it.
        if (user.isV() && user.canPubFeed()) {
            mFollowers.setVisibility(View.VISIBLE);
            updateFollowersText();
        }
    }

    /**
     * Before onCreate the id is only stored and is passed to the feed child there; afterwards it
     * is forwarded right away.
     */
    public void setAuthorId(long authorId) {
        this.authorId = authorId;
        if (feedFragment != null) {
            feedFragment.setAuthorId(this.authorId);
        }
    }

    public boolean isInfoTabSelected() {
        // Reports the info tab while the view is not bound, before binding or after unbind.
        if (mAuthorViewPager == null) {
            return true;
        }
        return mAuthorViewPager.getCurrentItem() == 0;
    }

    /**
     * On error the user is null, so bindUser leaves the header untouched, but the info child is
     * still told about the error.
     */
    private void onUserLoaded(User user, boolean error) {
        bindUser(user);
        if (infoFragment != null) {
            infoFragment.bindUser(user, error);
        }
    }

    public void loadAuthorData() {
        StableStatusModel statusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        ReadAuthorHomePageModel model = KKTrackAgent.getInstance().getModel(EventType.ReadAuthorHomePage);
        // Copies the first-page tab, date and community tab from the stable-status model into the
        // author-page tracking model before serialising it.
        model.HomepageTabName = statusModel.tabFirstPage;
        model.HomepageUpdateDate = statusModel.dayFirstPage;
        model.VCommunityTabName = statusModel.tabVCommunity;
        model.AuthorID = authorId;
        String userid = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        // The signed-in user id falls back to Client.identity when it is empty.
        userid = TextUtils.isEmpty(userid) ? Client.identity : userid;
        String trackData = KKTrackAgent.getInstance().createServerTrackData(model, userid, Client.identity);
        // The tracking model is removed once its data is serialised, so the next load starts from
        // a fresh model.
        KKTrackAgent.getInstance().removeModel(EventType.ReadAuthorHomePage);
        KKMHApp.getRestClient().getAuthorInfo(authorId, trackData, new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Skips the response once the activity is invalid or the view is gone, so unbound
                // views are never touched.
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed() || response == null) {
                    return;
                }
                User user = response.body();
                if (!RetrofitErrorUtil.isResponseError(getActivity(), response) && (user != null)) {
                    AuthorFragment.this.user = user;
                    // The follow state is pushed to AuthorActivity only when the author is not the
                    // signed-in user.
                    if (!UserUtil.isCurrentUser(authorId)) {
                        FragmentActivity activity = getActivity();
                        if(activity instanceof AuthorActivity){
                            ((AuthorActivity) activity).setSubscribed(AuthorFragment.this.user.isFollowing());
                        }
                    }
                    onUserLoaded(user, false);
                } else {
                    // An error response or empty body is reported as an error with no user.
                    onUserLoaded(null, true);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                    return;
                }
                // A network failure clears nothing in the header, marks the info child as failed
                // and shows the default error.
                onUserLoaded(null, true);
                RetrofitErrorUtil.showDefaultError(getActivity());
            }
        });
    }

    public void resetFeedFollowState() {
        if (feedFragment != null) {
            // Reloads the feed child's list, passing false to loadFeeds.
            feedFragment.loadFeeds(false);
        }
    }

    public User getUser() {
        return user;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the shared scroll callbacks from both children so they stop calling back into
        // this fragment.
        if (infoFragment != null) {
            infoFragment.clearScrollViewCallbacks();
        }
        if (feedFragment != null) {
            feedFragment.clearScrollViewCallbacks();
        }
    }

    /**
     * Clears the author id and cached user and returns both children and the tab to their start
     * state; it does not load new data.
     */
    public void reset() {
        authorId = 0;
        user = null;
        if (mAuthorTab != null) {
            mAuthorTab.check(R.id.author_tab_feed);
        }
        if (infoFragment != null) {
            infoFragment.refresh();
        }
        if (feedFragment != null) {
            feedFragment.reset();
        }
    }

    /**
     * Only message 0 is handled, and it is dropped when the fragment has been collected or its
     * view destroyed.
     */
    static class LocalHandler extends Handler {

        WeakReference<AuthorFragment> fragmentRef;

        LocalHandler(AuthorFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AuthorFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case 0:
                    if (fragment != null && !fragment.isViewDestroyed()) {
                        // arg1 is passed as translationY and arg2 as the over-scroll range.
                        fragment.applyScroll(msg.arg1, msg.arg2);
                    }
                    break;
            }
        }
    }
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Records whether the page really changed so onScrollChanged can skip the first scroll
            // event on the new page.
            pageChanged = i != lastPage;
            lastPage = i;
            resetScrollViews();
            // Keeps the tab in step with swipes; page 0 maps to the info tab and any other page to
            // the feed tab.
            int checkedId = i == 0 ? R.id.author_tab_info : R.id.author_tab_feed;
            mAuthorTab.check(checkedId);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    private RadioGroup.OnCheckedChangeListener tabCheckedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The reverse mapping, from tab to page, used when a tab is tapped or checked in code.
            switch (checkedId) {
                case R.id.author_tab_info:
                    mAuthorViewPager.setCurrentItem(0);
                    break;
                case R.id.author_tab_feed:
                    mAuthorViewPager.setCurrentItem(1);
                    break;
            }
        }
    };

    private ObservableScrollViewCallbacks scrollCallbacks = new ObservableScrollViewCallbacks() {
        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // Events before the header is measured are ignored, since scrollRange and the alpha
            // maths depend on headerHeight.
            if (headerHeight == 0) return;
            if (LogUtil.debugEnabled) Log.d(TAG, "onScrollChanged#1, mLastFragment: " + lastPage + ", scrollY: " + scrollY);
            // After a page switch, skip the first scroll event if the new page is already at its top
            if (pageChanged) {
                if (mAuthorViewPager.getCurrentItem() == 0) {
                    if (infoFragment.isNearTop()) {
                        if (LogUtil.debugEnabled) Log.d(TAG, "onScrollChanged#2");
                        pageChanged = false;
                        return;
                    }
                } else {
                    if (feedFragment.isListAtTop()) {
                        if (LogUtil.debugEnabled) Log.d(TAG, "onScrollChanged#3");
                        pageChanged = false;
                        return;
                    }
                }
            }

            // Clamping stops the header at scrollRange, leaving the tab row and a 12dp strip
            // visible, for example scrollY 600 becomes 444.
            if (scrollY > scrollRange) scrollY = scrollRange;
            // The negated scroll is a negative translation that moves the header and pager up.
            float offsetY = -scrollY;
            applyScrollOffset(offsetY);
        }

        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        }
    };
}
