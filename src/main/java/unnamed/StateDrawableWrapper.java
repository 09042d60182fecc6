/*
 * Drawable wrapper that forwards jumpToCurrentState to the wrapped drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class StateDrawableWrapper extends BaseDrawableWrapper {

	StateDrawableWrapper(Drawable drawable) {
		super(drawable);
	}

	@Override
	public void jumpToCurrentState() {
		wrapped.jumpToCurrentState();
	}
}
