/*
 * A ViewPager that remembers whether a child has asked it not to intercept touches. For
 * multi-touch events, it lifts that request for the duration of the dispatch and then restores it.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerWithIntercept extends ViewPager {

	public ViewPagerWithIntercept(Context context) {
		super(context);
	}

	public ViewPagerWithIntercept(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Mirrors the last value passed to requestDisallowInterceptTouchEvent, which ViewGroup does
	 * not expose.
	 */
	private boolean disallowIntercept = false;
	
	@Override
	public void requestDisallowInterceptTouchEvent(
			boolean disallowIntercept) {
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
		this.disallowIntercept = disallowIntercept;
	}
	
	 @Override
	 public boolean dispatchTouchEvent(MotionEvent ev) {
		 // With two or more pointers down, interception is re-enabled for this one event so the
		 // pager can inspect it. Afterwards, the disallow flag is set again so the child keeps its
		 // claim for single-pointer events.
		 if (ev.getPointerCount() > 1 && this.disallowIntercept) {
			 requestDisallowInterceptTouchEvent(false);
			 boolean handled = super.dispatchTouchEvent(ev);
			 requestDisallowInterceptTouchEvent(true);      
			 return handled;
		 } else {
			 return super.dispatchTouchEvent(ev);
		 }
	 }
}
