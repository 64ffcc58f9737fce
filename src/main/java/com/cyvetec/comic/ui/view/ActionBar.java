/*
 * A custom toolbar built on a FrameLayout. It inflates a layout holding a navigation icon and a
 * centered title, then reads XML attributes once during construction to style them. When a
 * right-side type of 1 or 2 is given, it inflates a ViewStub into a container holding either a
 * text view or an icon. Clicks on the icon go to the navigation listener, or fall back to the
 * activity's back press; clicks on the title and the right container report 1 and 2 to the stub
 * listener. Listeners are read at click time, so they can be set at any point, and the right-side
 * setters do nothing when no right side was created.
 */
package com.cyvetec.comic.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetec.comic.R;

public class ActionBar extends FrameLayout {

    private ImageView navIcon;
    private TextView titleView;
    private FrameLayout rightContainer;
    private ImageView rightIconView;
    private TextView rightTextView;
    OnStubClickListener stubClickListener;
    View.OnClickListener navClickListener;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    /**
     * defStyleRes is not passed on; this delegates to the three-argument constructor.
     */
    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the constructor. The layout must be inflated before any findViewById call, and the
     * click listeners are attached before any attribute is applied.
     */
    private void applyAttributes(AttributeSet attrs) {
        final Context context = getContext();
        inflate(context, R.layout.action_bar_layout, this);

        navIcon = (ImageView) findViewById(R.id.toolbar_nav_icon);
        titleView = (TextView) findViewById(R.id.toolbar_center_title);

        // One listener serves both the icon and the title and dispatches on the view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.toolbar_nav_icon:
                        // A navigation listener replaces the default behaviour. Without one, an
                        // Activity context gets onBackPressed and any other context gets nothing.
                        if (navClickListener != null) {
                            navClickListener.onClick(v);
                        } else if (context instanceof Activity) {
                            ((Activity) context).onBackPressed();
                        }
                        break;
                    case R.id.toolbar_center_title:
                        if (stubClickListener != null) {
                            stubClickListener.onStubClick(1);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        navIcon.setOnClickListener(listener);
        titleView.setOnClickListener(listener);

        // Without attributes the views keep whatever the inflated layout gives them.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ActionBar, 0, 0);

            Drawable navIconResId = ta.getDrawable(34);
            if (navIconResId != null) {
                navIcon.setImageDrawable(navIconResId);
            }

            // Each side keeps the layout's padding unless a positive value is given, so a side
            // cannot be set to 0 from XML. For example, giving only a left value of 8px yields
            // padding 8 on the left and the layout's values on the other sides.
            int navPaddingLeft = ta.getDimensionPixelSize(35, 0);
            navPaddingLeft = (navPaddingLeft > 0 ? navPaddingLeft : navIcon.getPaddingLeft());
            int navPaddingTop = ta.getDimensionPixelSize(36, 0);
            navPaddingTop = (navPaddingTop > 0 ? navPaddingTop : navIcon.getPaddingTop());
            int navPaddingRight = ta.getDimensionPixelSize(37, 0);
            navPaddingRight = (navPaddingRight > 0 ? navPaddingRight : navIcon.getPaddingRight());
            int navPaddingBottom = ta.getDimensionPixelSize(38, 0);
            navPaddingBottom = (navPaddingBottom > 0 ? navPaddingBottom : navIcon.getPaddingBottom());
            setNavPadding(navPaddingLeft, navPaddingTop, navPaddingRight, navPaddingBottom);

            String title = ta.getString(1);
            if (title != null) {
                setTitle(title);
            }

            int titleSize = ta.getDimensionPixelSize(29, 0);
            if (titleSize > 0) {
                setTitleSize(titleSize);
            }

            // Integer.MIN_VALUE marks an unset value here and for the margins below, so a real
            // value of 0 is still applied.
            int titleColor = ta.getColor(28, Integer.MIN_VALUE);
            if (titleColor != Integer.MIN_VALUE) {
                setTitleColor(titleColor);
            }

            // Only true is applied, so false leaves the layout's default.
            boolean titleSingleLine = ta.getBoolean(31, false);
            if (titleSingleLine) {
                setTitleSingleLine(titleSingleLine);
            }

            // Zero or a negative value means no length limit is installed.
            int titleTextMaxLength = ta.getInt(30, 0);
            if(titleTextMaxLength > 0){
                setTitleTextMaxLength(titleTextMaxLength);
            }

            // Unset or unknown values map to null, which keeps the title's current ellipsize.
            TextUtils.TruncateAt titleEllipsize = toEllipsize(ta.getInt(33, 0));
            if (titleEllipsize != null) {
                setTitleEllipsize(titleEllipsize);
            }

            int titleMarginRight = ta.getDimensionPixelSize(32, Integer.MIN_VALUE);
            if (titleMarginRight != Integer.MIN_VALUE) {
                setTitleMarginRight(titleMarginRight);
            }

            // 1: text on the right, 2: icon on the right
            int rightType = ta.getInt(39, 0);
            // Any other value skips the right side entirely, leaving rightContainer, rightTextView
            // and rightIconView null.
            if (rightType > 0 && rightType <= 2) {
                ViewStub stub = (ViewStub) findViewById(R.id.toolbar_right_stub);
                // A ViewStub is removed from the hierarchy once inflated, so a later lookup would
                // find nothing and skip this block.
                if (stub != null) {
                    // The cast requires the stub's layout root to be a FrameLayout.
                    rightContainer = (FrameLayout) stub.inflate();
                    if (rightContainer != null) {
                        int marginRight = ta.getDimensionPixelSize(48, Integer.MIN_VALUE);
                        if (marginRight != Integer.MIN_VALUE) {
                            setRightMarginRight(marginRight);
                        }
                        // The whole container is the touch target for the right side and reports
                        // 2.
                        rightContainer.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (stubClickListener != null) {
                                    stubClickListener.onStubClick(2);
                                }
                            }
                        });
                        if (rightType == 1) {
                            rightTextView = new TextView(context);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.CENTER_VERTICAL;
                            rightTextView.setLayoutParams(params);
                            // Keeps the text view from taking taps so they reach the container's
                            // listener.
                            rightTextView.setClickable(false);
                            rightTextView.setGravity(Gravity.CENTER);

                            String rightText = ta.getString(40);
                            if (rightText != null) {
                                setRightText(rightText);
                            }

                            int rightTextSize = ta.getDimensionPixelSize(43, 0);
                            if (rightTextSize > 0) {
                                setRightTextSize(rightTextSize);
                            }

                            // A color state list takes precedence; the single color is the
                            // fallback when no state list is returned.
                            ColorStateList rightTextColorStateList = ta.getColorStateList(42);
                            if(rightTextColorStateList == null) {
                                int rightTextColor = ta.getColor(42, Integer.MIN_VALUE);
                                if (rightTextColor != Integer.MIN_VALUE) {
                                    setRightTextColor(rightTextColor);
                                }
                            }else {
                                setRightTextColor(rightTextColorStateList);
                            }

                            Drawable rightTextBackground = ta.getDrawable(41);
                            if (rightTextBackground != null) {
                                rightTextView.setBackgroundDrawable(rightTextBackground);
                            }

                            // Unlike the other attributes, these two are applied whether set or
                            // not, defaulting to not bold and visible.
                            boolean fakeBold = ta.getBoolean(44, false);
                            setRightFakeBoldText(fakeBold);

                            boolean visible = ta.getBoolean(46, true);
                            setRightVisible(visible);

                            rightContainer.addView(rightTextView);
                        } else {
                            // Reached only for type 2 because of the range check above.
                            rightIconView = new ImageView(context);
                            Drawable rightIconResId = ta.getDrawable(45);
                            if (rightIconResId != null) {
                                rightIconView.setImageDrawable(rightIconResId);
                            }
                            rightContainer.addView(rightIconView);
                        }

                        // Applied after the child exists, since setRightPadding pads the text or
                        // icon view rather than the container.
                        int rightPadding = ta.getDimensionPixelSize(47, Integer.MIN_VALUE);
                        if (rightPadding != Integer.MIN_VALUE) {
                            setRightPadding(rightPadding);
                        }

                    }

                }
            }


            // The TypedArray must be recycled once all values have been read.
            ta.recycle();
        }
    }

    /**
     * 设置左侧按钮点击监听
     */
    public void setOnNavButtonClickListener(View.OnClickListener l) {
        // Replaces the default back-press behaviour; passing null restores it.
        navClickListener = l;
    }

    /**
     * 设置点击View监听
     */
    public void setOnStubViewClickListener(OnStubClickListener stubClickListener) {
        // Read at click time, so replacing it takes effect on the next tap.
        this.stubClickListener = stubClickListener;
    }

    /**
     * 设置左侧按钮icon
     */
    public void setNavIcon(int resId) {
        navIcon.setImageResource(resId);
    }

    /**
     * 设置左侧按钮icon的padding
     */
    public void setNavPadding(int left, int top, int right, int bottom) {
        navIcon.setPadding(left, top, right, bottom);
    }

    /**
     * 设置标题文本
     */
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * 设置标题文本
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置单行显示
     */
    public void setTitleSingleLine(boolean singleLine) {
        titleView.setSingleLine(singleLine);
    }

    /**
     * 设置省略显示的位置
     */
    public void setTitleEllipsize(TextUtils.TruncateAt ellipsize) {
        titleView.setEllipsize(ellipsize);
    }

    /**
     * 设置标题文本颜色
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * 设置标题文本尺寸
     */
    public void setTitleSize(int size) {
        // The size is taken in pixels, matching the dimension read from attributes, so callers
        // must convert sp or dp values themselves.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 设置标题MarginRight
     */
    public void setTitleMarginRight(int marginRight) {
        applyRightMargin(titleView, marginRight);
    }

    /**
     * 设置右侧按钮的文本
     */
    public void setRightText(int resId) {
        // Like the other right-side text setters, this does nothing unless the bar was built with
        // right type 1.
        if (rightTextView != null) {
            rightTextView.setText(resId);
        }
    }

    /**
     * 设置右侧按钮的文本
     */
    public void setRightText(CharSequence text) {
        if (rightTextView != null) {
            rightTextView.setText(text);
        }
    }

    /**
     * 设置右侧按钮的文本颜色
     */
    public void setRightTextColor(int color) {
        if (rightTextView != null) {
            rightTextView.setTextColor(color);
        }
    }

    /**
     * 设置右侧按钮的文本按状态变化的颜色
     */
    public void setRightTextColor(ColorStateList colorStateList) {
        if (rightTextView != null) {
            rightTextView.setTextColor(colorStateList);
        }
    }

    /**
     * 设置右侧按钮的文本的尺寸
     */
    public void setRightTextSize(int size) {
        if (rightTextView != null) {
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * 设置右侧按钮的是否可见
     */
    public void setRightVisible(boolean visible) {
        // Acts on the whole container, so it works for both right types; GONE also frees the
        // container's space in the layout.
        if (rightContainer != null) {
            rightContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置右侧按钮的Padding
     */
    public void setRightPadding(int padding) {
        // Only one of the two views is ever created, so at most one of them is padded.
        if (rightTextView != null) {
            rightTextView.setPadding(padding, padding, padding, padding);
        } else if (rightIconView != null) {
            rightIconView.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * 设置右侧按钮的icon，在右侧按钮是icon的时候才有用
     */
    public void setRightIcon(int resId) {
        if (rightIconView != null) {
            rightIconView.setImageResource(resId);
        }
    }

    /**
     * 设置字体是否加粗
     */
    public void setRightFakeBoldText(boolean fakeBold) {
        if (rightTextView != null) {
            rightTextView.getPaint().setFakeBoldText(fakeBold);
        }
    }

    /**
     * 设置标题文本最大长度，见 {@link TextView#setFilters}
     */
    public void setTitleTextMaxLength(int maxLength){
        if(titleView !=null){
            // Replaces any existing input filters on the title with a single length filter. For
            // example, 10 keeps at most 10 characters of text set afterwards.
            titleView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * 设置右侧按钮的MarginRight
     */
    public void setRightMarginRight(int marginRight) {
        if (rightContainer != null) {
            applyRightMargin(rightContainer, marginRight);
        }
    }

    /**
     * 设置右侧按钮的是否可点击，此方法会把可以作用到rightContainer、rightTextView和rightIconView
     */
    public void setRightEnable(boolean enable) {
        if (rightContainer != null) {
            rightContainer.setEnabled(enable);
        }
        if (rightTextView != null) {
            rightTextView.setEnabled(enable);
        }
        if (rightIconView != null) {
            rightIconView.setEnabled(enable);
        }
    }

    /**
     * When the view has no layout params, fresh wrap_content params are created and set, which
     * triggers layout. Otherwise the existing params, which must be FrameLayout.LayoutParams, are
     * changed in place and a layout pass is requested, because changing them alone does not
     * relayout.
     */
    private void applyRightMargin(View view, int marginRight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        boolean isRefreshNeeded = (params == null);
        FrameLayout.LayoutParams newParams = (isRefreshNeeded ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT) : (FrameLayout.LayoutParams) params);
        newParams.rightMargin = marginRight;
        if (isRefreshNeeded) {
            view.setLayoutParams(newParams);
        } else {
            view.requestLayout();
        }
    }

    /**
     * Maps the attribute's enum value to TruncateAt; for example, 2 gives MIDDLE. 0 and any
     * unknown value give null, so the caller leaves the title unchanged.
     */
    private TextUtils.TruncateAt toEllipsize(int ellipsize) {
        switch (ellipsize) {
            case 1:
                return TextUtils.TruncateAt.START;
            case 2:
                return TextUtils.TruncateAt.MIDDLE;
            case 3:
                return TextUtils.TruncateAt.MARQUEE;
            case 4:
                return TextUtils.TruncateAt.END;
            default:
                return null;
        }
    }

    /**
     * Shared by the title and the right container, which are told apart only by the integer
     * argument.
     */
    public interface OnStubClickListener {
        /**
         * @param stubState 1是title，2是right
         */
        void onStubClick(int stubState);
    }

}
