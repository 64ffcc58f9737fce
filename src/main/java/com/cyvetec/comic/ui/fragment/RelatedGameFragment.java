package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.WebViewActivity;
import com.cyvetec.comic.ui.view.ActionBar;
import com.cyvetec.comic.ui.view.HorizontalExpandableLayout;
import com.cyvetec.comic.util.UIUtil;

/**
 * Links a game to a new feed: its title, its link and the platform it runs on, with a preview of
 * the link. The result goes back to the FeedAddFragment that opened this one.
 */
public class RelatedGameFragment extends ButterKnifeFragment {

    @BindView(R.id.action_bar)
    ActionBar mActionBar;

    @BindView(R.id.title_input)
    EditText mTitleInput;

    @BindView(R.id.link_input)
    EditText mLinkInput;

    @BindView(R.id.platform_select)
    HorizontalExpandableLayout mExpandableLayout;

    @BindView(R.id.preview)
    View mPreviewLayout;

    @BindView(R.id.preview_button)
    View mPreviewButton;

    /**
     * Set by newInstance; platform also changes when an entry of the platform list is tapped. They
     * only seed the inputs in onCreateView.
     */
    String title;
    String link;
    String platform;

    public static RelatedGameFragment newInstance(String title, String link, String platform) {
        RelatedGameFragment fragment = new RelatedGameFragment();
        fragment.title = title;
        fragment.link = link;
        fragment.platform = platform;
        return fragment;
    }

    /**
     * Keeps the preview in step with the link text as it is typed.
     */
    private TextWatcher linkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updatePreview();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound views below are used right after this call, so it has to come first.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mTitleInput.setText(title);
        mLinkInput.setText(link);
        // Added after setText, so the initial link does not pass through the watcher; the
        // updatePreview call below covers it instead.
        mLinkInput.addTextChangedListener(linkWatcher);
        updatePreview();

        initPlatformSelect();

        mPreviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is trimmed; a blank link opens nothing.
                String url = mLinkInput.getText().toString().trim();
                if (!TextUtils.isEmpty(url)) {
                    WebViewActivity.start(getActivity(), url, true);
                }
            }
        });
        mActionBar.setOnStubViewClickListener(new ActionBar.OnStubClickListener() {
            @Override
            public void onStubClick(int stubState) {
                // Only stub state 2 submits; other states are ignored.
                if (stubState == 2) {
                    submit();
                }
            }
        });
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_related_game;
    }

    /**
     * The header toggles the platform list; each entry of the list picks its own text as the
     * platform and shows it in the header.
     */
    private void initPlatformSelect() {
        // Without both parts no selection is wired, and platform keeps the value it was created
        // with.
        final View header = mExpandableLayout.getHeaderLayout();
        final View content = mExpandableLayout.getContentLayout();
        if (header == null || content == null) {
            return;
        }
        // An empty platform leaves the header with the text it already has.
        if (!TextUtils.isEmpty(platform) && header instanceof TextView) {
            ((TextView) header).setText(platform);
        }
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExpandableLayout.isExpanded()) {
                    mExpandableLayout.collapse();
                } else {
                    mExpandableLayout.expand();
                }
            }
        });
        if (content instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) content;
            // Only TextView children become choices; any other child gets no click listener.
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView) {
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            platform = ((TextView) v).getText().toString();
                            if (header instanceof TextView) {
                                ((TextView) header).setText(platform);
                            }
                            mExpandableLayout.collapse();
                        }
                    });
                }
            }
        }
    }

    final void updatePreview() {
        // Whitespace counts as empty: a link of "  " hides the preview.
        mPreviewLayout.setVisibility(TextUtils.isEmpty(mLinkInput.getText().toString().trim()) ? View.GONE : View.VISIBLE);
    }

    final void submit() {
        String gameTitle = mTitleInput.getText().toString().trim();
        String gameLink = mLinkInput.getText().toString().trim();
        // Both title and link must be non-blank after trimming; otherwise nothing happens and the
        // screen stays. Platform may be null.
        if (TextUtils.isEmpty(gameTitle) || TextUtils.isEmpty(gameLink)) {
            return;
        }
        UIUtil.hideSoftInput(getActivity(), mLinkInput);
        Fragment target = getTargetFragment();
        // Only a FeedAddFragment target receives the result; with any other target the result is
        // dropped, but the screen is still popped.
        if (target instanceof FeedAddFragment) {
            ((FeedAddFragment) target).onGameLinked(gameTitle, gameLink, platform);
        }
        getFragmentManager().popBackStack();
    }
}
