/*
 * Binds the seven FeedAddFragment view fields to their layout ids when constructed and sets all of
 * them back to null on unbind, the same pattern the favourites binding uses. Construction must
 * come before any use of these fields, and unbind may run only once.
 */
package com.cyvetec.comic.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.ActionBar;
import com.cyvetec.comic.ui.view.LinkRelatedView;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class FeedAddFragment_ViewBinding<T extends FeedAddFragment> implements Unbinder {
    protected T target;

    /**
     * A missing id or a view of the wrong type fails during construction rather than when the
     * fragment first touches the field.
     */
    public FeedAddFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", ActionBar.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.feed_content, "field 'mContent'", EmojiconEditText.class);
        target.mTextNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'mTextNumber'", TextView.class);
        target.mPhotoContainer = Utils.findRequiredViewAsType(source, R.id.photo_container, "field 'mPhotoContainer'", RecyclerView.class);
        // The related layout is looked up without a type check, so any view class is accepted for
        // it.
        target.mRelatedLayout = Utils.findRequiredView(source, R.id.related_layout, "field 'mRelatedLayout'");
        target.mRelatedTopicView = Utils.findRequiredViewAsType(source, R.id.related_comic, "field 'mRelatedTopicView'", LinkRelatedView.class);
        target.mRelatedGameView = Utils.findRequiredViewAsType(source, R.id.related_game, "field 'mRelatedGameView'", LinkRelatedView.class);
    }


    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, since the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mActionBar = null;
        target.mContent = null;
        target.mTextNumber = null;
        target.mPhotoContainer = null;
        target.mRelatedLayout = null;
        target.mRelatedTopicView = null;
        target.mRelatedGameView = null;

        // Clearing the reference lets the binding hold no fragment after unbind.
        this.target = null;
    }
}
