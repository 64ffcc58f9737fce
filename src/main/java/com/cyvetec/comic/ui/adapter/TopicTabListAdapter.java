/*
 * Feeds a RecyclerView page of mixed sections: each MixFindInfo in items becomes one row, with a
 * fixed header row at adapter position 0 and a footer row after the last item, so adapter position
 * p shows items[p - 1]. getItemViewType turns an item's item_type into a view type.
 * onCreateViewHolder inflates the matching inner holder, and onBindViewHolder hands that holder
 * the item and its list index, mostly in the order setData, layout, bind, and then reports a
 * module exposure. The inner holders share the adapter's context, screenWidth, trackListener,
 * switchCategoryListener and the exposedPositions list of banner ids already shown. The adapter is
 * also a Runnable that turns the top carousel one page every 4000 ms, once a carousel holder has
 * stored its pager in bannerViewPager through setupPager.
 */
package com.cyvetec.comic.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.business.mall.MallManager;
import com.cyvetec.comic.business.tracker.FindPageTracker;
import com.cyvetec.comic.business.tracker.listener.OnTrackListener;
import com.cyvetec.comic.data.DataUploadTracker;
import com.cyvetec.comic.listener.IActionType;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.Banner;
import com.cyvetec.comic.rest.model.MixFindInfo;
import com.cyvetec.comic.rest.model.MixTopic;
import com.cyvetec.comic.ui.TopicListActivity;
import com.cyvetec.comic.ui.WebViewActivity;
import com.cyvetec.comic.ui.view.BannerImageView;
import com.cyvetec.comic.ui.view.BannerViewPager;
import com.cyvetec.comic.ui.view.CirclePageIndicator;
import com.cyvetec.comic.ui.view.PageRecyclerView;
import com.cyvetec.comic.ui.view.VerticalRecycleViewItemDecoration;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UmengAnalyticsHelper;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.CarouselExposureModel;
import com.cyvetec.library.tracker.entity.ModuleExposureModel;
import com.cyvetec.library.tracker.entity.ReadComicModel;
import com.cyvetec.library.tracker.entity.ReadTopicModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Serves three roles at once: the RecyclerView adapter, the DataUploadTracker whose shouldUpload
 * and onDataUploaded read and write exposedPositions, and the Runnable posted on the carousel
 * pager. The ViewPager.OnPageChangeListener callbacks it implements are empty; carousel page
 * selections are handled by a separate listener set on the indicator in
 * HeaderBannerHolder.setupPager.
 */
public class TopicTabListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ViewPager.OnPageChangeListener, DataUploadTracker<Integer>,
        Runnable {

    /**
     * Banner ids recorded after a banner image loads, plus the sentinels -1 and -2, which
     * OfficaicalEventViewHolder adds so that each official-event slot's web exposure is reported
     * once. Both kinds share this one list, so a banner whose id cast to int is -1 or -2 would
     * collide with a sentinel. The list survives setItems, so a banner recorded once stays
     * recorded for the adapter's lifetime, and it is a plain list, so each contains check is
     * linear in its length.
     */
    private ArrayList<Integer> exposedPositions = new ArrayList<>();
    private Context context;
    /**
     * Null until a HeaderBannerHolder runs setupPager; run() does nothing while it is null. When
     * the carousel row is rebound, this is replaced by that holder's pager.
     */
    private BannerViewPager bannerViewPager;
    /**
     * May be null: getItemCount then returns 2 and every row after the header is treated as the
     * footer.
     */
    private List<MixFindInfo> items;
    private SwitchCategoryListener switchCategoryListener;
    /**
     * Read once in the constructor. The size fields of several inner holders are computed from it
     * in their field initializers, so it has to be set before any holder is created, which the
     * constructor guarantees.
     */
    private int screenWidth;
    /**
     * One decoration instance added by every TopicListViewHolder, so all such rows share the same
     * spacing.
     */
    private VerticalRecycleViewItemDecoration itemDecoration;
    /**
     * Package-private and possibly null; every use in this adapter checks for null first.
     * GoodsViewHolder hands it to its GoodsInfoAdapter only when that adapter is first created, so
     * a listener set later does not reach goods rows that already exist.
     */
    OnTrackListener trackListener;

    /**
     * Off until setCarouselTrackEnabled(true). It gates only the CarouselExposure events in
     * trackCarouselExposure; the ReadAdsOnStart and ClickAdsOnStart calls to trackListener are not
     * affected by it.
     */
    private boolean carouselTrackEnabled;

    /**
     * Stores the list as given rather than copying it, so changes the caller makes to that list
     * appear here once a notify call refreshes the rows.
     */
    public TopicTabListAdapter(Context context, List<MixFindInfo> items) {
        this.context = context;
        this.items = items;
        // Transparent spacing whose thickness and both margins all come from the week_rank_padding
        // dimension. It is built once here and added by each TopicListViewHolder.
        itemDecoration = new VerticalRecycleViewItemDecoration
                .Builder(this.context)
                .setColor(R.color.color_transparent)
                .setThickness(this.context.getResources().getDimensionPixelSize(R.dimen.week_rank_padding))
                .setMargins(this.context.getResources().getDimensionPixelSize(R.dimen.week_rank_padding), this.context.getResources().getDimensionPixelSize(R.dimen.week_rank_padding))
                .build();
        // Width in pixels of the current display, used as the base for holder sizes and for the
        // Picasso resize in bindImageHolder and OneBannerViewHolder.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        carouselTrackEnabled = false;
        Timber.tag(TopicTabListAdapter.class.getSimpleName());
    }

    /**
     * Swaps in the new list and rebinds every row. exposedPositions is not cleared, so banners
     * already recorded are not reported again after a refresh.
     */
    public void setItems(List<MixFindInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setTrackListener(OnTrackListener listener) {
        trackListener = listener;
    }

    /**
     * Auto-advance step for the top carousel. It turns bannerViewPager one page and posts itself
     * on the same pager for 4000 ms later, so the cycle keeps running until a pass finds no
     * banners to show.
     */
    @Override
    public void run() {
        MixFindInfo headbannerItem = null;
        if (bannerViewPager != null) {
            // The loop overwrites headbannerItem on each match, so when the list holds several
            // carousel items, the last one with item_type 1 decides the page count.
            for (MixFindInfo item : items) {
                headbannerItem = item.getItem_type() == 1 ? item : headbannerItem;
            }
            if (null != headbannerItem && headbannerItem.getBanners() != null && headbannerItem.getBanners().size() > 0) {
                // Wraps past the last page. For example, current page 2 with 3 banners gives 3 % 3
                // = 0, back to the first page; current page 0 gives 1.
                int position = bannerViewPager.getCurrentItem() + 1;
                bannerViewPager.setCurrentItem(position % headbannerItem.getBanners().size(), true);
                // Reposting happens only inside this branch. With no carousel item or an empty
                // banner list the chain stops, and it starts again only when onCreateViewHolder
                // creates another carousel holder and posts this Runnable.
                bannerViewPager.postDelayed(this, 4000);
            }
        }
    }

    /**
     * Passes attachToRoot false so the RecyclerView can attach the row itself, while the parent's
     * layout params still apply to the inflated root.
     */
    private View inflateView(int resId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0: {
                View headerView = inflateView(R.layout.view_scroll_toolbar_header, parent);
                holder = new FindTopicHeaderViewHolder(headerView);
            }
            break;
            case 1: {
                // Creating the carousel holder schedules the first run() 4000 ms later on its own
                // pager. run() itself works on bannerViewPager, which this holder sets only when
                // setupPager runs during binding.
                holder = new HeaderBannerHolder(inflateView(R.layout.view_pager, parent));
                ((HeaderBannerHolder) holder).mViewPager.postDelayed(this, 4000);
            }
            break;
            case 2:
                holder = new TopicRankByWeekHolder(inflateView(R.layout.listitem_rank_by_week_list, parent));
                break;
            case 3:
                holder = new PopularTopicViewHolder(inflateView(R.layout.listitem_popular_topic, parent));
                break;
            case 4:
                holder = new RecommendTopicViewHolder(inflateView(R.layout.listitem_recommend_topic, parent));
                break;
            case 5:
                holder = new ImageTextViewHolder(inflateView(R.layout.listitem_image_text_list, parent));
                break;
            case 6:
                holder = new OfficaicalEventViewHolder(inflateView(R.layout.listitem_officaical_event, parent));
                break;
            case 7:
                holder = new OneBannerViewHolder(inflateView(R.layout.listitem_find_one_banner, parent));
                break;

            case 8:
                holder = new SearchHolder(inflateView(R.layout.listitem_category_topic, parent));
                break;

            case 9:
                holder = new NewTopicViewHolder(inflateView(R.layout.listitem_new_topic, parent));
                break;

            case 10:
                holder = new ImageViewHolder(inflateView(R.layout.listitem_image, parent));
                break;

            case 11:
                holder = new GoodsViewHolder(inflateView(R.layout.listitem_goods_detail, parent));
                break;

            case 12:
                holder = new BottomSendComicViewHolder(inflateView(R.layout.listitem_bottom_send_comic, parent));
                break;
            case 13:
                holder = new SpecialBannerViewHolder(inflateView(R.layout.listitem_find_special_banner, parent));
                break;
            case 14:
                holder = new FourHorizontalBannerViewHolder(inflateView(R.layout.listitem_find_four_horiztal_banner, parent));
                break;
            case 15:
                holder = new FourRecommendTopicViewHolder(inflateView(R.layout.listitem_four_recommend_topic, parent));
                break;
            case 16:
                holder = new ThreeTopicVerticalListViewHolder(inflateView(R.layout.listitem_three_topic_vertical_list, parent));
                break;
            case 17:
                holder = new FourVerticalRecommendTopicViewHolder(inflateView(R.layout.listitem_four_vertical_image_recommend_topic, parent));
                break;
            case 18:
                holder = new ThreeVerticalTopicsViewHolder(inflateView(R.layout.listitem_three_vertical_topics, parent));
                break;
            default:
                // Reached for a view type outside 0 to 18: a horizontal list row using the shared
                // item decoration.
                holder = new TopicListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_section_card_list, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Converts the adapter position to a list index because of the header row. For example,
        // position 3 shows items[2], and the header at position 0 gives -1.
        final int realPosition = position - 1;
        // The range check gives null for the header, for the footer (index items.size()) and for a
        // null list, so no index is read out of bounds.
        MixFindInfo item = (items != null && realPosition >= 0 && realPosition < items.size()) ? items.get(realPosition) : null;
        int viewType = getItemViewType(position);
        // Only the footer is bound without an item. Any other row with a null item stops here,
        // including the header, which has nothing to bind anyway.
        if (item == null && viewType != 12) {
            return;
        }
        switch (viewType) {
            case 0:
                break;
            case 1: {
                // The steps must run in this order: setBanners resets the view list,
                // buildBannerViews fills it with one image per banner, and setupPager copies that
                // list into the pager. Calling setupPager first would give the pager the old or
                // empty list.
                if (item.getBanners() == null) {
                    return;
                }
                HeaderBannerHolder headerHolder = (HeaderBannerHolder) holder;
                headerHolder.itemType = item.getItem_type();
                headerHolder.position = realPosition;
                headerHolder.setBanners(item.getBanners());
                headerHolder.buildBannerViews();
                headerHolder.setupPager();
                trackModuleExposure(item, realPosition);
            }
            break;
            case 2:
                if (item.getTopics() == null) {
                    return;
                }
                // Gets the adapter position, not realPosition, because shouldHideLine looks up the
                // view type of the row just above it through getItemViewType.
                if (holder instanceof ItemLineHolder) {
                    ((ItemLineHolder) holder).updateLineVisibility(position);
                }
                TopicRankByWeekHolder listHolder = (TopicRankByWeekHolder) holder;
                listHolder.mSectionTitle.setText(item.getTitle());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listHolder.recyclerView.getLayoutParams();
                // Three rows of the rank item height, matching the three-row horizontal grid that
                // TopicRankByWeekHolder installs.
                params.height = context.getResources().getDimensionPixelSize(R.dimen.item_rank_week_height) * 3;
                // A fresh inner adapter is created on every bind, so a recycled row never shows
                // the previous item's topics. setTriggerItem receives the list index for its
                // tracking.
                TopicRankByWeekItemAdapter adapter = new TopicRankByWeekItemAdapter(context);
                adapter.addTopics(item);
                adapter.setTriggerItem(realPosition);
                // Passes 3 and 1 together with the topic count plus one and the week-rank item
                // width; PageRecyclerView uses these to arrange its pages.
                listHolder.recyclerView.setPageLayout(3, 1, item.getTopics().size() + 1, context.getResources().getDimensionPixelSize(R.dimen.week_rank_item_width));
                listHolder.recyclerView.setAdapter(adapter);
                listHolder.recyclerView.requestLayout();
                trackModuleExposure(item, realPosition);
                break;
            case 3:
                if (item.getTopics() == null) {
                    return;
                }
                if (holder instanceof ItemLineHolder) {
                    ((ItemLineHolder) holder).updateLineVisibility(position);
                }
                PopularTopicViewHolder popularViewHolder = (PopularTopicViewHolder) holder;
                // setData must come first: layoutTopics sizes the slots from screenWidth, and
                // bindTopics reads the info and topics that setData stored.
                popularViewHolder.setData(item, realPosition);
                popularViewHolder.layoutTopics();
                popularViewHolder.bindTopics();
                trackModuleExposure(item, realPosition);
                break;
            case 4:
                if (item.getTopics() == null) {
                    return;
                }
                if (holder instanceof ItemLineHolder) {
                    ((ItemLineHolder) holder).updateLineVisibility(position);
                }
                RecommendTopicViewHolder recommendViewHolder = (RecommendTopicViewHolder) holder;
                recommendViewHolder.setData(item, realPosition);
                recommendViewHolder.layoutTopicImages();
                recommendViewHolder.bindTopics();
                trackModuleExposure(item, realPosition);
                break;
            case 5:
                if (item.getTopics() == null) {
                    return;
                }
                if (holder instanceof ItemLineHolder) {
                    ((ItemLineHolder) holder).updateLineVisibility(position);
                }
                ImageTextViewHolder imageTextHolder = (ImageTextViewHolder) holder;
                imageTextHolder.mSectionTitle.setText(item.getTitle());
                // setData only fills the section title, the more text and its visibility; the
                // topics reach the row through FindImageTextAdapter below.
                imageTextHolder.setData(item);
                RelativeLayout.LayoutParams imageTextParams = (RelativeLayout.LayoutParams) imageTextHolder.recyclerView.getLayoutParams();
                // Height of one row of 153dp, matching the single-row horizontal grid set up in
                // ImageTextViewHolder.
                imageTextParams.height = context.getResources().getDimensionPixelSize(R.dimen.dimens_153dp) * 1;
                FindImageTextAdapter imageTextAdapter = new FindImageTextAdapter(context);
                imageTextAdapter.addTopics(item);
                imageTextAdapter.setTriggerItem(realPosition);
                imageTextHolder.recyclerView.setPageLayout(1, 1, item.getTopics().size() + 1, context.getResources().getDimensionPixelSize(R.dimen.week_rank_item_width));
                imageTextHolder.recyclerView.setAdapter(imageTextAdapter);
                imageTextHolder.recyclerView.requestLayout();
                trackModuleExposure(item, realPosition);
                break;
            case 6:
                if (item.getBanners() == null) {
                    return;
                }
                if (holder instanceof ItemLineHolder) {
                    ((ItemLineHolder) holder).updateLineVisibility(position);
                }
                OfficaicalEventViewHolder eventHolder = (OfficaicalEventViewHolder) holder;
                // The fields are assigned directly, because bindEvents reads banners and its load
                // callbacks report position and itemType. They must be set before bindEvents runs.
                eventHolder.position = realPosition;
                eventHolder.itemType = item.getItem_type();
                eventHolder.banners = item.getBanners();
                eventHolder.mSectionTitle.setText(item.getTitle());
                eventHolder.layoutEvents();
                eventHolder.bindEvents();
                trackModuleExposure(item, realPosition);
                break;
            case 7:
                if (item.getBanners() == null) {
                    return;
                }
                if (holder instanceof ItemLineHolder) {
                    ((ItemLineHolder) holder).updateLineVisibility(position);
                }
                OneBannerViewHolder oneBannerViewHolder = (OneBannerViewHolder) holder;
                // itemType, position and banners must be in place before bindBanner, whose load
                // callback and the click handler both report them.
                oneBannerViewHolder.itemType = item.getItem_type();
                oneBannerViewHolder.position = realPosition;
                oneBannerViewHolder.banners = item.getBanners();
                oneBannerViewHolder.bindBanner();
                trackModuleExposure(item, realPosition);
                break;
            case 8:
                if (item.getTopics() == null) {
                    return;
                }
                if (holder instanceof ItemLineHolder) {
                    ((ItemLineHolder) holder).updateLineVisibility(position);
                }
                SearchHolder searchHolder = (SearchHolder) holder;
                searchHolder.setData(item, realPosition);
                searchHolder.layoutTopics();
                searchHolder.bindTopics();
                trackModuleExposure(item, realPosition);
                break;
            case 9:
                if (item.getTopics() == null) {
                    return;
                }
                if (holder instanceof ItemLineHolder) {
                    ((ItemLineHolder) holder).updateLineVisibility(position);
                }
                NewTopicViewHolder newTopicViewHolder = (NewTopicViewHolder) holder;
                newTopicViewHolder.setData(item, realPosition);
                newTopicViewHolder.layoutTopics();
                newTopicViewHolder.bindTopics();
                trackModuleExposure(item, realPosition);
                break;
            // Unlike most types there is no null check on banners here; bindImageHolder shows the
            // first banner if there is one and otherwise leaves the row unbound.
            case 10:
                if (holder instanceof ItemLineHolder) {
                    ((ItemLineHolder) holder).updateLineVisibility(position);
                }
                ImageViewHolder imageHolder = (ImageViewHolder) holder;
                imageHolder.position = realPosition;
                imageHolder.itemType = item.getItem_type();
                bindImageHolder(imageHolder, item);
                trackModuleExposure(item, realPosition);
                break;
            case 11:
                // A goods item without banners is not bound and records no exposure. Since nothing
                // else follows the switch, skipping the block has the same effect as the early
                // returns in the other cases.
                if (item.getBanners() != null) {
                    if (holder instanceof ItemLineHolder) {
                        ((ItemLineHolder) holder).updateLineVisibility(position);
                    }
                    GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
                    goodsHolder.position = realPosition;
                    bindGoodsHolder(goodsHolder, item);
                    trackModuleExposure(item, realPosition);
                }
                break;
            case 12:
                // A count above 2 means at least one real item lies between header and footer. The
                // event is sent each time the footer row is bound, so scrolling it back into view
                // sends it again.
                if (getItemCount() > 2) {
                    reportScrollToBottom();
                }
                break;
            case 13:
                if (item.getBanners() == null) {
                    return;
                }
                if (holder instanceof ItemLineHolder) {
                    ((ItemLineHolder) holder).updateLineVisibility(position);
                }
                SpecialBannerViewHolder bannerViewHolder = (SpecialBannerViewHolder) holder;
                // setData ignores an item with an empty banner list, so in that case bindBanner
                // works with whatever banner the holder already held.
                bannerViewHolder.setData(item, realPosition);
                bannerViewHolder.layoutBanner();
                bannerViewHolder.bindBanner();
                trackModuleExposure(item, realPosition);
                break;
            case 14:
                if (item.getBanners() == null) {
                    return;
                }
                if (holder instanceof ItemLineHolder) {
                    ((ItemLineHolder) holder).updateLineVisibility(position);
                }
                FourHorizontalBannerViewHolder fourBannerViewHolder = (FourHorizontalBannerViewHolder) holder;
                fourBannerViewHolder.setData(item, realPosition);
                fourBannerViewHolder.layoutBanners();
                fourBannerViewHolder.bindBanners();
                trackModuleExposure(item, realPosition);
                break;
            case 15:
                if (item.getTopics() == null) {
                    return;
                }
                if (holder instanceof ItemLineHolder) {
                    ((ItemLineHolder) holder).updateLineVisibility(position);
                }
                FourRecommendTopicViewHolder fourRecommendTopicViewHolder = (FourRecommendTopicViewHolder) holder;
                fourRecommendTopicViewHolder.setData(item, realPosition);
                fourRecommendTopicViewHolder.layoutTopicImages();
                fourRecommendTopicViewHolder.bindTopics();
                trackModuleExposure(item, realPosition);
                break;
            case 16:
                if (item.getTopics() == null) {
                    return;
                }
                if (holder instanceof ItemLineHolder) {
                    ((ItemLineHolder) holder).updateLineVisibility(position);
                }
                ThreeTopicVerticalListViewHolder listViewHolder = (ThreeTopicVerticalListViewHolder) holder;
                listViewHolder.setData(item, realPosition);
                listViewHolder.bindTopics();
                trackModuleExposure(item, realPosition);
                break;
            case 17:
                if (item.getTopics() == null) {
                    return;
                }
                if (holder instanceof ItemLineHolder) {
                    ((ItemLineHolder) holder).updateLineVisibility(position);
                }
                FourVerticalRecommendTopicViewHolder fourVerticalRecommendTopicViewHolder = (FourVerticalRecommendTopicViewHolder) holder;
                fourVerticalRecommendTopicViewHolder.setData(item, realPosition);
                fourVerticalRecommendTopicViewHolder.layoutTopicImages();
                fourVerticalRecommendTopicViewHolder.bindTopics();
                trackModuleExposure(item, realPosition);
                break;
            case 18:
                if (item.getTopics() == null) {
                    return;
                }
                if (holder instanceof ItemLineHolder) {
                    ((ItemLineHolder) holder).updateLineVisibility(position);
                }
                ThreeVerticalTopicsViewHolder threeVerticalTopicsViewHolder = (ThreeVerticalTopicsViewHolder) holder;
                threeVerticalTopicsViewHolder.setData(item, realPosition);
                threeVerticalTopicsViewHolder.bindTopics();
                trackModuleExposure(item, realPosition);
                break;
        }
    }

    /**
     * info is stored before setBanners because setBanners reads its item_type as the page source
     * for the goods adapter. With the order reversed, a recycled holder would report the previous
     * item's type, or 0 on first use.
     */
    private void bindGoodsHolder(GoodsViewHolder holder, MixFindInfo item) {
        holder.info = item;
        holder.sectionMore.setText(R.string.action_more);
        String sectionTitle = item.getTitle() == null ? "" : item.getTitle();
        holder.sectionTitle.setText(sectionTitle);
        holder.setBanners(item.getBanners());
    }

    private void bindImageHolder(ImageViewHolder holder, MixFindInfo item) {
        // Shows only the first banner; an empty or missing list leaves the row without an image
        // and without a banner, so its click does nothing.
        final Banner banner = Utility.getSafe(item.getBanners(), 0);
        if (banner != null) {
            holder.banner = banner;
            String pic = banner.getPic();
            String imageUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.NEW_TOPIC, pic);
            // resize(screenWidth, 0) lets Picasso scale the image to the screen width and derive
            // the height from the aspect ratio. HIGH priority asks Picasso to serve this request
            // ahead of normal-priority loads.
            Picasso.with(context).load(imageUrl).priority(Picasso.Priority.HIGH)
                    .resize(screenWidth, 0).placeholder(R.drawable.ic_common_placeholder_l_1280).into(holder.image, new Callback() {
                @Override
                public void onSuccess() {
                    // The exposure counts only once the image is on screen: the banner id, cast to
                    // int, is recorded and ReadAdsOnStart is reported with order number 0. A
                    // failed load records nothing.
                    onDataUploaded((int) banner.getId());
                    if (trackListener != null) {
                        trackListener.onTrack(EventType.ReadAdsOnStart, new FindPageTracker.FindPageTrack(banner, holder.position, 0, holder.itemType));
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * No-op: the adapter does not react to page changes through this interface; carousel page
     * selections are handled by the indicator listener in setupPager.
     */
    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Adds the id only when absent, so each id appears in exposedPositions at most once however
     * often an image reloads.
     */
    @Override
    public void onDataUploaded(Integer id) {
        if (!exposedPositions.contains(id)) {
            exposedPositions.add(id);
        }
    }

    @Override
    public boolean shouldUpload(Integer id) {
        return !exposedPositions.contains(id);
    }

    /**
     * Handles the section "more" link. A null info, or an action type other than 9 or 10, does
     * nothing.
     */
    public void openAction(MixFindInfo info) {
        if (info == null) {
            return;
        }
        if (info.getAction_type() == 9) {
            // For action type 9 the action string is a category index passed to
            // switchCategoryListener. It must be a decimal integer, because Integer.valueOf throws
            // NumberFormatException otherwise. Nothing happens without a listener or with an empty
            // action.
            if (switchCategoryListener != null && !TextUtils.isEmpty(info.getAction())) {
                switchCategoryListener.onCategorySelected(Integer.valueOf(info.getAction()));
            }
        } else {
            // For action type 10 the action string is handed to TopicListActivity, and a missing
            // or empty title becomes "". The title is passed twice, in both launch variants.
            if (info.getAction_type() == 10 && !TextUtils.isEmpty(info.getAction())) {
                String title = "";
                if(!TextUtils.isEmpty(info.getTitle())){
                    title = info.getTitle();
                }
                // isSpecialStyle chooses between the two TopicListActivity entry points; the plain
                // launch also passes 0 as its second argument.
                if (info.isSpecialStyle()) {
                    TopicListActivity.launchSpecialStyle(context, title, info.getAction(), info.getItem_type(),
                            title);
                } else {
                    TopicListActivity.launch(context, 0, title, info.getAction(), info.getItem_type(),
                            title);
                }
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (position == 0) {
            type = 0;
        } else if (items == null) {
            type = 12;
        } else if (position == items.size() + 1) {
            type = 12;
        } else {
            MixFindInfo item = items.get(position - 1);
            // A null item, or an item_type not listed below, leaves type at 0, so that row gets a
            // header holder and onBindViewHolder binds nothing on it.
            if (item == null) {
                type = 0;
            } else {
                switch (item.getItem_type()) {
                    case 1://轮播图
                        type = 1;
                        break;
                    case 2://本周推荐
                        type = 2;
                        break;
                    case 3://热门
                        type = 3;
                        break;
                    case 4://大推荐
                        type = 4;
                        break;
                    case 5://实录漫画
                        type = 5;
                        break;
                    case 6://官方活动
                        type = 6;
                        break;
                    case 7://一张图
                        type = 7;
                        break;
                    case 8:// 搜索-号外
                        type = 8;
                        break;
                    case 9://新开专题
                        type = 9;
                        break;
                    case 10:
                        type = 10;
                        break;
                    case 11:
                        type = 11;
                        break;
                    // From here on the view type is item_type + 1, because view type 12 is already
                    // used by the footer row. onCreateViewHolder and onBindViewHolder use these
                    // shifted values.
                    case 12:
                        type = 13;
                        break;
                    case 13:
                        type = 14;
                        break;
                    case 14:
                        type = 15;
                        break;
                    case 15:
                        type = 16;
                        break;
                    case 16:
                        type = 17;
                        break;
                    case 17:
                        type = 18;
                        break;
                }
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 2;
        }
        return items.size() + 2;
    }

    public void setSwitchCategoryListener(SwitchCategoryListener listener) {
        this.switchCategoryListener = listener;
    }

    /**
     * Sends a MobclickAgent event under the fixed id "find_scroll_to_bottom"; it is called from
     * the footer bind in onBindViewHolder.
     */
    private void reportScrollToBottom() {
        MobclickAgent.onEvent(context, "find_scroll_to_bottom");
    }

    /**
     * Fills the shared ReadComic model from KKTrackAgent for the bottom "send comic" tap: page
     * "FindPage", trigger item 0, the given order number and the current edition name.
     */
    private void trackReadComic(int orderNumber) {
        ReadComicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadComic);
        model.TriggerPage = "FindPage";
        model.TriggerItem = 0;
        model.TriggerOrderNumber = orderNumber;
        model.GenderType = DataCategoryManager.getInstance().getEditionName();
    }

    /**
     * Fills the model that getModel returns and then calls track for the same event type, so the
     * fields must be set before the track call. realPosition is the list index, not the adapter
     * position.
     */
    private void trackModuleExposure(MixFindInfo itemInfo, int realPosition) {
        ModuleExposureModel model = KKTrackAgent.getInstance().getModel(EventType.ModuleExposure);
        model.TriggerPage = "FindPage";
        model.TriggerItem = realPosition;
        model.TriggerItemName = itemInfo.getTitle();
        model.GenderType = DataCategoryManager.getInstance().getEditionName();
        model.TriggerItemType = itemInfo.getItem_type();
        KKTrackAgent.getInstance().track(context, EventType.ModuleExposure);
    }

    /**
     * Turns carousel exposure events on or off. The change applies from the next page selection or
     * image load, and events already skipped are not sent later.
     */
    public void setCarouselTrackEnabled(boolean enable) {
        carouselTrackEnabled = enable;
    }

    /**
     * Holder for the fixed header row; it has no fields and nothing is bound into it.
     */
    public class FindTopicHeaderViewHolder extends RecyclerView.ViewHolder {

        public FindTopicHeaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Top carousel row: a BannerViewPager of BannerImageViews with a CirclePageIndicator. Binding
     * must call setBanners, buildBannerViews and setupPager in that order.
     */
    public class HeaderBannerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.cyvetec_viewpager)
        BannerViewPager mViewPager;
        @BindView(R.id.indicator)
        CirclePageIndicator mIndicator;
        List<Banner> banners;
        /**
         * One view per banner, in the same order as banners, so a pager page index is also an
         * index into this list and into banners.
         */
        private List<BannerImageView> bannerViews;
        /**
         * itemType and position are written by onBindViewHolder and reported in the click and
         * image-load tracking.
         */
        int itemType;
        int position;

        public HeaderBannerHolder(View view) {
            super(view);
            // Binds the annotated fields before the indicator is used on the next line.
            ButterKnife.bind(this, view);
            // Sets the indicator's radius to 8.
            mIndicator.setRadius(8);
        }

        @Override
        public void onClick(View v) {
            // The page shown right now decides which banner is handled. On page 2, for example,
            // the click is labelled "Find_top_banner_2" and reported with order number 2 and the
            // row's list index as trigger item.
            final int currentPosition = mViewPager.getCurrentItem();
            final BannerImageView imageView = bannerViews.get(currentPosition);
            imageView.setFrom("FindPage");
            imageView.setTypeInFind(1);
            imageView.setTriggerOrderNumber(currentPosition);
            imageView.setTriggerItem(position);
            imageView.handleClick("Find_top_banner_" + currentPosition);
            if (trackListener != null) {
                trackListener.onTrack(EventType.ClickAdsOnStart, new FindPageTracker.FindPageTrack(imageView.getAction(),
                        position, currentPosition, itemType));
            }
        }

        public void setBanners(List<Banner> banners) {
            // Drops the old view list and starts an empty one for buildBannerViews to fill. The
            // pager adapter received its own copy in setupPager, so clearing this list does not
            // empty it.
            if (bannerViews != null) {
                bannerViews.clear();
                bannerViews = null;
            }
            bannerViews = new ArrayList<>();
            this.banners = banners;
        }

        /**
         * Creates one centre-cropped BannerImageView per banner, loaded through Picasso with the
         * BANNER image quality, each carrying its banner as action and the row index as trigger
         * item. A null banner list builds nothing, so setupPager then shows no pages.
         */
        public void buildBannerViews() {
            if (this.banners != null) {
                int size = banners.size();
                for (int i = 0; i < size; i++) {
                    final Banner b = banners.get(i);
                    // Copies the loop index into a final local so the asynchronous load callback
                    // can report which page loaded.
                    final int index = i;
                    BannerImageView view = new BannerImageView(context);
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setAction(b);
                    view.setTriggerItem(position);
                    String pic = b.getPic();
                    String imageUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.BANNER, pic);
                    Picasso.with(context).load(imageUrl).fit().centerCrop()
                            .placeholder(R.drawable.ic_common_placeholder_l)
                            .into(view, new Callback() {
                                @Override
                                public void onSuccess() {
                                    onDataUploaded((int) b.getId());
                                    // Page 0 is shown without any page change, so the indicator
                                    // listener never reports it. Its carousel exposure is sent
                                    // here instead, when its image has loaded.
                                    if (index == 0) {
                                        trackCarouselExposure(b, index);
                                    }
                                    // The argument order here is banner, holder position, page
                                    // index, itemType, as in the other callbacks in this adapter.
                                    if (trackListener != null) {
                                        trackListener.onTrack(EventType.ReadAdsOnStart, new FindPageTracker.FindPageTrack(b, position, index, itemType));
                                    }
                                }

                                @Override
                                public void onError() {

                                }
                            });
                    // Every page shares this holder as click listener; onClick reads the current
                    // page to tell them apart.
                    view.setOnClickListener(this);
                    bannerViews.add(view);
                }
            }

        }

        /**
         * Attaches the built views to the pager and makes it the one that run() auto-advances. It
         * does nothing unless setBanners has run.
         */
        public void setupPager() {
            if (bannerViews != null && banners != null) {
                // The pager gets a copy because the next setBanners clears bannerViews; without
                // the copy, a rebind would empty the list the BannersAdapter is still showing.
                List<BannerImageView> copyViews = new ArrayList<>();
                copyViews.addAll(bannerViews);
                // Published so that run() turns this pager; rebinding another carousel holder
                // replaces it.
                bannerViewPager = mViewPager;
                // DepthPageTransformer fades and shrinks the page that moves to the right while
                // the other slides normally.
                mViewPager.setPageTransformer(true, new DepthPageTransformer());
                mViewPager.setAdapter(new BannersAdapter(copyViews, TopicTabListAdapter.this));
                // The listener is set on the indicator, which is bound to the pager below, so page
                // selections reach it there. An index past the banners is not reported.
                mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        if (banners == null || position >= banners.size()) {
                            return;
                        }
                        trackCarouselExposure(banners.get(position), position);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // A rebind starts again at the first page, even when the pager had already moved
                // on.
                mViewPager.setCurrentItem(0);
                // The listener set above is in place before the indicator is attached to the
                // pager.
                mIndicator.setViewPager(mViewPager);
            }
        }

        /**
         * Sends a CarouselExposure event with the page index and the banner's target title, only
         * while carouselTrackEnabled is true. A null banner still sends the event, without a
         * content name.
         */
        private void trackCarouselExposure(Banner banner, int index) {
            if (carouselTrackEnabled) {
                CarouselExposureModel model = KKTrackAgent.getInstance().getModel(EventType
                        .CarouselExposure);
                model.TriggerPage = "FindPage";
                model.TriggerOrderNumber = index;
                if (banner != null) {
                    model.ContentName = banner.getTarget_title();
                }
                model.GenderType = DataCategoryManager.getInstance().getEditionName();
                KKTrackAgent.getInstance().track(context, EventType.CarouselExposure);
            }
        }
    }

    /**
     * Horizontal list row carrying the shared itemDecoration; it is inflated only for view types
     * outside 0 to 18.
     */
    public class TopicListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;

        public TopicListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * Three topics side by side (left, centre, right), each with cover, title and a subtitle line,
     * plus a section header whose "more" link goes to openAction.
     */
    public class PopularTopicViewHolder extends ItemLineHolder implements View.OnClickListener {

        private MixFindInfo info;
        @BindView(R.id.section_title)
        TextView mSectionTitle;
        @BindView(R.id.section_more)
        TextView mSectionMore;
        @BindView(R.id.popular_topic_layout)
        RelativeLayout mPopularTopicLayout;
        @BindView(R.id.left_topic_layout)
        RelativeLayout mLeftTopicLayout;
        @BindView(R.id.center_topic_layout)
        RelativeLayout mCenterTopicLayout;
        @BindView(R.id.right_topic_layout)
        RelativeLayout mRightTopicLayout;

        private List<MixTopic> topics;

        /**
         * screenWidth / 3 is integer division before the float conversion. With a 1080 px screen
         * this gives 360, and the height 360 * 153 / 115 = 478.96, which layoutTopics truncates to
         * 478.
         */
        private float itemWidth = screenWidth / 3;
        private float itemHeight = itemWidth * 153 / 115;
        private ImageView leftImage, rightImage, centerImage;
        private int position;

        public PopularTopicViewHolder(View view) {
            super(view);
            mSectionMore.setOnClickListener(this);
            // The cover ImageViews are looked up once here, since layoutTopics and bindTopics use
            // them on every bind.
            leftImage = (ImageView) mLeftTopicLayout.findViewById(R.id.topic_image);
            rightImage = (ImageView) mRightTopicLayout.findViewById(R.id.topic_image);
            centerImage = (ImageView) mCenterTopicLayout.findViewById(R.id.topic_image);
            mLeftTopicLayout.setOnClickListener(this);
            mCenterTopicLayout.setOnClickListener(this);
            mRightTopicLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (info == null) {
                return;
            }
            int index = 0;
            switch (v.getId()) {
                case R.id.left_topic_layout:
                    index = 0;
                    break;
                case R.id.center_topic_layout:
                    index = 1;
                    break;
                case R.id.right_topic_layout:
                    index = 2;
                    break;
                case R.id.section_more:
                    openAction(info);
                    return;
            }
            if (topics == null || index >= topics.size()){
                return;
            }
            MixTopic topic = topics.get(index);
            if (topic != null) {
                // Fills the ReadTopic model with trigger type 3, the row's list index and the slot
                // index before opening the topic.
                ReadTopicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
                model.TriggerPage = "FindPage";
                model.TriggerItemType = 3;
                model.TriggerItem = position;
                model.TriggerOrderNumber = index;
                model.TopicID = topic.getTarget_id();
                model.TopicName = topic.getTitle();
                if (topic.getUser() != null) {
                    model.AuthorID = topic.getUser().getId();
                    model.NickName = topic.getUser().getNickname();
                }
                model.TriggerItemName = info.getTitle();
                model.GenderType = DataCategoryManager.getInstance().getEditionName();
                CommonUtil.openTopic(context, topics.get(index));
            }
        }

        /**
         * Must be called before layoutTopics and bindTopics, which read the stored topics and
         * info.
         */
        public void setData(MixFindInfo info, int position) {
            this.info = info;
            topics = this.info.getTopics();
            this.position = position;
        }

        /**
         * Gives each slot's cover the computed width and height and its title area the same width,
         * then asks the container for one layout pass.
         */
        public void layoutTopics() {
            int t = (int) itemWidth;
            int h = (int) itemHeight;
            leftImage.getLayoutParams().width = t;
            leftImage.getLayoutParams().height = h;
            mLeftTopicLayout.findViewById(R.id.topic_title_layout).getLayoutParams().width = t;
            rightImage.getLayoutParams().width = t;
            rightImage.getLayoutParams().height = h;
            mRightTopicLayout.findViewById(R.id.topic_title_layout).getLayoutParams().width = t;
            centerImage.getLayoutParams().width = t;
            centerImage.getLayoutParams().height = h;
            mCenterTopicLayout.findViewById(R.id.topic_title_layout).getLayoutParams().width = t;
            mPopularTopicLayout.requestLayout();
        }

        /**
         * Fills the header from info, with "" for a missing title or guide text, and then up to
         * three slots. Slots past the end of the topic list are skipped and keep whatever they
         * showed before.
         */
        public void bindTopics() {
            if (topics != null) {
                mSectionMore.setVisibility(info.isMore_flag() ? View.VISIBLE : View.GONE);
                String sectionMore = info.getGuide_text() == null ? "" : info.getGuide_text();
                mSectionMore.setText(sectionMore);
                String sectionTitle = info.getTitle() == null ? "" : info.getTitle();
                mSectionTitle.setText(sectionTitle);
                for (int i = 0; i < 3; i++) {
                    TextView authorName = null;
                    TextView title = null;
                    ImageView image = null;
                    if (i == 0) {
                        authorName = (TextView) mLeftTopicLayout.findViewById(R.id.author_name);
                        title = (TextView) mLeftTopicLayout.findViewById(R.id.topic_title);
                        image = leftImage;
                    } else if (i == 1) {
                        authorName = (TextView) mCenterTopicLayout.findViewById(R.id.author_name);
                        title = (TextView) mCenterTopicLayout.findViewById(R.id.topic_title);
                        image = centerImage;
                    } else if (i == 2) {
                        authorName = (TextView) mRightTopicLayout.findViewById(R.id.author_name);
                        title = (TextView) mRightTopicLayout.findViewById(R.id.topic_title);
                        image = rightImage;
                    }
                    if (authorName == null || title == null || image == null || i >= topics.size()) {
                        continue;
                    }
                    //刷数据
                    String topic = topics.get(i).getRecommendedText();
                    // Uses the recommended text when present; otherwise the categories joined with
                    // a trailing space each, so ["A", "B"] shows "A B ". A topic without
                    // categories shows an empty line.
                    if (TextUtils.isEmpty(topic)) {
                        StringBuffer sb = new StringBuffer();
                        if (topics.get(i).getCategory() != null){
                            for (String text : topics.get(i).getCategory()) {
                                sb.append(text + " ");
                            }
                        }
                        authorName.setText(sb);
                    } else {
                        authorName.setText(topic);
                    }
                    title.setText(topics.get(i).getTitle());
                    String pic = null;
                    // A topic without a picture gets no load request, so its image view keeps
                    // whatever it showed before.
                    if (!TextUtils.isEmpty(topics.get(i).getPic())) {
                        pic = topics.get(i).getPic();
                    }
                    if (!TextUtils.isEmpty(pic)) {
                        String imageUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.POPULAR, pic);
                        Picasso.with(context).load(imageUrl).fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_ss).into(image);
                    }
                }
            }
        }
    }

    /**
     * Two official-event banners side by side, each with an image and an optional name line; the
     * section "more" link is hidden.
     */
    public class OfficaicalEventViewHolder extends ItemLineHolder implements View.OnClickListener {

        @BindView(R.id.section_title)
        TextView mSectionTitle;

        @BindView(R.id.section_more)
        TextView mSectionMore;

        @BindView(R.id.officaical_event_layout)
        RelativeLayout mOfficaicalEventLayout;

        @BindView(R.id.left_officaical_event_layout)
        RelativeLayout mLeftEventLayout;

        @BindView(R.id.right_officaical_event_layout)
        RelativeLayout mRightEventLayout;

        @BindView(R.id.left_officaical_event_image)
        BannerImageView mLeftImage;

        @BindView(R.id.right_officaical_event_image)
        BannerImageView mRightImage;

        @BindView(R.id.left_event_name)
        TextView mLeftEventName;

        @BindView(R.id.right_event_name)
        TextView mRightEventName;

        private List<Banner> banners;

        int position;
        int itemType;

        private float imageWidth;
        private float imageHeight;

        public OfficaicalEventViewHolder(View view) {
            super(view);
            mSectionMore.setVisibility(View.GONE);
            // Two images with three 10dp gaps: on a 1080 px screen where 10dp is 30 px, (1080 -
            // 90) / 2 = 495 wide and 495 * 211 / 375 = 278.52, which layoutEvents truncates to
            // 278.
            imageWidth = (screenWidth - UIUtil.getDimensionPixelSize(R.dimen.dimens_10dp) * 3) / 2;
            imageHeight = imageWidth * 211 / 375;
            mLeftEventLayout.setOnClickListener(this);
            mRightEventLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            IActionType action = null;
            int index = 0;
            switch (v.getId()) {
                case R.id.left_officaical_event_layout:
                    mLeftImage.setFrom("FindPage");
                    mLeftImage.setTypeInFind(6);
                    mLeftImage.setTriggerOrderNumber(0);
                    mLeftImage.handleClick("Find_bottom_banner_left");
                    action = mLeftImage.getAction();
                    index = mLeftImage.getTriggerOrderNumber();
                    break;
                case R.id.right_officaical_event_layout:
                    mRightImage.setFrom("FindPage");
                    mRightImage.setTypeInFind(6);
                    mRightImage.setTriggerOrderNumber(1);
                    mRightImage.handleClick("Find_bottom_banner_right");
                    action = mRightImage.getAction();
                    index = mRightImage.getTriggerOrderNumber();
                    break;
            }
            if (trackListener != null && action != null) {
                trackListener.onTrack(EventType.ClickAdsOnStart, new FindPageTracker.FindPageTrack(action,
                        position, index, itemType));
            }
        }

        /**
         * Sets the same width on both slots, their images and their name lines, plus the image
         * height, then requests one layout on the container.
         */
        public void layoutEvents() {
            int w = (int) imageWidth;
            int h = (int) imageHeight;
            mLeftEventLayout.getLayoutParams().width = w;
            mRightEventLayout.getLayoutParams().width = w;
            mLeftImage.getLayoutParams().width = w;
            mLeftImage.getLayoutParams().height = h;
            mRightImage.getLayoutParams().width = w;
            mRightImage.getLayoutParams().height = h;
            mLeftEventName.getLayoutParams().width = w;
            mRightEventName.getLayoutParams().width = w;
            mOfficaicalEventLayout.requestLayout();
        }

        /**
         * Binds at most two banners. The loop returns rather than continues, so a missing or null
         * first banner leaves the second slot unbound as well.
         */
        public void bindEvents() {
            if (banners != null) {
                for (int i = 0; i < 2; i++) {
                    BannerImageView image = null;
                    TextView text = null;
                    if (i == 0) {
                        image = mLeftImage;
                        text = mLeftEventName;
                    } else if (i == 1) {
                        image = mRightImage;
                        text = mRightEventName;
                    }
                    if (image == null || text == null || i >= banners.size()) {
                        return;
                    }
                    final Banner b = banners.get(i);
                    final int index = i;
                    if (b == null) {
                        return;
                    }
                    image.setAction(b);
                    // The name line is shown only when the banner has a target title; otherwise it
                    // is hidden so the slot keeps only its image.
                    if (TextUtils.isEmpty(b.getTarget_title())) {
                        text.setVisibility(View.GONE);
                    } else {
                        text.setVisibility(View.VISIBLE);
                        text.setText(b.getTarget_title());
                    }
                    String pic = banners.get(i).getPic();
                    if (!TextUtils.isEmpty(pic)) {
                        String imageUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.OFFICAL_EVENT, pic);
                        Picasso.with(context).load(imageUrl).fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_s_115).into(image, new Callback() {
                            @Override
                            public void onSuccess() {
                                // After the image loads, the banner id is recorded and
                                // ReadAdsOnStart is reported with the slot index as order.
                                onDataUploaded((int) b.getId());
                                if (trackListener != null) {
                                    trackListener.onTrack(EventType.ReadAdsOnStart, new FindPageTracker.FindPageTrack(b, position, index, itemType));
                                }
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                    // Sends the "distribution_exposure_official" event once per adapter for each
                    // slot holding an inner-web banner. The left slot is marked with sentinel -1
                    // and the right with -2 in exposedPositions, so later rebinds skip it.
                    if (b.isInnerWeb() && (i == 0 && !exposedPositions.contains(-1))) {
                        UmengAnalyticsHelper.trackBannerExposure("distribution_exposure_official", b);
                        exposedPositions.add(-1);
                    } else if (b.isInnerWeb() && (i == 1 && !exposedPositions.contains(-2))) {
                        UmengAnalyticsHelper.trackBannerExposure("distribution_exposure_official", b);
                        exposedPositions.add(-2);
                    }
                }
            }
        }

    }

    /**
     * A single full-width banner row; clicks go through the BannerImageView's own handler.
     */
    public class OneBannerViewHolder extends ItemLineHolder implements View.OnClickListener {

        @BindView(R.id.new_topic_layout)
        RelativeLayout mNewTopicLayout;
        @BindView(R.id.new_topic_top)
        BannerImageView mNewTopTopic;

        private List<Banner> banners;

        int position;
        int itemType;

        public OneBannerViewHolder(View view) {
            super(view);
            mNewTopTopic.setOnClickListener(this);
        }

        /**
         * The loop makes a single pass for slot 0. It stops without binding when the list is empty
         * or its first banner is null.
         */
        public void bindBanner() {
            if (banners != null) {
                for (int i = 0; i < 1; i++) {
                    BannerImageView image = null;
                    if (i == 0) {
                        image = mNewTopTopic;
                    }
                    if (image == null || i >= banners.size() || banners.get(i) == null) {
                        return;
                    }
                    image.setAction(banners.get(i));
                    image.setTriggerItem(position);
                    String pic = null;
                    if (!TextUtils.isEmpty(banners.get(i).getPic())) {
                        pic = banners.get(i).getPic();
                    }
                    if (!TextUtils.isEmpty(pic)) {
                        String imageUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.NEW_TOPIC, pic);
                        final int ii = i;
                        // The action is read before the asynchronous load, so the callback reports
                        // the banner bound now even if the holder is rebound before the load
                        // completes.
                        final IActionType action = image.getAction();
                        // Resized to the screen width with the height left to Picasso, then
                        // centre-cropped, using the NEW_TOPIC image quality.
                        Picasso.with(context).load(imageUrl).resize(screenWidth, 0).centerCrop().placeholder(R.drawable.ic_common_placeholder_l_1280)
                                .into(image, new Callback(){
                                    @Override
                                    public void onSuccess() {
                                        // The id is recorded only when the action really is a
                                        // Banner; trackListener is still told about any action,
                                        // including null.
                                        if (ii == 0 && (action != null && action instanceof Banner)) {
                                            onDataUploaded((int) ((Banner) action).getId());
                                        }
                                        if (trackListener != null) {
                                            trackListener.onTrack(EventType.ReadAdsOnStart, new FindPageTracker.FindPageTrack(action, position, ii, itemType));
                                        }
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.new_topic_top:
                    mNewTopTopic.setFrom("FindPage");
                    mNewTopTopic.setTypeInFind(7);
                    mNewTopTopic.setTriggerItem(position);
                    mNewTopTopic.setTriggerOrderNumber(0);
                    mNewTopTopic.handleClick("");
                    if (trackListener != null) {
                        trackListener.onTrack(EventType.ClickAdsOnStart,
                                new FindPageTracker.FindPageTrack(mNewTopTopic.getAction(), position,
                                        mNewTopTopic.getTriggerOrderNumber(), itemType));
                    }
                    break;
            }
        }
    }

    /**
     * Three topics side by side, laid out like PopularTopicViewHolder but reported with trigger
     * type 8 and drawn with a smaller placeholder; null topics are skipped while binding.
     */
    public class SearchHolder extends ItemLineHolder implements View.OnClickListener {

        @BindView(R.id.left_topic_layout)
        RelativeLayout mLeftTopicLayout;

        @BindView(R.id.center_topic_layout)
        RelativeLayout mCenterTopicLayout;

        @BindView(R.id.right_topic_layout)
        RelativeLayout mRightTopicLayout;

        @BindView(R.id.section_more)
        TextView mSectionMore;

        @BindView(R.id.section_title)
        TextView mSectionTitle;

        @BindView(R.id.popular_topic_layout)
        RelativeLayout mPopularTopicLayout;

        private MixFindInfo info;
        private List<MixTopic> topics;

        /**
         * Same sizing as PopularTopicViewHolder: a third of the screen width, with height at
         * 153/115 of the width.
         */
        private float itemWidth = screenWidth / 3;
        private float itemHeight = itemWidth * 153 / 115;
        private ImageView leftImage, rightImage, centerImage;
        private int position;

        public SearchHolder(View view) {
            super(view);
            mLeftTopicLayout.setOnClickListener(this);
            mCenterTopicLayout.setOnClickListener(this);
            mRightTopicLayout.setOnClickListener(this);
            mSectionMore.setOnClickListener(this);
            leftImage = (ImageView) mLeftTopicLayout.findViewById(R.id.topic_image);
            rightImage = (ImageView) mRightTopicLayout.findViewById(R.id.topic_image);
            centerImage = (ImageView) mCenterTopicLayout.findViewById(R.id.topic_image);
        }

        @Override
        public void onClick(View v) {
            if (info == null) {
                return;
            }
            int index = 0;
            switch (v.getId()) {
                case R.id.left_topic_layout:
                    index = 0;
                    break;
                case R.id.center_topic_layout:
                    index = 1;
                    break;
                case R.id.right_topic_layout:
                    index = 2;
                    break;
                case R.id.section_more:
                    openAction(info);
                    return;
            }
            if (topics == null || index >= topics.size()) {
                return;
            }
            MixTopic topic = topics.get(index);
            if (topic != null) {
                // Fills the ReadTopic model with trigger type 8 before opening the topic.
                ReadTopicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
                model.TriggerPage = "FindPage";
                model.TriggerItemType = 8;
                model.TriggerItem = position;
                model.TriggerOrderNumber = index;
                model.TopicID = topic.getTarget_id();
                model.TopicName = topic.getTitle();
                if (topic.getUser() != null) {
                    model.AuthorID = topic.getUser().getId();
                    model.NickName = topic.getUser().getNickname();
                }
                model.TriggerItemName = info.getTitle();
                model.GenderType = DataCategoryManager.getInstance().getEditionName();
                CommonUtil.openTopic(context, topics.get(index));
            }
        }

        /**
         * Must run before layoutTopics and bindTopics, which depend on the stored info and topics.
         */
        public void setData(MixFindInfo info, int position) {
            this.info = info;
            this.topics = this.info.getTopics();
            this.position = position;
        }

        public void layoutTopics() {
            int w = (int) itemWidth;
            int h = (int) itemHeight;
            leftImage.getLayoutParams().width = w;
            leftImage.getLayoutParams().height = h;
            mLeftTopicLayout.findViewById(R.id.topic_title_layout).getLayoutParams().width = w;
            rightImage.getLayoutParams().width = w;
            rightImage.getLayoutParams().height = h;
            mRightTopicLayout.findViewById(R.id.topic_title_layout).getLayoutParams().width = w;
            centerImage.getLayoutParams().width = w;
            centerImage.getLayoutParams().height = h;
            mCenterTopicLayout.findViewById(R.id.topic_title_layout).getLayoutParams().width = w;
            mPopularTopicLayout.requestLayout();
        }

        /**
         * Fills the header and up to three slots. Unlike the popular row, a null topic entry is
         * skipped here rather than read.
         */
        public void bindTopics() {
            if (topics != null) {
                mSectionMore.setVisibility(info.isMore_flag() ? View.VISIBLE : View.GONE);
                String sectionMore = info.getGuide_text() == null ? "" : info.getGuide_text();
                mSectionMore.setText(sectionMore);
                String sectionTitle = info.getTitle() == null ? "" : info.getTitle();
                mSectionTitle.setText(sectionTitle);
                for (int i = 0; i < 3; i++) {
                    TextView authorName = null;
                    TextView title = null;
                    ImageView image = null;
                    if (i == 0) {
                        authorName = (TextView) mLeftTopicLayout.findViewById(R.id.author_name);
                        title = (TextView) mLeftTopicLayout.findViewById(R.id.topic_title);
                        image = leftImage;
                    } else if (i == 1) {
                        authorName = (TextView) mCenterTopicLayout.findViewById(R.id.author_name);
                        title = (TextView) mCenterTopicLayout.findViewById(R.id.topic_title);
                        image = centerImage;
                    } else if (i == 2) {
                        authorName = (TextView) mRightTopicLayout.findViewById(R.id.author_name);
                        title = (TextView) mRightTopicLayout.findViewById(R.id.topic_title);
                        image = rightImage;
                    }
                    if (authorName == null || title == null || image == null || i >= topics.size() || topics.get(i) == null) {
                        continue;
                    }
                    //刷数据
                    MixTopic topic = topics.get(i);
                    // Subtitle is the recommended text, or else the categories each followed by a
                    // space.
                    String text = topic.getRecommendedText();
                    if (TextUtils.isEmpty(text)) {
                        StringBuilder sb = new StringBuilder();
                        if (topic.getCategory() != null){
                            for (String category : topic.getCategory()) {
                                sb.append(category + " ");
                            }
                        }
                        authorName.setText(sb);
                    } else {
                        authorName.setText(text);
                    }
                    title.setText(topic.getTitle());
                    String pic = null;
                    if (!TextUtils.isEmpty(topic.getPic())) {
                        pic = topic.getPic();
                    }
                    if (!TextUtils.isEmpty(pic)) {
                        String imageUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.POPULAR, pic);
                        Picasso.with(context).load(imageUrl).fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_s_115).into(image);
                    }
                }
            }
        }
    }

    /**
     * Two stacked full-width topic images, top and bottom, with a section header and "more" link.
     */
    public class NewTopicViewHolder extends ItemLineHolder implements View.OnClickListener {

        @BindView(R.id.new_topic_layout)
        RelativeLayout mNewTopicLayout;
        @BindView(R.id.section_title)
        TextView mSectionTitle;
        @BindView(R.id.section_more)
        TextView mSectionMore;
        @BindView(R.id.new_topic_top)
        ImageView mNewTopTopic;
        @BindView(R.id.new_topic_bottom)
        ImageView mNewBottomTopic;

        private MixFindInfo info;
        private List<MixTopic> topics;

        private float itemWidth = screenWidth;
        /**
         * Full screen width with height 149/355 of it: 1080 px gives 1080 * 149 / 355 = 453.3,
         * truncated to 453 in layoutTopics.
         */
        private float itemHeight = itemWidth * 149 / 355;
        private int position;

        public NewTopicViewHolder(View view) {
            super(view);
            mNewTopTopic.setOnClickListener(this);
            mNewBottomTopic.setOnClickListener(this);
            mSectionMore.setOnClickListener(this);
        }

        public void setData(MixFindInfo info, int position) {
            this.info = info;
            this.topics = this.info.getTopics();
            this.position = position;
        }

        public void layoutTopics() {
            int w = (int) itemWidth;
            int h = (int) itemHeight;
            mNewTopTopic.getLayoutParams().width = w;
            mNewTopTopic.getLayoutParams().height = h;
            mNewBottomTopic.getLayoutParams().width = w;
            mNewBottomTopic.getLayoutParams().height = h;
            mNewTopicLayout.requestLayout();
        }

        /**
         * Loads covers for at most two topics. It stops as soon as the list runs out, so with one
         * topic the bottom image keeps its previous content.
         */
        public void bindTopics() {
            if (topics != null) {
                mSectionMore.setVisibility(info.isMore_flag() ? View.VISIBLE : View.GONE);
                String sectionMore = info.getGuide_text() == null ? "" : info.getGuide_text();
                mSectionMore.setText(sectionMore);
                String sectionTitle = info.getTitle() == null ? "" : info.getTitle();
                mSectionTitle.setText(sectionTitle);
                for (int i = 0; i < 2; i++) {
                    ImageView image = null;
                    if (i == 0) {
                        image = mNewTopTopic;
                    } else if (i == 1) {
                        image = mNewBottomTopic;
                    }
                    if (image == null || i >= topics.size()) {
                        return;
                    }
                    String pic = null;
                    if (!TextUtils.isEmpty(topics.get(i).getPic())) {
                        pic = topics.get(i).getPic();
                    }
                    if (!TextUtils.isEmpty(pic)) {
                        String imageUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.NEW_TOPIC, pic);
                        Picasso.with(context).load(imageUrl).fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_l_1280).into(image);
                    }
                }
            }
        }


        @Override
        public void onClick(View v) {
            if (info == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.new_topic_top:
                    if (topics == null || topics.size() < 1) {
                        return;
                    }
                    MixTopic topic = topics.get(0);
                    if (topic != null && topic.getType() == 2) {
                        ReadTopicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
                        model.TriggerPage = "FindPage";
                        model.TriggerItemType = 9;
                        model.TriggerItem = position;
                        model.TriggerOrderNumber = 1;
                        model.TopicID = topic.getTarget_id();
                        model.TopicName = topic.getTitle();
                        if (topic.getUser() != null) {
                            model.AuthorID = topic.getUser().getId();
                            model.NickName = topic.getUser().getNickname();
                        }
                        model.TriggerItemName = info.getTitle();
                        model.GenderType = DataCategoryManager.getInstance().getEditionName();
                        CommonUtil.openTopic(context, topic);
                    }
                    break;
                case R.id.new_topic_bottom:
                    if (topics == null || topics.size() < 2) {
                        return;
                    }
                    MixTopic topic1 = topics.get(1);
                    if (topic1 != null && topic1.getType() == 2) {
                        ReadTopicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
                        model.TriggerPage = "FindPage";
                        model.TriggerItemType = 9;
                        model.TriggerItem = position;
                        model.TriggerOrderNumber = 2;
                        model.TopicID = topic1.getTarget_id();
                        model.TopicName = topic1.getTitle();
                        if (topic1.getUser() != null) {
                            model.AuthorID = topic1.getUser().getId();
                            model.NickName = topic1.getUser().getNickname();
                        }
                        model.TriggerItemName = info.getTitle();
                        model.GenderType = DataCategoryManager.getInstance().getEditionName();
                        CommonUtil.openTopic(context, topic1);
                    }
                    break;
                case R.id.section_more:
                    // The "more" link works even when the topic list is empty or null.
                    openAction(info);
                    break;
            }
        }
    }

    /**
     * Full-width single image row; bindImageHolder in the adapter fills banner, position and
     * itemType before the image loads.
     */
    public class ImageViewHolder extends ItemLineHolder implements View.OnClickListener {

        @BindView(R.id.image)
        BannerImageView image;

        Banner banner;
        int position;
        int itemType;

        public ImageViewHolder(View view) {
            super(view);
            image.setOnClickListener(this);
        }

        /**
         * Clears the banner's share flag, makes it the image's action, handles the click with a
         * null label and reports ClickAdsOnStart with order 0. Without a bound banner a tap does
         * nothing.
         */
        @Override
        public void onClick(View v) {
            if (banner != null) {
                banner.setNeedShare(false);
                image.setAction(banner);
                image.handleClick(null);
                if (trackListener != null) {
                    trackListener.onTrack(EventType.ClickAdsOnStart,
                            new FindPageTracker.FindPageTrack(banner, position, 0, itemType));
                }
            }
        }
    }

    /**
     * Six topics in two rows of three. Slot indexes 0 to 2 are the top row and 3 to 5 the bottom,
     * held in the two maps filled once by initTopicViews.
     */
    public class RecommendTopicViewHolder extends ItemLineHolder implements View.OnClickListener {

        private MixFindInfo info;
        @BindView(R.id.section_title)
        TextView mSectionTitle;
        @BindView(R.id.section_more)
        TextView mSectionMore;
        @BindView(R.id.top_new_topic_layout)
        RelativeLayout mTopRecommendTopicLayout;
        @BindView(R.id.bottom_new_topic_layout)
        RelativeLayout mBottomRecommendTopicLayout;
        @BindView(R.id.recommend_topic_layout)
        RelativeLayout mRecommendTopicLayout;

        private List<MixTopic> topics;

        /**
         * Keyed by slot index 0 to 5; topicImages holds the covers that are clicked and loaded,
         * and topicLayouts the title areas holding author and title text.
         */
        private Map<Integer, RelativeLayout> topicLayouts;
        private Map<Integer, ImageView> topicImages;
        private int position;

        private float itemWidth = screenWidth / 3;
        private float itemHeight = itemWidth * 153 / 115;

        public RecommendTopicViewHolder(View view) {
            super(view);
            mSectionMore.setOnClickListener(this);
            initTopicViews();
        }

        @Override
        public void onClick(View v) {
            if (info == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.section_more:
                    openAction(info);
                    break;
                default:
                    if (topicImages == null || topicImages.size() == 0) {
                        return;
                    }
                    ImageView imageView = (ImageView) v;
                    for (Integer index : topicImages.keySet()) {
                        if (imageView.equals(topicImages.get(index)) && index < topics.size()) {
                            if (topics.get(index) != null) {
                                MixTopic topic = topics.get(index);
                                ReadTopicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
                                model.TriggerPage = "FindPage";
                                // Trigger type 4 and the slot index (0 to 5) go into the ReadTopic
                                // model before the topic opens.
                                model.TriggerItemType = 4;
                                model.TriggerItem = position;
                                model.TriggerOrderNumber = index;
                                model.TopicID = topic.getTarget_id();
                                model.TopicName = topic.getTitle();
                                if (topic.getUser() != null) {
                                    model.AuthorID = topic.getUser().getId();
                                    model.NickName = topic.getUser().getNickname();
                                }
                                model.TriggerItemName = info.getTitle();
                                model.GenderType = DataCategoryManager.getInstance().getEditionName();
                                CommonUtil.openTopic(context, topics.get(index));
                            }
                        }
                    }
                    break;
            }
        }

        public void setData(MixFindInfo info, int position) {
            this.info = info;
            this.topics = this.info.getTopics();
            this.position = position;
        }

        /**
         * Looks up each slot's cover and title area inside the left, centre or right layout of the
         * top or bottom row, and makes this holder the click listener of every cover.
         */
        private void initTopicViews() {
            topicImages = new HashMap<>();
            topicLayouts = new HashMap<>();
            for (int i = 0; i < 6; i++) {
                ImageView imageView;
                RelativeLayout layout;
                switch (i) {
                    case 0:
                        imageView = (ImageView) mTopRecommendTopicLayout.findViewById(R.id.left_topic_layout).findViewById(R.id.topic_image);
                        layout = (RelativeLayout) mTopRecommendTopicLayout.findViewById(R.id.left_topic_layout).findViewById(R.id.topic_title_layout);
                        break;
                    case 1:
                        imageView = (ImageView) mTopRecommendTopicLayout.findViewById(R.id.center_topic_layout).findViewById(R.id.topic_image);
                        layout = (RelativeLayout) mTopRecommendTopicLayout.findViewById(R.id.center_topic_layout).findViewById(R.id.topic_title_layout);
                        break;
                    case 2:
                        imageView = (ImageView) mTopRecommendTopicLayout.findViewById(R.id.right_topic_layout).findViewById(R.id.topic_image);
                        layout = (RelativeLayout) mTopRecommendTopicLayout.findViewById(R.id.right_topic_layout).findViewById(R.id.topic_title_layout);
                        break;
                    case 3:
                        imageView = (ImageView) mBottomRecommendTopicLayout.findViewById(R.id.left_topic_layout).findViewById(R.id.topic_image);
                        layout = (RelativeLayout) mBottomRecommendTopicLayout.findViewById(R.id.left_topic_layout).findViewById(R.id.topic_title_layout);
                        break;
                    case 4:
                        imageView = (ImageView) mBottomRecommendTopicLayout.findViewById(R.id.center_topic_layout).findViewById(R.id.topic_image);
                        layout = (RelativeLayout) mBottomRecommendTopicLayout.findViewById(R.id.center_topic_layout).findViewById(R.id.topic_title_layout);
                        break;
                    case 5:
                        imageView = (ImageView) mBottomRecommendTopicLayout.findViewById(R.id.right_topic_layout).findViewById(R.id.topic_image);
                        layout = (RelativeLayout) mBottomRecommendTopicLayout.findViewById(R.id.right_topic_layout).findViewById(R.id.topic_title_layout);
                        break;
                    default:
                        imageView = (ImageView) mTopRecommendTopicLayout.findViewById(R.id.left_topic_layout).findViewById(R.id.topic_image);
                        layout = (RelativeLayout) mTopRecommendTopicLayout.findViewById(R.id.left_topic_layout).findViewById(R.id.topic_title_layout);
                        break;
                }
                imageView.setOnClickListener(this);
                topicImages.put(i, imageView);
                topicLayouts.put(i, layout);
            }
        }

        /**
         * Gives all six covers the same width and height (a third of the screen, 153/115 tall) and
         * their title areas the same width, then requests one layout.
         */
        public void layoutTopicImages() {
            int w = (int) itemWidth;
            int h = (int) itemHeight;
            for (ImageView image : topicImages.values()) {
                image.getLayoutParams().width = w;
                image.getLayoutParams().height = h;
            }
            for (RelativeLayout layout : topicLayouts.values()) {
                layout.getLayoutParams().width = w;
            }
            mRecommendTopicLayout.requestLayout();
        }

        /**
         * Fills the header and then each slot whose index is within the topic list; slots beyond
         * it keep their previous content.
         */
        public void bindTopics() {
            if (topicImages == null || topicLayouts == null || topics == null) {
                return;
            }
            mSectionMore.setVisibility(info.isMore_flag() ? View.VISIBLE : View.GONE);
            String sectionMore = info.getGuide_text() == null ? "" : info.getGuide_text();
            mSectionMore.setText(sectionMore);
            String sectionTitle = info.getTitle() == null ? "" : info.getTitle();
            mSectionTitle.setText(sectionTitle);
            for (Integer index : topicImages.keySet()) {
                if (topicImages.get(index) == null || index >= topics.size()) {
                    continue;
                }
                TextView authorName = ((TextView) topicLayouts.get(index).findViewById(R.id.author_name));
                //刷数据
                String text = topics.get(index).getRecommendedText();
                // Author line falls back to the categories, each followed by a space, when there
                // is no recommended text.
                if (TextUtils.isEmpty(text)) {
                    StringBuffer sb = new StringBuffer();
                    if (topics.get(index).getCategory() != null){
                        for (String category : topics.get(index).getCategory()) {
                            sb.append(category + " ");
                        }
                    }
                    authorName.setText(sb);
                } else {
                    authorName.setText(text);
                }
                ((TextView) topicLayouts.get(index).findViewById(R.id.topic_title)).setText(topics.get(index).getTitle());
                String pic = topics.get(index).getPic();
                if (!TextUtils.isEmpty(pic)) {
                    String imageUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.RECOMMEND, pic);
                    ImageView image = topicImages.get(index);
                    Picasso.with(context).load(imageUrl).fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_ss).into(image);
                }
            }
        }

    }

    /**
     * Special banner row: a banner image beside a description panel showing title, subtitle and
     * chapter count. The image runs the banner's action, and the description opens the
     * special-list page in a WebViewActivity.
     */
    class SpecialBannerViewHolder extends ItemLineHolder implements View.OnClickListener {

        @BindView(R.id.image)
        BannerImageView bannerImageView;
        @BindView(R.id.container)
        RelativeLayout container;
        @BindView(R.id.image_title)
        TextView imageTitle;
        @BindView(R.id.image_sub_title)
        TextView imageSubTitle;
        @BindView(R.id.banner_desc_layout)
        RelativeLayout bannerDescLayout;
        @BindView(R.id.topic_desc_layout)
        RelativeLayout topicDescLayout;
        @BindView(R.id.all_comic_count)
        TextView allComicCountView;
        @BindView(R.id.read_all_comic_view)
        TextView readAllComicView;

        private Banner banner;
        private double bannerWidth;
        private double bannerHeight;
        private int position;


        public SpecialBannerViewHolder(View view) {
            super(view);
            bannerDescLayout.setOnClickListener(this);
            bannerImageView.setOnClickListener(this);
            // Screen width minus 75dp, with height 141/300 of that: on 1080 px with 75dp as 225
            // px, 855 wide and 855 * 141 / 300 = 401.85, truncated to 401.
            bannerWidth = screenWidth - UIUtil.getDimensionPixelSize(R.dimen.dimens_75dp);
            bannerHeight = bannerWidth * 141 / 300;
        }

        /**
         * Keeps only the first banner. An empty or missing list leaves the fields unchanged.
         */
        public void setData(MixFindInfo info, int position) {
            if (info == null || info.getBanners() == null || info.getBanners().size() == 0) {
                return;
            }
            this.banner = info.getBanners().get(0);
            this.position = position;
        }

        /**
         * The image and the topic description panel share the computed size, and the banner
         * description panel takes the same height so the row lines up.
         */
        public void layoutBanner() {
            int w = (int) bannerWidth;
            int h = (int) bannerHeight;
            topicDescLayout.getLayoutParams().width = w;
            topicDescLayout.getLayoutParams().height = h;
            bannerDescLayout.getLayoutParams().height = h;
            bannerImageView.getLayoutParams().width = w;
            bannerImageView.getLayoutParams().height = h;
            container.requestLayout();
        }

        public void bindBanner() {
            if (banner == null) {
                return;
            }
            // The chapter count is formatted into the all_comic_count string resource.
            String readText = UIUtil.getFormattedString(R.string.all_comic_count, banner.getChapter_count());
            allComicCountView.setText(readText);
            imageTitle.setText(banner.getTarget_title());
            imageSubTitle.setText(banner.getSub_title());
            String pic = banner.getPic();
            if (!TextUtils.isEmpty(pic)) {
                String imageUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.BANNER, pic);
                Picasso.with(context).load(imageUrl).fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_l).into(bannerImageView);
            }
        }

        @Override
        public void onClick(View v) {
            if (banner == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.image:
                    bannerImageView.setAction(banner);
                    bannerImageView.handleClick("");
                    break;
                case R.id.banner_desc_layout:
                    openWebPage(banner, banner.getSpecial_list_url());
                    break;
            }
        }

        /**
         * Starts WebViewActivity with the URL, the banner's cover and share flag. The title extra
         * is the banner's target title when isShowTitle is set, and "" otherwise.
         */
        private void openWebPage(Banner banner, String url) {
            Intent intent = new Intent(context, WebViewActivity.class);
            if (banner.isShowTitle()) {
                intent.putExtra("webview_title", banner.getTargetTitle());
            } else {
                intent.putExtra("webview_title", "");
            }
            intent.putExtra("webview_url", url);
            intent.putExtra("cover_img_url", banner.getPic());
            intent.putExtra("need_share", banner.isNeedShare());
            context.startActivity(intent);
        }
    }

    /**
     * Four small banners in one horizontal row; a tap runs that banner's action and is tracked
     * through FindPageTracker.trackReadList.
     */
    class FourHorizontalBannerViewHolder extends ItemLineHolder implements View.OnClickListener {

        @BindView(R.id.banner_layout)
        RelativeLayout bannerLayout;
        @BindView(R.id.banner_one)
        BannerImageView oneBannerView;
        @BindView(R.id.banner_two)
        BannerImageView twoBannerView;
        @BindView(R.id.banner_three)
        BannerImageView threeBannerView;
        @BindView(R.id.banner_four)
        BannerImageView fourBannerView;

        private MixFindInfo banners;
        private int position;


        /**
         * Screen width minus two 14dp side paddings and three gaps, split four ways. With 42 px
         * paddings and 32 px gaps on 1080 px this gives 900 / 4 = 225 wide, and 225 * 85 / 76 =
         * 251.6, truncated to 251 high.
         */
        private double bannerWidth = (screenWidth - UIUtil.getDimensionPixelSize(R.dimen.dimens_14dp) * 2 - UIUtil.getDimensionPixelSize(R.dimen.one_banner_margin_left) * 3) / 4;
        private double bannerHeight = bannerWidth * 85 / 76;

        public FourHorizontalBannerViewHolder(View view) {
            super(view);
            oneBannerView.setOnClickListener(this);
            twoBannerView.setOnClickListener(this);
            threeBannerView.setOnClickListener(this);
            fourBannerView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (banners == null || banners.getBanners() == null) {
                return;
            }
            int index = -1;
            switch (v.getId()) {
                case R.id.banner_one:
                    if (banners.getBanners().size() > 0) {
                        index = 0;
                        oneBannerView.setAction(banners.getBanners().get(0));
                        oneBannerView.handleClick("");
                    }
                    break;
                case R.id.banner_two:
                    if (banners.getBanners().size() > 1) {
                        index = 1;
                        twoBannerView.setAction(banners.getBanners().get(1));
                        twoBannerView.handleClick("");
                    }
                    break;
                case R.id.banner_three:
                    if (banners.getBanners().size() > 2) {
                        index = 2;
                        threeBannerView.setAction(banners.getBanners().get(2));
                        threeBannerView.handleClick("");
                    }
                    break;
                case R.id.banner_four:
                    if (banners.getBanners().size() > 3) {
                        index = 3;
                        fourBannerView.setAction(banners.getBanners().get(3));
                        fourBannerView.handleClick("");
                    }
                    break;
            }
            if (index >= 0) {
                FindPageTracker.trackReadList(banners, position, index);
            }
        }

        public void setData(MixFindInfo banners, int position) {
            this.banners = banners;
            this.position = position;
        }


        public void layoutBanners() {
            int w = (int) bannerWidth;
            int h = (int) bannerHeight;
            oneBannerView.getLayoutParams().width = w;
            oneBannerView.getLayoutParams().height = h;
            twoBannerView.getLayoutParams().width = w;
            twoBannerView.getLayoutParams().height = h;
            threeBannerView.getLayoutParams().width = w;
            threeBannerView.getLayoutParams().height = h;
            fourBannerView.getLayoutParams().width = w;
            fourBannerView.getLayoutParams().height = h;
            bannerLayout.requestLayout();
        }

        /**
         * Gives each of the four slots its banner and loads the image. Slots past the list end, or
         * with a null banner, keep their previous content.
         */
        public void bindBanners() {
            if (banners == null || banners.getBanners() == null || banners.getBanners().size() <= 0) {
                return;
            }
            for (int i = 0; i < 4; i++) {
                BannerImageView banner = null;
                if (i == 0) {
                    banner = oneBannerView;
                } else if (i == 1) {
                    banner = twoBannerView;
                } else if (i == 2) {
                    banner = threeBannerView;
                } else if (i == 3) {
                    banner = fourBannerView;
                }
                if (banner != null && i < banners.getBanners().size() && banners.getBanners().get(i) != null) {
                    banner.setAction(banners.getBanners().get(i));
                    String pic = ((Banner) banners.getBanners().get(i)).getPic();
                    loadBannerImage(pic, banner);
                }
            }
        }

        /**
         * Loads with OFFICAL_EVENT quality, fit and centre-crop, into the given view.
         */
        private void loadBannerImage(String pic, ImageView image) {
            String imageUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.OFFICAL_EVENT, pic);
            Picasso.with(context).load(imageUrl).fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_l).into(image);
        }

    }

    /**
     * Three stacked topic rows, each with cover, name, description and up to three category
     * labels, plus a section header and "more" link.
     */
    class ThreeTopicVerticalListViewHolder extends ItemLineHolder implements View.OnClickListener {

        @BindView(R.id.section_title)
        TextView mSectionTitle;
        @BindView(R.id.section_more)
        TextView mSectionMore;
        @BindView(R.id.vertical_top_topic_layout)
        RelativeLayout topTopicLayout;
        @BindView(R.id.vertical_center_topic_layout)
        RelativeLayout centerTopicLayout;
        @BindView(R.id.vertical_bottom_topic_layout)
        RelativeLayout bottomTopicLayout;

        private MixFindInfo topicInfo;
        private int position;

        public ThreeTopicVerticalListViewHolder(View view) {
            super(view);
            topTopicLayout.setOnClickListener(this);
            centerTopicLayout.setOnClickListener(this);
            bottomTopicLayout.setOnClickListener(this);
            mSectionMore.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (topicInfo == null || topicInfo.getTopics() == null) {
                return;
            }
            int index = 0;
            switch (v.getId()) {
                case R.id.vertical_top_topic_layout:
                    index = topicInfo.getTopics().size() > 0 ? 0 : 0;
                    break;
                case R.id.vertical_center_topic_layout:
                    index = topicInfo.getTopics().size() > 1 ? 1 : 0;
                    break;
                case R.id.vertical_bottom_topic_layout:
                    index = topicInfo.getTopics().size() > 2 ? 2 : 0;
                    break;
                case R.id.section_more:
                    openAction(topicInfo);
                    return;
            }
            if (topicInfo.getTopics().isEmpty()) {
                return;
            }
            MixTopic topic = topicInfo.getTopics().get(index);
            if (topic != null) {
                // Trigger type 15 here; TriggerItemName is the topic's own title rather than the
                // section title used by the popular and search rows.
                ReadTopicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
                model.TriggerPage = "FindPage";
                model.TriggerItemType = 15;
                model.TriggerItem = position;
                model.TriggerOrderNumber = index;
                model.TopicID = topic.getTarget_id();
                model.TopicName = topic.getTitle();
                if (topic.getUser() != null) {
                    model.AuthorID = topic.getUser().getId();
                    model.NickName = topic.getUser().getNickname();
                }
                model.TriggerItemName = topic.getTitle();
                model.GenderType = DataCategoryManager.getInstance().getEditionName();
            }
            CommonUtil.openTopic(context, topicInfo.getTopics().get(index));
        }

        public void setData(MixFindInfo topicInfo, int position) {
            this.topicInfo = topicInfo;
            this.position = position;
        }

        /**
         * Header texts are filled even when there are no topics; the per-row part then returns
         * early.
         */
        public void bindTopics() {
            if (topicInfo == null) {
                return;
            }
            mSectionMore.setVisibility(topicInfo.isMore_flag() ? View.VISIBLE : View.GONE);
            String sectionMore = topicInfo.getGuide_text() == null ? "" : topicInfo.getGuide_text();
            mSectionMore.setText(sectionMore);
            String sectionTitle = topicInfo.getTitle() == null ? "" : topicInfo.getTitle();
            mSectionTitle.setText(sectionTitle);
            if (topicInfo.getTopics() == null || topicInfo.getTopics().size() <= 0) {
                return;
            }
            for (int index = 0; index < 3; index++) {
                ImageView image = null;
                TextView topicName = null;
                TextView topicDesc = null;
                TextView label1 = null;
                TextView label2 = null;
                TextView label3 = null;
                if (index == 0) {
                    image = (ImageView) topTopicLayout.findViewById(R.id.topic_image);
                    topicName = (TextView) topTopicLayout.findViewById(R.id.topic_name);
                    topicDesc = (TextView) topTopicLayout.findViewById(R.id.topic_desc);
                    label1 = (TextView) topTopicLayout.findViewById(R.id.topic_label1);
                    label2 = (TextView) topTopicLayout.findViewById(R.id.topic_label2);
                    label3 = (TextView) topTopicLayout.findViewById(R.id.topic_label3);
                } else if (index == 1) {
                    image = (ImageView) centerTopicLayout.findViewById(R.id.topic_image);
                    topicName = (TextView) centerTopicLayout.findViewById(R.id.topic_name);
                    topicDesc = (TextView) centerTopicLayout.findViewById(R.id.topic_desc);
                    label1 = (TextView) centerTopicLayout.findViewById(R.id.topic_label1);
                    label2 = (TextView) centerTopicLayout.findViewById(R.id.topic_label2);
                    label3 = (TextView) centerTopicLayout.findViewById(R.id.topic_label3);
                } else if (index == 2) {
                    image = (ImageView) bottomTopicLayout.findViewById(R.id.topic_image);
                    topicName = (TextView) bottomTopicLayout.findViewById(R.id.topic_name);
                    topicDesc = (TextView) bottomTopicLayout.findViewById(R.id.topic_desc);
                    label1 = (TextView) bottomTopicLayout.findViewById(R.id.topic_label1);
                    label2 = (TextView) bottomTopicLayout.findViewById(R.id.topic_label2);
                    label3 = (TextView) bottomTopicLayout.findViewById(R.id.topic_label3);
                }

                if (image == null || index >= topicInfo.getTopics().size() || topicInfo.getTopics().get(index) == null) {
                    continue;
                }
                MixTopic topic = topicInfo.getTopics().get(index);
                loadTopicImage(topic.getPic(), image);
                topicName.setText(TextUtils.isEmpty(topic.getTitle())?"":topic.getTitle());
                // Description shows the recommended text, or else the topic description, with ""
                // when both are empty.
                if (!TextUtils.isEmpty(topic.getRecommendedText())) {
                    topicDesc.setText(TextUtils.isEmpty(topic.getRecommendedText())?"":topic.getRecommendedText());
                } else {
                    topicDesc.setText(TextUtils.isEmpty(topic.getDescription())?"":topic.getDescription());
                }
                // Shows up to three category labels and hides blank ones. For example, ["A", "",
                // "C", "D"] shows label1 "A", hides label2, shows label3 "C", and "D" is not
                // shown.
                String[] categories = topic.getCategory();
                if (categories == null || categories.length == 0) {
                    label1.setVisibility(View.GONE);
                    label2.setVisibility(View.GONE);
                    label3.setVisibility(View.GONE);
                } else if (categories.length == 1) {
                    if (TextUtils.isEmpty(categories[0])) {
                        label1.setVisibility(View.GONE);
                    } else {
                        label1.setVisibility(View.VISIBLE);
                        label1.setText(categories[0]);
                    }
                    label2.setVisibility(View.GONE);
                    label3.setVisibility(View.GONE);
                } else if (categories.length == 2) {
                    if (TextUtils.isEmpty(categories[0])) {
                        label1.setVisibility(View.GONE);
                    } else {
                        label1.setVisibility(View.VISIBLE);
                        label1.setText(categories[0]);
                    }
                    if (TextUtils.isEmpty(categories[1])) {
                        label2.setVisibility(View.GONE);
                    } else {
                        label2.setVisibility(View.VISIBLE);
                        label2.setText(categories[1]);
                    }
                    label3.setVisibility(View.GONE);
                } else if (categories.length >= 3) {
                    if (TextUtils.isEmpty(categories[0])) {
                        label1.setVisibility(View.GONE);
                    } else {
                        label1.setVisibility(View.VISIBLE);
                        label1.setText(categories[0]);
                    }
                    if (TextUtils.isEmpty(categories[1])) {
                        label2.setVisibility(View.GONE);
                    } else {
                        label2.setVisibility(View.VISIBLE);
                        label2.setText(categories[1]);
                    }
                    if (TextUtils.isEmpty(categories[2])) {
                        label3.setVisibility(View.GONE);
                    } else {
                        label3.setVisibility(View.VISIBLE);
                        label3.setText(categories[2]);
                    }
                }

            }
        }

        /**
         * Skips empty pictures and loads others at HIGH priority with OFFICAL_EVENT quality.
         */
        private void loadTopicImage(String pic, ImageView image) {
            if (!TextUtils.isEmpty(pic)) {
                String imageUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.OFFICAL_EVENT, pic);
                Picasso.with(context).load(imageUrl).priority(Picasso.Priority.HIGH).fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_ss).into(image);
            }
        }

    }

    /**
     * Four topics in a two-by-two grid of portrait covers with title and description, plus a
     * section header and "more" link.
     */
    class FourVerticalRecommendTopicViewHolder extends ItemLineHolder implements View.OnClickListener {

        @BindView(R.id.section_title)
        TextView mSectionTitle;
        @BindView(R.id.section_more)
        TextView mSectionMore;
        @BindView(R.id.top_vertical_left_topic_layout)
        RelativeLayout topLeftTopicLayout;
        @BindView(R.id.top_vertical_right_topic_layout)
        RelativeLayout topRightTopicLayout;
        @BindView(R.id.bottom_vertical_left_topic_layout)
        RelativeLayout bottomLeftTopicLayout;
        @BindView(R.id.bottom_vertical_right_topic_layout)
        RelativeLayout bottomRightTopicLayout;

        private MixFindInfo topicInfo;
        private int position;
        private double halfWidth = screenWidth / 2;
        /**
         * Half the screen width (integer division first), with height 248/187.5 of it: 1080 px
         * gives 540 and 540 * 248 / 187.5 = 714.24, truncated to 714.
         */
        private double halfHeight = halfWidth * 248 / 187.5;

        public FourVerticalRecommendTopicViewHolder(View view) {
            super(view);
            topLeftTopicLayout.setOnClickListener(this);
            topRightTopicLayout.setOnClickListener(this);
            bottomLeftTopicLayout.setOnClickListener(this);
            bottomRightTopicLayout.setOnClickListener(this);
            mSectionMore.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (topicInfo == null || topicInfo.getTopics() == null || topicInfo.getTopics().size() <= 0) {
                return;
            }
            int index = 0;
            switch (v.getId()) {
                case R.id.top_vertical_left_topic_layout:
                    index = topicInfo.getTopics().size() > 0 ? 0 : 0;
                    break;
                case R.id.top_vertical_right_topic_layout:
                    index = topicInfo.getTopics().size() > 1 ? 1 : 0;
                    break;
                case R.id.bottom_vertical_left_topic_layout:
                    index = topicInfo.getTopics().size() > 2 ? 2 : 0;
                    break;
                case R.id.bottom_vertical_right_topic_layout:
                    index = topicInfo.getTopics().size() > 3 ? 3 : 0;
                    break;
                case R.id.section_more:
                    openAction(topicInfo);
                    return;
            }

            MixTopic topic = topicInfo.getTopics().get(index);
            if (topic != null) {
                // Trigger type 16 and the topic's own title go into the ReadTopic model.
                ReadTopicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
                model.TriggerPage = "FindPage";
                model.TriggerItemType = 16;
                model.TriggerItem = position;
                model.TriggerOrderNumber = index;
                model.TopicID = topic.getTarget_id();
                model.TopicName = topic.getTitle();
                if (topic.getUser() != null) {
                    model.AuthorID = topic.getUser().getId();
                    model.NickName = topic.getUser().getNickname();
                }
                model.TriggerItemName = topic.getTitle();
                model.GenderType = DataCategoryManager.getInstance().getEditionName();
            }
            CommonUtil.openTopic(context, topicInfo.getTopics().get(index));
        }

        public void setData(MixFindInfo topicInfo, int position) {
            this.topicInfo = topicInfo;
            this.position = position;
        }

        /**
         * Each of the four slots gets the same cover size, and its title area the cover width;
         * each slot layout then requests its own layout pass.
         */
        public void layoutTopicImages() {
            int w = (int) halfWidth;
            int h = (int) halfHeight;
            topLeftTopicLayout.findViewById(R.id.topic_image).getLayoutParams().width = w;
            topLeftTopicLayout.findViewById(R.id.topic_image).getLayoutParams().height = h;
            topRightTopicLayout.findViewById(R.id.topic_image).getLayoutParams().width = w;
            topRightTopicLayout.findViewById(R.id.topic_image).getLayoutParams().height = h;
            bottomLeftTopicLayout.findViewById(R.id.topic_image).getLayoutParams().width = w;
            bottomLeftTopicLayout.findViewById(R.id.topic_image).getLayoutParams().height = h;
            bottomRightTopicLayout.findViewById(R.id.topic_image).getLayoutParams().width = w;
            bottomRightTopicLayout.findViewById(R.id.topic_image).getLayoutParams().height = h;
            topLeftTopicLayout.findViewById(R.id.topic_title_layout).getLayoutParams().width = w;
            topRightTopicLayout.findViewById(R.id.topic_title_layout).getLayoutParams().width = w;
            bottomLeftTopicLayout.findViewById(R.id.topic_title_layout).getLayoutParams().width = w;
            bottomRightTopicLayout.findViewById(R.id.topic_title_layout).getLayoutParams().width = w;
            topLeftTopicLayout.requestLayout();
            topRightTopicLayout.requestLayout();
            bottomLeftTopicLayout.requestLayout();
            bottomRightTopicLayout.requestLayout();
        }

        /**
         * Fills the header, then up to four slots, with a description that falls back to the
         * categories each followed by a space.
         */
        public void bindTopics() {
            if (topicInfo == null) {
                return;
            }
            mSectionMore.setVisibility(topicInfo.isMore_flag() ? View.VISIBLE : View.GONE);
            String sectionMore = topicInfo.getGuide_text() == null ? "" : topicInfo.getGuide_text();
            mSectionMore.setText(sectionMore);
            String sectionTitle = topicInfo.getTitle() == null ? "" : topicInfo.getTitle();
            mSectionTitle.setText(sectionTitle);
            if (topicInfo.getTopics() == null || topicInfo.getTopics().size() <= 0) {
                return;
            }
            for (int index = 0; index < 4; index++) {
                ImageView image = null;
                TextView topicTitle = null;
                TextView topicDesc = null;
                if (index == 0) {
                    image = (ImageView) topLeftTopicLayout.findViewById(R.id.topic_image);
                    topicTitle = (TextView) topLeftTopicLayout.findViewById(R.id.topic_title);
                    topicDesc = (TextView) topLeftTopicLayout.findViewById(R.id.topic_desc);
                } else if (index == 1) {
                    image = (ImageView) topRightTopicLayout.findViewById(R.id.topic_image);
                    topicTitle = (TextView) topRightTopicLayout.findViewById(R.id.topic_title);
                    topicDesc = (TextView) topRightTopicLayout.findViewById(R.id.topic_desc);
                } else if (index == 2) {
                    image = (ImageView) bottomLeftTopicLayout.findViewById(R.id.topic_image);
                    topicTitle = (TextView) bottomLeftTopicLayout.findViewById(R.id.topic_title);
                    topicDesc = (TextView) bottomLeftTopicLayout.findViewById(R.id.topic_desc);
                } else if (index == 3) {
                    image = (ImageView) bottomRightTopicLayout.findViewById(R.id.topic_image);
                    topicTitle = (TextView) bottomRightTopicLayout.findViewById(R.id.topic_title);
                    topicDesc = (TextView) bottomRightTopicLayout.findViewById(R.id.topic_desc);
                }

                if (image == null || index >= topicInfo.getTopics().size() || topicInfo.getTopics().get(index) == null) {
                    continue;
                }

                MixTopic topic = topicInfo.getTopics().get(index);
                String pic = topic.getPic();
                if (!TextUtils.isEmpty(pic)) {
                    loadTopicImage(pic, image);
                }
                topicTitle.setText(topic.getTitle() == null ? "" : topic.getTitle());
                String text = topic.getRecommendedText();
                if (TextUtils.isEmpty(text)) {
                    StringBuilder sb = new StringBuilder();
                    if (topic.getCategory() != null){
                        for (String category : topic.getCategory()) {
                            sb.append(category + " ");
                        }
                    }
                    topicDesc.setText(sb);
                } else {
                    topicDesc.setText(text);
                }
            }
        }

        private void loadTopicImage(String pic, ImageView image) {
            if (!TextUtils.isEmpty(pic)) {
                String imageUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.OFFICAL_EVENT, pic);
                Picasso.with(context).load(imageUrl).priority(Picasso.Priority.HIGH).fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_ss).into(image);
            }
        }

    }

    /**
     * Three stacked topic rows with cover, name, description and comment count, plus a section
     * header and "more" link.
     */
    class ThreeVerticalTopicsViewHolder extends ItemLineHolder implements View.OnClickListener {

        @BindView(R.id.section_title)
        TextView mSectionTitle;
        @BindView(R.id.section_more)
        TextView mSectionMore;
        @BindView(R.id.vertical_top_topic_layout)
        RelativeLayout topTopicLayout;
        @BindView(R.id.vertical_center_topic_layout)
        RelativeLayout centerTopicLayout;
        @BindView(R.id.vertical_bottom_topic_layout)
        RelativeLayout bottomTopicLayout;

        private MixFindInfo topicInfo;
        private int position;

        ThreeVerticalTopicsViewHolder(View view) {
            super(view);
            topTopicLayout.setOnClickListener(this);
            centerTopicLayout.setOnClickListener(this);
            bottomTopicLayout.setOnClickListener(this);
            mSectionMore.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (topicInfo == null || topicInfo.getTopics() == null) {
                return;
            }
            int index = 0;
            switch (v.getId()) {
                case R.id.vertical_top_topic_layout:
                    index = topicInfo.getTopics().size() > 0 ? 0 : 0;
                    break;
                case R.id.vertical_center_topic_layout:
                    index = topicInfo.getTopics().size() > 1 ? 1 : 0;
                    break;
                case R.id.vertical_bottom_topic_layout:
                    index = topicInfo.getTopics().size() > 2 ? 2 : 0;
                    break;
                case R.id.section_more:
                    openAction(topicInfo);
                    return;
            }
            if (topicInfo.getTopics().isEmpty()) {
                return;
            }
            MixTopic topic = topicInfo.getTopics().get(index);
            if (topic != null) {
                ReadTopicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
                model.TriggerPage = "FindPage";
                model.TriggerItemType = 17;
                model.TriggerItem = position;
                model.TriggerOrderNumber = index;
                model.TopicID = topic.getTarget_id();
                model.TopicName = topic.getTitle();
                if (topic.getUser() != null) {
                    model.AuthorID = topic.getUser().getId();
                    model.NickName = topic.getUser().getNickname();
                }
                model.TriggerItemName = topic.getTitle();
                model.GenderType = DataCategoryManager.getInstance().getEditionName();
            }
            CommonUtil.openTopic(context, topicInfo.getTopics().get(index));
        }

        public void setData(MixFindInfo topicInfo, int position) {
            this.topicInfo = topicInfo;
            this.position = position;
        }

        /**
         * Fills the header, then up to three rows. Each row shows the comment count beside a
         * left-hand detail icon.
         */
        public void bindTopics() {
            if (topicInfo == null) {
                return;
            }
            mSectionMore.setVisibility(topicInfo.isMore_flag() ? View.VISIBLE : View.GONE);
            String sectionMore = topicInfo.getGuide_text() == null ? "" : topicInfo.getGuide_text();
            mSectionMore.setText(sectionMore);
            String sectionTitle = topicInfo.getTitle() == null ? "" : topicInfo.getTitle();
            mSectionTitle.setText(sectionTitle);
            if (topicInfo.getTopics() == null || topicInfo.getTopics().size() <= 0) {
                return;
            }
            for (int index = 0; index < 3; index++) {
                ImageView image = null;
                TextView topicName = null;
                TextView topicDesc = null;
                TextView topicComment = null;
                if (index == 0) {
                    image = (ImageView) topTopicLayout.findViewById(R.id.topic_image);
                    topicName = (TextView) topTopicLayout.findViewById(R.id.topic_name);
                    topicDesc = (TextView) topTopicLayout.findViewById(R.id.topic_desc);
                    topicComment = (TextView) topTopicLayout.findViewById(R.id.topic_comment);
                } else if (index == 1) {
                    image = (ImageView) centerTopicLayout.findViewById(R.id.topic_image);
                    topicName = (TextView) centerTopicLayout.findViewById(R.id.topic_name);
                    topicDesc = (TextView) centerTopicLayout.findViewById(R.id.topic_desc);
                    topicComment = (TextView) centerTopicLayout.findViewById(R.id.topic_comment);
                } else if (index == 2) {
                    image = (ImageView) bottomTopicLayout.findViewById(R.id.topic_image);
                    topicName = (TextView) bottomTopicLayout.findViewById(R.id.topic_name);
                    topicDesc = (TextView) bottomTopicLayout.findViewById(R.id.topic_desc);
                    topicComment = (TextView) bottomTopicLayout.findViewById(R.id.topic_comment);
                }

                if (image == null || index >= topicInfo.getTopics().size() || topicInfo.getTopics().get(index) == null) {
                    continue;
                }
                MixTopic topic = topicInfo.getTopics().get(index);
                loadTopicImage(topic.getPic(), image);
                topicName.setText(TextUtils.isEmpty(topic.getTitle())?"":topic.getTitle());
                if (!TextUtils.isEmpty(topic.getRecommendedText())) {
                    topicDesc.setText(TextUtils.isEmpty(topic.getRecommendedText())?"":topic.getRecommendedText());
                } else {
                    topicDesc.setText(TextUtils.isEmpty(topic.getDescription())?"":topic.getDescription());
                }
                topicComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_common_detail_normal, 0, 0, 0);
                // UIUtil.formatChineseCount formats the comment count with false as its second
                // argument.
                topicComment.setText(UIUtil.formatChineseCount(topic.getComments_count(), false));
            }
        }

        private void loadTopicImage(String pic, ImageView image) {
            if (!TextUtils.isEmpty(pic)) {
                String imageUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.OFFICAL_EVENT, pic);
                Picasso.with(context).load(imageUrl).priority(Picasso.Priority.HIGH).fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_ss).into(image);
            }
        }

    }

    /**
     * Four topics in a two-by-two grid of landscape covers with title and category line, plus a
     * section header and "more" link.
     */
    class FourRecommendTopicViewHolder extends ItemLineHolder implements View.OnClickListener {

        @BindView(R.id.section_title)
        TextView mSectionTitle;
        @BindView(R.id.section_more)
        TextView mSectionMore;
        @BindView(R.id.top_left_topic_layout)
        RelativeLayout topLeftTopicLayout;
        @BindView(R.id.top_right_topic_layout)
        RelativeLayout topRightTopicLayout;
        @BindView(R.id.bottom_left_topic_layout)
        RelativeLayout bottomLeftTopicLayout;
        @BindView(R.id.bottom_right_topic_layout)
        RelativeLayout bottomRightTopicLayout;

        private MixFindInfo topicInfo;
        private int position;
        /**
         * Declared before halfWidth because Java runs field initializers in textual order, and
         * halfWidth reads margin.
         */
        private int margin = UIUtil.getDimensionPixelSize(R.dimen.topic_list_common_margin_left);
        private double halfWidth = (screenWidth - margin * 3) / 2;
        /**
         * Two covers with three margins, at 800/1280 of the width: with a 30 px margin on 1080 px,
         * (1080 - 90) / 2 = 495 and 495 * 800 / 1280 = 309.375, truncated to 309.
         */
        private double itemHeight = halfWidth * 800 / 1280;


        public FourRecommendTopicViewHolder(View view) {
            super(view);
            topLeftTopicLayout.setOnClickListener(this);
            topRightTopicLayout.setOnClickListener(this);
            bottomLeftTopicLayout.setOnClickListener(this);
            bottomRightTopicLayout.setOnClickListener(this);
            mSectionMore.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (topicInfo == null || topicInfo.getTopics() == null || topicInfo.getTopics().size() <= 0) {
                return;
            }
            int index = 0;
            switch (v.getId()) {
                case R.id.top_left_topic_layout:
                    index = topicInfo.getTopics().size() > 0 ? 0 : 0;
                    break;
                case R.id.top_right_topic_layout:
                    index = topicInfo.getTopics().size() > 1 ? 1 : 0;
                    break;
                case R.id.bottom_left_topic_layout:
                    index = topicInfo.getTopics().size() > 2 ? 2 : 0;
                    break;
                case R.id.bottom_right_topic_layout:
                    index = topicInfo.getTopics().size() > 3 ? 3 : 0;
                    break;
                case R.id.section_more:
                    openAction(topicInfo);
                    return;
            }
            MixTopic topic = topicInfo.getTopics().get(index);
            if (topic != null) {
                ReadTopicModel model = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
                model.TriggerPage = "FindPage";
                model.TriggerItemType = 14;
                model.TriggerItem = position;
                model.TriggerOrderNumber = index;
                model.TopicID = topic.getTarget_id();
                model.TopicName = topic.getTitle();
                if (topic.getUser() != null) {
                    model.AuthorID = topic.getUser().getId();
                    model.NickName = topic.getUser().getNickname();
                }
                model.TriggerItemName = topic.getTitle();
                model.GenderType = DataCategoryManager.getInstance().getEditionName();
            }
            CommonUtil.openTopic(context, topicInfo.getTopics().get(index));
        }

        public void setData(MixFindInfo topicInfo, int position) {
            this.topicInfo = topicInfo;
            this.position = position;
        }

        public void layoutTopicImages() {
            int w = (int) halfWidth;
            int h = (int) itemHeight;
            topLeftTopicLayout.findViewById(R.id.topic_image).getLayoutParams().width = w;
            topLeftTopicLayout.findViewById(R.id.topic_image).getLayoutParams().height = h;
            topRightTopicLayout.findViewById(R.id.topic_image).getLayoutParams().width = w;
            topRightTopicLayout.findViewById(R.id.topic_image).getLayoutParams().height = h;
            bottomLeftTopicLayout.findViewById(R.id.topic_image).getLayoutParams().width = w;
            bottomLeftTopicLayout.findViewById(R.id.topic_image).getLayoutParams().height = h;
            bottomRightTopicLayout.findViewById(R.id.topic_image).getLayoutParams().width = w;
            bottomRightTopicLayout.findViewById(R.id.topic_image).getLayoutParams().height = h;
            topLeftTopicLayout.findViewById(R.id.topic_title_layout).getLayoutParams().width = w;
            topRightTopicLayout.findViewById(R.id.topic_title_layout).getLayoutParams().width = w;
            bottomLeftTopicLayout.findViewById(R.id.topic_title_layout).getLayoutParams().width = w;
            bottomRightTopicLayout.findViewById(R.id.topic_title_layout).getLayoutParams().width = w;
            topLeftTopicLayout.requestLayout();
            topRightTopicLayout.requestLayout();
            bottomLeftTopicLayout.requestLayout();
            bottomRightTopicLayout.requestLayout();
        }

        /**
         * Fills the header, then up to four slots; the category line shows the recommended text or
         * else the categories.
         */
        public void bindTopics() {
            if (topicInfo == null) {
                return;
            }
            mSectionMore.setVisibility(topicInfo.isMore_flag() ? View.VISIBLE : View.GONE);
            String sectionMore = topicInfo.getGuide_text() == null ? "" : topicInfo.getGuide_text();
            mSectionMore.setText(sectionMore);
            String sectionTitle = topicInfo.getTitle() == null ? "" : topicInfo.getTitle();
            mSectionTitle.setText(sectionTitle);
            if (topicInfo.getTopics() == null || topicInfo.getTopics().size() <= 0) {
                return;
            }
            for (int index = 0; index < 4; index++) {
                ImageView image = null;
                TextView topicTitle = null;
                TextView topicCategory = null;
                if (index == 0) {
                    image = (ImageView) topLeftTopicLayout.findViewById(R.id.topic_image);
                    topicTitle = (TextView) topLeftTopicLayout.findViewById(R.id.topic_title);
                    topicCategory = (TextView) topLeftTopicLayout.findViewById(R.id.topic_category);
                } else if (index == 1) {
                    image = (ImageView) topRightTopicLayout.findViewById(R.id.topic_image);
                    topicTitle = (TextView) topRightTopicLayout.findViewById(R.id.topic_title);
                    topicCategory = (TextView) topRightTopicLayout.findViewById(R.id.topic_category);
                } else if (index == 2) {
                    image = (ImageView) bottomLeftTopicLayout.findViewById(R.id.topic_image);
                    topicTitle = (TextView) bottomLeftTopicLayout.findViewById(R.id.topic_title);
                    topicCategory = (TextView) bottomLeftTopicLayout.findViewById(R.id.topic_category);
                } else if (index == 3) {
                    image = (ImageView) bottomRightTopicLayout.findViewById(R.id.topic_image);
                    topicTitle = (TextView) bottomRightTopicLayout.findViewById(R.id.topic_title);
                    topicCategory = (TextView) bottomRightTopicLayout.findViewById(R.id.topic_category);
                }

                // The title's left margin is reset to 0 for each slot, including slots skipped
                // just below.
                UIUtil.setLeftMargin(topicTitle, 0);
                if (image == null || index >= topicInfo.getTopics().size() || topicInfo.getTopics().get(index) == null) {
                    continue;
                }
                MixTopic topic = topicInfo.getTopics().get(index);
                String pic = topic.getPic();
                if (!TextUtils.isEmpty(pic)) {
                    loadTopicImage(pic, image);
                }
                // An empty title leaves the slot's previous title text in place.
                if (!TextUtils.isEmpty(topic.getTitle())) {
                    topicTitle.setText(topic.getTitle());
                }
                String text = topic.getRecommendedText();
                if (TextUtils.isEmpty(text)) {
                    StringBuilder sb = new StringBuilder();
                    if (topic.getCategory() != null) {
                        for (String category : topic.getCategory()) {
                            sb.append(category + " ");
                        }
                    }
                    topicCategory.setText(sb);
                } else {
                    topicCategory.setText(text);
                }
                UIUtil.setLeftMargin(topicCategory, 0);
            }
        }

        /**
         * Callers check for an empty picture before calling; this loader itself has no check and
         * uses the larger placeholder.
         */
        private void loadTopicImage(String pic, ImageView image) {
            String imageUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.OFFICAL_EVENT, pic);
            Picasso.with(context).load(imageUrl).fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_l).into(image);
        }

    }

    /**
     * Section header over a single-row horizontal PageRecyclerView; onBindViewHolder creates and
     * attaches its FindImageTextAdapter.
     */
    public class ImageTextViewHolder extends ItemLineHolder implements View.OnClickListener {

        @BindView(R.id.section_title)
        TextView mSectionTitle;
        @BindView(R.id.section_more)
        TextView mSectionMore;
        @BindView(R.id.recyclerView)
        PageRecyclerView recyclerView;

        MixFindInfo info;

        public ImageTextViewHolder(View view) {
            super(view);
            mSectionMore.setOnClickListener(this);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
        }

        /**
         * A null info is ignored, leaving the previous header texts and info in place.
         */
        public void setData(MixFindInfo info) {
            if (info != null) {
                this.info = info;
                mSectionMore.setVisibility(info.isMore_flag() ? View.VISIBLE : View.GONE);
                String sectionMore = info.getGuide_text() == null ? "" : info.getGuide_text();
                mSectionMore.setText(sectionMore);
                String sectionTitle = info.getTitle() == null ? "" : info.getTitle();
                mSectionTitle.setText(sectionTitle);
            }
        }

        /**
         * Only the "more" link has this listener; it passes info to openAction, which ignores
         * null.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.section_more:
                    openAction(info);
                    break;
            }
        }
    }

    /**
     * Up to three goods in a horizontal list under a section header. The inner GoodsInfoAdapter is
     * created once and reused when the row is rebound.
     */
    public class GoodsViewHolder extends ItemLineHolder implements View.OnClickListener {

        @BindView(R.id.section_title)
        TextView sectionTitle;
        @BindView(R.id.section_more)
        TextView sectionMore;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;

        private GoodsInfoAdapter adapter;

        MixFindInfo info;
        int position;

        public GoodsViewHolder(View view) {
            super(view);
            sectionMore.setOnClickListener(this);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }

        /**
         * The "more" link opens the mall page for the section's title and action.
         */
        @Override
        public void onClick(View v) {
            if (info != null) {
                MallManager.openWebPage(context, info.getTitle(), info.getAction());
            }
        }

        /**
         * Caps the list at three entries: five banners show the first three. subList returns a
         * view of the caller's list, not a copy.
         */
        public void setBanners(List<Banner> banners) {
            if (banners != null) {
                if (banners.size() > 3) {
                    banners = banners.subList(0, 3);
                }
                int itemType = 0;
                if (info != null) {
                    itemType = info.getItem_type();
                }
                // First bind: creates the adapter, sizes the list (updateListHeight reads the new
                // adapter) and passes it the trackListener.
                if (adapter == null) {
                    adapter = new GoodsInfoAdapter(context, banners);
                    updateListHeight();
                    adapter.setPageType(position);
                    adapter.setPageSource(itemType);
                    recyclerView.setAdapter(adapter);
                    adapter.setTrackListener(trackListener);
                } else {
                    // On rebind the same adapter gets the new page type, source and banners, and
                    // is attached again if the RecyclerView has lost it.
                    adapter.setPageType(position);
                    adapter.setPageSource(itemType);
                    adapter.setBanners(banners);
                    updateListHeight();
                    if (recyclerView.getAdapter() == null) {
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        /**
         * Uses the taller goods_item_height when the adapter reports a goods price, and the short
         * height otherwise; adapter must not be null.
         */
        private void updateListHeight() {
            int height = UIUtil.getDimensionPixelSize(adapter.getHasGoodPrice()
                    ? R.dimen.goods_item_height
                    : R.dimen.goods_item_height_short);
            // Compared with the current measured height, so an unchanged height does not trigger
            // another layout pass.
            if (height != recyclerView.getHeight()) {
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                // The height is changed only when the list sits in a LinearLayout; other parent
                // types keep their layout height.
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).height = height;
                    recyclerView.requestLayout();
                }
            }
        }

    }

    /**
     * Page transformer for the carousel: pages at or left of centre slide normally, and the page
     * to the right stays in place while it fades and shrinks, so the next page seems to come up
     * from behind.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            final float MIN_ALPHA = 0f;
            final float MIN_SCALE = 0.75f;

            // Worked case: at position 0.5 the page gets alpha 0.5, is shifted by half its width
            // against the slide, and is scaled to 0.75 + 0.25 * 0.5 = 0.875.
            int pageWidth = view.getWidth();

            if (position < -1f) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(MIN_ALPHA);

            } else if (position <= 0f) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1f);
                view.setTranslationX(0f);
                view.setScaleX(1f);
                view.setScaleY(1f);

            } else if (position <= 1f) { // (0,1]
                // Fade the page out.
                view.setAlpha(1f - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1f - MIN_SCALE) * (1f - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(MIN_ALPHA);
            }
        }
    }

    /**
     * Base for section rows that have a divider line. Its ButterKnife.bind binds the fields of the
     * runtime subclass too, which is why subclasses use their bound views in their constructors
     * without binding again.
     */
    public class ItemLineHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_line)
        View itemLine;

        public ItemLineHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Hides the line on adapter position 2 and below rows for which shouldHideLine holds;
         * otherwise shows it. Visibility is set on every bind, so recycled rows do not keep a
         * stale state.
         */
        public void updateLineVisibility(int position) {
            if (position == 2 ||
                    // 隐藏掉banner下面的分割线
                    shouldHideLine(position)
                    ) {
                itemLine.setVisibility(View.GONE);
            } else {
                itemLine.setVisibility(View.VISIBLE);
            }
        }

        public boolean shouldHideLine(int position) {
            // Looks at the view type of the previous adapter row, so a row directly under an image
            // row (10) or a four-banner row (14) has no line. For example, position 5 hides its
            // line when position 4 is an image row.
            int viewType = TopicTabListAdapter.this.getItemViewType(position - 1);
            return viewType == 14
                    || viewType == 10;
        }
    }

    /**
     * Receives a category index: the parsed action from openAction, or 0 from the footer's "all
     * topics" tap.
     */
    public interface SwitchCategoryListener {
        void onCategorySelected(int position);
    }

    /**
     * Footer row with two actions: open a topic fixed by id, or switch to category 0.
     */
    public class BottomSendComicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.submit_layout)
        RelativeLayout sendComic;

        @BindView(R.id.all_topic_layout)
        RelativeLayout allTopics;

        public BottomSendComicViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            sendComic.setOnClickListener(this);
            allTopics.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit_layout:
                    trackReadComic(0);
                    // Opens a topic fixed by id; the read-comic model is filled first with order
                    // number 0.
                    CommonUtil.openTopic(context, 7522L);
                    break;
                case R.id.all_topic_layout:
                    // Switches to category 0 when a listener is set; otherwise the tap does
                    // nothing.
                    if (switchCategoryListener != null) {
                        switchCategoryListener.onCategorySelected(0);
                    }
                    break;
            }
        }
    }

    /**
     * Weekly rank row: section title over a three-row horizontal PageRecyclerView.
     * onBindViewHolder sets its height to three item heights and gives it a fresh adapter.
     */
    public class TopicRankByWeekHolder extends ItemLineHolder {

        @BindView(R.id.section_title)
        TextView mSectionTitle;
        @BindView(R.id.section_more)
        TextView mSectionMore;
        @BindView(R.id.week_rank_section_more)
        RelativeLayout mWeekLayout;
        @BindView(R.id.recyclerView)
        PageRecyclerView recyclerView;

        public TopicRankByWeekHolder(View view) {
            super(view);
            // The plain "more" text is hidden and the week layout shown instead, for every bind of
            // this row.
            mSectionMore.setVisibility(View.GONE);
            mWeekLayout.setVisibility(View.VISIBLE);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.HORIZONTAL, false));
        }
    }

}
