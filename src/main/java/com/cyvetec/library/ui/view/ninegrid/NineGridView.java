package com.cyvetec.library.ui.view.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to nine thumbnails of its adapter's images in a grid of square cells: three to a row,
 * two to a row for four images, and one larger cell for a single image. A tap on a cell goes to
 * the adapter's onImageItemClick.
 */
public class NineGridView extends ViewGroup {
    private static final int MAX_SIZE = 9;

    private final int gridSpacing;
    private final List<ImageView> imageViews = new ArrayList<>();
    private NineGridViewAdapter adapter;
    private int imageCount;
    private int columnCount;
    private int rowCount;
    private int gridWidth;
    private int gridHeight;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 3 dp in pixels, cut toward zero: at density 2.0 it is 6 px, at 1.5 it is 4.
        gridSpacing = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        List<ImageInfo> imageInfo = adapter.getImageInfo();
        // Images past the ninth get no cell, though a tap still hands over the whole list.
        imageCount = Math.min(imageInfo.size(), MAX_SIZE);
        // Four images go two by two rather than three and one.
        if (imageCount == 4) {
            columnCount = 2;
        } else {
            columnCount = Math.min(imageCount, 3);
        }
        // Rounds up: 5 images in 3 columns make 2 rows, 4 in 2 make 2. No images give 0 columns
        // and 0 rows, without dividing by zero.
        rowCount = columnCount == 0 ? 0 : (imageCount + columnCount - 1) / columnCount;

        // Cached ImageViews are added again by index, each with the click listener for its
        // position.
        removeAllViews();
        for (int i = 0; i < imageCount; i++) {
            ImageView imageView = getImageView(i);
            addView(imageView);
            Picasso.with(getContext()).load(imageInfo.get(i).getThumbnailUrl()).fit().centerCrop().into(imageView);
        }
        requestLayout();
    }

    private ImageView getImageView(final int position) {
        // A view is kept per index; its listener reads the adapter field at tap time, so it
        // follows a later setAdapter.
        if (position < imageViews.size()) {
            return imageViews.get(position);
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xFFEEEEEE);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onImageItemClick(getContext(), NineGridView.this, position, adapter.getImageInfo());
            }
        });
        imageViews.add(imageView);
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        if (imageCount > 0) {
            // A third of the inner width less two gaps, even with two columns: 300 px inner width
            // and 6 px spacing give 96 px cells.
            gridWidth = (totalWidth - gridSpacing * 2) / 3;
            if (imageCount == 1) {
                // A single image takes two thirds of the inner width instead: 300 px gives 200.
                gridWidth = totalWidth * 2 / 3;
            }
            gridHeight = gridWidth;
            // Rows of cells plus the gaps between them: 2 rows of 96 px with 6 px spacing give 198
            // px plus padding. No images measure 0 high.
            height = gridHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            int cellSpec = MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Children come only from setAdapter, one per counted image, so columnCount is above
            // zero whenever this runs.
            int row = i / columnCount;
            int column = i % columnCount;
            int left = getPaddingLeft() + (gridWidth + gridSpacing) * column;
            int top = getPaddingTop() + (gridHeight + gridSpacing) * row;
            getChildAt(i).layout(left, top, left + gridWidth, top + gridHeight);
        }
    }
}
