/*
 * Binds a special-banner row: an outer container, the banner image, its title and subtitle, a
 * banner description area, a topic description area, a "read all" text and a comic-count text. The
 * parent binding is built before these eight lookups and unbound before they are nulled, so the
 * two steps mirror each other.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.BannerImageView;

public class TopicTabListAdapter$SpecialBannerViewHolder_ViewBinding<T extends TopicTabListAdapter.SpecialBannerViewHolder> extends TopicTabListAdapter$ItemLineHolder_ViewBinding<T> {

    public TopicTabListAdapter$SpecialBannerViewHolder_ViewBinding(T t, View view) {
        super(t, view);
        t.container = Utils.findRequiredViewAsType(view, R.id.container, "field 'container'", RelativeLayout.class);
        t.bannerDescLayout = Utils.findRequiredViewAsType(view, R.id.banner_desc_layout, "field 'bannerDescLayout'", RelativeLayout.class);
        // The view with the plain id "image" must be a BannerImageView or a subclass of it, or the
        // typed lookup fails.
        t.bannerImageView = Utils.findRequiredViewAsType(view, R.id.image, "field 'bannerImageView'", BannerImageView.class);
        // The "read all" and count views are separate TextViews, so each can be updated on its
        // own.
        t.readAllComicView = Utils.findRequiredViewAsType(view, R.id.read_all_comic_view, "field 'readAllComicView'", TextView.class);
        t.allComicCountView = Utils.findRequiredViewAsType(view, R.id.all_comic_count, "field 'allComicCountView'", TextView.class);
        t.imageTitle = Utils.findRequiredViewAsType(view, R.id.image_title, "field 'imageTitle'", TextView.class);
        t.imageSubTitle = Utils.findRequiredViewAsType(view, R.id.image_sub_title, "field 'imageSubTitle'", TextView.class);
        t.topicDescLayout = Utils.findRequiredViewAsType(view, R.id.topic_desc_layout, "field 'topicDescLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Kept in a local before super.unbind(), then used to null each of the eight fields the
        // constructor set.
        TopicTabListAdapter.SpecialBannerViewHolder specialBannerViewHolder = (TopicTabListAdapter.SpecialBannerViewHolder) this.target;
        super.unbind();
        specialBannerViewHolder.container = null;
        specialBannerViewHolder.bannerDescLayout = null;
        specialBannerViewHolder.bannerImageView = null;
        specialBannerViewHolder.readAllComicView = null;
        specialBannerViewHolder.allComicCountView = null;
        specialBannerViewHolder.imageTitle = null;
        specialBannerViewHolder.imageSubTitle = null;
        specialBannerViewHolder.topicDescLayout = null;
    }
}
