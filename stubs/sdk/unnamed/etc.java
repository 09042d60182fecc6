/*
 * Stand-in for PhotoView (uk.co.senab.photoview), whose served build lacks the members this code
 * calls. "etc" is the scrambled name under which the code reaches the view-tap listener type (e)
 * that PhotoView.setOnViewTapListener takes; the class holds just that.
 */
package unnamed;

import android.view.View;

public final class etc {
	private etc() {
	}

	public interface e {
		/** A tap on the view at (x, y), in the view's pixels. */
		void a(View view, float x, float y);
	}
}
