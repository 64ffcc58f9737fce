/*
 * Feeds a list of comics and banner cards to a RecyclerView, mapping each adapter position to a
 * row: a header at position 0, a header line at 1, one row per comic from position 2, and, once
 * the list is non-empty, a trailing guide row. Each comic's info_type picks a comic card or an H5
 * banner card. Binding loads images through Picasso with a cache-first fallback in low-quality
 * mode, fills labels and counts, and records exposure events. The comics list is read by
 * getItemCount, getItemViewType, onBindViewHolder and the holders' click handlers; within this
 * class it is changed only by refresh, appendComics and clearComics. Binding near the end of the
 * list asks the refresh listener for more data while hasMore is true.
 */
package com.cyvetec.comic.ui.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.business.guide.HomeToFindGuide;
import com.cyvetec.comic.business.tracker.listener.OnTrackListener;
import com.cyvetec.comic.data.DataUploadTracker;
import com.cyvetec.comic.db.model.CacheTaskModel;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.Banner;
import com.cyvetec.comic.rest.model.Comic;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.view.BannerImageView;
import com.cyvetec.comic.ui.view.MobileNetworkDialog;
import com.cyvetec.comic.ui.view.UpdatedComicDialog;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.NetWorkUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UmengAnalyticsHelper;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.HomepageComicExposureModel;
import com.cyvetec.library.tracker.entity.ReadComicModel;
import com.cyvetec.library.tracker.entity.ReadTopicModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import timber.log.Timber;

/**
 * 首页
 * 今日推荐 adapter
 */

public class RecommendComicByDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "KKMH " + RecommendComicByDayAdapter.class.getSimpleName();

    /**
     * Static, so turning the mobile-network dialog off through setMobileNetworkDialogEnabled
     * affects every instance of this adapter; it is read when a cover or title is clicked on a
     * mobile network.
     */
    private static boolean mobileNetworkDialogEnabled = true;
    /**
     * Comic ids, as decimal strings, whose cover or title clicks skip both dialogs and open the
     * comic directly; null or empty means none are excluded.
     */
    private String[] excludedIds;

    Context context;
    /**
     * Held by reference, not copied: refresh, appendComics and clearComics modify the caller's
     * list in place. List index i is adapter position i + 2.
     */
    private List<Comic> comics;
    private ComicRefreshListener refreshListener;
    private ComicOperationListener operationListener;
    /**
     * When true and the list is non-empty, the trailing row reports view type 2 and gets the guide
     * logic in onBindViewHolder; otherwise that row reports -1 and nothing is bound into it.
     */
    private boolean showGuide = false;
    /**
     * Gates onLoadMore; refresh replaces it, while appendComics leaves it unchanged.
     */
    private boolean hasMore = true;
    /**
     * Checked together with the HomeToFindGuide flag before the guide animation plays.
     */
    private boolean guideEnabled = false;
    /**
     * Optional; every use checks for null, so ad read and click events are simply not reported
     * when it is unset.
     */
    OnTrackListener trackListener;
    /**
     * Written into the exposure values passed to uploadTracker; the value 6 also selects the
     * updated-comic dialog on mobile-network clicks.
     */
    private int pageType;
    /**
     * Optional; when null, banner exposure reporting is skipped.
     */
    private DataUploadTracker<ContentValues> uploadTracker;

    public RecommendComicByDayAdapter(Context context, List<Comic> comics, ComicRefreshListener refreshListener,
                                      ComicOperationListener operationListener, int pageType,
                                      DataUploadTracker<ContentValues> uploadTracker) {
        this.context = context;
        this.comics = comics;
        Timber.tag(RecommendComicByDayAdapter.class.getSimpleName());
        this.refreshListener = refreshListener;
        this.operationListener = operationListener;
        this.pageType = pageType;
        this.uploadTracker = uploadTracker;
        hasMore = true;
    }

    public void setTrackListener(OnTrackListener trackListener) {
        this.trackListener = trackListener;
    }

    /**
     * The view types come from getItemViewType: 0 comic card, 1 H5 banner card, 3 header, 4 header
     * line. Type 2 (guide) and -1 (trailing row with showGuide off, or a comic whose info_type is
     * neither 0 nor 1) both fall to the default branch, so each is inflated as a
     * GuideScrollHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0: // comic
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comic_day_recom,
                        parent, false);
                viewHolder = new ComicViewHolder(view);
                break;
            case 1: // h5
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_h5_day_recom,
                        parent, false);
                viewHolder = new H5Holder(view);
                break;
            case 3: // header
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_scroll_toolbar_header,
                        parent, false);
                viewHolder = new ComicHeaderViewHolder(view);
                break;
            case 4: // header line
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_scroll_toolbar_header,
                        parent, false);
                viewHolder = new HeaderViewLineHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_recommend_guide_scroll,
                        parent, false);
                viewHolder = new GuideScrollHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Routes by view type, fills the holder from the comic at the matching list index, and
     * afterwards checks whether this position should trigger loading more.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions are offset by the two header rows, so index is the comics list index; for
        // header rows it is negative and no comic is read.
        final int index = position - 2;
        switch (getItemViewType(position)) {
            case 0:
                final ComicViewHolder comicViewHolder = (ComicViewHolder) holder;
                final Comic comic = comics.get(index);
                final String imageUrl = comic.getCover_image_url();
                // Low-quality mode first tries the high-quality URL from Picasso's cache only
                // (NetworkPolicy.OFFLINE); if it is not cached, onError loads the low-quality URL
                // over the network into the same view.
                if (ImageQualityManager.getInstance().isLowQualityMode()) {
                    LogUtil.logDebug("isLowTranfficEnable true");
                    final String url = ImageQualityManager.getInstance().getHighQualityUrl(ImageQualityManager.FROM.COMIC_BRIEF_H5,
                            imageUrl);
                    Picasso.with(context).load(url).networkPolicy(NetworkPolicy.OFFLINE).priority(Picasso.Priority.HIGH)
                            .fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_l).into(comicViewHolder.coverIV, new Callback
                            () {
                        @Override
                        public void onSuccess() {
                            LogUtil.logDebug("onSuccess load high url " + url);
                        }

                        @Override
                        public void onError() {
                            LogUtil.logDebug("onError load high url ");
                            String lowUrl = ImageQualityManager.getInstance().getLowQualityUrl(ImageQualityManager.FROM.COMIC_BRIEF_H5,
                                    imageUrl);
                            LogUtil.logDebug("load low url " + lowUrl);
                            Picasso.with(context).load(lowUrl).priority(Picasso.Priority.HIGH)
                                    .fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_l).into(comicViewHolder.coverIV);
                        }
                    });
                } else {
                    // Normal mode loads the high-quality URL with the default network policy and
                    // no fallback.
                    final String highQualityUrl = ImageQualityManager.getInstance().getHighQualityUrl(ImageQualityManager.FROM.COMIC_BRIEF_H5, imageUrl);
                    LogUtil.logDebug("isLowTranfficEnable false highUrl " + highQualityUrl);
                    Picasso.with(context).load(highQualityUrl).priority(Picasso.Priority.HIGH).fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_l).into(comicViewHolder.coverIV);
                }

                comicViewHolder.comicLabel.setText(comic.getLabel_text());
                // Label text, text color and label color must be non-null, and both colors must be
                // strings Color.parseColor accepts, or binding throws.
                comicViewHolder.comicLabel.setTextColor(Color.parseColor(comic.getLabel_text_color()));
                // Example: a three-character label gives three times the per-character dimension
                // plus twice the padding dimension; the same width sizes both the rounded
                // background and the view's minimum width.
                int width = getLabelWidth(comic.getLabel_text().length());
                ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(width, Color.parseColor(comic.getLabel_color())));
                comicViewHolder.comicLabel.setMinimumWidth(width);
                comicViewHolder.comicLabel.setBackgroundDrawable(drawable);
                comicViewHolder.topicTitleTV.setText(comic.getTopic().getTitle());
                comicViewHolder.comicTitleTV.setText(comic.getTitle());
                comicViewHolder.comicCommentTV.setText(UIUtil.formatChineseCountUnit(comic.getComments_count()));
                comicViewHolder.comicLikesCB.setText(UIUtil.formatChineseCountUnit((long) comic.getLikes_count()));
                // The icon reflects is_liked at bind time; later like clicks go to
                // ComicOperationListener.onLikeClicked, which receives this icon and the count
                // view.
                comicViewHolder.comicLikeIcon.setImageResource(comic.is_liked() ? R.drawable.ic_home_praise_pressed : R.drawable.ic_home_praise_normal);
                // Exposure is tracked on every bind of this row, including rebinds after scrolling
                // back.
                trackExposure(comic, index);
                break;
            case 2:
                GuideScrollHolder scrollHolder = (GuideScrollHolder) holder;
                // The animation plays only when guides are enabled and the HomeToFindGuide flag
                // reads true; the flag is cleared before playing, so later binds take the hide
                // branch unless it is set again.
                if (guideEnabled && HomeToFindGuide.isShown(context)) {
                    HomeToFindGuide.setShown(context, false);
                    scrollHolder.showGuideAnimation();
                } else {
                    scrollHolder.hideGuideAnimation();
                }
                break;
            case 1:
                final H5Holder h5Holder = (H5Holder) holder;
                final Comic comicH5 = comics.get(index);
                final Banner banner = comicH5.getBanner_info();
                // A banner card gets its image and click action only when banner_info is present
                // with a positive type.
                if (banner != null && banner.getType() > 0) {
                    final String imgUrl = banner.getPic();
                    // Same cache-first, low-quality-fallback scheme as comic covers;
                    // ReadAdsOnStart is reported only after an image actually loads, from either
                    // attempt.
                    if (ImageQualityManager.getInstance().isLowQualityMode()) {
                        final String url = ImageQualityManager.getInstance().getHighQualityUrl(ImageQualityManager.FROM.COMIC_BRIEF_H5, imgUrl);
                        Picasso.with(context).load(url).networkPolicy(NetworkPolicy.OFFLINE).priority(Picasso.Priority.HIGH).fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_l).into(h5Holder.banner, new Callback
                                () {
                            @Override
                            public void onSuccess() {
                                LogUtil.logDebug("onSuccess load high url " + url);
                                if (trackListener != null) {
                                    trackListener.onTrack(EventType.ReadAdsOnStart, banner);
                                }
                            }

                            @Override
                            public void onError() {
                                LogUtil.logDebug("onError load high url ");
                                String lowUrl = ImageQualityManager.getInstance().getLowQualityUrl(ImageQualityManager.FROM.COMIC_BRIEF_H5, imgUrl);
                                LogUtil.logDebug("load low url " + lowUrl);
                                Picasso.with(context).load(lowUrl).priority(Picasso.Priority.HIGH).fit().centerCrop().placeholder(R.drawable.ic_common_placeholder_l).into(h5Holder.banner, new
                                        Callback() {
                                    @Override
                                    public void onSuccess() {
                                        if (trackListener != null) {
                                            trackListener.onTrack(EventType.ReadAdsOnStart, banner);
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                    }
                                });
                            }
                        });
                    } else {
                        String url = ImageQualityManager.getInstance().getHighQualityUrl(ImageQualityManager.FROM.COMIC_BRIEF_H5, imgUrl);
                        Picasso.with(context).load(url).priority(Picasso.Priority.HIGH).fit().centerCrop().placeholder(R.drawable
                                .ic_common_placeholder_l).into(h5Holder.banner, new Callback() {
                            @Override
                            public void onSuccess() {
                                if (trackListener != null) {
                                    trackListener.onTrack(EventType.ReadAdsOnStart, banner);
                                }
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    }

                    // The banner view keeps this Banner; H5Holder.onClick later reads it back
                    // through getAction for ClickAdsOnStart tracking.
                    h5Holder.banner.setAction(banner);

                }
                if (banner != null && !TextUtils.isEmpty(comicH5.getBanner_info().getTarget_title())) {
                    h5Holder.topicTitle.setText(comicH5.getBanner_info().getTarget_title());
                }
                // Same label rules as comic cards: text and both colors must be non-null and
                // parseable.
                h5Holder.comicLabel.setText(comicH5.getLabel_text());
                h5Holder.comicLabel.setTextColor(Color.parseColor(comicH5.getLabel_text_color()));
                width = getLabelWidth(comicH5.getLabel_text().length());
                drawable = new ShapeDrawable(new RoundRectShape(width, Color.parseColor(comicH5.getLabel_color())));
                h5Holder.comicLabel.setMinimumWidth(width);
                h5Holder.comicLabel.setBackgroundDrawable(drawable);
                // Inner-web banner exposure is reported per page type and adapter position;
                // uploadTracker.shouldUpload decides whether this pair is sent, and onDataUploaded
                // is called after sending.
                if (uploadTracker != null && banner != null && banner.isInnerWeb()) {
                    ContentValues values = new ContentValues();
                    values.put("page", pageType);
                    values.put("position", position);
                    if (uploadTracker.shouldUpload(values)) {
                        UmengAnalyticsHelper.trackBannerExposure("distribution_exposure_timeline", banner);
                        uploadTracker.onDataUploaded(values);
                    }
                }
                trackExposure(comicH5, index);
                break;
            case 3:
                break;
            case 4:
                break;
            default:
        }
        // With a non-empty list getItemCount is size + 3, so this fires when the comic at index
        // size - 3 is bound. Example: 10 comics give 13 items and fire at index 7, position 9. For
        // lists of one or two comics that index is negative, so a header row triggers it. It runs
        // again on every rebind of that position while hasMore is true.
        if (index == getItemCount() - 6 && hasMore) {
            refreshListener.onLoadMore();
        }
    }

    /**
     * Position 0 is the header (3) and 1 the header line (4). From position 2, an index equal to
     * the list size is the trailing row: 2 when showGuide is on and the list is non-empty, else
     * -1. Inside the list, info_type 0 gives a comic card (0), 1 an H5 card (1), anything else -1.
     * Example: with 5 comics and showGuide off, position 7 has index 5 and returns -1.
     */
    @Override
    public int getItemViewType(int position) {
        int index = position - 2;
        if (index == -2) {
            return 3;
        } else if (index == -1) {
            return 4;
        }
        return (showGuide) && comics.size() > 0 && index == comics.size() ?
                2 : (index < comics.size() && comics.get(index).getInfo_type() == 0) ? 0 :
                index < comics.size() && comics.get(index).getInfo_type() == 1 ? 1 : -1;
    }


    /**
     * Replaces the whole list and the hasMore flag, then redraws everything through appendComics
     * with refreshAll. The argument must not be the adapter's own list, which is cleared before
     * the append.
     */
    public void refresh(List<Comic> comics, boolean hasMore) {
        this.hasMore = hasMore;
        this.comics.clear();
        appendComics(comics, true);
    }

    /**
     * Empties the list without notifying the RecyclerView; a notify call or refresh is needed
     * afterwards for the view to match.
     */
    public void clearComics() {
        if (comics != null) {
            comics.clear();
        }
    }

    /**
     * Takes effect at the next getItemViewType call, since no notify is issued here.
     */
    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    public void setExcludedIds(String[] ids) {
        this.excludedIds = ids;
    }

    public void setGuideEnabled(boolean guideEnabled) {
        this.guideEnabled = guideEnabled;
    }

    public static void setMobileNetworkDialogEnabled(boolean enabled) {
        mobileNetworkDialogEnabled = enabled;
    }

    /**
     * Adds to the end of the list. Without refreshAll it notifies only the added positions,
     * starting after the two header rows; the count difference includes the trailing row when the
     * list was empty. Example: 5 comics (8 items) plus 3 gives 11 items, so 3 are inserted at
     * position 7; 0 comics (2 items) plus 3 gives 6, so 4 are inserted at position 2.
     */
    public void appendComics(List<Comic> list, boolean refreshAll) {
        int start = comics.size();
        int oldCount = getItemCount();
        comics.addAll(start, list);
        int newCount = getItemCount();
        if (refreshAll) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start + 2, newCount - oldCount);
        }

    }

    /**
     * Pixel width of a label: one per-character dimension per character, plus the padding
     * dimension on each side.
     */
    private int getLabelWidth(int labelTextLength) {
        return labelTextLength * context.getResources().getDimensionPixelSize(R.dimen.tab_cyvetec_list_item_label_text_width)
                + context.getResources().getDimensionPixelSize(R.dimen.tab_cyvetec_label_text_padding) * 2;
    }

    /**
     * Two header rows always, plus one row per comic and one trailing row when the list is
     * non-empty: 0 comics give 2, 5 give 8.
     */
    @Override
    public int getItemCount() {
        int count = comics.size() + 2;
        count = count != 2 ? count + 1 : 2;
        return count;
    }

    /**
     * True only for the trailing row while showGuide is on and the list is non-empty.
     */
    public boolean isGuidePosition(int position) {
        return getItemViewType(position) == 2;
    }

    /**
     * Ignores holders of other types, so any holder from the list can be passed.
     */
    public void hideGuide(RecyclerView.ViewHolder holder) {
        if (holder instanceof GuideScrollHolder) {
            ((GuideScrollHolder) holder).hideGuideAnimation();
        }
    }

    /**
     * Reads the "show" or "hide" tag that the guide holder sets, not the view's visibility.
     */
    public boolean isGuideShown(RecyclerView.ViewHolder holder) {
        return holder instanceof GuideScrollHolder && ((GuideScrollHolder) holder).isShowing();
    }

    /**
     * Fills the ReadComic model returned by getModel with trigger page, list index and comic
     * fields; topic and author fields are filled only when the topic, and then its user, are
     * non-null.
     */
    private void trackReadComic(Comic comic, int position) {
        ReadComicModel readComicMoel = KKTrackAgent.getInstance().getModel(EventType.ReadComic);
        readComicMoel.TriggerPage = "HomePage";
        readComicMoel.TriggerItem = 0;
        readComicMoel.TriggerOrderNumber = position;
        if (comic != null) {
            readComicMoel.ComicID = comic.getId();
            readComicMoel.ComicName = comic.getTitle();
            if (comic.getTopic() != null) {
                readComicMoel.TopicID = comic.getTopic().getId();
                readComicMoel.TopicName = comic.getTopic().getTitle();
                if (comic.getTopic().getUser() != null) {
                    readComicMoel.AuthorID = comic.getTopic().getUser().getId();
                    readComicMoel.NickName = comic.getTopic().getUser().getNickname();
                }
            }
            readComicMoel.LikeNumber = comic.getLikes_count();
            readComicMoel.CommentNumber = comic.getComments_count();
            readComicMoel.ComicOrderNumber = comic.getSerial_no();
        }
        readComicMoel.GenderType = DataCategoryManager.getInstance().getEditionName();
    }

    /**
     * Fills the HomepageComicExposure model, copying tab name and update date from the current
     * StableStatus model, then asks KKTrackAgent to track that event for this context; a null
     * comic is ignored.
     */
    private void trackExposure(Comic comic, int position) {
        if (comic == null) {
            return;
        }
        StableStatusModel stableStatusModel = KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        HomepageComicExposureModel comicExposureModel = KKTrackAgent.getInstance().getModel
                (EventType.HomepageComicExposure);
        comicExposureModel.TriggerPage = "HomePage";
        comicExposureModel.HomeageTabName = stableStatusModel.tabFirstPage;
        comicExposureModel.HomepageUpdateDate = stableStatusModel.dayFirstPage;
        comicExposureModel.TriggerOrderNumber = position;
        comicExposureModel.ComicID = comic.getId();
        comicExposureModel.ComicName = comic.getTitle();
        if (comic.getTopic() != null) {
            comicExposureModel.TopicID = comic.getTopic().getId();
            comicExposureModel.TopicName = comic.getTopic().getTitle();
            if (comic.getTopic().getUser() != null) {
                comicExposureModel.AuthorID = comic.getTopic().getUser().getId();
                comicExposureModel.NickName = comic.getTopic().getUser().getNickname();
            }
        }
        comicExposureModel.GenderType = DataCategoryManager.getInstance().getEditionName();
        KKTrackAgent.getInstance().track(context, EventType.HomepageComicExposure);
    }

    /**
     * Label background: a filled rounded rectangle of a given width and a fixed height from
     * dimension resources, in one color.
     */
    class RoundRectShape extends Shape {
        int width;
        /**
         * Read through the outer adapter's context, so the shape can only be created from within
         * an adapter instance.
         */
        int height = context.getResources().getDimensionPixelSize(R.dimen.tab_cyvetec_list_item_label_height);
        int color;

        public RoundRectShape(int width, int color) {
            super();
            this.width = width;
            this.color = color;
        }

        /**
         * Draws from the origin at the stored width and height rather than the size given by
         * resize; a corner radius of half the height rounds both ends fully.
         */
        @Override
        public void draw(Canvas canvas, Paint paint) {
            paint.setColor(color);
            RectF roundRect = new RectF(0, 0, width, height);
            float cornerRadius = height / 2.0f;
            canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, paint);
        }
    }

    /**
     * Card for a comic row; clicks on six of its views all go to onClick, which routes by view id,
     * and ids without a case there, such as topic_title, do nothing.
     */
    public class ComicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.comic_label)
        TextView comicLabel; /* 漫画的标签 */
        @BindView(R.id.cover_image)
        ImageView coverIV; /* 漫画封面 */
        @BindView(R.id.topic_title)
        TextView topicTitleTV; /* 漫画对应的主题名 */
        @BindView(R.id.comic_all)
        View all;
        @BindView(R.id.comic_title)
        TextView comicTitleTV; /* 漫画标题 */
        @BindView(R.id.comic_detail_action_comment)
        LinearLayout commentLayout;
        @BindView(R.id.comic_comment_count)
        TextView comicCommentTV; /* 漫画评论数 */
        @BindView(R.id.comic_detail_action_like)
        LinearLayout likeLayout;
        @BindView(R.id.comic_likes_count)
        TextView comicLikesCB; /* 漫画喜欢数 */
        @BindView(R.id.comic_like_ic)
        ImageView comicLikeIcon;/*喜欢*/

        public ComicViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind must run before the listener calls below, since it fills the fields
            // they use.
            ButterKnife.bind(this, itemView);
            all.setOnClickListener(this);
            coverIV.setOnClickListener(this);
            comicTitleTV.setOnClickListener(this);
            topicTitleTV.setOnClickListener(this);
            likeLayout.setOnClickListener(this);
            commentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the current layout position, so the comic is read from the list at click time;
            // the index check keeps header positions from reaching comics.get.
            int index = getLayoutPosition() - 2;
            if (index >= 0) {
                Comic comic = comics.get(index);
                switch (v.getId()) {
                    case R.id.comic_all:
                        MobclickAgent.onEvent(context, "Cartoon List_topic detail entrance");
                        ReadTopicModel readTopicModel = KKTrackAgent.getInstance().getModel(EventType.ReadTopic);
                        readTopicModel.TriggerPage = "HomePage";
                        readTopicModel.TriggerOrderNumber = index;
                        if (comic != null) {
                            readTopicModel.ComicID = comic.getId();
                            readTopicModel.ComicName = comic.getTitle();
                            if (comic.getTopic() != null) {
                                readTopicModel.TopicID = comic.getTopic().getId();
                                readTopicModel.TopicName = comic.getTopic().getTitle();
                                if (comic.getTopic().getUser() != null) {
                                    readTopicModel.AuthorID = comic.getTopic().getUser().getId();
                                    readTopicModel.NickName = comic.getTopic().getUser().getNickname();
                                }
                            }
                        }
                        readTopicModel.GenderType = DataCategoryManager.getInstance().getEditionName();
                        CommonUtil.openTopic(context, comic.getTopic());
                        break;
                    case R.id.cover_image:
                    case R.id.comic_title:
                        // On a mobile network a cover or title click may show a dialog instead of
                        // opening the comic: comics in excludedIds open directly; otherwise
                        // pageType 6 with CacheTaskModel.isCached(now) true shows
                        // UpdatedComicDialog, else MobileNetworkDialog if enabled. Off mobile
                        // networks the comic opens directly.
                        if (NetWorkUtil.isMobileNetwork(context)) {
                            boolean excluded = false;
                            if (excludedIds != null && excludedIds.length > 0) {
                                for (String id : excludedIds) {
                                    // Each id is parsed with Long.valueOf, so a non-numeric entry
                                    // throws NumberFormatException here.
                                    if (Long.valueOf(id) == comic.getId()) {
                                        excluded = true;
                                        break;
                                    }
                                }
                            }
                            if (!excluded) {
                                if (pageType == 6
                                        && CacheTaskModel.isCached(System.currentTimeMillis())) {
                                    UpdatedComicDialog dialog = new UpdatedComicDialog(context);
                                    dialog.setComic(comic, index);
                                    dialog.show();
                                } else {
                                    if (mobileNetworkDialogEnabled) {
                                        MobileNetworkDialog mobileNetworkDialog = new MobileNetworkDialog(context);
                                        // The owner activity is set only when the context is the
                                        // MainActivity.
                                        if (context instanceof MainActivity) {
                                            mobileNetworkDialog.setOwnerActivity((MainActivity) context);
                                        }
                                        mobileNetworkDialog.setComicInfo(comic.getId(), comic.getTitle(), index);
                                        mobileNetworkDialog.show();
                                    } else {
                                        MobclickAgent.onEvent(context, "cartoon_list_comic_detail_entrance");
                                        trackReadComic(comic, index);
                                        CommonUtil.openComic(context, comic.getId(), comic.getTitle());
                                    }
                                }
                            } else {
                                MobclickAgent.onEvent(context, "cartoon_list_comic_detail_entrance");
                                trackReadComic(comic, index);
                                CommonUtil.openComic(context, comic.getId(), comic.getTitle());
                            }
                        } else {
                            MobclickAgent.onEvent(context, "cartoon_list_comic_detail_entrance");
                            trackReadComic(comic, index);
                            CommonUtil.openComic(context, comic.getId(), comic.getTitle());
                        }
                        break;

                    case R.id.comic_detail_action_like:
                        MobclickAgent.onEvent(context, "Cartoon List_like");
                        // Passes this row's icon and count views to the listener together with the
                        // comic and its list index.
                        operationListener.onLikeClicked(comic, comicLikeIcon, comicLikesCB, index);
                        break;

                    case R.id.comic_detail_action_comment:
                        MobclickAgent.onEvent(context, "Cartoon List_comment");
                        operationListener.onCommentClicked(comic, index);
                        break;
                }
            }
        }
    }

    /**
     * Trailing row that shows either a plain background or a fading-in guide image; which one is
     * showing is kept in the image's tag.
     */
    public class GuideScrollHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recommend_guide_scroll)
        ImageView recommendGuideIMG;

        public GuideScrollHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void showGuideAnimation() {
            // Fades the image in over 1200 ms, sets padding in raw pixels, then tags it "show" for
            // isShowing.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(1200);
            recommendGuideIMG.setAnimation(alphaAnimation);
            recommendGuideIMG.setPadding(34, 23, 34, 14);
            recommendGuideIMG.setImageResource(R.drawable.ic_home_guide);
            recommendGuideIMG.setTag("show");
        }

        /**
         * Restores the plain background with no padding and any running animation cleared, tagging
         * it "hide".
         */
        public void hideGuideAnimation() {
            recommendGuideIMG.clearAnimation();
            recommendGuideIMG.setPadding(0, 0, 0, 0);
            recommendGuideIMG.setImageResource(R.drawable.bg_recommend_guide_scroll);
            recommendGuideIMG.setTag("hide");
        }

        public boolean isShowing() {
            return recommendGuideIMG.getTag() instanceof String && recommendGuideIMG.getTag().equals("show");
        }
    }


    /**
     * Banner card row; comic_all is hidden but keeps its space (INVISIBLE), and clicks on the card
     * or the banner image reach onClick.
     */
    public class H5Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.comic_label)
        TextView comicLabel; /* h5的标签 */
        @BindView(R.id.binner_info)
        BannerImageView banner; /*广告位*/
        @BindView(R.id.topic_title)
        TextView topicTitle; /* 文字 */
        @BindView(R.id.comic_all)
        View all;
        @BindView(R.id.card_view)
        LinearLayout mH5Layout;

        public H5Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            all.setVisibility(View.INVISIBLE);
            mH5Layout.setOnClickListener(this);
            banner.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // A handled click delegates to the banner view with a trigger order of position minus
            // the two header rows, then reports ClickAdsOnStart with the action stored during
            // binding.
            switch (v.getId()) {
                case R.id.topic_title:
                case R.id.card_view:
                case R.id.binner_info:
                    banner.setFrom("HomePage");
                    banner.setTriggerOrderNumber(getLayoutPosition() - 2);
                    banner.handleClick("cartoon_list_ad_banner");
                    if (trackListener != null) {
                        trackListener.onTrack(EventType.ClickAdsOnStart, banner.getAction());
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Top header row; its background is set once at creation, and onBindViewHolder does nothing
     * for it.
     */
    public class ComicHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recommend_guide_scroll)
        View headerBG;

        public ComicHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            headerBG.setBackgroundColor(context.getResources().getColor(R.color.background));
        }
    }

    /**
     * Second header row, with no bound views and nothing done at bind time.
     */
    public class HeaderViewLineHolder extends RecyclerView.ViewHolder {
        public HeaderViewLineHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Called from onBindViewHolder, without a null check, when the row near the end is bound and
     * hasMore is true; it can be called repeatedly for the same data.
     */
    public interface ComicRefreshListener {

        void onLoadMore();
    }

    /**
     * Receives like and comment clicks from comic rows together with the list index; it is called
     * without a null check, so it must be set for those clicks.
     */
    public interface ComicOperationListener {

        void onCommentClicked(Comic comic, int index);

        void onLikeClicked(Comic comic, ImageView likeIcon, TextView likes, int index);
    }
}
