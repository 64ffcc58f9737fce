package com.cyvetec.comic.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyvetec.comic.ui.photo.preview.ImagePreviewActivity;
import com.cyvetec.library.ui.view.ninegrid.ImageInfo;
import com.cyvetec.library.ui.view.ninegrid.NineGridView;
import com.cyvetec.library.ui.view.ninegrid.NineGridViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Nine-grid adapter of the feed cards: a tap on an image opens the full-screen preview at that
 * image.
 */
public class ClickNineGridViewAdapter extends NineGridViewAdapter {

    public ClickNineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        // The preview starts each image from the size of its grid cell. Images past the shown
        // cells take the size of the last cell.
        for (int i = 0; i < imageInfo.size(); i++) {
            ImageInfo info = imageInfo.get(i);
            View imageView;
            if (i < nineGridView.getChildCount()) {
                imageView = nineGridView.getChildAt(i);
            } else {
                imageView = nineGridView.getChildAt(nineGridView.getChildCount() - 1);
            }
            // getChildAt returns null when the grid has no children, and then the image keeps the
            // size it already had.
            if (imageView != null) {
                info.imageViewWidth = imageView.getWidth();
                info.imageViewHeight = imageView.getHeight();
            }
        }

        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // A List is not declared Serializable, so the images go into a new ArrayList, which is, to
        // pass as the extra.
        intent.putExtra("IMAGE_INFO", (Serializable) new ArrayList<>(imageInfo));
        intent.putExtra("CURRENT_ITEM", index);
        context.startActivity(intent);
        // Passing 0 and 0 turns off the default window animation. Only an Activity has this call,
        // so other contexts keep the default.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
