/*
 * A SeekBar that ignores touch, so the user cannot drag it; its progress changes through code
 * calls such as setProgress.
 */
package com.gartenix.quicka.view.hwh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class MySeekBar extends SeekBar {

	public MySeekBar(Context context) {
		super(context);
	}
	public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	//忽略触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false reports the touch as unhandled, so the thumb does not move.
		return false;
	}
}
