/*
 * Binds the topic detail screen's views into a TopicDetailActivity. The constructor looks up seven
 * views by id in the given root view and stores them in the activity's fields, and unbind() sets
 * those same fields back to null. The constructor must run before the activity reads the fields.
 * unbind() works once: it clears target, so a second call throws IllegalStateException.
 */
package com.cyvetec.comic.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicDetailActivity_ViewBinding<T extends TopicDetailActivity> implements Unbinder {
    protected T target;

    public TopicDetailActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.mCollectBtn = Utils.findRequiredViewAsType(view, R.id.topic_detail_header_collect, "field 'mCollectBtn'", TextView.class);
        t.mBackLayout = Utils.findRequiredViewAsType(view, R.id.activity_topic_back_layout, "field 'mBackLayout'", FrameLayout.class);
        t.mCollectLayout = Utils.findRequiredViewAsType(view, R.id.topic_detail_header_collect_layout, "field 'mCollectLayout'", FrameLayout.class);
        // Bound as a plain View with no type check, unlike the TextView and FrameLayout fields;
        // mTopBar below is bound the same way.
        t.mContinueReadLayout = Utils.findRequiredView(view, R.id.layout_continue_read, "field 'mContinueReadLayout'");
        t.mTvLastComicName = Utils.findRequiredViewAsType(view, R.id.tv_last_comic_name, "field 'mTvLastComicName'", TextView.class);
        t.mTvContinueRead = Utils.findRequiredViewAsType(view, R.id.tv_continue_read, "field 'mTvContinueRead'", TextView.class);
        t.mTopBar = Utils.findRequiredView(view, R.id.layout_top_bar, "field 'mTopBar'");
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.mCollectBtn = null;
        t.mBackLayout = null;
        t.mCollectLayout = null;
        t.mContinueReadLayout = null;
        t.mTvLastComicName = null;
        t.mTvContinueRead = null;
        t.mTopBar = null;
        this.target = null;
    }
}
