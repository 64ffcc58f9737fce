/*
 * A clickable row with an icon, a text and a button, inflated from a fixed layout into this
 * RelativeLayout; the text and icon can come from XML. Clicks on the text and on the button go to
 * a separate index listener as 0 and 1. Selection is passed to all three children and switches the
 * button background between two resource ids set by the caller. When the text is disabled, the
 * container turns touches into presses and clicks of its own.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvetec.comic.R;

public class LinkRelatedView extends RelativeLayout{
	private View icon;
	private TextView textView;
	private View button;
	private int selectedResource;
	private int normalResource;
	private OnClickListener clickListener;

	public LinkRelatedView(Context context) {
		this(context,null);
	}
	
	public LinkRelatedView(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	}

	public LinkRelatedView(Context context, AttributeSet attrs, int defStyle) {
	    this(context, attrs, defStyle, 0);
	}
	
	public LinkRelatedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
	    super(context, attrs, defStyleAttr);
	    initialize(attrs);
	}
	
	private void initialize(AttributeSet attrs) {
	    super.setClickable(true);
	    setBackgroundResource(R.drawable.bg_media_addlink);
	    Context ctx = getContext();
	    inflate(ctx, R.layout.link_related_layout, this);
	    
	    icon = findViewById(R.id.icon);
	    textView = (TextView) findViewById(R.id.text);
	    button = findViewById(R.id.button);

		// Shared by the text and the button: the text reports 0, any other view, that is the
		// button, reports 1, and nothing happens until a listener is set.
		OnClickListener linkListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
					if (itemClickListener == null) {
						return;
					}
					if (v.getId() == R.id.text) {
						itemClickListener.onClick(0);
					} else {
						itemClickListener.onClick(1);
					}
			}
		};
	    textView.setOnClickListener(linkListener);
		button.setOnClickListener(linkListener);

	    // attribures from xml
	    if (attrs != null) {
	        // Index 1 of the styleable holds the icon drawable and index 0 the text; an empty or
	        // missing text keeps the layout's default.
	        TypedArray a = ctx.obtainStyledAttributes(attrs,  R.styleable.LinkRelatedView, 0, 0);
	        Drawable iconDrawable = a.getDrawable(1);
	        if (iconDrawable != null) {
	            icon.setBackgroundDrawable(iconDrawable);
	        }
	        String text = a.getString(0);
	        if (!TextUtils.isEmpty(text)) {
	            textView.setText(text);
	        }
	        
	        a.recycle();
	    }
	}

	/**
	 * The listener is also kept in a field, because onInterceptTouchEvent calls it directly.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		this.clickListener = l;
	}

	/**
	 * Takes effect at the next setSelected call, the only place the button background is applied.
	 */
	public void setButtonNormalResource(int resId) {
		this.normalResource = resId;
	}

	public void setButtonSelectedResource(int resId) {
		this.selectedResource = resId;
	}

	public void setOnClickListener(com.cyvetec.comic.ui.listener.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	com.cyvetec.comic.ui.listener.OnClickListener itemClickListener;

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}

	public boolean isTextEnabled() {
		return textView.isEnabled();
	}

	/**
	 * Disabling the text through this method makes onInterceptTouchEvent start producing the
	 * container's own press and click.
	 */
	public void setChildrenEnable(boolean enabled) {
		textView.setEnabled(enabled);
		button.setEnabled(enabled);
		icon.setEnabled(enabled);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With the text disabled, a down event sets the pressed state, and an up event clears it
		// and calls the container's listener; the event then goes on to normal dispatch, since
		// super's result is returned.
		if (!isTextEnabled()) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setPressed(true);
					break;
				case MotionEvent.ACTION_UP:
					setPressed(false);
					if (clickListener != null) {
						clickListener.onClick(this);
					}
					break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		textView.setSelected(selected);
		button.setSelected(selected);
		icon.setSelected(selected);
		updateButtonBackground();
	}

	private void updateButtonBackground() {
		// Either resource id is 0 until it is set, and 0 clears the button background.
		button.setBackgroundResource(button.isSelected() ? selectedResource : normalResource);
	}

	public void setIcon(int resId) {
	    icon.setBackgroundResource(resId);
	}
	
	public void setText(int resId) {
	    textView.setText(resId);
	}
	
	public void setText(CharSequence text) {
	    textView.setText(text);
	}
}
