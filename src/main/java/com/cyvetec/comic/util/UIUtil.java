/*
 * Formats counts, converts dp to pixels, reads the application's resources and does common view
 * chores: toasts, the soft keyboard, the app store page, RecyclerView scrolling, view size and
 * margin changes, status and action bar heights. Most helpers that take no Context read resources
 * through KKMHApp.getInstance(), so they use application resources, not an Activity theme. One
 * Toast is kept in a static field and reused by the showToast overloads. The two scroll helpers
 * first jump close to the target, then smooth scroll the rest. setViewWidth and setViewHeight both
 * go through applyLayoutSize.
 */
package com.cyvetec.comic.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.makeramen.RoundedTransformationBuilder;
import com.squareup.picasso.Transformation;

import java.lang.reflect.Field;
import java.text.DecimalFormat;

/**
 * ui 相关
 *
 */
public final class UIUtil {

    private UIUtil() {
    }

    /**
     * Below 100000 the number is printed as is; from there up it is divided by 10000 with integer
     * division and the ten_thousand string is appended, so 123456 becomes "12" plus that string.
     * With unit set, a leading space is added. Negative numbers take the first branch.
     */
    public static String formatChineseCount(long num, boolean unit) {
        String res;
        if (num < 100000) {
            if (unit) {
                res = " " + num;
            } else {
                res = num + "";
            }
        } else {
            if (unit) {
                res = " " + num / 10000 + getString(R.string.ten_thousand);
            } else {
                res = num / 10000 + getString(R.string.ten_thousand);
            }
        }
        return res;
    }

    /**
     * Unlike formatChineseCount, negative numbers give an empty string. 100000 to 99999999 use
     * integer division by 10000, so 2500000 gives " 250" plus ten_thousand. From 100000000 up,
     * "#.##" keeps at most two decimals, so 123456789 gives " 1.23" plus the billion string.
     */
    public static String formatChineseCountUnit(long num) {
        String result = "";
        if (num >= 0 && num < 100000) {
            result = " " + num;
        } else if (num >= 100000 && num <= 99999999) {
            result = " " + num / 10000 + getString(R.string.ten_thousand);
        } else if (num >= 100000000) {
            result = " " + new DecimalFormat("#.##").format(num / 100000000.0) + getString(R.string.billion);
        }
        return result;
    }

    /**
     * Use the default context to compute dpToPx value
     */
    public static int dpToPx(float dp) {
        Context context = KKMHApp.getInstance();
        return dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
        // density 1.5 is 4.5 + 0.5 = 5.0, so 5px, where a plain cast of 4.5 would give 4.
        int pixel = (int) (dp * scale + 0.5f);
        return pixel;
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding uses the view's window token, so the view must be attached to a window for
            // the call to reach that window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shared by every showToast call; it is created on the first call with that call's context,
     * and later calls only swap its text, so a new message reuses the same toast.
     */
    private static Toast toast;

    public static synchronized void showToast(Context context, String content) {
        showToast(context, content, Toast.LENGTH_SHORT);
    }

    public static synchronized void showToast(Context context, String content, int toastLength) {
        // A null context or an empty or null message shows nothing, and the shared toast is not
        // created.
        if (context == null || TextUtils.isEmpty(content)) {
            return;
        }
        if (toast == null) {
            synchronized (UIUtil.class) {
                if (toast == null) {
                    toast = Toast.makeText(context, content, toastLength);
                }
            }
        }
        // setText is still needed when the toast was just created, because a toast made on an
        // earlier call still holds the older message.
        toast.setText(content);
        toast.show();
    }

    /**
     * The text comes from application resources, and an empty string is dropped by the empty check
     * in showToast.
     */
    public static synchronized void showToastResId(Context context, int resId) {
        String content = getString(resId);
        showToast(context, content, Toast.LENGTH_SHORT);
    }

    public static void openAppMarket(Context context) {
        final String packageName = context.getPackageName();
        openMarketDetail(context, packageName);
    }

    public static void openMarketDetail(Context context, String packageName) {
        if (context == null) {
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market URI asks an installed store app for the detail page of the given package.
        intent.setData(Uri.parse("market://details?id=" + packageName));
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ignore) {
            // do nothing
        }
    }

    public static int getColor(int res) {
        return KKMHApp.getInstance().getResources().getColor(res);
    }

    public static String getString(int res) {
        return KKMHApp.getInstance().getString(res);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return KKMHApp.getInstance().getString(resId, formatArgs);
    }

    public static String[] getStringArray(int res) {
        return KKMHApp.getInstance().getResources().getStringArray(res);
    }

    public static int getDimensionPixelSize(int res) {
        return KKMHApp.getInstance().getResources().getDimensionPixelSize(res);
    }

    public static int getInteger(int res) {
        return KKMHApp.getInstance().getResources().getInteger(res);
    }

    public static Drawable getDrawable(int res) {
        return KKMHApp.getInstance().getResources().getDrawable(res);
    }

    /**
     * Built once at class load.
     */
    public static Transformation roundedTransformSmall = new RoundedTransformationBuilder().borderWidthDp(0.0F)
            .cornerRadiusDp(2.0F).oval(false).build();

    /**
     * getColor runs during static initialization, so KKMHApp.getInstance() must already return the
     * application when UIUtil is first used.
     */
    public static Transformation roundedTransformBorder = new RoundedTransformationBuilder().borderWidthDp(1.0F).borderColor(getColor(R.color.color_10000000)).cornerRadius(72.0F)
            .oval(false).build();

    /**
     * 获取 view 中心点坐标
     *
     * @param view
     * @return 中心点坐标
     */
    public static int[] getCenterOnScreen(View view) {
        // For a null view the result stays {0, 0}. Measured size is used, so the view must have
        // been measured or the point stays at its top left corner.
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
            location[0] += view.getMeasuredWidth() / 2;
            location[1] += view.getMeasuredHeight() / 2;
        }
        return location;
    }

    public static void scrollToPositionNear(final RecyclerView recyclerView, final LinearLayoutManager linearLayoutManager, final int position) {
        if (recyclerView == null || linearLayoutManager == null) {
            return;
        }

        // Nothing happens when no item is visible (-1) or only item 0 is last visible. With a null
        // adapter itemCount defaults to 6, which takes the plain smooth-scroll branch.
        int lastVisibleItemPos = linearLayoutManager.findLastVisibleItemPosition();
        if (lastVisibleItemPos > 0) {
            if (lastVisibleItemPos > 6) {
                final int itemCount = (recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 6);
                if (itemCount > 6) {
                    // A long smooth scroll is split: jump at once to item 6, then smooth scroll
                    // from there. For example, with item 40 last visible and a target of 2, only
                    // the 6 to 2 stretch is animated.
                    recyclerView.scrollToPosition(6);
                    // The smooth scroll is posted so it starts after the jump has been laid out;
                    // started at once, it would begin from the old position.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(position);
                        }
                    });
                } else {
                    recyclerView.smoothScrollToPosition(position);
                }
            } else {
                recyclerView.smoothScrollToPosition(position);
            }
        }
    }

    /**
     * The mirror of scrollToPositionNear for the end of the list: with 50 items and item 3 first
     * visible, it jumps to item 44 and then smooth scrolls to the target. With a null adapter
     * nothing happens, and with 6 or fewer items it only smooth scrolls.
     */
    public static void scrollToPositionFar(final RecyclerView recyclerView, final LinearLayoutManager linearLayoutManager, final int position) {
        if (recyclerView == null || linearLayoutManager == null) {
            return;
        }
        RecyclerView.Adapter recyclerViewAdapter = recyclerView.getAdapter();
        if (recyclerViewAdapter != null) {
            int firstVisibleItemPos = linearLayoutManager.findFirstVisibleItemPosition();
            final int itemCount = recyclerViewAdapter.getItemCount();
            if (itemCount > 6) {
                if (firstVisibleItemPos < itemCount - 6) {
                    recyclerView.scrollToPosition(itemCount - 6);
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(position);
                        }
                    });
                } else {
                    recyclerView.smoothScrollToPosition(position);
                }
            } else {
                recyclerView.smoothScrollToPosition(position);
            }
        }
    }

    public static void setViewWidth(View view, int width, View parent) {
        applyLayoutSize(view, true, width, parent);
    }

    public static void setViewHeight(View view, int height, View parent) {
        applyLayoutSize(view, false, height, parent);
    }

    /**
     * When the view has no params, new ones are built for the parent's type, with the other
     * dimension set to WRAP_CONTENT. Existing params are cast to the parent's type, so they must
     * already be of that type. A null view or parent, or a parent of another type with no params
     * on the view, leaves everything unchanged.
     */
    private static void applyLayoutSize(View view, boolean horizontal, int size, View parent) {
        if (view == null || parent == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        boolean needNew = lp == null;

        if (parent instanceof LinearLayout) {
            if (horizontal) {
                if (needNew) {
                    lp = new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    ((LinearLayout.LayoutParams) lp).width = size;
                }
            } else {
                if (needNew) {
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, size);
                } else {
                    ((LinearLayout.LayoutParams) lp).height = size;
                }
            }
        } else if (parent instanceof RelativeLayout) {
            if (horizontal) {
                if (needNew) {
                    lp = new RelativeLayout.LayoutParams(size, RelativeLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    ((RelativeLayout.LayoutParams) lp).width = size;
                }
            } else {
                if (needNew) {
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, size);
                } else {
                    ((RelativeLayout.LayoutParams) lp).height = size;
                }
            }
        } else if (parent instanceof FrameLayout) {
            if (horizontal) {
                if (needNew) {
                    lp = new FrameLayout.LayoutParams(size, FrameLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    ((FrameLayout.LayoutParams) lp).width = size;
                }
            } else {
                if (needNew) {
                    lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, size);
                } else {
                    ((FrameLayout.LayoutParams) lp).height = size;
                }
            }
        } else if (parent instanceof TableLayout) {
            if (horizontal) {
                if (needNew) {
                    lp = new TableLayout.LayoutParams(size, TableLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    ((TableLayout.LayoutParams) lp).width = size;
                }
            } else {
                if (needNew) {
                    lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, size);
                } else {
                    ((TableLayout.LayoutParams) lp).height = size;
                }
            }
        }
        // New params are attached with setLayoutParams. Edited params are already on the view, so
        // only requestLayout is needed to apply the change.
        if (needNew) {
            if (lp != null) {
                view.setLayoutParams(lp);
            }
        } else {
            view.requestLayout();
        }
    }

    /**
     * Gets status bar height
     */
    public static int getStatusBarHeight(Context context) {
        try {
            // The platform's internal dimen class is loaded by reflection, and its
            // status_bar_height field holds a resource id, which is then resolved to pixels with
            // the caller's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            if (c == null) {
                return 0;
            }
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            if (obj == null || field == null) {
                return 0;
            }
            Object heiObj = field.get(obj);
            if (heiObj == null) {
                return 0;
            }
            int height = Integer.parseInt(heiObj.toString());
            int res = context.getResources().getDimensionPixelSize(height);
            return res;
        } catch (Exception e) {
            // Any reflection or lookup failure, and any null step above, gives 0, so callers
            // cannot tell a failure from a real height of zero.
            e.printStackTrace();
        }
        return 0;
    }

    public static int getActionBarSize(Context context) {
        // -1 is returned for any context that is not an Activity.
        int actionBarSize = -1;
        if (context instanceof Activity) {
            // The attribute is read from the context's theme, so the result follows that
            // Activity's theme. The TypedArray is recycled once its one value is read.
            final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            if (styledAttributes != null) {
                actionBarSize = (int) styledAttributes.getDimension(0, 0);
                styledAttributes.recycle();
            }
        }
        return actionBarSize;
    }

    public static int getScreenDensityDpi() {
        return KKMHApp.getInstance().getResources().getDisplayMetrics().densityDpi;
    }

    public static float measureTextWidth(TextView textView) {
        if (textView == null) {
            // -1 marks a null view. Otherwise the whole text is measured as one line with the
            // view's own paint, ignoring padding and wrapping.
            return -1;
        }
        return textView.getPaint().measureText(textView.getText().toString());
    }

    public static void setLeftMargin(View view, int leftMargin) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only margin-capable params are changed; a view with other params or none is left as is.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = leftMargin;
            view.requestLayout();
        }
    }
}
