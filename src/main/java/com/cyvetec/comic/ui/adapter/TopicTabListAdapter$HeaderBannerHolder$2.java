/*
 * Page-change listener for the header banner pager. Each time a page is selected, it passes the
 * banner at that index, and the index itself, to a holder method; it ignores scroll callbacks.
 */
package com.cyvetec.comic.ui.adapter;

import android.support.v4.view.ViewPager;

import com.cyvetec.comic.rest.model.Banner;

class TopicTabListAdapter$HeaderBannerHolder$2 implements ViewPager.OnPageChangeListener {
    final TopicTabListAdapter.HeaderBannerHolder holder;

    TopicTabListAdapter$HeaderBannerHolder$2(TopicTabListAdapter.HeaderBannerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Guards against a missing banner list and an index past its end; for example, page 3 with
        // only 3 banners held returns here.
        if (holder.banners == null || position >= holder.banners.size()) {
            return;
        }
        TopicTabListAdapter.HeaderBannerHolder.access$3100(holder, (Banner) holder.banners.get(position), position);
    }
}
