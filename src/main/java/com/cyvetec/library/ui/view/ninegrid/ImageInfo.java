package com.cyvetec.library.ui.view.ninegrid;

import java.io.Serializable;

/**
 * One image of a nine-grid: its thumbnail and full-size URLs, and the size of the grid cell that
 * shows it, so a preview can start from the cell's size.
 */
public class ImageInfo implements Serializable {
    /**
     * Only the thumbnail URL is private; the other fields are public and can be set without
     * setters, as they are read.
     */
    private String thumbnailUrl;
    public String bigImageUrl;
    public int imageViewHeight;
    public int imageViewWidth;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
