package com.cyvetec.library.ui.view.ninegrid;

import android.content.Context;

import java.util.List;

/**
 * The images a NineGridView shows, and what a tap on one of them does.
 */
public abstract class NineGridViewAdapter {
    protected Context context;
    /**
     * Kept as passed; a tap hands this same list to onImageItemClick, images past the ninth
     * included.
     */
    private List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    /**
     * Called when the image at index is tapped.
     */
    protected abstract void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo);
}
