/*
 * Marker type for page indicators, which receive ViewPager page-change callbacks.
 */
package com.cyvetec.comic.ui.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
