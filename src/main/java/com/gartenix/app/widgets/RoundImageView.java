/*
 * Image view that clips its image to a rounded rectangle the size of the view. onDraw paints a
 * white rounded mask into an offscreen layer, then draws the image in a second layer merged with
 * SRC_IN, so only pixels over the mask stay visible.
 */
package com.gartenix.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
	private final RectF bounds = new RectF();
	private final Paint maskPaint = new Paint();
	private final Paint imagePaint = new Paint();
	/**
	 * Starts in dp, and initPaints turns it into pixels, e.g. 6 at density 2 gives 12.
	 */
	private float cornerRadius = 6f;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public RoundImageView(Context context) {
		super(context);
		initPaints();
	}

	private void initPaints() {
		imagePaint.setAntiAlias(true);
		imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		maskPaint.setAntiAlias(true);
		maskPaint.setColor(Color.WHITE);

		cornerRadius *= getResources().getDisplayMetrics().density;
	}
	/**
	 * Takes pixels as given, without the density scaling the default gets.
	 */
	public void setRectAdius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
		this.invalidate();
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int w = getWidth();
		int h = getHeight();
		bounds.set(0, 0, w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
			canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, maskPaint);
			canvas.saveLayer(bounds, imagePaint, Canvas.ALL_SAVE_FLAG);
			super.onDraw(canvas);
			// The two restores close the image layer first and then the mask layer.
			canvas.restore();
			canvas.restore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
