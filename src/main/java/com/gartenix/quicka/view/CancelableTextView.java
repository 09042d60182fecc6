package com.gartenix.quicka.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.gartenix.quicka.R;

/**
 * Text view with a cancel cross as its right compound drawable. Tapping the cross hides the view.
 */
public class CancelableTextView extends TextView {

	/**
	 * Creates a new instance of CancelableTextView.
	 * 
	 * @param context
	 */
	public CancelableTextView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Creates a new instance of CancelableTextView.
	 * 
	 * @param context
	 * @param attrs
	 */
	public CancelableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Creates a new instance of CancelableTextView.
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CancelableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * initView:(初始化View). void
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		Drawable cancel = context.getResources().getDrawable(R.drawable.cancel_cross);
		cancel.setBounds(0, 0, cancel.getIntrinsicWidth(), cancel.getIntrinsicHeight());
		// The other three compound drawables are kept. Only the right one is replaced.
		this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], cancel, getCompoundDrawables()[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Between these two x values lies the right drawable and its drawable padding.
		int start = getWidth() - getTotalPaddingRight();
		int end = getWidth() - getPaddingRight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			int x = (int) event.getX();
			if (x > start && x < end) {
				setVisibility(GONE);
			}
			break;
		default:
			break;
		}
		// Every event is consumed, so TextView's own touch handling never runs.
		return true;
	}
}
