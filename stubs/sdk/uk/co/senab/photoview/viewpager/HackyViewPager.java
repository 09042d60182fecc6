/*
 * Stand-in for PhotoView's HackyViewPager (uk.co.senab.photoview.viewpager), which the served
 * PhotoView build lacks. A ViewPager that survives the "pointerIndex out of range" error a
 * multi-touch gesture on a page can raise while it decides whether to take the touch.
 */
package uk.co.senab.photoview.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
