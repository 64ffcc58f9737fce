/*
 * Attaches the views of a MainTabProfileFragment layout to the fragment's fields and later lets go
 * of them. The constructor looks up each id under the given root view and writes the result
 * straight into a field of the target. This means the target's fields must be reachable from this
 * package, and the layout must contain every id listed. unbind sets the same fields to null and
 * then drops the target. It may be called only once for each binding object.
 */
package com.cyvetec.comic.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.library.ui.view.CircularProgressBar;

/**
 * The type parameter lets the same binding serve MainTabProfileFragment or any subclass of it, so
 * the bound fields are written through the subclass type.
 */
public class MainTabProfileFragment_ViewBinding<T extends MainTabProfileFragment> implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; a null value means the bindings have
   * already been cleared.
   */
  protected T target;

  /**
   * Every lookup here throws as soon as an id is missing from source, and the quoted field name
   * goes into the error message. If one lookup fails, the fields before it stay assigned and the
   * rest remain untouched.
   */
  public MainTabProfileFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The AsType lookups also cast to the given class and fail if the view found there is of a
    // different class. A lookup succeeds only when the layout element's class matches the class
    // passed in.
    target.mVLayout = Utils.findRequiredViewAsType(source, R.id.user_v_layout, "field 'mVLayout'", ImageView.class);
    target.mLoginAvatar = Utils.findRequiredViewAsType(source, R.id.profile_login_avatar, "field 'mLoginAvatar'", ImageView.class);
    target.mProfileLoginName = Utils.findRequiredViewAsType(source, R.id.profile_login_name, "field 'mProfileLoginName'", TextView.class);
    target.mNewsLayout = Utils.findRequiredViewAsType(source, R.id.profile_news, "field 'mNewsLayout'", RelativeLayout.class);
    // Plain findRequiredView returns a View with no cast check, so these target fields must be
    // declared as View or a supertype of it.
    target.mAttentionLayout = Utils.findRequiredView(source, R.id.attention_layout, "field 'mAttentionLayout'");
    target.mFavLayout = Utils.findRequiredView(source, R.id.fav_layout, "field 'mFavLayout'");
    target.mSetUpLayout = Utils.findRequiredView(source, R.id.setup_layout, "field 'mSetUpLayout'");
    target.mNewsCount = Utils.findRequiredViewAsType(source, R.id.news_count, "field 'mNewsCount'", TextView.class);
    target.mNewsContent = Utils.findRequiredViewAsType(source, R.id.news_content, "field 'mNewsContent'", TextView.class);
    target.mCacheLayout = Utils.findRequiredViewAsType(source, R.id.cache_layout, "field 'mCacheLayout'", RelativeLayout.class);
    target.mCacheStatusView = Utils.findRequiredViewAsType(source, R.id.cache_task_status, "field 'mCacheStatusView'", ImageView.class);
    target.mCacheTaskDesc = Utils.findRequiredViewAsType(source, R.id.cache_task_desc, "field 'mCacheTaskDesc'", TextView.class);
    // The progress view is a custom class from the library module, so the layout must declare
    // exactly this class for the typed lookup to pass.
    target.mCacheProgress = Utils.findRequiredViewAsType(source, R.id.cache_progress, "field 'mCacheProgress'", CircularProgressBar.class);
    target.mCacheGuideAboveView = Utils.findRequiredViewAsType(source, R.id.cache_guide_layout_above, "field 'mCacheGuideAboveView'", ImageView.class);
    target.mCacheGuideBottomView = Utils.findRequiredViewAsType(source, R.id.cache_guide_layout_bottom, "field 'mCacheGuideBottomView'", ImageView.class);
    target.mNickNameErrorLayout = Utils.findRequiredViewAsType(source, R.id.nick_name_error_layout, "field 'mNickNameErrorLayout'", RelativeLayout.class);
    target.mNickNameErrorInfo = Utils.findRequiredViewAsType(source, R.id.nick_name_error_info, "field 'mNickNameErrorInfo'", TextView.class);
    target.mNickNameErrorClose = Utils.findRequiredViewAsType(source, R.id.nick_name_error_close, "field 'mNickNameErrorClose'", ImageView.class);
    target.mViewHistory = Utils.findRequiredView(source, R.id.topic_history, "field 'mViewHistory'");
    target.mHistoryBottomLine = Utils.findRequiredView(source, R.id.history_bottom_line, "field 'mHistoryBottomLine'");
    target.mStoreHome = Utils.findRequiredView(source, R.id.store_home_layout, "field 'mStoreHome'");
    target.mMallName = Utils.findRequiredViewAsType(source, R.id.mall_name, "field 'mMallName'", TextView.class);
    target.mStoreOrder = Utils.findRequiredView(source, R.id.store_order_layout, "field 'mStoreOrder'");
    target.mStoreHomeTopLine = Utils.findRequiredView(source, R.id.store_home_layout_top_line, "field 'mStoreHomeTopLine'");
    target.mStoreHomeBottomLine = Utils.findRequiredView(source, R.id.store_home_layout_bottom_line, "field 'mStoreHomeBottomLine'");
    target.mStoreOrderBottomLine = Utils.findRequiredView(source, R.id.store_order_layout_bottom_line, "field 'mStoreOrderBottomLine'");
    target.mStoreHomeBottomMatchLine = Utils.findRequiredView(source, R.id.store_home_match_layout_bottom_line, "field 'mStoreHomeBottomMatchLine'");
    target.mMallLayout = Utils.findRequiredViewAsType(source, R.id.mall_layout, "field 'mMallLayout'", RelativeLayout.class);
    target.mGameCenterTopLine = Utils.findRequiredView(source, R.id.game_center_layout_top_line, "field 'mGameCenterTopLine'");
    target.mGameCenterBottomLine = Utils.findRequiredView(source, R.id.game_center_layout_bottom_line, "field 'mGameCenterBottomLine'");
  }

  @Override
  public void unbind() {
    // Reads the field into a local so the null check and all the clearing below act on one
    // reference.
    T target = this.target;
    // A second call to unbind, or a call after a failed reset, lands here rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the fragment's references to the old view tree. Any code that runs
    // after unbind must therefore expect these fields to be null.
    target.mVLayout = null;
    target.mLoginAvatar = null;
    target.mProfileLoginName = null;
    target.mNewsLayout = null;
    target.mAttentionLayout = null;
    target.mFavLayout = null;
    target.mSetUpLayout = null;
    target.mNewsCount = null;
    target.mNewsContent = null;
    target.mCacheLayout = null;
    target.mCacheStatusView = null;
    target.mCacheTaskDesc = null;
    target.mCacheProgress = null;
    target.mCacheGuideAboveView = null;
    target.mCacheGuideBottomView = null;
    target.mNickNameErrorLayout = null;
    target.mNickNameErrorInfo = null;
    target.mNickNameErrorClose = null;
    target.mViewHistory = null;
    target.mHistoryBottomLine = null;
    target.mStoreHome = null;
    target.mMallName = null;
    target.mStoreOrder = null;
    target.mStoreHomeTopLine = null;
    target.mStoreHomeBottomLine = null;
    target.mStoreOrderBottomLine = null;
    target.mStoreHomeBottomMatchLine = null;
    target.mMallLayout = null;
    target.mGameCenterTopLine = null;
    target.mGameCenterBottomLine = null;

    // Clearing target last is what makes a later unbind hit the exception above.
    this.target = null;
  }
}
