/*
 * Stand-in for PhotoView (uk.co.senab.photoview), whose served build lacks the members this code
 * calls (setOnViewTapListener taking the scrambled type etc.e). An ImageView whose taps go to the
 * view-tap listener, through the attacher unnamed.etv.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.etc;
import unnamed.etv;

public class PhotoView extends ImageView {
	private final etv attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new etv(this);
	}

	public void setOnViewTapListener(etc.e listener) {
		attacher.setOnViewTapListener(listener);
	}
}
