/*
 * Item decoration that places a vertical divider at the right edge of each RecyclerView child. The
 * divider spans the parent's height minus padding and per-position margins. The builder starts
 * with zero margins, which setMargins or setMarginProvider replace, and build hands them to the
 * constructor. getDividerBound gives the rect to draw and setItemOffsets reserves room for it;
 * both size it with getDividerSize.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖向的recycleView分割线
 *
 */
public class VerticalRecycleViewItemDecoration extends RecyclerViewItemDecoration {

    private MarginProvider marginProvider;

    public static class Builder extends RecyclerViewItemDecoration.Builder<Builder> {

        private MarginProvider marginProvider;

        public Builder(Context context) {
            super(context);
            // The default returns zero for every position, so margins are optional.
            marginProvider = new MarginProvider() {
                @Override
                public int getTopMargin(int position, RecyclerView parent) {
                    return 0;
                }

                @Override
                public int getBottomMargin(int position, RecyclerView parent) {
                    return 0;
                }
            };
        }

        /**
         * Wraps fixed values in a provider, replacing any provider set earlier.
         */
        public Builder setMargins(final int topMargin, final int bottomMargin){
            return setMarginProvider(new MarginProvider() {
                @Override
                public int getTopMargin(int position, RecyclerView parent) {
                    return topMargin;
                }

                @Override
                public int getBottomMargin(int position, RecyclerView parent) {
                    return bottomMargin;
                }
            });
        }

        public Builder setMarginProvider(MarginProvider provider){
            marginProvider = provider;
            return this;
        }

        public VerticalRecycleViewItemDecoration build() {
            checkBuilderParams();
            return new VerticalRecycleViewItemDecoration(this);
        }
    }

    /**
     * 在线性布局中一般为leftDecoration 或者 rightDecoration 存在宽的概念
     */
    public VerticalRecycleViewItemDecoration(Builder builder) {
        super(builder);
        marginProvider = builder.marginProvider;
    }

    @Override
    protected Rect getDividerBound(int childIndex,RecyclerView parent, View child){
        Rect bounds = new Rect(0, 0, 0, 0);
        final int left = (int) ViewCompat.getTranslationX(child);
        final int top = (int) ViewCompat.getTranslationY(child);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The vertical extent follows the child's translationY. For example, a parent height of
        // 200, paddings of 8 and zero margins give top 8 and bottom 192.
        bounds.top = parent.getPaddingTop() + marginProvider.getTopMargin(childIndex, parent) + top;
        bounds.bottom = top + (parent.getHeight() - parent.getPaddingBottom() - marginProvider.getBottomMargin(childIndex, parent));
        int size = getDividerSize(childIndex, parent);
        // The horizontal anchor is the child's right edge plus its left margin plus translationX.
        // With right 300, margin 10 and size 4, a drawable spans 310 to 314 outside the item, or
        // 306 to 310 inside it.
        if (dividerType == DividerType.DRAWABLE) {
            if(positionInsideItem){
                bounds.right = left + child.getRight() + params.leftMargin;
                bounds.left = bounds.right - size;
            }else{
                bounds.left = left + child.getRight() + params.leftMargin;
                bounds.right = bounds.left + size;
            }
        } else {
            // A painted line has zero width and sits half the stroke from the anchor. For the same
            // numbers, that is 308 inside the item or 312 outside it.
            if(positionInsideItem){
                bounds.left = left + child.getRight() + params.leftMargin - size / 2;
            }else{
                bounds.left = left + child.getRight() + params.leftMargin + size / 2;
            }
            bounds.right = bounds.left;
        }
        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // Inside placement overlaps the item, so no space is reserved; otherwise the divider's
        // width is reserved on the right.
        if(positionInsideItem){
            outRect.set(0, 0, 0, 0);
        }else{
            outRect.set(0, 0, getDividerSize(position, parent), 0);
        }
    }

    /**
     * The paint stroke width takes precedence over a size provider, which takes precedence over
     * the drawable's intrinsic width. The float stroke is truncated, so 2.5 becomes 2. With no
     * provider set, it throws.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        if (paintProvider != null) {
            return (int) paintProvider.dividerPaint(position, parent).getStrokeWidth();
        } else if (sizeProvider != null) {
            return sizeProvider.dividerSize(position, parent);
        } else if (drawableProvider != null) {
            return drawableProvider.dividerDrawable(position, parent).getIntrinsicWidth();
        }
        throw new RuntimeException("failed to get size");
    }

    /**
     * Interface for controlling the margins
     */
    public interface MarginProvider {
        int getTopMargin(int position, RecyclerView parent);

        int getBottomMargin(int position, RecyclerView parent);
    }
}
