/*
 * Turns a horizontally scrolling RecyclerView into pages of fixed width. onScrolled keeps a
 * running pixel offset and a drag-only offset, and onScrollStateChanged records whether a drag is
 * under way. When the finger lifts, onTouchEvent picks a 1-based target page and posts a
 * smoothScrollBy to that page's start. setPageLayout must come before setAdapter, because the page
 * count is recomputed only in setAdapter, from the item count given to setPageLayout.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PageRecyclerView extends RecyclerView {

    private Context context = null;

    /**
     * Sum of dx seen while dragging; its sign gives the drag direction on ACTION_UP, and zero
     * means no snap.
     */
    private float dragOffset = 0.0F;

    /**
     * Total horizontal scroll in pixels from all onScrolled calls; page n starts at (n − 1) ×
     * pageSize.
     */
    int scrolledDistance = 0;

    private int pageColumns = 1;
    private int pageRows = 1;

    private int pageCount = 0;

    private int settledPage = 1;

    private int scrollState = 0;

    int pageSize = 0;

    private int itemCount;
    private int flingThreshold;

    private boolean firstMovePending = true;
    private int lastTouchX;
    private int lastTouchY;

    public PageRecyclerView(Context context) {
        this(context, null);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public void setPageLayout(int xCount, int yCount, int itemCount,int pageSize) {
        this.pageColumns = xCount;
        this.pageRows = yCount;
        this.itemCount = itemCount;
        this.pageSize = pageSize;

        // A tenth of a page, for example 100 px when pageSize is 1000; it is the distance from a
        // page start that decides a snap.
        flingThreshold = this.pageSize / 10;
        dragOffset = 0.0F;
        scrolledDistance = 0;
    }

    private void initialize(Context context) {
        this.context = context;
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)   {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        updatePageCount();
    }

    private void updatePageCount() {
        // For example, 10 items in a 3 × 2 grid give 10 / 6 = 1.67, rounded up to 2 pages.
        int newPageCount = (int) Math.ceil((double) itemCount / (pageColumns * pageRows));
        if(newPageCount != pageCount) {
            // If the page count shrinks while the last page is showing, the view scrolls back one
            // page width, posted to run on a later pass of the UI message queue.
            if(newPageCount < pageCount && settledPage == pageCount) {
                settledPage = newPageCount;
                post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollBy(-pageSize, 0);
                    }
                });
            }
            pageCount = newPageCount;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case SCROLL_STATE_IDLE :
                this.scrollState = SCROLL_STATE_IDLE;
                break;
            case SCROLL_STATE_DRAGGING :
                this.scrollState = SCROLL_STATE_DRAGGING;
                break;
            case SCROLL_STATE_SETTLING :
                this.scrollState = SCROLL_STATE_SETTLING;
                break;
        }
        super.onScrollStateChanged(state);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture at touch-down. The first nonzero move then decides: if |dy|
                // is more than twice |dx|, as with dx 5 and dy 12, the parent may intercept again.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                firstMovePending = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // On the first real move, hand mostly vertical drags back to the parent
                if(firstMovePending) {
                    int dx = x - lastTouchX;
                    int dy = y - lastTouchY;
                    if(dx != 0 || dy != 0) {
                        if(Math.abs(dx) * 2 < Math.abs(dy)) {
                            this.getParent().requestDisallowInterceptTouchEvent(false);

                        }
                        firstMovePending = false;
                    }
                }
                break;
        }

        // Stored for every event, so the first move's delta is measured from the down position.
        lastTouchX = x;
        lastTouchY = y;
        return super.dispatchTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent me) {
        switch(me.getAction()) {
            case MotionEvent.ACTION_UP:
                // Snap to a page boundary after a drag
                if(dragOffset != 0) {
                    this.scrollState = SCROLL_STATE_IDLE;
                    final int targetPage;
                    if(dragOffset < 0) {
                        // Backward drag: integer division makes settledPage the count of whole
                        // pages before the offset. For example, pageSize 1000, offset 2300 and
                        // threshold 100 give 2; since 2000 − 2300 < 100, the target is page 3,
                        // which starts at 2000.
                        settledPage = (int)Math.ceil(scrolledDistance / pageSize);
                        targetPage = settledPage * pageSize - scrolledDistance < flingThreshold ? settledPage + 1 : settledPage;
                    } else {
                        // Forward drag: settledPage is the page holding the offset, for example 3
                        // at 2300. Being 300 px past its start (at least 100) moves to page 4
                        // unless 3 is the last page, while an offset of 2050 stays on page 3.
                        settledPage = (int) Math.ceil(scrolledDistance / pageSize) + 1;
                        if(settledPage > pageCount) {
                            targetPage = pageCount;
                        } else {
                            if(scrolledDistance - (settledPage - 1) * pageSize < flingThreshold) {
                                targetPage = settledPage;
                            } else {
                                targetPage = settledPage == pageCount ? pageCount : settledPage + 1;
                            }
                        }
                    }
                    settledPage = targetPage;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Scrolls from the offset as read when the runnable runs to the target
                            // page's start.
                            smoothScrollBy((targetPage - 1) * pageSize - scrolledDistance, 0);
                        }
                    });
                    dragOffset = 0;
                }
                break;
        }
        return super.onTouchEvent(me);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Counts every scroll, including settling and programmatic ones, so the offset follows the
        // real position; only movement during a drag feeds dragOffset.
        scrolledDistance += dx;
        if (scrollState == SCROLL_STATE_DRAGGING) {
            dragOffset += dx;
        }
        super.onScrolled(dx, dy);
    }
}
