/*
 * Hosts a HybridWebFragment in its own activity. The static start overloads pack a HybridParam and
 * optional tracking ContentValues into intent extras, and onCreate hands the param to the fragment
 * declared in the layout. Back presses go to the fragment's web history before the activity
 * closes. Tracking values kept from the launch intent are reported by trackLinkRead, and lifecycle
 * steps are reported to the agent's ActivityInfo.
 */
package com.cyvetec.comic.hybrid;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.cyvetec.comic.R;
import com.cyvetec.comic.business.tracker.FeedPageTracker;

@Instrumented
public class CommonHybridActivity extends Activity{

    private HybridWebFragment hybridFragment;
    private ContentValues trackValues;

    /**
     * Does nothing when context or params is null. FLAG_ACTIVITY_NEW_TASK lets callers start it
     * from a non-activity context such as the application. The extra keys must match the ones read
     * back in onCreate.
     */
    public static void start(final Context context, final HybridWebFragment.HybridParam params, final ContentValues trackValues) {
        if(context == null || params == null) {
            return ;
        }
        Intent intent = new Intent(context, CommonHybridActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("_EXTRA_LOAD_PARAMS_", params);
        if (trackValues != null) {
            intent.putExtra("_EXTRA_TRACK_VALUES_", trackValues);
        }
        context.startActivity(intent);
    }

    public static void start(final Context context, final String url, final String mode) {
        final HybridWebFragment.HybridParam params = new HybridWebFragment.HybridParam();
        params.url = url;
        params.mode = mode;
        start(context, params, null);
    }

    public static void start(final Context context, final String url, final ContentValues trackValues) {
        final HybridWebFragment.HybridParam params = new HybridWebFragment.HybridParam();
        params.url = url;
        start(context, params, trackValues);
    }

    /**
     * Delegates with an empty mode, leaving title and fallback URL unset.
     */
    public static void start(final Context context, final String url) {
        start(context, url, "");
    }

    public static void start(final Context context, final String title, final String url, final String mode, final boolean showProgress) {
        final HybridWebFragment.HybridParam params = new HybridWebFragment.HybridParam();
        params.title = title;
        params.url = url;
        params.mode = mode;
        params.showProgress = showProgress;
        start(context, params, null);
    }
    /**
     * Always sets mode to "hybrid" together with the fallback URL; showProgress is not set by this
     * overload.
     */
    public static void start(final Context context, final String title, final String url, final String fallbackUrl) {
        final HybridWebFragment.HybridParam params = new HybridWebFragment.HybridParam();
        params.title = title;
        params.url = url;
        params.mode = "hybrid";
        params.fallbackUrl = fallbackUrl;
        start(context, params, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hybrid);
        // The fragment is looked up by id in the inflated layout rather than added by a
        // transaction.
        hybridFragment = (HybridWebFragment) getFragmentManager().findFragmentById(R.id.fragment);

        final Intent intent = getIntent();
        if(intent != null) {
            final HybridWebFragment.HybridParam params = intent.getParcelableExtra("_EXTRA_LOAD_PARAMS_");
            // trackValues stays null when the launch passed none; trackLinkRead checks for that.
            trackValues = intent.getParcelableExtra("_EXTRA_TRACK_VALUES_");
            hybridFragment.setHybridParam(params);
        }
    }

    @Override
    public void onBackPressed() {
        // handleBackPressed returning true means the fragment consumed the press, so the activity
        // stays open.
        if(hybridFragment != null && hybridFragment.handleBackPressed()) {
            //inside navigate web history
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reports only when the values carry the unique track name RELATED_LINK_READ_ADS_ON_START. The
     * trigger page, USE_TARGET and LINK_NAME entries are passed on as stored, so any missing ones
     * arrive as null.
     */
    public void trackLinkRead() {
        if (trackValues != null && trackValues.size() > 0) {
            String uniqueName = trackValues.getAsString("_EXTRA_UNIQUE_TRACK_NAME_");
            if ("RELATED_LINK_READ_ADS_ON_START".equals(uniqueName)) {
                FeedPageTracker.trackReadAdsOnStart(trackValues.getAsString("_TRACK_TRIGGER_PAGE_"), trackValues.getAsInteger("USE_TARGET"), trackValues.getAsString("LINK_NAME"));
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    protected void onPause() {
        // Pause and resume are reported before the superclass call, while finish and stop are
        // reported after it.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getSimpleName());
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
