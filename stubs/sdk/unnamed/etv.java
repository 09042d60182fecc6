/*
 * Stand-in for PhotoView (uk.co.senab.photoview), whose served build lacks the members this code
 * calls. "etv" is the scrambled name of the attacher that handles touches on a PhotoView. It
 * reports taps (a touch released within the touch slop of where it went down) to the etc.e
 * listener; zoom gestures are not stood in for, the code uses only taps.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class etv implements View.OnTouchListener {
	private final int touchSlop;
	private etc.e onViewTapListener;
	private float downX;
	private float downY;
	private boolean tapping;

	public etv(ImageView view) {
		touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
		view.setOnTouchListener(this);
	}

	public void setOnViewTapListener(etc.e onViewTapListener) {
		this.onViewTapListener = onViewTapListener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			tapping = true;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
				tapping = false;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (tapping && onViewTapListener != null) {
				onViewTapListener.a(view, event.getX(), event.getY());
			}
			tapping = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			tapping = false;
			return true;
		default:
			return false;
		}
	}
}
