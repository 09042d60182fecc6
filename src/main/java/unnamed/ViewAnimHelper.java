/*
 * Static pass-throughs to View's own setters for alpha, pivot, scale and horizontal translation;
 * each changes only the property it names on the given view.
 */
package unnamed;

import android.view.View;

/**
 * Sets a view's transform and alpha for the drawer animations.
 */
public class ViewAnimHelper {

	/**
	 * Alpha runs from 0, fully transparent, to 1, opaque.
	 */
	public static void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}

	public static void setPivotX(View view, float pivotX) {
		view.setPivotX(pivotX);
	}

	public static void setPivotY(View view, float pivotY) {
		view.setPivotY(pivotY);
	}

	public static void setScaleX(View view, float scaleX) {
		view.setScaleX(scaleX);
	}

	public static void setScaleY(View view, float scaleY) {
		view.setScaleY(scaleY);
	}

	public static void setTranslationX(View view, float translationX) {
		view.setTranslationX(translationX);
	}
}
