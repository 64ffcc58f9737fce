package com.cyvetec.library.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvetec.library.ui.CustomTabEntity;
import com.cyvetec.library.ui.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A bottom tab bar: one equally wide tab per entity, each an icon over a title, with a red dot
 * that can be shown at the top right of the icon. Tapping another tab, or setCurrentTab from
 * code, selects it and calls onTabSelect; tapping the selected tab calls onTabReselect. When
 * fragments are given to setTabData, the selected tab's fragment is shown in the container and
 * the others are hidden.
 */
public class CommonTabLayout extends LinearLayout {
    /**
     * A copy of the caller's list, so later changes to that list do not touch the built tabs.
     */
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Kept across setTabData and resetTabs and never checked against the tab count. An index with
     * no tab leaves every tab unselected.
     */
    private int currentTab;
    private int textSelectColor = 0xFF333333;
    private int textUnselectColor = 0xFF999999;
    private OnTabSelectListener listener;

    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds the tabs and adds the fragments, if any, to the container; the fragment of the
     * current tab is shown.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities, FragmentActivity fa, int containerViewId, ArrayList<Fragment> fragments) {
        // fragments must not be null; pass an empty list for a bar without fragments.
        this.fragmentManager = fa.getSupportFragmentManager();
        this.fragments = fragments;
        if (!fragments.isEmpty()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                // Every fragment is added hidden, so only showFragment decides which one is
                // visible.
                transaction.add(containerViewId, fragment);
                transaction.hide(fragment);
            }
            // commit runs later on the main thread. The showFragment transaction is queued after
            // this one, so it applies to fragments that are already added.
            transaction.commit();
        }
        setTabData(tabEntities);
        showFragment();
    }

    /**
     * Builds one tab per entity, keeping the current tab index.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        this.tabEntities.clear();
        this.tabEntities.addAll(tabEntities);
        removeAllViews();
        for (int i = 0; i < this.tabEntities.size(); i++) {
            // A width of 0 with weight 1 makes every tab equally wide, whatever the length of its
            // title.
            addView(createTab(i), new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        updateTabStyles();
    }

    /**
     * Drops the tabs and their dots; setTabData builds them again.
     */
    public void resetTabs() {
        tabEntities.clear();
        removeAllViews();
    }

    /**
     * Tab layout that updateTabStyles and setDotVisibility index into: the frame's child 0 is the
     * content (icon 0, title 1) and child 1 is the dot.
     */
    private View createTab(final int position) {
        float density = getResources().getDisplayMetrics().density;
        FrameLayout tab = new FrameLayout(getContext());

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        content.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        title.setText(tabEntities.get(position).getTabTitle());
        content.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tab.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View dot = new View(getContext());
        GradientDrawable dotShape = new GradientDrawable();
        dotShape.setShape(GradientDrawable.OVAL);
        dotShape.setColor(0xFFFF3B30);
        dot.setBackgroundDrawable(dotShape);
        int dotSize = (int) (8 * density);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // With centre-horizontal gravity the left margin moves the dot 24dp right of the tab's
        // centre, near the icon's top right.
        dotParams.leftMargin = (int) (24 * density);
        dotParams.topMargin = (int) (4 * density);
        dot.setVisibility(GONE);
        tab.addView(dot, dotParams);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared against currentTab, which setCurrentTab may have set from code.
                if (currentTab != position) {
                    setCurrentTab(position);
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        return tab;
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup content = (ViewGroup) ((ViewGroup) getChildAt(i)).getChildAt(0);
            ImageView icon = (ImageView) content.getChildAt(0);
            TextView title = (TextView) content.getChildAt(1);
            CustomTabEntity entity = tabEntities.get(i);
            boolean selected = i == currentTab;
            icon.setImageDrawable(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            title.setTextColor(selected ? textSelectColor : textUnselectColor);
        }
    }

    private void showFragment() {
        // fragments is null when only the entity-only setTabData was used.
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragment i belongs to tab i.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == currentTab) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the tab as a tap would and tells the listener through onTabSelect, also when the
     * tab is already the current one.
     */
    public void setCurrentTab(int currentTab) {
        // No range check: an index outside the tabs selects none and hides every fragment.
        this.currentTab = currentTab;
        updateTabStyles();
        showFragment();
        // Fires even when the tab was already current, unlike a tap.
        if (listener != null) {
            listener.onTabSelect(currentTab);
        }
    }

    /**
     * Recolours the built tabs; tabs built later also use the new colour.
     */
    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    /**
     * position must index a built tab; after resetTabs there is none.
     */
    public void showDot(int position) {
        setDotVisibility(position, VISIBLE);
    }

    public void hideDot(int position) {
        setDotVisibility(position, GONE);
    }

    private void setDotVisibility(int position, int visibility) {
        ((ViewGroup) getChildAt(position)).getChildAt(1).setVisibility(visibility);
    }
}
