/*
 * Connects each view field of a RepliesViewHolder to the matching view inside a reply row, and
 * clears those fields again on unbind. The constructor looks up each view by id under source,
 * checking its class where one is given. The quoted field name becomes part of the error if a view
 * is missing or has the wrong type. unbind nulls every field and then its own target, so a second
 * call throws IllegalStateException.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class MsgAdapter$RepliesViewHolder_ViewBinding<T extends MsgAdapter.RepliesViewHolder> implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    protected T target;

    public MsgAdapter$RepliesViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Looked up without a class check because the field is declared as a plain View.
        target.commentReplyContainer = Utils.findRequiredView(source, R.id.comment_reply_container, "field 'commentReplyContainer'");
        target.vLayout = Utils.findRequiredViewAsType(source, R.id.user_v_layout, "field 'vLayout'", ImageView.class);
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.commentTime = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'commentTime'", TextView.class);
        target.comment = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'comment'", EmojiconTextView.class);
        target.targetComment = Utils.findRequiredViewAsType(source, R.id.comment_target, "field 'targetComment'", EmojiconTextView.class);
        target.btnReply = Utils.findRequiredViewAsType(source, R.id.btn_reply, "field 'btnReply'", Button.class);
        target.targetComicContainer = Utils.findRequiredViewAsType(source, R.id.target_comic_container, "field 'targetComicContainer'", RelativeLayout.class);
        target.targetComicCover = Utils.findRequiredViewAsType(source, R.id.target_comic_cover, "field 'targetComicCover'", ImageView.class);
        target.targetComicTitle = Utils.findRequiredViewAsType(source, R.id.target_comic_title, "field 'targetComicTitle'", TextView.class);
        target.targetComicTopic = Utils.findRequiredViewAsType(source, R.id.target_comic_topic, "field 'targetComicTopic'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Stops a repeated unbind from running against a holder whose fields are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.commentReplyContainer = null;
        target.vLayout = null;
        target.userAvatar = null;
        target.userName = null;
        target.commentTime = null;
        target.comment = null;
        target.targetComment = null;
        target.btnReply = null;
        target.targetComicContainer = null;
        target.targetComicCover = null;
        target.targetComicTitle = null;
        target.targetComicTopic = null;

        // Dropping the reference lets the holder be collected and arms the guard above.
        this.target = null;
    }
}
