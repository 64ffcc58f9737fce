/*
 * A bottom comment bar with a text field, share button, comment count and send button. It inflates
 * its layout, sends all taps through one listener, and watches its own bottom edge: when the
 * bottom rises above containerBottom, as when the soft keyboard opens, it switches to edit mode
 * with a tap mask and send button, and when the bottom returns it restores the count and share
 * buttons. Callers supply a CommentLayoutInfo for the count, share data and comment list target,
 * and an OnCommentListener that receives non-empty trimmed text.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvetec.comic.R;
import com.cyvetec.comic.share.ShareManager;
import com.cyvetec.comic.ui.CommentListActivity;
import com.cyvetec.comic.util.UIUtil;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class BottomCommentLayout extends RelativeLayout {
    private View commentLayout;
    private View commentShare;
    private RelativeLayout commentEditLayout;
    private RelativeLayout commentCountLayout;
    private RelativeLayout commentSendLayout;
    private View commentLayoutMask;
    EmojiconEditText commentEdit;
    private TextView commentCount;
    private CommentLayoutInfo commentInfo;
    private OnCommentListener commentListener;

    public BottomCommentLayout(Context context) {
        this(context, null);
    }

    public BottomCommentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BottomCommentLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // screenHeight is final and must be assigned here; the layout listener reads it later to
        // derive containerBottom.
        screenHeight = metrics.heightPixels;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.bottom_comment_layout, this);
        commentLayout = findViewById(R.id.comment_layout);
        commentEditLayout = (RelativeLayout) findViewById(R.id.comment_edit_layout);
        commentEdit = (EmojiconEditText) findViewById(R.id.comment_edit);
        commentShare = findViewById(R.id.comment_share);
        commentCountLayout = (RelativeLayout) findViewById(R.id.comment_count_layout);
        // The count text is looked up inside the count layout, not the whole view.
        commentCount = (TextView) commentCountLayout.findViewById(R.id.comic_comment_count);
        commentSendLayout = (RelativeLayout) findViewById(R.id.comment_send_layout);
        commentLayoutMask = findViewById(R.id.comment_layout_mask);

        commentShare.setOnClickListener(clickListener);
        commentCountLayout.setOnClickListener(clickListener);
        commentSendLayout.setOnClickListener(clickListener);
        commentLayoutMask.setOnClickListener(clickListener);
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 0 means no bottom was supplied, so it is derived on first layout; for example
                // 1920 screen pixels minus a 72 pixel status bar gives 1848.
                if (containerBottom == 0) {
                    containerBottom = screenHeight - UIUtil.getStatusBarHeight(getContext());
                }
                // The layout shrinks above the container bottom while the soft keyboard is shown
                if (bottom == containerBottom && oldBottom < containerBottom) {
                    updateLayoutMode(false);
                } else if (bottom < containerBottom && oldBottom == containerBottom) {
                    updateLayoutMode(true);
                }
            }
        });
    }

    int containerBottom;
    final int screenHeight;

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the bar also closes the keyboard so it is not left open over a hidden field.
        if (visibility != VISIBLE) {
            UIUtil.hideSoftInput(getContext(), commentEdit);
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.comment_share:
                    onShareClick();
                    break;
                case R.id.comment_count_layout:
                    onCountClick();
                    break;
                case R.id.comment_send_layout:
                    onSendClick();
                    break;
                // Closing the keyboard lets the bottom return to containerBottom, and the layout
                // listener then leaves edit mode.
                case R.id.comment_layout_mask:
                    UIUtil.hideSoftInput(getContext(), commentEdit);
                    break;
            }
        }
    };

    public void setOnCommentListener(OnCommentListener listener) {
        this.commentListener = listener;
    }

    public void setContainerBottom(int bottom) {
        this.containerBottom = bottom;
    }

    public void setCommentInfo(CommentLayoutInfo info) {
        this.commentInfo = info;
        // The count text is refreshed at once from the new info.
        updateCommentCount();
    }

    public void setSendButtonEnable(boolean enabled) {
        commentSendLayout.setEnabled(enabled);
    }

    public void setCommentText(CharSequence text) {
        commentEdit.setText(text);
    }

    final void onShareClick() {
        if (commentInfo != null && commentInfo.shareInfo != null) {
            ShareManager.getInstance().shareWithStyle(getContext(), commentInfo.shareInfo, 3);
        }
    }

    final void onCountClick() {
        if (commentInfo != null) {
            // Type "comic" opens the list with 0 and "feed" with 1; any other type does nothing.
            if (commentInfo.isComic()) {
                CommentListActivity.start(getContext(), commentInfo.id, 0);
            } else if (commentInfo.isFeed()) {
                CommentListActivity.start(getContext(), commentInfo.id, 1);
            }
        }
    }

    final void onSendClick() {
        // Text is trimmed, so whitespace-only input shows the empty-comment toast; with no
        // listener or info a non-empty comment is dropped without a message.
        String commentContent = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(commentContent)) {
            Toast.makeText(getContext(), UIUtil.getString(R.string.comment_error_empty), Toast.LENGTH_SHORT).show();
        } else if (commentListener != null && commentInfo != null) {
            commentListener.onCommentSend(commentInfo, commentContent);
        }
    }

    private void updateCommentCount() {
        if (commentInfo != null) {
            // A count of 0 or less shows empty text, 12 shows "12"; with null info the previous
            // text stays.
            if (commentInfo.count > 0) {
                commentCount.setText(commentInfo.count + "");
            } else {
                commentCount.setText("");
            }
        }
    }

    /**
     * Edit mode shows and raises the mask and shows send while hiding count and share; normal mode
     * reverses each and raises the main comment layout.
     */
    final void updateLayoutMode(boolean edit) {
        commentLayoutMask.setVisibility(edit ? VISIBLE : GONE);
        if (edit) {
            commentLayoutMask.bringToFront();
        } else {
            commentLayout.bringToFront();
        }
        commentCountLayout.setVisibility(edit ? GONE : VISIBLE);
        commentShare.setVisibility(edit ? GONE : VISIBLE);
        commentSendLayout.setVisibility(edit ? VISIBLE : GONE);
    }

    public static class CommentLayoutInfo {
        public String type;
        public long id;
        public int count;
        public ShareManager.ShareInfo shareInfo;

        public boolean isComic() {
            // Compared exactly, so a null or differently cased type is neither comic nor feed.
            return "comic".equals(type);
        }

        public boolean isFeed() {
            return "feed".equals(type);
        }
    }

    public interface OnCommentListener {
        void onCommentSend(CommentLayoutInfo info, String comment);
    }
}
