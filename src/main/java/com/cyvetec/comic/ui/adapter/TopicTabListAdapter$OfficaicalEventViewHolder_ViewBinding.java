/*
 * Binds the two-slot event section holder. After the base item line, it looks up by id the outer
 * layout, a left and a right BannerImageView, their wrapping layouts and name labels, and the
 * section title and more labels. Unbind clears the base field, then all nine of these.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.BannerImageView;

public class TopicTabListAdapter$OfficaicalEventViewHolder_ViewBinding<T extends TopicTabListAdapter.OfficaicalEventViewHolder> extends TopicTabListAdapter$ItemLineHolder_ViewBinding<T> {
    public TopicTabListAdapter$OfficaicalEventViewHolder_ViewBinding(T target, View source) {
        // The base constructor runs first to store target and bind itemLine.
        super(target, source);
        target.mOfficaicalEventLayout = Utils.findRequiredViewAsType(source, R.id.officaical_event_layout, "field 'mOfficaicalEventLayout'", RelativeLayout.class);
        // The left and right slots come in matching pairs of image, layout and name views. Each of
        // the nine ids must exist in source with the requested type, or construction throws.
        target.mLeftImage = Utils.findRequiredViewAsType(source, R.id.left_officaical_event_image, "field 'mLeftImage'", BannerImageView.class);
        target.mRightImage = Utils.findRequiredViewAsType(source, R.id.right_officaical_event_image, "field 'mRightImage'", BannerImageView.class);
        target.mLeftEventLayout = Utils.findRequiredViewAsType(source, R.id.left_officaical_event_layout, "field 'mLeftEventLayout'", RelativeLayout.class);
        target.mRightEventLayout = Utils.findRequiredViewAsType(source, R.id.right_officaical_event_layout, "field 'mRightEventLayout'", RelativeLayout.class);
        target.mLeftEventName = Utils.findRequiredViewAsType(source, R.id.left_event_name, "field 'mLeftEventName'", TextView.class);
        target.mRightEventName = Utils.findRequiredViewAsType(source, R.id.right_event_name, "field 'mRightEventName'", TextView.class);
        target.mSectionTitle = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'mSectionTitle'", TextView.class);
        target.mSectionMore = Utils.findRequiredViewAsType(source, R.id.section_more, "field 'mSectionMore'", TextView.class);
    }

    @Override
    public void unbind() {
        // Saved before super.unbind() sets this.target to null. A second unbind throws there
        // before reaching the lines below.
        T target = this.target;
        super.unbind();
        target.mOfficaicalEventLayout = null;
        target.mLeftImage = null;
        target.mRightImage = null;
        target.mLeftEventLayout = null;
        target.mRightEventLayout = null;
        target.mLeftEventName = null;
        target.mRightEventName = null;
        target.mSectionTitle = null;
        target.mSectionMore = null;
    }
}
