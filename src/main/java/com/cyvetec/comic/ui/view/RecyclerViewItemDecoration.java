package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the list dividers: draws one divider after every item but the last. Subclasses say
 * where a divider goes (getDividerBound) and how much room it takes (setItemOffsets). The Builder
 * gives plain colour lines of a set thickness (dividerType COLOR); the paint and drawable
 * providers that subclasses consult are left unset.
 */
public abstract class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    protected enum DividerType {
        DRAWABLE, PAINT, COLOR
    }

    protected DividerType dividerType;
    protected PaintProvider paintProvider;
    protected ColorProvider colorProvider;
    protected DrawableProvider drawableProvider;
    protected SizeProvider sizeProvider;
    protected boolean positionInsideItem;
    private Paint paint;

    protected RecyclerViewItemDecoration(Builder builder) {
        // Always COLOR: the paint and drawable providers stay null, and onDraw uses only colour
        // and size.
        dividerType = DividerType.COLOR;
        colorProvider = builder.colorProvider;
        sizeProvider = builder.sizeProvider;
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // No divider after the last item, and none for children without an adapter position.
            // For example, with 5 items, dividers follow positions 0 to 3.
            if (position == RecyclerView.NO_POSITION || position >= itemCount - 1) {
                continue;
            }
            Rect bounds = getDividerBound(position, parent, child);
            // Both providers are dereferenced here; checkBuilderParams throws when either is
            // missing.
            paint.setColor(colorProvider.dividerColor(position, parent));
            paint.setStrokeWidth(sizeProvider.dividerSize(position, parent));
            c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View v, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(v);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getItemCount() - 1) {
            // No room is reserved where no divider is drawn, which keeps the offsets in line with
            // onDraw.
            rect.set(0, 0, 0, 0);
            return;
        }
        setItemOffsets(rect, position, parent);
    }

    /**
     * Where the divider after the given child is drawn.
     */
    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child);

    /**
     * The room the divider after the item at the given position takes.
     */
    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable dividerDrawable(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    /**
     * T is the concrete builder, so chained setters return the subclass type.
     */
    public static class Builder<T extends Builder> {
        protected Context context;
        private ColorProvider colorProvider;
        private SizeProvider sizeProvider;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Plain dividers of the colour with the given resource id.
         */
        public T setColor(int colorResId) {
            // The colour is resolved once here, and every position gets the same value.
            final int color = ContextCompat.getColor(context, colorResId);
            colorProvider = new ColorProvider() {
                @Override
                public int dividerColor(int position, RecyclerView parent) {
                    return color;
                }
            };
            // An unchecked cast that holds only when T is the class of this builder.
            return (T) this;
        }

        /**
         * Divider thickness in pixels.
         */
        public T setThickness(final int thickness) {
            sizeProvider = new SizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    return thickness;
                }
            };
            return (T) this;
        }

        /**
         * A divider needs both its colour and its thickness.
         */
        protected void checkBuilderParams() {
            if (colorProvider == null) {
                throw new IllegalArgumentException("The divider colour is not set: call setColor.");
            }
            if (sizeProvider == null) {
                throw new IllegalArgumentException("The divider thickness is not set: call setThickness.");
            }
        }
    }
}
