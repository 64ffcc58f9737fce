/*
 * Shows a pull-to-refresh, paged list of comments for one comic or one feed post, chosen by
 * commentType (0 comic, 1 feed), in newest or score order depending on the tab. onCreateView
 * builds the RecyclerView, adapter and listeners, and onActivityCreated starts the first load.
 * Every later page or refresh goes through loadComments, which routes to the comic or feed request
 * and keeps the paging cursor in since. Like taps call matching like requests, each carrying a
 * tracking string built from a KKTrackAgent model. Two NotifyManager listeners, live only while
 * the view exists, make the adapter redraw a comment.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.business.comic.ComicManager;
import com.cyvetec.comic.business.feed.FeedManager;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.NotifyManager;
import com.cyvetec.comic.rest.model.API.CommentResponse;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.Comment;
import com.cyvetec.comic.ui.FeedDetailActivity;
import com.cyvetec.comic.ui.adapter.CommentListAdapter;
import com.cyvetec.comic.ui.listener.OnClickListener;
import com.cyvetec.comic.ui.listener.OnItemLongClickListener;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.LikeComicCommentModel;
import com.cyvetec.library.tracker.entity.LikeFeedCommentModel;
import com.cyvetec.library.tracker.entity.ReadAllComicCommentsModel;
import com.cyvetec.library.tracker.entity.ReadAllFeedCommentsModel;
import com.cyvetec.library.tracker.entity.RemoveComicCommentLikeModel;
import com.cyvetec.library.tracker.entity.RemoveLikeFeedCommentModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CommentListFragment extends ButterKnifeFragment {

    public final static String TAG = CommentListFragment.class.getSimpleName();

    /**
     * Both views are set from the layout by the generated binding class and set back to null on
     * unbind, so code that runs after the view is gone must not touch them.
     */
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Decides the sort order and where addComment puts a new comment. Any value other than HOTEST
     * requests the newest order, and any value other than NEWEST makes addComment append.
     */
    private COMMENT_TAB tab;
    /**
     * Outer listener for taps on a commenter. The adapter's item listener forwards to it only when
     * it is non-null, so it may be left unset.
     */
    CommentListAdapter.CommentItemOnClickListener clickListener;
    /**
     * Created in onCreateView, so it is null until the view exists; addComment and the notify
     * listeners check for that.
     */
    CommentListAdapter adapter;
    private LinearLayoutManager layoutManager;
    //the type of comment: 0 for comic, 1 for feed
    int commentType;

    /**
     * Call this before onCreateView, because the value is copied into the adapter there.
     * newInstance does not set it, so the fragment defaults to comic comments (0).
     */
    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    /**
     * Tested with UserUtil.isCurrentUser on long press, and the comment menu opens only when it
     * matches. newInstance leaves it at 0.
     */
    long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Paging cursor returned by the server in each good reply and sent back on the next load-more.
     * A refresh always sends 0 instead, and -1 stops further load-more requests.
     */
    int since = 0;

    private final int pageSize = 20;

    public enum COMMENT_TAB {
        NEWEST, HOTEST
    }

    public void setTab(COMMENT_TAB tab) {
        this.tab = tab;
    }

    //the id of comment's target, can be comic or feed
    long targetId;

    //set the id of comment's target
    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setClickListener(CommentListAdapter.CommentItemOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sets only the target, tab and tap listener. commentType and userId must be set through their
     * setters before the view is created.
     */
    public static CommentListFragment newInstance(long targetId, COMMENT_TAB tab, CommentListAdapter.CommentItemOnClickListener clickListener) {
        CommentListFragment fragment = new CommentListFragment();
        fragment.setTargetId(targetId);
        fragment.setTab(tab);
        fragment.setClickListener(clickListener);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The like listener ignores a null comment. Load-more asks for the next page, which is
        // added to the list instead of replacing it.
        adapter = new CommentListAdapter(getActivity(), new CommentListAdapter.CommentLikeListener() {
            @Override
            public void onCommentLike(Comment comment, boolean isLike) {
                if (comment != null) {
                    updateCommentLike(comment, isLike);
                }
            }
        }, new CommentListAdapter.CommentRefreshListener() {
            @Override
            public void onLoadMore() {
                loadComments(false);
            }
        }, new CommentListAdapter.CommentItemOnClickListener() {
            @Override
            public void onItemClick(long userId) {
                if (clickListener != null) {
                    clickListener.onItemClick(userId);
                }
            }
        });

        // A long press opens the comment menu only when userId is the current user. It uses
        // FeedDetailActivity's menu for both comic and feed comments.
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                if (UserUtil.isCurrentUser(userId)) {
                    Comment comment = adapter.getComment(position);
                    if (comment != null) {
                        FeedDetailActivity.showCommentMenu(getActivity(), targetId, comment, getChildFragmentManager());
                    }
                }
            }
        });

        // A plain tap opens the delete dialog of the manager that matches commentType; any other
        // commentType value does nothing.
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                Comment comment = adapter.getComment(position);
                if (comment != null) {
                    if (commentType == 0) {
                        ComicManager.showDeleteCommentDialog(getActivity(), targetId, comment, getChildFragmentManager(),"AllCommentsPage");
                    } else if (commentType == 1) {
                        FeedManager.showDeleteCommentDialog(getActivity(), targetId, comment, getChildFragmentManager(),"AllCommentsPage");
                    }
                }
            }
        });

        // The adapter gets commentType only once, here; a later setCommentType call changes the
        // field but never reaches the adapter.
        adapter.setCommentType(commentType);
        mRecyclerView.setAdapter(adapter);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
        // Pull-to-refresh reloads from the first page. The spinner is stopped by the response
        // callbacks.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Registered each time the view is created and removed in onDestroyView, so there is one
        // registration per live view and the shared NotifyManager does not call into a destroyed
        // one.
        NotifyManager.getInstance().addListener(likeNotifyListener);
        NotifyManager.getInstance().addListener(unlikeNotifyListener);
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_comment_list;
    }

    /**
     * Handles notify type 6. It expects the comment id as a Long in the second argument and
     * ignores calls with fewer than two arguments or another type in that slot. The adapter null
     * check covers a notification that arrives before onCreateView has built the adapter.
     */
    private NotifyManager.NotifyListener likeNotifyListener = new NotifyManager.NotifyListener() {
        @Override
        public int getType() {
            return 6;
        }

        @Override
        public void onNotify(Object... objects) {
            if (objects != null && objects.length >= 2) {
                Object object = objects[1];
                if (object instanceof Long) {
                    long commentId = (long) object;
                    if (adapter != null) {
                        adapter.refreshComment(commentId);
                    }
                }
            }
        }
    };

    /**
     * Same handling as likeNotifyListener, for notify type 7; both only ask the adapter to refresh
     * that comment's row.
     */
    private NotifyManager.NotifyListener unlikeNotifyListener = new NotifyManager.NotifyListener() {
        @Override
        public int getType() {
            return 7;
        }

        @Override
        public void onNotify(Object... objects) {
            if (objects != null && objects.length >= 2) {
                Object object = objects[1];
                if (object instanceof Long) {
                    long commentId = (long) object;
                    if (adapter != null) {
                        adapter.refreshComment(commentId);
                    }
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Unregisters both listeners before the superclass tears the view down, matching the
        // registration in onCreateView.
        NotifyManager.getInstance().removeListener(likeNotifyListener);
        NotifyManager.getInstance().removeListener(unlikeNotifyListener);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after onCreateView has created the adapter that the callback
        // fills. It takes the refresh path with since 0 and replaces the list.
        loadComments(true);
        Timber.tag(TAG);
    }


    /**
     * Puts a newly posted comment into the list without reloading. Does nothing when the view has
     * not been built or the comment is null.
     */
    public void addComment(Comment comment) {
        if (adapter == null || comment == null) {
            return;
        }

        boolean isRecyclerAttached = false;
        if (mRecyclerView != null) {
            isRecyclerAttached = true;
        }

        // The newest tab puts the comment first and scrolls to 0. Any other tab appends it and
        // scrolls to the count read before the append; for example, 5 existing comments give
        // position 5.
        if (tab == COMMENT_TAB.NEWEST) {
            int position = 0;
            adapter.addCommentAtTop(comment);
            if (isRecyclerAttached) {
                mRecyclerView.scrollToPosition(position);
            }
        } else {
            int position = adapter.getCommentCount();
            adapter.appendComment(comment);
            if (isRecyclerAttached) {
                mRecyclerView.scrollToPosition(position);
            }
        }
    }

    public void refresh() {
        loadComments(true);
    }

    /**
     * Builds the request for one page. HOTEST asks for order "score" and other tabs send an empty
     * order. Load-more uses the stored since and refresh uses 0. With since at -1 a load-more
     * sends nothing, but a refresh still goes out because it ignores since. An unknown commentType
     * sends nothing.
     */
    private void loadComments(final boolean isRefresh) {
        String order = "";
        if (tab == COMMENT_TAB.HOTEST) {
            order = "score";
        }
        int sinceParams = isRefresh ? 0 : since;
        // -1 means no more data
        if (sinceParams != -1) {
            if (commentType == 0) {
                loadComicComments(isRefresh, order, sinceParams);
            } else if (commentType == 1) {
                loadFeedComments(isRefresh, order, sinceParams);
            }
        }
    }

    /**
     * Shared by the comic and feed loads. For example, a refresh gets since 20 back, so the next
     * load-more sends 20 and appends; if that reply carries -1, later load-mores stop.
     */
    private Callback<CommentResponse> createCommentCallback(final boolean isRefresh) {
        return new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                // Returns early when the activity or view is gone, because mSwipeRefreshLayout and
                // the adapter belong to the destroyed view.
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                    return;
                }
                // The spinner stops before any error check, so it also stops when the reply is
                // unusable.
                mSwipeRefreshLayout.setRefreshing(false);
                if (response == null) {
                    return;
                }
                CommentResponse responseBody = response.body();
                // On an error reply or an empty body, the list and since stay unchanged, so the
                // next load-more retries the same cursor.
                if (RetrofitErrorUtil.isResponseError(getActivity(), response) || responseBody == null) {
                    return;
                }
                if (isRefresh) {
                    adapter.setComments(responseBody.getComments());
                } else {
                    adapter.addComments(responseBody.getComments());
                }
                // since changes only after a good reply, and a refresh reply overwrites whatever
                // cursor earlier pages left.
                since = responseBody.getSince();
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                // A network failure keeps the list and cursor as they were and shows the default
                // error.
                RetrofitErrorUtil.showDefaultError(getActivity());

            }
        };
    }

    //load comments of comic targets
    private void loadComicComments(final boolean isRefresh, final String order, final int sinceParams) {
        // Fills the read-all-comments tracking model. A TriggerPage already set on the stored
        // model is kept, and "AllCommentsPage" is used only when it is empty.
        StableStatusModel stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        ReadAllComicCommentsModel readAllComicCommentsModel = KKTrackAgent.getInstance().getModel(EventType.ReadAllComicComments);
        if(TextUtils.isEmpty(readAllComicCommentsModel.TriggerPage)){
            readAllComicCommentsModel.TriggerPage = "AllCommentsPage";
        }
        readAllComicCommentsModel.HomepageTabName = stableStatusModel.tabFirstPage;
        readAllComicCommentsModel.HomepageUpdateDate = stableStatusModel.dayFirstPage;
        // The tab label follows the order actually sent, so the score label is used only for the
        // HOTEST tab.
        readAllComicCommentsModel.CommentTabName = "score".equals(order) ? "最热评论" : "最新评论";
        readAllComicCommentsModel.ComicID = targetId;

        // When the signed-in user's id is empty, Client.identity is sent as the account id.
        String accountId = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        accountId = TextUtils.isEmpty(accountId) ? Client.identity : accountId;

        String trackStr = KKTrackAgent.getInstance().createServerTrackData(readAllComicCommentsModel, accountId, Client.identity);
        // The stored model is removed once it has been serialized, before the request starts.
        KKTrackAgent.getInstance().removeModel(EventType.ReadAllComicComments);
        // The comic request passes the order as it is, which is empty for the newest tab.
        KKMHApp.getRestClient().getComicComments(order, targetId, sinceParams, trackStr, createCommentCallback(isRefresh));
    }

    //load comments of feed targets
    private void loadFeedComments(final boolean isRefresh, final String order, final int sinceParams) {
        StableStatusModel stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        ReadAllFeedCommentsModel readAllFeedCommentsModel = KKTrackAgent.getInstance().getModel(EventType.ReadAllFeedComments);
        if(TextUtils.isEmpty(readAllFeedCommentsModel.TriggerPage)){
            readAllFeedCommentsModel.TriggerPage = "AllCommentsPage";
        }
        readAllFeedCommentsModel.CommentTabName = "score".equals(order) ? "最热评论" : "最新评论";
        readAllFeedCommentsModel.FeedID = String.valueOf(targetId);
        readAllFeedCommentsModel.VCommunityTabName = stableStatusModel.tabVCommunity;

        String accountId = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        accountId = TextUtils.isEmpty(accountId) ? Client.identity : accountId;

        String trackStr = KKTrackAgent.getInstance().createServerTrackData(readAllFeedCommentsModel, accountId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.ReadAllFeedComments);

        // Unlike the comic request, the feed request replaces an empty order with "time" and
        // always asks for a page size of 20.
        KKMHApp.getRestClient().getFeedComments(targetId, TextUtils.isEmpty(order) ? "time" : order, sinceParams, 20, trackStr, createCommentCallback(isRefresh));
    }

    /**
     * Routes a like or unlike tap by commentType. The adapter's listener has already filtered out
     * null comments.
     */
    final void updateCommentLike(final Comment comment, boolean isLike) {
        if (commentType == 0) {
            likeComicComment(comment, isLike);
        } else if (commentType == 1) {
            likeFeedComment(comment, isLike);
        }
    }

    /**
     * The message is fixed when the request is made. On success this callback only shows the toast
     * and leaves the list unchanged. An error reply shows nothing more, and a failure shows the
     * default error, both only while the view is alive.
     */
    private Callback<EmptyDataResponse> createLikeCallback(final String toastMsg) {
        return new Callback<EmptyDataResponse>() {
            @Override
            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                if (RetrofitErrorUtil.isResponseError(getActivity(), response)) {
                    return;
                }

                Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                    return;
                }
                RetrofitErrorUtil.showDefaultError(getActivity());

            }
        };
    }

    //like or unlike comic comments
    private void likeComicComment(Comment comment, boolean isLike) {
        // Liking and unliking call different endpoints but use the same callback, which differs
        // only in its success message.
        if (isLike) {
            KKMHApp.getRestClient().likeComicComment(comment.getId(), buildLikeComicTrack(comment), createLikeCallback(UIUtil.getString(R.string.comment_like_success)));
        } else {
            KKMHApp.getRestClient().removeComicCommentLike(comment.getId(), buildRemoveComicLikeTrack(comment), createLikeCallback(UIUtil.getString(R.string.cancel_comment_like_success)));
        }
    }

    //like or unlike feed comments
    private void likeFeedComment(Comment comment, boolean isLike) {
        if (isLike) {
            KKMHApp.getRestClient().likeFeedComment(comment.getId(), buildLikeFeedTrack(comment), createLikeCallback(UIUtil.getString(R.string.comment_like_success)));
        } else {
            KKMHApp.getRestClient().removeFeedCommentLike(comment.getId(), buildRemoveLikeFeedTrack(comment), createLikeCallback(UIUtil.getString(R.string.cancel_comment_like_success)));
        }
    }

    /**
     * Each like tracking model always sets TriggerPage to "AllCommentsPage", overwriting any
     * earlier value. LikeNumber takes the comment's like count as it is read when the tap is
     * handled.
     */
    private String buildLikeComicTrack(Comment comment) {
        LikeComicCommentModel likeComicCommentModel = KKTrackAgent.getInstance().getModel(EventType.LikeComicComment);
        likeComicCommentModel.TriggerPage = "AllCommentsPage";
        likeComicCommentModel.ComicID = targetId;
        likeComicCommentModel.LikeNumber = comment.getLikes_count();
        likeComicCommentModel.CommentID = comment.getId();
        // The commenter's id and nickname are filled only when the comment has a user; otherwise
        // those fields keep whatever the model held.
        if (comment.getUser() != null) {
            likeComicCommentModel.CommentUserID = comment.getUser().getId();
            likeComicCommentModel.CommentUserNickName = comment.getUser().getNickname();
        }

        String accountId = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        accountId = TextUtils.isEmpty(accountId) ? Client.identity : accountId;

        String trackStr = KKTrackAgent.getInstance().createServerTrackData(likeComicCommentModel, accountId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.LikeComicComment);
        return trackStr;
    }

    /**
     * Same steps as buildLikeComicTrack, for the unlike event model.
     */
    private String buildRemoveComicLikeTrack(Comment comment) {
        RemoveComicCommentLikeModel removeComicCommentLikeModel = KKTrackAgent.getInstance().getModel(EventType.RemoveComicCommentLike);
        removeComicCommentLikeModel.TriggerPage = "AllCommentsPage";
        removeComicCommentLikeModel.ComicID = targetId;
        removeComicCommentLikeModel.LikeNumber = comment.getLikes_count();
        removeComicCommentLikeModel.CommentID = comment.getId();
        if (comment.getUser() != null) {
            removeComicCommentLikeModel.CommentUserID = comment.getUser().getId();
            removeComicCommentLikeModel.CommentUserNickName = comment.getUser().getNickname();
        }

        String accountId = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        accountId = TextUtils.isEmpty(accountId) ? Client.identity : accountId;

        String trackStr = KKTrackAgent.getInstance().createServerTrackData(removeComicCommentLikeModel, accountId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.RemoveComicCommentLike);
        return trackStr;
    }

    /**
     * Feed like events record the feed id as a string and the comment's text length instead of the
     * commenter's id and nickname. The length is 0 when the text is null or empty.
     */
    private String buildLikeFeedTrack(Comment comment) {
        LikeFeedCommentModel likeFeedCommentModel = KKTrackAgent.getInstance().getModel(EventType.LikeFeedComment);
        likeFeedCommentModel.TriggerPage = "AllCommentsPage";
        likeFeedCommentModel.FeedID = String.valueOf(targetId);
        likeFeedCommentModel.LikeNumber = comment.getLikes_count();
        likeFeedCommentModel.CommentLength = TextUtils.isEmpty(comment.getContent()) ? 0 : comment.getContent().length();

        String accountId = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        accountId = TextUtils.isEmpty(accountId) ? Client.identity : accountId;

        String trackStr = KKTrackAgent.getInstance().createServerTrackData(likeFeedCommentModel, accountId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.LikeFeedComment);
        return trackStr;
    }

    /**
     * Mirrors buildLikeFeedTrack, for the unlike event.
     */
    private String buildRemoveLikeFeedTrack(Comment comment) {
        RemoveLikeFeedCommentModel removeLikeFeedCommentModel = KKTrackAgent.getInstance().getModel(EventType.RemoveLikeFeedComment);
        removeLikeFeedCommentModel.TriggerPage = "AllCommentsPage";
        removeLikeFeedCommentModel.FeedID = String.valueOf(targetId);
        removeLikeFeedCommentModel.LikeNumber = comment.getLikes_count();
        removeLikeFeedCommentModel.CommentLength = TextUtils.isEmpty(comment.getContent()) ? 0 : comment.getContent().length();

        String accountId = KKAccountManager.getInstance().getSignUserInfo(getActivity()).getId();
        accountId = TextUtils.isEmpty(accountId) ? Client.identity : accountId;

        String trackStr = KKTrackAgent.getInstance().createServerTrackData(removeLikeFeedCommentModel, accountId, Client.identity);
        KKTrackAgent.getInstance().removeModel(EventType.RemoveLikeFeedComment);
        return trackStr;
    }
}
