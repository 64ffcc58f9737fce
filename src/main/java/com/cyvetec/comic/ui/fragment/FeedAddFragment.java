package com.cyvetec.comic.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.business.tracker.FeedPageTracker;
import com.cyvetec.comic.db.model.FeedModel;
import com.cyvetec.comic.manager.FeedTaskManager;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.ui.adapter.ShowSelectPhotoAdapter;
import com.cyvetec.comic.ui.listener.OnDataChangedListener;
import com.cyvetec.comic.ui.photo.album.AlbumActivity;
import com.cyvetec.comic.ui.view.ActionBar;
import com.cyvetec.comic.ui.view.LinkRelatedView;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.github.rockerhieu.emojicon.EmojiconEditText;

/**
 * The compose screen of a feed, hosted by EditFeedActivity: text, up to nine photos, and either a
 * linked comic (RelatedTopicFragment) or a linked game (RelatedGameFragment). Publishing hands
 * the feed to FeedTaskManager, which uploads the photos and posts it in the background.
 */
public class FeedAddFragment extends ButterKnifeFragment {

    /**
     * AlbumActivity answers the host activity under this request code; the host passes the
     * result on to {@link #onActivityResult}.
     */
    public static final int REQUEST_SELECT_PHOTO = 10003;

    @BindView(R.id.action_bar)
    ActionBar mActionBar;

    @BindView(R.id.feed_content)
    EmojiconEditText mContent;

    @BindView(R.id.text_number)
    TextView mTextNumber;

    @BindView(R.id.photo_container)
    RecyclerView mPhotoContainer;

    @BindView(R.id.related_layout)
    View mRelatedLayout;

    @BindView(R.id.related_comic)
    LinkRelatedView mRelatedTopicView;

    @BindView(R.id.related_game)
    LinkRelatedView mRelatedGameView;

    ShowSelectPhotoAdapter photoAdapter;
    GridLayoutManager photoLayoutManager;

    /**
     * Kept in fields, so they survive while a related-link fragment covers this one.
     */
    ArrayList<String> photos = new ArrayList<>();
    Topic relatedTopic;
    String gameTitle;
    String gameLink;
    String gamePlatform;

    public static FeedAddFragment newInstance() {
        return new FeedAddFragment();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateTextNumber();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mContent.addTextChangedListener(textWatcher);
        updateTextNumber();

        // The adapter is given this same list; onActivityResult refills it and notifies.
        photoAdapter = new ShowSelectPhotoAdapter(getActivity(), photos);
        // Four photos per grid row.
        photoLayoutManager = new GridLayoutManager(getActivity(), 4);
        mPhotoContainer.setLayoutManager(photoLayoutManager);
        mPhotoContainer.setAdapter(photoAdapter);
        photoAdapter.setOnDataChangedListener(new OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                List<String> selected = photoAdapter.getPhotos();
                // When the adapter hands back another list, its content is copied in, so publish
                // sends what the grid shows. The same instance is already current. A null list
                // empties the selection.
                if (selected != photos) {
                    photos.clear();
                    if (selected != null) {
                        photos.addAll(selected);
                    }
                }
            }
        });

        // Index 0 is the text (pick a link), index 1 the button (remove the link), shown once linked.
        mRelatedTopicView.setButtonSelectedResource(R.drawable.ic_search_searchbar_delete);
        mRelatedGameView.setButtonSelectedResource(R.drawable.ic_search_searchbar_delete);
        // Position 0 opens the picker; any other position removes the link.
        mRelatedTopicView.setOnClickListener(new com.cyvetec.comic.ui.listener.OnClickListener() {
            @Override
            public void onClick(int position) {
                if (position == 0) {
                    showRelatedFragment(RelatedTopicFragment.newInstance());
                } else {
                    relatedTopic = null;
                    updateRelatedViews();
                }
            }
        });
        mRelatedGameView.setOnClickListener(new com.cyvetec.comic.ui.listener.OnClickListener() {
            @Override
            public void onClick(int position) {
                if (position == 0) {
                    // Given the current game values, so the game fragment opens filled in for
                    // editing.
                    showRelatedFragment(RelatedGameFragment.newInstance(gameTitle, gameLink, gamePlatform));
                } else {
                    gameTitle = null;
                    gameLink = null;
                    gamePlatform = null;
                    updateRelatedViews();
                }
            }
        });
        mActionBar.setOnStubViewClickListener(new ActionBar.OnStubClickListener() {
            @Override
            public void onStubClick(int stubState) {
                if (stubState == 2) {
                    publish();
                }
            }
        });
        // Runs each time the view is rebuilt, including on return from a related fragment, so
        // links chosen there show here.
        updateRelatedViews();
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_feed_add;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled album or a missing intent leaves the selection as it was.
        if (requestCode == REQUEST_SELECT_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> selected = data.getStringArrayListExtra(AlbumActivity.INTENT_EXTRA_ALBUM_IMAGE_STRING_LIST);
            // The result replaces the whole selection rather than adding to it.
            photos.clear();
            if (selected != null) {
                photos.addAll(selected);
            }
            // Null before the view exists. photos still holds the result, and the adapter is built
            // from it later.
            if (photoAdapter != null) {
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called by RelatedTopicFragment with the chosen comic. A feed links a comic or a game, not
     * both.
     */
    public void onTopicSelected(Topic topic) {
        // Only the fields change; updateRelatedViews shows them when the view is rebuilt on
        // return. A null topic leaves any game link in place.
        relatedTopic = topic;
        if (topic != null) {
            gameTitle = null;
            gameLink = null;
            gamePlatform = null;
        }
    }

    /**
     * Called by RelatedGameFragment with the linked game.
     */
    public void onGameLinked(String title, String link, String platform) {
        gameTitle = title;
        gameLink = link;
        gamePlatform = platform;
        // An empty link counts as no game, so the comic link is kept.
        if (!TextUtils.isEmpty(link)) {
            relatedTopic = null;
        }
    }

    /**
     * Covers this fragment with the given one in the same container; back returns here.
     */
    final void showRelatedFragment(Fragment fragment) {
        View view = getView();
        // The container is this view's parent; without an attached view there is nothing to
        // replace.
        if (view == null || !(view.getParent() instanceof ViewGroup)) {
            return;
        }
        // Hidden first, so the keyboard does not stay over the next screen.
        UIUtil.hideSoftInput(getActivity(), mContent);
        // Lets the opened fragment reach this one through getTargetFragment().
        fragment.setTargetFragment(this, 0);
        // replace destroys this view, but the back stack keeps the instance and its fields.
        // commitAllowingStateLoss commits even after state is saved, though the change is lost if
        // the activity is later restored.
        getFragmentManager().beginTransaction()
                .replace(((ViewGroup) view.getParent()).getId(), fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    final void updateRelatedViews() {
        boolean topicLinked = relatedTopic != null;
        // A game counts as linked only by a non-empty link; the title is not checked.
        boolean gameLinked = !TextUtils.isEmpty(gameLink);
        mRelatedTopicView.setText(topicLinked ? relatedTopic.getTitle() : getString(R.string.related_comic));
        mRelatedGameView.setText(gameLinked ? gameTitle : getString(R.string.related_game));
        mRelatedTopicView.setSelected(topicLinked);
        mRelatedGameView.setSelected(gameLinked);
        // Once one kind is linked, the other row is hidden; with neither linked, both show.
        mRelatedTopicView.setVisibility(gameLinked ? View.GONE : View.VISIBLE);
        mRelatedGameView.setVisibility(topicLinked ? View.GONE : View.VISIBLE);
    }

    final void updateTextNumber() {
        // Counts the UTF-16 chars of the untrimmed text. Spaces count, and an emoji outside the
        // Basic Multilingual Plane counts 2.
        mTextNumber.setText(String.valueOf(mContent.getText().length()));
    }

    final void publish() {
        // Trimmed for sending. Text of only spaces with one photo still publishes, with empty
        // content.
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content) && photos.isEmpty()) {
            return;
        }
        // Checked after the content test, so an empty draft never prompts a login.
        if (!UserUtil.ensureLoggedIn(getActivity())) {
            return;
        }
        FeedModel feed = new FeedModel();
        feed.userId = UserUtil.getUserId(getActivity());
        feed.content = content;
        feed.createdAt = System.currentTimeMillis();
        // A fresh random id on every publish, so two posts of the same text stay distinct.
        feed.identity = UUID.randomUUID().toString();
        if (relatedTopic != null) {
            feed.relatedTopicId = relatedTopic.getId();
            feed.relatedTopicName = relatedTopic.getTitle();
        }
        if (!TextUtils.isEmpty(gameLink)) {
            feed.linkName = gameTitle;
            feed.relatedLink = gameLink;
            feed.linkPlatform = gamePlatform;
        }
        // Copied into an array, so later changes to photos do not reach the queued feed.
        feed.setImagePaths(photos.toArray(new String[photos.size()]));
        FeedPageTracker.trackEditFeed(getActivity(), feed);
        FeedTaskManager.getInstance().enqueueFeed(feed);

        UIUtil.hideSoftInput(getActivity(), mContent);
        // The screen closes right after queueing; the upload and post run without it, and their
        // outcome is not awaited here.
        getActivity().finish();
    }
}
