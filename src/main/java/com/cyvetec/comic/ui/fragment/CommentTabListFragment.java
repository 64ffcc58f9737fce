package com.cyvetec.comic.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.rest.model.API.PostCommentResponse;
import com.cyvetec.comic.rest.model.Comment;
import com.cyvetec.comic.ui.AuthorActivity;
import com.cyvetec.comic.ui.adapter.AbstractFragmentStatePagerAdapter;
import com.cyvetec.comic.ui.adapter.CommentListAdapter;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;

import java.util.ArrayList;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All comments of a comic (type 0) or a feed (type 1): a pager with the newest and the hottest
 * list, and an input bar that posts a new comment into both lists.
 */
public class CommentTabListFragment extends ButterKnifeFragment {

    @BindView(R.id.comment_list_viewpager)
    ViewPager mCommentListViewPager;

    @BindView(R.id.comic_comment_list_edittext)
    EmojiconEditText mCommentEdt;

    @BindView(R.id.comic_comment_list_send)
    TextView mSendTv;

    @BindView(R.id.comment_list_below_ly)
    LinearLayout mCommentLayout;

    /**
     * Page 0 is the newest list, page 1 the hottest.
     */
    ArrayList<CommentListFragment> fragments = new ArrayList<>(2);

    long targetId;
    //the type of comment: 0 for comic, 1 for feed
    int commentType;
    // the owner of the feed, 0 for a comic
    long ownerUid;

    /**
     * The pages are built in onCreate from these fields, so they must be set before the fragment
     * is added.
     */
    public static CommentTabListFragment newInstance(long targetId, int commentType, long ownerUid) {
        CommentTabListFragment fragment = new CommentTabListFragment();
        fragment.targetId = targetId;
        fragment.commentType = commentType;
        fragment.ownerUid = ownerUid;
        return fragment;
    }

    private CommentListAdapter.CommentItemOnClickListener itemClickListener = new CommentListAdapter.CommentItemOnClickListener() {
        @Override
        public void onItemClick(long userId) {
            Intent intent = new Intent(getActivity(), AuthorActivity.class);
            intent.putExtra("key_author_id", userId);
            startActivity(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order fixes the tab index. getPageTitle names position 0 newest and any other
        // position hottest.
        fragments.add(createPage(CommentListFragment.COMMENT_TAB.NEWEST));
        fragments.add(createPage(CommentListFragment.COMMENT_TAB.HOTEST));
    }

    private CommentListFragment createPage(CommentListFragment.COMMENT_TAB tab) {
        // Both pages share target, type and owner; only the sort tab differs.
        CommentListFragment fragment = CommentListFragment.newInstance(targetId, tab, itemClickListener);
        fragment.setCommentType(commentType);
        fragment.setUserId(ownerUid);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mCommentListViewPager.setAdapter(new PageAdapter(getChildFragmentManager()));
        mSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_comment_tab_list;
    }

    /**
     * The host puts its tab strip on this pager.
     */
    public ViewPager getViewPager() {
        return mCommentListViewPager;
    }

    final void sendComment() {
        final String content = mCommentEdt.getText().toString();
        // Blank text is rejected before the login check, so it never opens a login prompt. The
        // text is sent untrimmed.
        if (TextUtils.isEmpty(content.trim()) || !UserUtil.ensureLoggedIn(getActivity())) {
            return;
        }
        // Disabled until the request ends, so repeated taps do not post twice.
        mSendTv.setEnabled(false);
        Callback<PostCommentResponse> callback = new Callback<PostCommentResponse>() {
            @Override
            public void onResponse(Call<PostCommentResponse> call, Response<PostCommentResponse> response) {
                // Once the view is gone nothing is touched, and the send button stays disabled
                // with no view to show it.
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                    return;
                }
                // Re-enabled before the error check, so a failed post can be sent again while the
                // text stays in the box.
                mSendTv.setEnabled(true);
                if (response == null || RetrofitErrorUtil.isResponseError(getActivity(), response)) {
                    return;
                }
                PostCommentResponse postResponse = response.body();
                Comment comment = postResponse == null ? null : postResponse.getComment();
                // The box is cleared only when the server returns the comment. A reply without one
                // keeps the text for another try.
                if (comment != null) {
                    mCommentEdt.setText("");
                    UIUtil.hideSoftInput(getActivity(), mCommentEdt);
                    // The new comment goes into the newest and the hottest list at once.
                    for (CommentListFragment fragment : fragments) {
                        fragment.addComment(comment);
                    }
                }
            }

            @Override
            public void onFailure(Call<PostCommentResponse> call, Throwable t) {
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                    return;
                }
                mSendTv.setEnabled(true);
                RetrofitErrorUtil.showDefaultError(getActivity());
            }
        };
        // Any type other than 1 posts to the comic.
        if (commentType == 1) {
            KKMHApp.getRestClient().postFeedComment(targetId, content, "", callback);
        } else {
            KKMHApp.getRestClient().postComicComment(targetId, content, "", callback);
        }
    }

    private class PageAdapter extends AbstractFragmentStatePagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in onCreate, so the pager never creates new pages.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return UIUtil.getString(position == 0 ? R.string.newest : R.string.hottest);
        }
    }
}
