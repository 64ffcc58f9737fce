/*
 * Pages a ViewPager through a list of ImageInfo entries, with one zoomable PhotoView per page.
 * Each page first tries to show a small preview from Picasso's cache only. Once that attempt ends,
 * whether it succeeded or not, the page loads the full-screen image into the PhotoView and hides
 * the progress bar, and also hides the preview if the full image loaded. The adapter remembers the
 * page the pager marks as primary so callers can reach it. It passes photo taps on to the context
 * and long clicks to the listener set beforehand.
 */
package com.cyvetec.comic.ui.photo.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvetec.comic.R;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.ImageQualityManager;
import com.cyvetec.comic.util.Coder;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.library.ui.view.ninegrid.ImageInfo;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter implements
        PhotoViewAttacher.OnPhotoTapListener {
    private List<ImageInfo> imageInfos;
    private View.OnLongClickListener longClickListener;
    /**
     * Page the pager last marked primary; null until setPrimaryItem first runs.
     */
    private View currentView;
    Context context;

    public ImagePreviewAdapter(Context context, List<ImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
        this.context = context;
    }

    public void setOnLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public int getCount() {
        return imageInfos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page's root view itself as the key object, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentView = (View) object;
    }

    public View getCurrentView() {
        return currentView;
    }

    public Drawable getPlaceholder(){
        return UIUtil.getDrawable(R.drawable.ic_common_placeholder_black);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so it can be added to the container explicitly at the end of
        // this method.
        View view = LayoutInflater.from(context).inflate(R.layout.item_photoview, container, false);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.pv);
        final ImageView imageView = (ImageView) view.findViewById(R.id.pre_image);

        // The listener is only applied here, so one set after a page is built does not reach that
        // page.
        if (longClickListener != null) {
            photoView.setOnLongClickListener(longClickListener);
        }
        ImageInfo info = imageInfos.get(position);
        photoView.setOnPhotoTapListener(this);
        final String url = getQualityUrl(info.bigImageUrl);
        String key = info.getThumbnailUrl();
        // The preview URL is built from the thumbnail with a source that depends on whether there
        // is one image or several. Because the load uses the offline policy, the preview only
        // shows if that exact URL is already cached.
        ImageQualityManager.FROM from = getCount() == 1 ?
                ImageQualityManager.FROM.FEED_IMAGE_SINGLE :
                ImageQualityManager.FROM.FEED_IMAGE_MANY;
        String previewUrl = ImageQualityManager.getInstance().isLowQualityMode() ?
                ImageQualityManager.getInstance().getLowQualityUrl(from, key) :
                ImageQualityManager.getInstance().getHighQualityUrl(from, key);
        progressBar.setVisibility(View.VISIBLE);
        // Show the cached preview first; the full-screen image is loaded once that attempt finishes
        Picasso.with(context).load(previewUrl).networkPolicy(NetworkPolicy.OFFLINE, new NetworkPolicy[0])
                .resize(UIUtil.getDimensionPixelSize(R.dimen.dimens_150dp), UIUtil.getDimensionPixelSize(R.dimen.dimens_150dp))
                .centerCrop().priority(Picasso.Priority.HIGH)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Both outcomes continue to the full image, so a cache miss on the preview
                        // never blocks it.
                        loadFullImage(url, photoView, progressBar, imageView);
                    }

                    @Override
                    public void onError() {
                        loadFullImage(url, photoView, progressBar, imageView);
                    }
                });

        container.addView(view);
        return view;
    }

    private void loadFullImage(final String url, PhotoView photoView, final ProgressBar progressBar,
            final ImageView imageView) {
        // A target height of 0 makes Picasso keep the aspect ratio while scaling to the screen
        // width.
        Picasso.with(context).load(url).resize(Client.screenWidth, 0).transform(new Transformation() {
            @Override
            public Bitmap transform(Bitmap bitmap) {
                if (bitmap == null) {
                    return null;
                }
                // Scale down bitmaps that are too tall to be drawn
                if (bitmap.getHeight() >= Client.eglConfigSize) {
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    // Shrinks the bitmap to 100 pixels under the limit and keeps the aspect ratio.
                    // With a limit of 2100, a 1000x4000 bitmap gets scale 2000/4000 = 0.5 and
                    // becomes 500x2000.
                    float scale = (float) (Client.eglConfigSize - 100) / height;
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (width * scale), (int) (height * scale), true);
                    // Picasso's Transformation contract requires recycling the input when a
                    // different bitmap is returned.
                    bitmap.recycle();
                    bitmap = scaled;
                }
                return bitmap;
            }

            @Override
            public String key() {
                // Picasso uses this key to cache the transformed result separately for each URL.
                return Coder.encode(url);
            }
        }).priority(Picasso.Priority.HIGH).into(photoView, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
                // Once the full image is drawn, the preview underneath is hidden.
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                // On failure the preview, if it loaded, stays visible as the only image.
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Taps are forwarded only when the hosting context implements the listener; otherwise they
        // are ignored.
        if (context instanceof PhotoViewAttacher.OnPhotoTapListener) {
            ((PhotoViewAttacher.OnPhotoTapListener) context).onPhotoTap(view, x, y);
        }
    }

    public static String getQualityUrl(String url){
        // Chooses the low- or high-quality full-screen URL for the given address according to the
        // current quality mode; instantiateItem uses it for each page's full image.
        return ImageQualityManager.getInstance().isLowQualityMode() ?
                ImageQualityManager.getInstance().getLowQualityUrl(ImageQualityManager.FROM.FULL_SCREEN, url) :
                ImageQualityManager.getInstance().getHighQualityUrl(ImageQualityManager.FROM.FULL_SCREEN, url);
    }

}
