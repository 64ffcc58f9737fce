/*
 * A ViewGroup that places children left to right and wraps them onto new rows when the width runs
 * out, using horizontal and vertical spacing read from XML. onMeasure works out each visible
 * child's rectangle and stores it as a Location in the child's tag. onLayout only reads those tags
 * back, so layout depends on a measure pass having run first. A wide TextView that nearly fits at
 * the end of a row is cut short with an ellipsis instead of wrapping.
 */
package com.cyvetec.comic.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvetec.comic.R;
import com.cyvetec.comic.util.UIUtil;

public class FlowLayout extends ViewGroup {
    private int horizontalSpacing;
    private int verticalSpacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        if (a != null) {
            // Index 1 of the styleable is the horizontal spacing and index 0 the vertical spacing,
            // both in pixels and 0 when absent.
            horizontalSpacing = a.getDimensionPixelSize(1, 0);
            verticalSpacing = a.getDimensionPixelSize(0, 0);
            a.recycle();
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int childCount = getChildCount();

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            LayoutParams params = child.getLayoutParams();

            // Each child's footprint includes the spacing and its margins; the spacing is taken
            // back off the right edge stored in its Location.
            int childWidth = child.getMeasuredWidth() + horizontalSpacing;
            int childHeight = child.getMeasuredHeight() + verticalSpacing;
            if (params != null && params instanceof MarginLayoutParams) {
                MarginLayoutParams marginParams = (MarginLayoutParams) params;
                childWidth += marginParams.leftMargin + marginParams.rightMargin;
                childHeight += marginParams.topMargin + marginParams.bottomMargin;
            }

            // This is the space left on the current row inside the padding; when the child needs
            // more, it is either truncated or moved to a new row.
            int remainWidth = widthSize - getPaddingLeft() - getPaddingRight() - lineWidth;
            if (remainWidth < childWidth) {
                // a wide text child that nearly fits is shortened with an ellipsis to end the current line
                if (child instanceof TextView && childWidth > UIUtil.dpToPx(150.0F) && remainWidth > childWidth * 2 / 3) {
                    TextView tv = (TextView) child;
                    String text = tv.getText().toString();
                    int acutalWidth = remainWidth - tv.getPaddingRight() - tv.getPaddingLeft();
                    // Estimates how many characters fit by scaling the text length by available
                    // width over full text width, then subtracts one: 280 px available for a
                    // 40-character text measuring 400 px keeps 27 characters.
                    int index = acutalWidth * text.length() / (int) UIUtil.measureTextWidth(tv) - 1;
                    if (index > 0 && index < text.length()) {
                        // The shortened text stays on the view, so later measure passes start from
                        // it.
                        tv.setText(text.substring(0, index) + "…");
                    }

                    // Measured again so that the stored rectangle and the row height use the
                    // shortened text.
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);

                    childWidth = child.getMeasuredWidth();
                    childHeight = child.getMeasuredHeight() + verticalSpacing;
                    if (params != null && params instanceof MarginLayoutParams) {
                        MarginLayoutParams marginParams = (MarginLayoutParams) params;
                        childWidth += marginParams.leftMargin + marginParams.rightMargin;
                        childHeight += marginParams.topMargin + marginParams.bottomMargin;
                    }

                    child.setTag(new Location(paddingLeft + lineWidth, paddingTop + height, paddingLeft + lineWidth + childWidth, child.getMeasuredHeight() + height + paddingTop));

                    // The truncated child ends its row: the row's height is added and the next
                    // child starts a new row at the left.
                    width = Math.max(lineWidth + childWidth, width);
                    lineWidth = 0;
                    height += Math.max(lineHeight, childHeight);
                    lineHeight = 0;
                } else {
                    // Wrapping: the finished row's width, minus its trailing spacing, updates the
                    // widest row, and the child opens a new row at the left padding.
                    width = Math.max(lineWidth - horizontalSpacing, width);
                    height += lineHeight;
                    lineWidth = childWidth;
                    child.setTag(new Location(paddingLeft, height + paddingTop, lineWidth + paddingLeft - horizontalSpacing, child.getMeasuredHeight() + height + paddingTop));
                    lineHeight = childHeight;
                }
            } else {
                child.setTag(new Location(lineWidth + paddingLeft, height + paddingTop, lineWidth + childWidth - horizontalSpacing + paddingLeft, child.getMeasuredHeight() + height + paddingTop));
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }

        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight;

        height += getPaddingTop() + getPaddingBottom();
        // With an exact height, the given size is used as is.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width, heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;

            // Reads the rectangle stored by onMeasure; the cast requires that nothing else has
            // replaced the child's tag in between.
            FlowLayout.Location location = (FlowLayout.Location) child.getTag();
            child.layout(location.left, location.top, location.right, location.bottom);
        }
    }

    /**
     * A child's bounds in this layout's coordinates, padding included, carried from measure to
     * layout through the child's tag.
     */
    public class Location {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public Location(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
