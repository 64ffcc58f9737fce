/*
 * Displays a list of Banner items as fixed-width tiles, each with a square image, a title and an
 * optional price line. The tile width is computed once in the constructor. setBanners stores the
 * list and records whether any banner has a price, which callers read through getHasGoodPrice.
 * Binding loads the image with Picasso and reports an impression through the track listener only
 * after the image loads. A tap reports a click and hands the banner to the tile's BannerImageView
 * to run its action, and the page type and source set through the setters are copied into every
 * tracking event.
 */
package com.cyvetec.comic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.business.tracker.FindPageTracker;
import com.cyvetec.comic.business.tracker.listener.OnTrackListener;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.Banner;
import com.cyvetec.comic.ui.view.BannerImageView;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Collection;
import java.util.List;

public class GoodsInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Banner> banners;
    private Context context;
    /**
     * Tile width in pixels, read from the screen width only at construction. Example: a 1080 px
     * screen where 10dp is 30 px gives (1080 - 120) / 3 = 320.
     */
    private final int itemWidth;
    /**
     * True when at least one non-null banner has a non-empty good price; recomputed on every
     * setBanners call.
     */
    private boolean hasGoodPrice;
    /**
     * May be null; both the impression path and the click path check it before use.
     */
    OnTrackListener trackListener;
    int pageType;
    int pageSource;


    public GoodsInfoAdapter(Context context, List<Banner> banners) {
        this.context = context;
        // three items per row, separated by four 10dp gaps
        itemWidth = (int) (((float) ((float) Utility.getScreenWidth(context) - (float) (4 * UIUtil.getDimensionPixelSize(R.dimen.dimens_10dp)))) / ((float) 3));
        setBanners(banners);
    }

    public void setTrackListener(OnTrackListener trackListener) {
        this.trackListener = trackListener;
    }

    public void setPageType(int type) {
        this.pageType = type;

    }

    /**
     * The flag is reset before the scan so that a new list without prices clears it. A null or
     * empty list leaves it false, and the scan stops at the first priced banner.
     */
    public void setBanners(List<Banner> banners) {
        this.banners = banners;
        hasGoodPrice = false;
        if (!Utility.isEmpty((Collection<?>) this.banners)) {
            for (Banner banner : this.banners) {
                if (banner != null && !TextUtils.isEmpty(banner.getGoodPrice())) {
                    hasGoodPrice = true;
                    // Nothing follows the loop, so returning here has the same effect as breaking
                    // out.
                    return;
                }
            }
        }
    }

    public void setPageSource(int pageSource) {
        this.pageSource = pageSource;
    }

    public boolean getHasGoodPrice() {
        return hasGoodPrice;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_goods_info, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            bindViewHolder((ItemViewHolder) holder, position);
        }
    }

    /**
     * A null banner makes the method return without touching any of the holder's views.
     */
    private void bindViewHolder(final ItemViewHolder holder, final int position) {
        final Banner banner = getBanner(position);
        if (banner == null) {
            return;
        }
        // The image is made square at itemWidth. The title gets only the width, because a height
        // of 0 is skipped when the view already has RelativeLayout params.
        setViewSize(holder.image, itemWidth, itemWidth);
        setViewSize(holder.title, itemWidth, 0);
        String pic = banner.getPic();
        String picUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.BANNER, pic);
        // fit() waits until the view is measured and shows the placeholder meanwhile. The
        // impression event fires only from onSuccess, so failed loads are never tracked, and it
        // uses the position captured at bind time.
        Picasso.with(context).load(picUrl).fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_l)
                .into(holder.image, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (trackListener != null) {
                            trackListener.onTrack(EventType.ReadAdsOnStart, new FindPageTracker.FindPageTrack(
                                    banner, pageType, position, pageSource));
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
        holder.title.setText(banner.getTarget_title());
        // TextUtils.isEmpty treats null as empty, so a missing price also hides the summary.
        if (TextUtils.isEmpty(banner.getGoodPrice())) {
            holder.summary.setVisibility(View.GONE);
        } else {
            holder.summary.setVisibility(View.VISIBLE);
            holder.summary.setText(banner.getGoodPrice());
        }
        // leftDriver is hidden for position 0 and shown for every other position. It is set on
        // every bind so that recycled holders are reset.
        holder.leftDriver.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * A non-positive width or height keeps the existing value only when the params are already
     * RelativeLayout params. Otherwise both values are passed as they are into new params.
     */
    private void setViewSize(View v, int width, int height) {
        if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
            if (width > 0) {
                layoutParams.width = width;
            }
            if (height > 0) {
                layoutParams.height = height;
            }
            v.requestLayout();
        } else {
            v.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        }
    }

    /**
     * Used by both binding and clicks, and each treats a null result as nothing to act on.
     */
    public Banner getBanner(int position) {
        return Utility.getSafe(banners, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return banners != null ? banners.size() : 0;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        BannerImageView image;
        TextView title;
        TextView summary;
        View leftDriver;

        public ItemViewHolder(View view) {
            super(view);
            image = (BannerImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            summary = (TextView) view.findViewById(R.id.summary);
            leftDriver = view.findViewById(R.id.left_driver);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION when the item was removed or a data change is
            // still waiting for layout, and such clicks are ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                Banner banner = getBanner(position);
                if (banner != null) {
                    if (trackListener != null) {
                        trackListener.onTrack(EventType.ClickAdsOnStart, new FindPageTracker.FindPageTrack(
                                banner, pageType, position, pageSource));
                    }
                    // Tracking happens first. Sharing is then switched off on the banner before it
                    // is handed to the BannerImageView, which runs the click through handleClick.
                    banner.setNeedShare(false);
                    image.setAction(banner);
                    image.handleClick(null);
                }
            }

        }
    }

}
