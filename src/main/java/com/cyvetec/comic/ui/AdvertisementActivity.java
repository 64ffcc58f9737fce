/*
 * Shows one startup advertisement image with a short skip countdown, then leaves. When the awake
 * flag is set, as start() does, it only finishes; otherwise it opens MainActivity. onCreate reads
 * the response from the intent, loads the first advertisement through Picasso and posts the first
 * WorkHandler message, which drives tickCountDown once a second. adShown is set only by Picasso's
 * success callback, and it decides whether a tap acts on the ad or just dismisses the page.
 * goToMain clears queued countdown messages before it starts MainActivity, so the timer cannot
 * launch it a second time.
 */
package com.cyvetec.comic.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.business.ads.AdvertisementManager;
import com.cyvetec.comic.business.tracker.StartupPageTracker;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.rest.model.API.AdvertisementResponse;
import com.cyvetec.comic.rest.model.Advertisement;
import com.cyvetec.comic.ui.view.BannerImageView;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

public class AdvertisementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays false until the image has loaded and been reported, so a tap before that only
     * dismisses the page.
     */
    boolean adShown;
    boolean fromAwake;

    private AdvertisementResponse response;
    private BannerImageView advertisementImage;
    private TextView skipButton;

    /**
     * tickCountDown shows 3, 2 and 1 on the first three ticks; on the fourth tick the value drops
     * from 0 to -1 and the page leaves, about three seconds after onCreate.
     */
    private int skipCountDown = 3;

    private WorkHandler workHandler;

    /**
     * The extra keys must match the ones onCreate reads; the awake flag makes every exit finish
     * this activity instead of starting MainActivity.
     */
    public static void start(Context context, AdvertisementResponse advertisementResponse) {
        Intent intent = new Intent(context, AdvertisementActivity.class);
        intent.putExtra("_EXTRA_FROME_AWAKE_ADVERTISEMENT_", true);
        intent.putExtra("_EXTR_ADVERTISEMENT_RESPONSE_DATA_", advertisementResponse);
        context.startActivity(intent);
    }

    /**
     * The image tap passes false here and calls finish itself after handing the click to the
     * banner view.
     */
    private void goToMain(boolean finish) {
        if (workHandler != null) {
            // Without this, a tick already queued could call goToMain again after the user has
            // left.
            workHandler.removeMessages(WorkHandler.BASE_WHAT);
        }
        Intent intent = new Intent(this, MainActivity.class);
        // Carries the launching intent's extras, the shortcut topic id and the deep-link ids that
        // LaunchActivity put there, through to MainActivity.
        intent.putExtras(getIntent());
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            goToMain(true);
            return;
        }

        // A missing flag counts as a normal startup launch.
        fromAwake = intent.getBooleanExtra("_EXTRA_FROME_AWAKE_ADVERTISEMENT_", false);
        Serializable serializable = intent.getSerializableExtra("_EXTR_ADVERTISEMENT_RESPONSE_DATA_");
        // The instanceof check also covers a missing extra, which leaves response null.
        if (serializable instanceof AdvertisementResponse) {
            response = (AdvertisementResponse) serializable;
        }

        // 没有广告列表
        if (response == null) {
            // An awake launch has something underneath it already, so it only closes.
            if (fromAwake) {
                finish();
            } else {
                goToMain(true);
            }
            return;
        }

        setContentView(R.layout.activity_advertisement);
        Utility.setFullScreen(this);

        skipButton = (TextView) findViewById(R.id.skip_button);
        skipButton.setOnClickListener(this);

        advertisementImage = (BannerImageView) findViewById(R.id.advertisement_image);
        advertisementImage.setOnClickListener(this);
        // The image load starts before the countdown, and the countdown runs whether or not the
        // load succeeds, so a failed image still leaves after about three seconds.
        loadAdvertisement();

        workHandler = new WorkHandler();
        // Sent with no delay, so "3" appears at once.
        workHandler.sendMessage(workHandler.obtainMessage(WorkHandler.BASE_WHAT));
    }

    private void loadAdvertisement() {
        // Only the first advertisement is used; an empty list leaves the image blank while the
        // countdown still runs.
        final List<Advertisement> adverId = response.getAdvers();
        if (Utility.isEmpty(adverId)) {
            return;
        }
        int width = Utility.getScreenWidth(this);
        final Advertisement advertisement = Utility.getSafe(adverId, 0);
        if (advertisement == null) {
            return;
        }
        String picUrl = ImageQualityManager.getInstance().getHighQualityUrl(ImageQualityManager.FROM.COMIC_ITEM, advertisement.getPic());
        // Taken before the request, so the duration reported on success covers the whole load.
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        Picasso.with(this)
                .load(picUrl)
                .priority(Picasso.Priority.HIGH)
                .resize(width, 0)
                .into(advertisementImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        AdvertisementManager.reportReadAds(true);
                        AdvertisementManager.reportAdsPicReadDuration(elapsedRealtime);
                        reportAdvertisement();
                        // Set after the reports, so taps act on the ad only once it has been
                        // counted as shown.
                        adShown = true;

                        StartupPageTracker.trackReadAds(AdvertisementActivity.this, advertisement);

                        if (fromAwake) {
                            AdvertisementManager.recordAwakeAdShown();
                        }
                    }

                    @Override
                    public void onError() {
                        AdvertisementManager.reportReadAds(false);
                    }
                });
    }

    final void reportAdvertisement() {
        final Advertisement advertisement = Utility.getSafe(response.getAdvers(), 0);
        if (advertisement != null) {
            AdvertisementManager.recordShowAdvsInfo(advertisement.getId(), response.getReqId(), fromAwake, true);
        }
        AdvertisementManager.trackOpeningAdvs();
    }

    @Override
    public void onClick(View v) {
        // Disabling the tapped view stops a second tap from running this path twice.
        v.setEnabled(false);

        // 广告图片还没显示出来就点击了跳过或者广告图片本身, 则不再跳转广告页
        if (!adShown) {
            if (fromAwake) {
                finish();
            } else {
                goToMain(true);
            }
            return;
        }

        switch (v.getId()) {
            case R.id.skip_button:
                if (fromAwake) {
                    finish();
                } else {
                    goToMain(true);
                }
                break;
            case R.id.advertisement_image:
                final Advertisement advertisement = Utility.getSafe(response.getAdvers(), 0);
                // Action type 13 is not acted on: no click is recorded and the page stays open
                // until the countdown ends.
                if (advertisement == null || advertisement.getActionType() == 13) {
                    return;
                }
                AdvertisementManager.recordClickAdvsInfo(advertisement.getId(), response.getReqId(), fromAwake, true);
                AdvertisementManager.trackOpeningAdvs();

                // Action types 8 and 9 open MainActivity themselves (BannerImageView), so no
                // MainActivity start happens here.
                boolean isReminderAd = advertisement.getActionType() == 8 || advertisement.getActionType() == 9;
                if (!isReminderAd) {
                    if (fromAwake) {
                        finish();
                    } else {
                        goToMain(false);
                    }
                }

                StartupPageTracker.trackClickAds(this, advertisement);

                // The banner view carries out the ad's own action, tagged as coming from the
                // startup page.
                advertisementImage.setAction(advertisement);
                advertisementImage.setFrom("StartupPage");
                advertisementImage.handleClick(null);
                // Runs even after goToMain(false), so this page always closes once the ad is
                // opened.
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    private void tickCountDown() {
        // Drops a tick that arrives after the activity became invalid, or before the handler
        // exists.
        if (Utility.isActivityInvalid(this) || workHandler == null) {
            return;
        }
        if (skipCountDown > 0) {
            String skipText = UIUtil.getFormattedString(R.string.skip_count_down, skipCountDown);
            final SpannableString spannableString = new SpannableString(skipText);
            // Bolds only the first character of the formatted text.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            skipButton.setText(spannableString);
        }
        skipCountDown--;
        if (skipCountDown < 0) {
            if (fromAwake) {
                finish();
            } else {
                goToMain(true);
            }
        } else {
            workHandler.sendMessageDelayed(workHandler.obtainMessage(WorkHandler.BASE_WHAT), 1000);
        }
    }

    /**
     * Created in onCreate, so it handles messages on the main thread and can touch views.
     */
    private class WorkHandler extends Handler {
        final static int BASE_WHAT = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BASE_WHAT:
                    tickCountDown();
                    break;
            }
        }
    }
}
