package com.cyvetec.library.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvetec.library.ui.OnTabSelectListener;

/**
 * A scrollable strip of text tabs for a ViewPager, titled by the pager adapter's getPageTitle,
 * with an indicator line under the current tab that follows the pager's scrolling. Tapping
 * another tab moves the pager there and calls onTabSelect; tapping the current tab calls
 * onTabReselect.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * The scroll view's only child, holding one TextView per page.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;
    /** The page the pager is scrolled from, and how far towards the next, for the indicator. */
    private int scrollPosition;
    private float scrollOffset;
    /**
     * 0 or less means each tab wraps its text.
     */
    private int tabWidth;
    private final int tabPadding;
    private final int indicatorHeight;
    private int textSelectColor = 0xFF333333;
    private int textUnselectColor = 0xFF999999;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the container to at least the visible width, so the strip has no gap at its
        // end.
        setFillViewport(true);
        // A scroll view skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = context.getResources().getDisplayMetrics().density;
        tabPadding = (int) (15 * density);
        indicatorHeight = (int) (2 * density);
        indicatorPaint.setColor(0xFF333333);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Follows the pager from now on and builds one tab per page.
     */
    public void setViewPager(ViewPager vp) {
        // Stops the previous pager from moving this strip.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = vp;
        viewPager.addOnPageChangeListener(this);
        // Starts at the pager's page so the indicator is placed correctly before any scroll
        // callback arrives.
        currentTab = viewPager.getCurrentItem();
        scrollPosition = currentTab;
        scrollOffset = 0;
        notifyDataSetChanged();
    }

    /**
     * Builds the tabs again from the pager adapter's page count and titles.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // setViewPager must have been called first; this method and refreshTabs both read
        // viewPager.
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            tabsContainer.addView(createTab(i), newTabLayoutParams());
        }
        refreshTabs();
    }

    /**
     * Brings titles, selected style and indicator of the built tabs up to date and scrolls the
     * current tab into view; tab widths are known only after layout.
     */
    public void refreshTabs() {
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setText(adapter == null ? null : adapter.getPageTitle(i));
        }
        updateTabStyles();
        // Tab positions are known only after layout; before the first layout every tab reports
        // left 0 and width 0.
        scrollToCurrentTab();
        invalidate();
    }

    private TextView createTab(final int position) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared with the pager's page, not currentTab.
                if (viewPager.getCurrentItem() != position) {
                    // The pager then calls onPageSelected, which updates currentTab and the
                    // colours; the listener is told directly.
                    viewPager.setCurrentItem(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        return tab;
    }

    private LinearLayout.LayoutParams newTabLayoutParams() {
        return new LinearLayout.LayoutParams(tabWidth > 0 ? tabWidth : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
        }
    }

    /**
     * Gives every tab the same width in pixels.
     */
    public void setTabWidthWidthPix(int tabWidth) {
        // Applies to the tabs already built and, through newTabLayoutParams, to tabs built later.
        this.tabWidth = tabWidth;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setLayoutParams(newTabLayoutParams());
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the pager to the tab's page; the strip follows through the pager's callbacks.
     */
    public void setCurrentTab(int currentTab) {
        // Colours switch at once, while the indicator moves as the pager reports scrolling.
        this.currentTab = currentTab;
        scrollPosition = currentTab;
        scrollOffset = 0;
        updateTabStyles();
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Scrolls the strip so that the indicator's tab sits in the middle, as far as the strip
     * reaches.
     */
    public void scrollToCurrentTab() {
        View tab = tabsContainer.getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        // Example: tab left 300, width 100, offset 0.5 gives 350. With a strip 400 wide the target
        // is 350 - 150 = 200, and scrollTo clamps it to the scroll range.
        int left = tab.getLeft() + (int) (scrollOffset * tab.getWidth());
        scrollTo(left - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        // Tab edges are relative to the container, so the container's left is added when drawing.
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(scrollPosition + 1);
        // Both edges move toward the next tab, so the width changes between tabs of different
        // widths. Example: 0..100 toward 100..250 at 0.5 gives 50..175.
        if (scrollOffset > 0 && next != null) {
            left += scrollOffset * (next.getLeft() - left);
            right += scrollOffset * (next.getRight() - right);
        }
        // Drawn in content coordinates, so the indicator scrolls with the tabs.
        int bottom = getHeight() - getPaddingBottom();
        int containerLeft = tabsContainer.getLeft();
        canvas.drawRect(containerLeft + left, bottom - indicatorHeight, containerLeft + right, bottom, indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page of the pair the pager is between, and the offset runs 0 to 1
        // toward position + 1.
        scrollPosition = position;
        scrollOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // May arrive before scrolling settles: the colours switch here while the indicator keeps
        // following the scroll.
        currentTab = position;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
