/*
 * Shows a paged list of topics beneath a cover image that slides away as the list scrolls.
 * newInstance fills in the list id, style, title and source name. onCreateView wires the recycler
 * view, adapter and scroll callbacks, and adds a layout listener that measures the cover and back
 * bar to set the scroll limit and the adapter's header height. onActivityCreated loads page 0, and
 * the adapter's refresh listener asks for later pages. Each result either replaces or extends the
 * adapter's topics and sets the cover image. On each scroll the cover moves up as far as the
 * limit, the overlay fades in, and the title shows once the limit is reached.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.business.tracker.TopicPageTracker;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.API.TopicListResponse;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.ui.adapter.TopicListAdapter;
import com.cyvetec.comic.ui.adapter.TopicStylesAdapter;
import com.cyvetec.comic.ui.view.FixedAspectRatioFrameLayout;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopicStylesFragment extends ButterKnifeFragment implements ObservableScrollViewCallbacks {

  @BindView(R.id.recyclerView)
  ObservableRecyclerView mRecyclerView;
  @BindView(R.id.topic_cover)
  ImageView mTopicCover;
  @BindView(R.id.topic_back_button)
  View mBackButton;
  @BindView(R.id.activity_title)
  TextView mTitleView;
  @BindView(R.id.cover_layout)
  FixedAspectRatioFrameLayout mFixedAspectRatioFrameLayout;
  @BindView(R.id.content_main)
  View mLayout;
  @BindView(R.id.overlay)
  View mOverlayView;
  private String listId;
  /**
   * Stays -1 unless newInstance or setStyleType sets it, and is passed to both the tracker and the
   * topic list request.
   */
  private int styleType = -1;
  private String title;
  private String sourceName;
  TopicStylesAdapter adapter;
  /**
   * Measured cover height, zero until the first layout pass. onScrollChanged ignores scrolls while
   * it is zero, and applyHeaderTranslation divides by it for the overlay alpha.
   */
  int coverHeight;
  /**
   * Cover height minus back bar height. It is the furthest the cover is translated and the point
   * where the title becomes visible.
   */
  int scrollLimit;

  /**
   * Values are set directly on the instance's fields rather than through an arguments Bundle.
   */
  public static TopicStylesFragment newInstance(String listId, String title, int styleType, String sourceName) {
    TopicStylesFragment fragment = new TopicStylesFragment();
    fragment.setListId(listId);
    fragment.setStyleType(styleType);
    fragment.setSourceName(sourceName);
    fragment.setTitle(title);
    return fragment;
  }

  public void setListId(String listId) {
    this.listId = listId;
  }

  public void setStyleType(int styleType) {
    this.styleType = styleType;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setSourceName(String sourceName) {
    this.sourceName = sourceName;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    mBackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getActivity().finish();
      }
    });

    mRecyclerView.setHasFixedSize(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);

    adapter = new TopicStylesAdapter(getActivity());
    adapter.setRefreshListener(new TopicListAdapter.TopicRefreshListener() {
      @Override
      public void onRefresh(int page) {
        loadTopics(page);
      }
    });
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.setScrollViewCallbacks(this);

    final View backLayout =  view.findViewById(R.id.topic_back_layout);
    // Runs after layout, when heights are known. For example, a 600 px cover and a 100 px back bar
    // give a scrollLimit of 500.
    mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        coverHeight = mFixedAspectRatioFrameLayout.getHeight();
        int paddingTop = backLayout.getHeight();
        scrollLimit = coverHeight - paddingTop;
        // The header height given to the adapter is the 200dp dimension less the back bar height.
        int headerHeight = UIUtil.getDimensionPixelSize(R.dimen.dimens_200dp) - paddingTop;
        adapter.setHeaderStyle(headerHeight);
      }
    });
    mTitleView.setText(title);
    return view;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.topic_styles_fragment;
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("专题列表");
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("专题列表");
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Page 0 replaces the adapter's whole list, and later page numbers come from the adapter's
    // refresh listener.
    loadTopics(0);
  }

  private void loadTopics(final int page) {
    String extraParams = TopicPageTracker.createTopicListTrackData(getActivity(), title, styleType, sourceName, true);
    // Requests 20 topics per page, with extraParams carrying the tracking data built above.
    KKMHApp.getRestClient().getTopicList(listId, page, 20, extraParams, styleType, new Callback<TopicListResponse>() {
      @Override
      public void onResponse(Call<TopicListResponse> call, Response<TopicListResponse> response) {
        // Drops responses that arrive after the activity or view is gone, so the adapter and cover
        // are not touched.
        if (response == null || Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
          return;
        }
        TopicListResponse topicListResponse = response.body();
        if (RetrofitErrorUtil.isResponseError(getActivity(), response) || topicListResponse == null) {
          return;
        }
        updateCover(topicListResponse.getSurfaceImage());
        List<Topic> topics = topicListResponse.getTopics();
        // Later pages are appended, and a null list is skipped. Page 0 clears the adapter on a
        // null or empty list and replaces it otherwise.
        if (page > 0) {
          if (topics != null) {
            adapter.appendTopics(topics);
          }
        } else {// 全部刷新
          if (Utility.isEmpty(topics)) {
            adapter.clearTopics();
          } else {
            adapter.setTopics(topicListResponse.getTopics());
          }
        }
      }

      @Override
      public void onFailure(Call<TopicListResponse> call, Throwable t) {
        if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
          return;
        }
        // Only a failed first-page load clears the list, so a failed later page keeps the topics
        // already shown. The error message is shown in both cases.
        if (page <= 0) { //  无数据状态
          adapter.clearTopics();
        }
        RetrofitErrorUtil.showDefaultError(getActivity());
      }
    });
  }

  final void updateCover(String imageUrl) {
    // With no image URL the placeholder drawable fills the cover. Both branches resize to the
    // screen width with height 0 so Picasso keeps the aspect ratio, then center-crop.
    if (TextUtils.isEmpty(imageUrl)){
      Picasso.with(getActivity()).load(R.drawable
          .ic_common_placeholder_s_115).resize(Utility.getScreenWidth(getActivity()), 0).centerCrop().into(mTopicCover);
    }else{
      // Passes the raw URL through ImageQualityManager for the COMIC_ITEM source before loading.
      String url = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.COMIC_ITEM,imageUrl);
      Picasso.with(getActivity()).load(url).resize(Utility
          .getScreenWidth(getActivity()), 0).centerCrop().placeholder(R.drawable.ic_common_placeholder_s_115).into(mTopicCover);
    }
  }

  @Override
  public void onDestroyView() {

    super.onDestroyView();
  }

  @Override
  public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    // Waits until layout has measured the cover, then clamps the translation to the limit. With a
    // limit of 500, scrollY 200 gives -200 and scrollY 800 gives -500.
    if (coverHeight != 0) {
      float beforeY = scrollY > scrollLimit ? -scrollLimit : -scrollY;
      applyHeaderTranslation(beforeY);
    }
  }

  @Override
  public void onDownMotionEvent() {

  }

  @Override
  public void onUpOrCancelMotionEvent(ScrollState scrollState) {

  }

  private void applyHeaderTranslation(float x) {
    ViewHelper.setTranslationY(mFixedAspectRatioFrameLayout, x);
    // Overlay alpha is the raised fraction of the cover, clamped to 0..1. For example, -200 over a
    // 600 px cover gives about 0.33.
    float ratio = ScrollUtils.getFloat((float) -x / (float) coverHeight, 0, 1);
    ViewHelper.setAlpha(mOverlayView, ratio);
    int absRatio = (int) Math.abs(x);
    int currentTitleVisibility = mTitleView.getVisibility();
    // The title stays hidden until the cover is raised by the full limit, so 200 against 500 hides
    // it and 500 shows it. Visibility is set only when it changes.
    if (absRatio < scrollLimit) {
      if (currentTitleVisibility != View.INVISIBLE) {
        mTitleView.setVisibility(View.INVISIBLE);
      }
    } else {
      if (currentTitleVisibility != View.VISIBLE) {
        mTitleView.setVisibility(View.VISIBLE);
      }
    }
  }
}
