/*
 * Pages a ViewPager through a fixed list of prebuilt banner views, using each view itself as the
 * page key. instantiateItem adds the view for a position to the container. When that view's action
 * is a Banner with isInnerWeb set, it reports an exposure event if the upload tracker says that
 * position should be uploaded, then marks the position as uploaded. destroyItem removes the same
 * view again by position.
 */
package com.cyvetec.comic.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetec.comic.data.DataUploadTracker;
import com.cyvetec.comic.listener.IActionType;
import com.cyvetec.comic.rest.model.Banner;
import com.cyvetec.comic.ui.view.BannerImageView;
import com.cyvetec.comic.util.UmengAnalyticsHelper;

import java.util.List;

public class BannersAdapter extends PagerAdapter {
    private List<BannerImageView> banners;
    private DataUploadTracker<Integer> uploadTracker;

    public BannersAdapter(List<BannerImageView> banners,DataUploadTracker<Integer> uploadTracker) {
        this.banners = banners;
        this.uploadTracker =uploadTracker;
    }


    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(banners.get(position));
        IActionType action = banners.get(position).getAction();
        Banner banner  = action instanceof Banner ? (Banner) action : null;

        if (banner != null && banner.isInnerWeb() && uploadTracker != null) {
            if(uploadTracker.shouldUpload(position)){
                UmengAnalyticsHelper.trackBannerExposure("distribution_exposure_banner",banner);
                uploadTracker.onDataUploaded(position);
            }
        }
        return banners.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(banners.get(position));
    }
}
