/*
 * Extends EditText so a tappable clear icon shows in the right compound-drawable slot while the
 * field has focus and holds text. Every constructor runs initView, which picks the icon, hides it,
 * and installs this object as its own touch, focus and text listener. Touch and focus listeners
 * that callers set are stored and forwarded to instead. Text edits reach onTextChanged through
 * TextWatcherAdapter and focus changes reach onFocusChange; both toggle the icon by rewriting the
 * right drawable slot. Lifting a finger inside the icon area empties the text and notifies
 * Listener.onClear.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.listener.TextWatcherListener;

/**
 * EditText with a clear icon on the right side
 */
public class ClearableEditText extends EditText implements View.OnFocusChangeListener, View.OnTouchListener, TextWatcherListener {
	/**
	 * Kept even while hidden so setClearIconVisible can put it back; when hidden, the right slot
	 * itself is null, which is what onTouch tests.
	 */
	private Drawable clearDrawable;// 右侧删除按钮  
	private OnFocusChangeListener focusChangeListener;
	private Listener listener;
	private OnTouchListener touchListener;
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public ClearableEditText(Context context) {
		super(context);
		initView();
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Stores the listener instead of registering it, because the view's real touch listener must
	 * stay this object; onTouch forwards events outside the icon area to it.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		touchListener = l;
	}

	/**
	 * Same pattern as setOnTouchListener: the real focus listener stays this object, and
	 * onFocusChange forwards to the stored one after updating the icon.
	 */
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener f) {
		focusChangeListener = f;
	}

	/**
	 * Icon states: pressed while a finger is down on it, and the negated pressed attribute,
	 * meaning not pressed, after up or cancel.
	 */
	private static final int[] pressedStateSet = { android.R.attr.state_enabled, android.R.attr.state_pressed };
    private static final int[] normalStateSet = { android.R.attr.state_enabled, -android.R.attr.state_pressed };
    
    /** 
     * ClearableEditText最重要的方法，这里控制出现叉叉的状况以及出现的位置 
     */  
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hit test: the icon must be showing and x must fall in the icon-wide strip just inside
		// the right padding; e.g. width 600, right padding 20 and icon 48 give x > 532.
		if (getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight()
						- clearDrawable.getIntrinsicWidth()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				clearDrawable.setState(pressedStateSet);
				break;
			case MotionEvent.ACTION_UP:
				clearDrawable.setState(normalStateSet);
				setText("");// 清空搜索框
				if (listener != null) {
					listener.onClear();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				clearDrawable.setState(normalStateSet);
				break;
			default:
				break;
			}
			// Every event in the icon area is consumed, so the text field does not also act on it.
			return true;
		}
		return touchListener != null ? touchListener.onTouch(v, event) : false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(!TextUtils.isEmpty(getText()));
		} else {
			setClearIconVisible(false);
		}
		if (focusChangeListener != null) {
			focusChangeListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	public void onTextChanged(EditText editText, String string) {
		// Edits made while unfocused, such as a programmatic setText, leave the icon as it is
		// until focus returns.
		if (isFocused()) {
			setClearIconVisible(!TextUtils.isEmpty(string));
		}
	}

	/** 
	 * 初始化宿主按钮控件 
	 */
	private void initView() {
		// Index 2 is the right drawable; one set in layout XML is reused as the clear icon,
		// otherwise a default is loaded.
		clearDrawable = getCompoundDrawables()[2]; // 获取删除图标  
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.ic_search_searchbar_delete);
		}
		// setCompoundDrawables uses the bounds already on the drawable, so they are fixed once
		// here.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false); // 默认设置隐藏图标  
		// Calls super because this class's own setters only store the listener.
		super.setOnTouchListener(this);
		super.setOnFocusChangeListener(this);
		addTextChangedListener(new TextWatcherAdapter(this, this));
	}

	/** 
	 * 设置删除图标的显示与隐藏 
	 *  
	 * @param visible 
	 */  
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1],
				right,
				getCompoundDrawables()[3]);
	}
	/** 
	 * 文本监听适配器 
	 *  
	 */  
	public class TextWatcherAdapter implements TextWatcher {
		private final TextWatcherListener listener;

		private final EditText editText;

		public TextWatcherAdapter(EditText editText, TextWatcherListener listener) {
			this.editText = editText;
			this.listener = listener;
		}

		/** 
		 * 文本改变时执行 
		 * 接口回调至 TextWatcherListener 的 onTextChanged(EditText editText, String s) 
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			listener.onTextChanged(editText, s.toString());
		}

		/** 
		 * 文本改变之前执行 
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		/** 
		 * 文本改变之后执行 
		 */
		@Override
		public void afterTextChanged(Editable s) { }
	}
	
	public interface Listener {
		void onClear();
	}
}
