package com.cyvetec.comic.community;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.MainActivity;
import com.cyvetec.comic.ui.fragment.FeedHottestFragment;
import com.cyvetec.comic.ui.photo.preview.ImagePreviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The image preview of a feed's photos: the pager's title, save (not without storage). */
public class PreviewTest extends CommunityTest {

    @Test
    public void previewsAFeedsPhotosAndSavesOne() throws Exception {
        MainActivity main = main();
        tab(main, 2);
        RecyclerView hottest = ProfileTest.list(ProfileTest.fragment(main, FeedHottestFragment.class));
        ViewGroup[] grid = new ViewGroup[1];
        // Rows exist only once scrolled into place, so each position is scrolled to and the looper
        // idled before its holder is read; the first shown grid with at least two photos is kept.
        waitFor("a feed with photos", () -> {
            for (int i = 0; i < FeedTest.count(hottest) && grid[0] == null; i++) {
                hottest.scrollToPosition(i);
                FeedTest.idle();
                RecyclerView.ViewHolder holder = hottest.findViewHolderForAdapterPosition(i);
                ViewGroup g = holder == null ? null : (ViewGroup) holder.itemView.findViewById(R.id.feed_nine_grid);
                if (g != null && g.isShown() && g.getChildCount() > 1) {
                    grid[0] = g;
                }
            }
            return grid[0] != null;
        });
        int photos = grid[0].getChildCount();
        // The second photo, index 1, so the pager title reads "2/" and the count, e.g. "2/4" for a
        // grid of four; the first photo would give "1/4".
        grid[0].getChildAt(1).performClick();
        ImagePreviewActivity preview = follow(main, ImagePreviewActivity.class);
        waitFor("the title", () -> ("2/" + photos).equals(text(preview, R.id.pager_title)) && preview.findViewById(R.id.pager_title).isShown());

        // without storage nothing can be saved
        preview.findViewById(R.id.pager_more).performClick();
        // The dialog's first item is the save; with storage not mounted it only toasts.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_first).performClick();
        assertEquals(preview.getString(R.string.sdcard_unmounted), ShadowToast.getTextOfLatestToast());

        // the device's storage, and the system binding the downloader's service (its own process on a device)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Class<com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService> service =
                com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class;
        android.content.Intent bind = new android.content.Intent(app, service);
        // The save binds the download service, which would be a separate process on a device; here
        // its binder is handed out in the test process.
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, service),
                org.robolectric.Robolectric.buildService(service, bind).create().get().onBind(bind));

        preview.findViewById(R.id.pager_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_first).performClick();
        waitFor("the save", () -> preview.getString(R.string.save_to).equals(ShadowToast.getTextOfLatestToast()));
    }
}
