/*
 * Shows a swipeable full-screen gallery of the ImageInfo list passed in the launching Intent. It
 * adds a page counter, a bottom menu to save or fetch the original of the current image, and fade
 * animations on entry and exit. The pager's page-change callback keeps currentItem and
 * currentImageUrl in step, and the menu, download and handler code read those two fields instead
 * of taking the image as an argument. When the network type is "Mobile", the original's size is
 * fetched on a worker thread and handed back through the main-thread Handler before a confirm
 * dialog is shown. Downloads run through FileDownloader and report progress to a lazily created
 * pie dialog; the entry fade starts from a pre-draw pass and the exit fade ends with finish().
 */
package com.cyvetec.comic.ui.photo.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.cyvetec.comic.R;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.network.Connection;
import com.cyvetec.comic.ui.view.CustomDialog;
import com.cyvetec.comic.util.AppBehaviorUtils;
import com.cyvetec.comic.util.FileUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.ui.view.acprogress.ACProgressPie;
import com.cyvetec.library.ui.view.ninegrid.ImageInfo;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * Serves as the view-tree pre-draw listener that starts the entry fade and as the photo tap
 * listener that starts the exit fade.
 */
@Instrumented
public class ImagePreviewActivity extends Activity implements ViewTreeObserver.OnPreDrawListener, PhotoViewAttacher.OnPhotoTapListener {

    /**
     * Root layout whose background is blended between transparent and opaque black during the
     * entry and exit fades.
     */
    RelativeLayout rootView;

    private ImagePreviewAdapter adapter;
    /**
     * Deserialized from the IMAGE_INFO extra and indexed with currentItem by the title, the URL
     * lookup and both fades.
     */
    private List<ImageInfo> imageInfos;
    /**
     * Index of the visible page: starts from the CURRENT_ITEM extra (0 if absent) and is rewritten
     * by the pager callback, so menu actions use the page selected at tap time.
     */
    int currentItem;
    /**
     * Filled by computeImageSize from the adapter's placeholder each time a fade is set up.
     */
    private int imageWidth; //实际图片的宽，高
    private int imageHeight;
    /**
     * Display size in pixels, read once in onCreate; screenWidth is the width cap in
     * computeImageSize.
     */
    private int screenWidth;
    private int screenHeight;

    TextView pageTitle;

    /**
     * Big-image URL of the current page, or null when getSafe finds no entry; every cache check
     * and download is keyed on it.
     */
    String currentImageUrl;
    /**
     * Created on the first progress callback of a non-save download and set back to null by
     * dismissProgress.
     */
    private ACProgressPie progressDialog;

    public static final String TAG = "KKMH" + ImagePreviewActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        // The pager is only a local; later code reaches the visible page through
        // adapter.getCurrentView().
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        pageTitle = (TextView) findViewById(R.id.pager_title);
        // The "more" button and a long press on an image both open the same bottom menu.
        findViewById(R.id.pager_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        Intent intent = getIntent();
        // Unchecked cast: the sender must put a Serializable List of ImageInfo under this key.
        imageInfos = (List<ImageInfo>) intent.getSerializableExtra("IMAGE_INFO");
        currentItem = intent.getIntExtra("CURRENT_ITEM", 0);
        adapter = new ImagePreviewAdapter(this, imageInfos);
        adapter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentItem);
        // The pre-draw hook lets the entry fade start just before a frame is drawn, after layout
        // has run.
        viewPager.getViewTreeObserver().addOnPreDrawListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                updateCurrentImageUrl();
                updateTitle();
            }
        });
        // Needed for the start page, because setCurrentItem above ran before the page listener was
        // added and so did not fire it.
        updateCurrentImageUrl();
        // The title's visibility is forced on 200 ms later through handler message 0.
        scheduleTitleShow();
        updateTitle();
    }

    final void updateTitle() {
        // Shows a 1-based position over the total; e.g. currentItem 2 with 7 images passes 3 and 7
        // to the format string.
        pageTitle.setText(getString(R.string.progress_number_text, currentItem + 1, imageInfos.size()));
    }

    final void updateCurrentImageUrl() {
        // When getSafe yields null, the URL is cleared instead of keeping the previous page's
        // value.
        ImageInfo info = Utility.getSafe(imageInfos, currentItem);
        if (info != null) {
            currentImageUrl = info.getBigImageUrl();
        } else {
            currentImageUrl = null;
        }
    }

    /**
     * Created with the activity on the main thread, so the worker thread in showMenu can post here
     * and handleMessage runs on the main thread. Message 0 shows the title, 1 carries the
     * original's size from the stat request, and 2 reports that the request failed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0 :
                    // The isFinishing checks skip UI work once finish has been called, for example
                    // by the end of the exit fade.
                    if (!isFinishing() && pageTitle.getVisibility() != View.VISIBLE) {
                        pageTitle.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1 :
                    if (isFinishing()) {
                        return;
                    }

                    // Rechecked here because the original may have finished downloading while the
                    // size request was in flight.
                    if (FileUtil.isOriginalCached(currentImageUrl)){
                        UIUtil.showToastResId(ImagePreviewActivity.this, R.string.toast_image_downloaded);
                        return;
                    }
                    Object obj = msg.obj;
                    // obj holds the fsize value from the JSON and is turned into text with
                    // String.valueOf, whatever its JSON type.
                    if (obj != null) {
                        showMobileDownloadDialog(String.valueOf(obj));
                    } else {
                        UIUtil.showToast(ImagePreviewActivity.this, UIUtil.getString(R.string.error_code_600000));
                    }
                    break;
                case 2 :
                    if (isFinishing()) {
                        return;
                    }
                    UIUtil.showToast(ImagePreviewActivity.this, UIUtil.getString(R.string.error_code_600000));
                    break;
                default :
                    break;
            }
        }
    };

    private void scheduleTitleShow() {
        handler.sendEmptyMessageDelayed(0, 200L);
    }

    final void showMenu() {
        // The second item's label depends on whether the original is already cached: view it if
        // so, download it if not.
        final CustomDialog.Builder builder = CustomDialog.Builder.create(this, R.layout.three_item_bottom_menu);
        if (FileUtil.isOriginalCached(currentImageUrl)) {
            builder.setChildText(R.id.item_second, R.string.menu_item_view);
        } else {
            builder.setChildText(R.id.item_second, R.string.menu_item_download);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Saving downloads the quality-variant URL to the save path, not to the
                    // original cache.
                    case R.id.item_first:
                        //保存
                        downloadImage(true);
                        break;
                    case R.id.item_second:
                        if (FileUtil.isOriginalCached(currentImageUrl)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(new File(FileUtil.getOriginalPath(currentImageUrl))), "image/*");
                            startActivity(intent);
                        } else {
                            // Captured now so the worker thread uses the URL of the page shown at
                            // tap time, even if the user pages away meanwhile.
                            final String url = currentImageUrl;
                            // The size-confirm path runs only when Client.networkType equals
                            // "Mobile"; any other value starts the download at once.
                            boolean isWifi = "Mobile".equals(Client.networkType);
                            if (isWifi) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Sends a GET for url + "?stat" and expects JSON with an
                                        // fsize field. The result reaches the handler as message 1
                                        // carrying fsize, or as message 2 on a network error.
                                        Connection connection = new Connection(url + "?stat");
                                        connection.setGet(true);
                                        if (connection.requestJson() == Connection.NetworkError.OK) {
                                            JSONObject object = connection.getJson();
                                            // If the JSON is null or fsize is absent or null,
                                            // nothing is posted and no feedback is shown.
                                            if (object != null && !object.isNull("fsize")) {
                                                try {
                                                    if (handler != null) {
                                                        android.os.Message message = handler.obtainMessage(1);
                                                        message.obj = object.get("fsize");
                                                        handler.sendMessage(message);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            if (handler != null) {
                                                handler.sendMessage(handler.obtainMessage(2));
                                                LogUtil.logInfo(TAG, "qi niu get the url failed " + url);
                                            }
                                        }
                                    }
                                }).start();
                            } else {
                                downloadImage(false);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Every button, cancel included, closes the menu after its action.
                builder.dismiss();
            }
        };
        builder.setGravity(Gravity.BOTTOM)
                .setWindowAnimations(R.style.slide_bottom_anim)
                .setChildClickListener(R.id.item_first, listener)
                .setChildClickListener(R.id.item_second, listener)
                .setChildClickListener(R.id.item_cancel, listener)
                .build();
    }

    private void showMobileDownloadDialog(String fsize) {
        // A reported size of "0" shows no dialog and starts no download.
        if ("0".equals(fsize)) {
            return;
        }
        final CustomDialog.Builder builder = CustomDialog.Builder.create(this, R.layout.dialog_download_image_mobile_network);
        TextView imageDesc = (TextView)builder.findChildView(R.id.image_desc);
        // fsize must be a decimal integer string for Long.valueOf; e.g. "1048576" reaches
        // formatFileSize as the long 1048576.
        imageDesc.setText(String.format(UIUtil.getString(R.string.original_image_size_desc), FileUtil.formatFileSize(Long.valueOf(fsize))));

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_allow:
                        // There is no break here: allow falls through to refuse, so the dialog is
                        // dismissed after the download starts.
                        downloadImage(false);
                    case R.id.btn_refuse:
                        builder.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };

        // Fixed 215dp width; the height wraps the content.
        builder.setSize(UIUtil.getDimensionPixelSize(R.dimen.dimens_215dp), ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setGravity(Gravity.CENTER)
                .setChildClickListener(R.id.btn_refuse, listener)
                .setChildClickListener(R.id.btn_allow, listener)
                .build();
    }

    private void downloadImage(final boolean save) {
        // When external storage is not mounted, only a toast is shown and nothing is downloaded.
        if (!FileUtil.isExternalStorageMounted()) {
            Toast.makeText(this, R.string.sdcard_unmounted, Toast.LENGTH_SHORT).show();
        } else {
            // save selects the save path and the quality-variant URL. Otherwise the original URL
            // is written to getOriginalPath, the same path the menu's view action opens.
            final String path = save ? FileUtil.getSavePath(currentImageUrl)
                    : FileUtil.getOriginalPath(currentImageUrl);
            BaseDownloadTask task = FileDownloader.getImpl().create(save ? ImagePreviewAdapter.getQualityUrl(currentImageUrl) : currentImageUrl);
            task.setPath(path);
            task.setListener(new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {}

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // Float division, so a zero total gives NaN or infinity instead of throwing;
                    // e.g. 512 of 2048 bytes gives 0.25.
                    final float percentage = soFarBytes / (totalBytes * 1.0f);
                    // Only original downloads drive the pie dialog; saves report only through
                    // toasts.
                    if (!save) {
                        updateProgress(percentage);
                    }
                    if (LogUtil.debugEnabled) {
                        Log.d(ImagePreviewActivity.class.getSimpleName(), "percentage: " + percentage + ", soFarBytes: " + soFarBytes + ", totalBytes: " + totalBytes);
                    }
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    if (LogUtil.debugEnabled) {
                        Log.d(ImagePreviewActivity.class.getSimpleName(), "completed");
                        Log.d(ImagePreviewActivity.class.getSimpleName(), "path:" + path);
                    }
                    // Asks the media scanner to index the new file so it appears in gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                    if (!save) {
                        dismissProgress();
                        Toast.makeText(ImagePreviewActivity.this, R.string.download_to, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ImagePreviewActivity.this, R.string.save_to, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {}

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    // Deletes any partial file at the target path so none is left behind after a
                    // failed download.
                    final String filePath = task.getTargetFilePath();
                    if (!TextUtils.isEmpty(filePath)) {
                        final File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    if(LogUtil.debugEnabled){
                        Log.d(ImagePreviewActivity.class.getSimpleName(), "error: " + e.toString());
                    }
                    if (save) {
                        Toast.makeText(ImagePreviewActivity.this, R.string.save_failure, Toast.LENGTH_SHORT).show();
                    } else {
                        dismissProgress();
                        Toast.makeText(ImagePreviewActivity.this, R.string.download_failure, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                    // The warn callback gets the same file cleanup as error, but shows no toast.
                    final String filePath = task.getTargetFilePath();
                    if (!TextUtils.isEmpty(filePath)) {
                        final File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    if (!save) {
                        dismissProgress();
                    }
                }
            });
            task.start();
        }
    }

    private void updateProgress(final float percentage) {
        // Created lazily, so a download that ends without progress callbacks never shows it; a
        // touch outside does not dismiss it.
        if(progressDialog == null){
            progressDialog = new ACProgressPie.Builder(this)
                    .bgCornerRadius(UIUtil.getDimensionPixelSize(R.dimen.dimens_10dp)).build();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        progressDialog.setPiePercentage(percentage);
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Set to null so the next original download builds and shows a fresh dialog.
            progressDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back runs the animated exit instead of finishing at once.
        finishWithAnimation();
    }

    @Override
    public boolean onPreDraw() {
        // Unregisters through the root view's observer before animating; returning true lets this
        // frame draw.
        rootView.getViewTreeObserver().removeOnPreDrawListener(this);

        final View view = adapter.getCurrentView();

        computeImageSize(adapter.getPlaceholder());

        ImageInfo info = imageInfos.get(currentItem);
        //图片宽按照比例缩小的值
        float vx = info.imageViewWidth * 1.0f / imageWidth;
        //图片高按照比例缩小的值
        float vy = info.imageViewHeight * 1.0f / imageHeight;

        // Over 300 ms the current view fades in and the root background goes from 0, fully
        // transparent, to opaque black; e.g. at fraction 0.5 the background is 0x7F000000.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                view.setAlpha(value);

                int blend = blendColor(value, 0, 0xFF000000);
                rootView.setBackgroundColor(blend);
            }
        });
        // Sets the background transparent when the animation starts, before the first blended
        // update is applied.
        addClearBackgroundListener(animator);
        animator.setDuration(300L);
        animator.start();
        return true;
    }

    /**
     * True from the start of the exit fade until its end listener runs; a second back press or tap
     * during the fade does nothing.
     */
    boolean exiting;

    public void finishWithAnimation() {
        if (!exiting) {
            exiting = true;
            final View view = adapter.getCurrentView();

            computeImageSize(adapter.getPlaceholder());

            ImageInfo info = imageInfos.get(currentItem);
            //图片宽按照比例缩小的值
            float vx = info.imageViewWidth * 1.0f / imageWidth;
            //图片高按照比例缩小的值
            float vy = info.imageViewHeight * 1.0f / imageHeight;

            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = animation.getAnimatedFraction();
                    view.setAlpha(1 - value);

                    // Reverse of the entry blend: opaque black to transparent while the view fades
                    // out.
                    int blend = blendColor(value, 0xFF000000, 0);
                    rootView.setBackgroundColor(blend);
                }
            });
            // The activity finishes only when the fade ends.
            addFinishListener(animator);
            animator.setDuration(300L);
            animator.start();
        }
    }

    /**
     * 计算图片显示的真实显示尺寸。
     */
    private void computeImageSize(Drawable placeholder) {
        // Uses the placeholder's intrinsic size; a drawable without one reports -1 and takes the
        // first branch. For a wider image, e.g. 2160x1440 on a 1080-pixel-wide screen, ratio is
        // 2.0, imageWidth 1080 and imageHeight 2880.
        int actualHeight = placeholder.getIntrinsicHeight();
        int actualWidth = placeholder.getIntrinsicWidth();
        if (actualWidth <= screenWidth) {
            imageWidth = actualWidth;
            imageHeight = actualHeight;
        } else {
            float ratio = actualWidth / (screenWidth * 1.0f);
            imageWidth = screenWidth;
            imageHeight = (int) (actualHeight * ratio);
        }
    }

    private void addClearBackgroundListener(ValueAnimator animator) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animator) {
                rootView.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationEnd(final Animator animator) {

            }

            @Override
            public void onAnimationCancel(final Animator animator) {

            }

            @Override
            public void onAnimationRepeat(final Animator animator) {

            }

        });
    }

    private void addFinishListener(ValueAnimator animator) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animator) {}

            @Override
            public void onAnimationEnd(final Animator animator) {
                finish();
                // Zero animations suppress the default window transition after the custom fade.
                overridePendingTransition(0, 0);
                exiting = false;
            }

            @Override
            public void onAnimationCancel(final Animator animator) {

            }

            @Override
            public void onAnimationRepeat(final Animator animator) {

            }
        });
    }

    /**
     * 返回的颜色值是0xAARRGGBB形式的，不是String
     *
     * @param ratio      fraction of the blend
     * @param startValue the start value
     * @param endValue   the end value
     * @return the blended color
     */

    public int blendColor(final float ratio, final int startValue, final int endValue) {
        // Interpolates each 8-bit channel on its own, truncating toward zero; the & 0xFF masks
        // drop sign extension, so 0xFF000000 >> 24 still yields alpha 255. E.g. ratio 0.5 from 0
        // to 0xFF000000 gives alpha 0 + (int) 127.5 = 127, which is 0x7F000000.
        final int startA = startValue >> 24 & 0xFF;
        final int startR = startValue >> 16 & 0xFF;
        final int startG = startValue >> 8 & 0xFF;
        final int startB = startValue & 0xFF;

        return (startA + (int) (((endValue >> 24 & 0xFF) - startA) * ratio)) << 24
                | (startR + (int) (((endValue >> 16 & 0xFF) - startR) * ratio)) << 16
                | (startG + (int) (((endValue >> 8 & 0xFF) - startG) * ratio)) << 8
                | (startB + (int) (((endValue & 0xFF) - startB) * ratio));
    }

    @Override
    public void onPhotoTap(View view, float v, float v1) {
        // A tap on the photo exits the same way as the back button.
        finishWithAnimation();
    }

    @Override
    protected void onResume() {
        // Lifecycle events go to ActivityInfo and AppBehaviorUtils; on resume ActivityInfo is told
        // before super and AppBehaviorUtils after it.
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getSimpleName());
        super.onResume();
        AppBehaviorUtils.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        // Both reports are made before super.onPause.
        ActivityInfo.pauseActivity(this.getClass().getName());
        AppBehaviorUtils.onActivityPaused(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Both reports are made before super.onStop.
        ActivityInfo.stopActivity();
        AppBehaviorUtils.onActivityStopped(this);
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        // Reported after super.finish(), so it also runs for the finish at the end of the exit
        // fade.
        ActivityInfo.finishActivity(this.getClass().getName());
    }
}
