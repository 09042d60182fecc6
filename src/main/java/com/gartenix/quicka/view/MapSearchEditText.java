/*
 * An autocomplete field that, while it is empty and unfocused, draws its hint and left compound
 * drawable centred as one block. onDraw does this by shifting the canvas before the normal draw.
 * onFocusChanged turns centring off on focus and back on when focus leaves an empty field.
 */
package com.gartenix.quicka.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.gartenix.quicka.R;

/**
 * ClassName: MapSearchEditText
 * Function: 用它的主要目的是为了居中显示提示内容
 */
public class MapSearchEditText extends AutoCompleteTextView {

	/**
	 * Starts true, so an empty field is drawn centred until it first gains focus.
	 */
	private boolean centerHint = true;

	/**
	 * Creates a new instance of MapSearchEditText.
	 * 
	 * @param context
	 */
	public MapSearchEditText(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Creates a new instance of MapSearchEditText.
	 * 
	 * @param context
	 * @param attrs
	 */
	public MapSearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Creates a new instance of MapSearchEditText.
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public MapSearchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.setDropDownBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_bg));
		this.setDropDownVerticalOffset(-8);
		this.clearFocus();
		this.setClickable(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (centerHint && TextUtils.isEmpty(getText())) {
			Drawable[] drawables = this.getCompoundDrawables();
			if (drawables != null) {
				Drawable leftDrawable = drawables[0];
				if (leftDrawable != null) {
					float textWidth = getPaint().measureText(getHint().toString());
					int drawablePadding = this.getCompoundDrawablePadding();
					int drawableWidth = leftDrawable.getIntrinsicWidth();
					// The shift is half the free width: width 400, drawable 40, padding 10 and
					// hint 150 give a body of 200, so the canvas moves 100 right. With no left
					// drawable nothing is shifted.
					float bodyWidth = drawableWidth + textWidth + drawablePadding;
					// 没有Focus时，文字与图片合起来居中
					canvas.translate((this.getWidth() - bodyWidth) / 2, 0);
				}
			}
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			centerHint = false;
			invalidate();
		} else {
			// When focus leaves, centring resumes only if the field is still empty; typed text
			// stays at its normal left position.
			if (TextUtils.isEmpty(getText())) {
				centerHint = true;
				invalidate();
			} else {
				centerHint = false;
				invalidate();
			}
		}
	}
}
