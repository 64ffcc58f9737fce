/*
 * Binds a four-banner row holder. The base binding sets the shared item line, then the banner
 * container and four BannerImageView slots are looked up by id. Unbind clears the base field
 * first, then these five.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.BannerImageView;

public class TopicTabListAdapter$FourHorizontalBannerViewHolder_ViewBinding<T extends TopicTabListAdapter.FourHorizontalBannerViewHolder> extends TopicTabListAdapter$ItemLineHolder_ViewBinding<T> {
    public TopicTabListAdapter$FourHorizontalBannerViewHolder_ViewBinding(T target, View source) {
        // The base constructor stores target and binds itemLine before the fields below are set.
        super(target, source);
        target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", RelativeLayout.class);
        target.oneBannerView = Utils.findRequiredViewAsType(source, R.id.banner_one, "field 'oneBannerView'", BannerImageView.class);
        target.twoBannerView = Utils.findRequiredViewAsType(source, R.id.banner_two, "field 'twoBannerView'", BannerImageView.class);
        target.threeBannerView = Utils.findRequiredViewAsType(source, R.id.banner_three, "field 'threeBannerView'", BannerImageView.class);
        target.fourBannerView = Utils.findRequiredViewAsType(source, R.id.banner_four, "field 'fourBannerView'", BannerImageView.class);
    }

    @Override
    public void unbind() {
        // target is read before super.unbind() because the base sets its own target to null. A
        // repeated unbind throws in the base before any field here is touched.
        T target = this.target;
        super.unbind();
        target.bannerLayout = null;
        target.oneBannerView = null;
        target.twoBannerView = null;
        target.threeBannerView = null;
        target.fourBannerView = null;
    }
}
