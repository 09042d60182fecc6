/*
 * Draws a QR-scanner viewfinder over a camera preview. It shows a dimmed mask around a square
 * frame centred in the view, marks each corner in red, and draws a hint string below the frame. A
 * scan-line drawable moves down the frame, and the view schedules its own redraw. onMeasure
 * computes frameRect, scanRect and the four mask rectangles from the measured size, and onDraw
 * only reads the masks and steps scanRect. getScaledFrame maps the frame into preview coordinates.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/** 
 * 描述：二维码识别的扫描动画界面 
 */  
  
public class FinderView extends View {  
    private static final int TEXT_SIZE_DP = 16;  
  
    private static final int TEXT_MARGIN_DP = 30;  
  
    private static final int CORNER_LENGTH = 10;  
  
    /**
     * Static, so it is shared by every instance and rewritten by each init call. TEXT_SIZE_DP and
     * TEXT_MARGIN_DP are multiplied by it to get pixels.
     */
    private static float density;  
  
    private static final long REFRESH_DELAY_MS = 30L;  
  
    private Paint maskPaint;  
  
    private Paint cornerPaint;  
  
    /**
     * Computed in init as CORNER_LENGTH * 2 * density. For example, at density 2 this gives 40 px,
     * while CORNER_LENGTH stays 10 px unscaled.
     */
    private int cornerThickness;  
  
    private Drawable scanLine;  
  
    private int scanLineHeight;  
  
    private int viewWidth;  
  
    private int viewHeight;  
  
    private Rect frameRect;  
  
    /**
     * Current bounds of the scan line. onMeasure resets it to the top strip of the frame, and each
     * onDraw moves it down.
     */
    private Rect scanRect;  
  
    /**
     * The four masks tile everything outside frameRect. Top and bottom span the full width, and
     * left and right only span the frame's height, so no area is dimmed twice.
     */
    private Rect topMask = new Rect();  
  
    private Rect bottomMask = new Rect();  
  
    private Rect rightMask = new Rect();  
  
    private Rect leftMask = new Rect();  
  
    public FinderView(final Context context) {  
        super(context);  
  
        this.frameRect = new Rect();  
        this.scanRect = new Rect();  
  
        init(context);  
    }  
  
    public FinderView(final Context context, final AttributeSet attrs) {  
        super(context, attrs);  
  
        this.frameRect = new Rect();  
        this.scanRect = new Rect();  
  
        init(context);  
    }  
  
    @Override  
    protected void onDraw(final Canvas canvas) {  
        super.onDraw(canvas);  
  
        canvas.drawRect(this.leftMask, this.maskPaint);  
        canvas.drawRect(this.topMask, this.maskPaint);  
        canvas.drawRect(this.rightMask, this.maskPaint);  
        canvas.drawRect(this.bottomMask, this.maskPaint);  
  
        final int width = canvas.getWidth();  
        final int height = canvas.getHeight();  
  
        // setColor also sets alpha, so resetting to opaque red here undoes the 0x70 alpha left
        // from the text drawn on the previous pass. Each corner is two rectangles: one
        // cornerThickness wide by CORNER_LENGTH tall, and one CORNER_LENGTH wide by
        // cornerThickness tall, both anchored at the frame corner.
        this.cornerPaint.setColor(Color.RED);  
        // top-left  
        canvas.drawRect(this.frameRect.left, this.frameRect.top,  
                this.frameRect.left + this.cornerThickness, this.frameRect.top  
                        + FinderView.CORNER_LENGTH, this.cornerPaint);  
        canvas.drawRect(this.frameRect.left, this.frameRect.top,  
                this.frameRect.left + FinderView.CORNER_LENGTH, this.frameRect.top  
                        + this.cornerThickness, this.cornerPaint);  
        // top-right  
        canvas.drawRect(this.frameRect.right - cornerThickness, this.frameRect.top,  
                this.frameRect.right, this.frameRect.top + FinderView.CORNER_LENGTH,  
                this.cornerPaint);  
        canvas.drawRect(this.frameRect.right - FinderView.CORNER_LENGTH, this.frameRect.top,  
                this.frameRect.right, this.frameRect.top + this.cornerThickness,  
                this.cornerPaint);  
        // bottom-left  
        canvas.drawRect(frameRect.left, this.frameRect.bottom - FinderView.CORNER_LENGTH,  
                this.frameRect.left + this.cornerThickness, this.frameRect.bottom, this.cornerPaint);  
        canvas.drawRect(this.frameRect.left, this.frameRect.bottom - this.cornerThickness,  
                this.frameRect.left + FinderView.CORNER_LENGTH, this.frameRect.bottom,  
                this.cornerPaint);  
        // bottom-right  
        canvas.drawRect(this.frameRect.right - this.cornerThickness,  
                this.frameRect.bottom - CORNER_LENGTH, this.frameRect.right, this.frameRect.bottom,  
                this.cornerPaint);  
        canvas.drawRect(this.frameRect.right - CORNER_LENGTH, this.frameRect.bottom -  
                this.cornerThickness, this.frameRect.right, this.frameRect.bottom, this.cornerPaint);  
  
        // The same Paint is reused for the hint text, which is white at alpha 0x70, bold, and
        // centred on the view's horizontal middle.
        this.cornerPaint.setColor(Color.WHITE);  
        this.cornerPaint.setTextSize(TEXT_SIZE_DP * density);  
        this.cornerPaint.setAlpha(0x70);  
        this.cornerPaint.setTypeface(Typeface.create("System", Typeface.BOLD));  
        this.cornerPaint.setTextAlign(Paint.Align.CENTER);  
        // The text baseline sits TEXT_MARGIN_DP dp below the bottom edge of the frame.
        canvas.drawText(getResources().getString(R.string.scan_text), width / 2,  
                this.frameRect.bottom + TEXT_MARGIN_DP * density, this.cornerPaint);  
  
        // While the line has not reached the frame bottom, it is drawn at its current bounds and
        // then moved down by half its height. With scanLineHeight 30, that is 15 px per frame.
        if (this.scanRect.bottom < this.frameRect.bottom) {  
            this.scanLine.setBounds(this.scanRect);  
            this.scanRect.top = this.scanRect.top + this.scanLineHeight / 2;  
            this.scanRect.bottom = this.scanRect.bottom + this.scanLineHeight / 2;  
        } else {  
            // Once the bottom reaches the frame's bottom, the line wraps back to a 30 px strip at
            // the frame top.
            this.scanRect.set(this.frameRect);  
          
            this.scanRect.bottom = this.scanRect.top + this.scanLineHeight;  
            this.scanLine.setBounds(this.scanRect);  
        }  
        // Only the frame area is invalidated again, every 30 ms, so roughly 33 steps per second
        // keep the animation running while the view is drawn.
        this.scanLine.draw(canvas);  
        // redraw only the frame area after the delay  
        this.postInvalidateDelayed(REFRESH_DELAY_MS, this.frameRect.left, this.frameRect.top,  
                this.frameRect.right, this.frameRect.bottom);  
    }  
  
    private void init(final Context context) {  
        this.cornerPaint = new Paint();  
  
        density = context.getResources().getDisplayMetrics().density;  
        this.cornerThickness = (int) (CORNER_LENGTH * 2 * density);  
  
        final int maskColor = context.getResources().getColor(R.color.finder_mask);  
        this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  
        this.maskPaint.setColor(maskColor);  
         
        this.scanLine = context.getResources().getDrawable(R.drawable.scanning_img_qr_line);  
        // This is in raw pixels, not dp, so the line's height and its 15 px step do not scale with
        // density.
        this.scanLineHeight = 30;  
    }  
  
    /**
     * Keeps left and right as they are and scales top and bottom by previewHeight / viewHeight.
     * For example, with viewHeight 1280 and previewHeight 960 the ratio is 0.75, so top 410
     * becomes 307 and bottom 870 becomes 652. This must run after onMeasure, or viewHeight is
     * still 0.
     */
    public Rect getScaledFrame(final int previewWidth, final int previewHeight) {  
        final Rect rect = new Rect();  
        rect.left = this.frameRect.left;  
        rect.right = this.frameRect.right;  
        final float ratio = previewHeight * 1.0f / this.viewHeight;  
        rect.top = (int) (this.frameRect.top * ratio);  
        rect.bottom = (int) (this.frameRect.bottom * ratio);  
        return rect;  
    }  
  
    @Override  
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {  
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);  
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);  
          
        // The frame's side is half the width plus 100 px. For example, a 720 x 1280 view gives an
        // edge of 460.
        int edge = this.viewWidth / 2 + 100;  
          
        // Centres the square. Continuing the example, left = (720 - 460) / 2 = 130, top = (1280 -
        // 460) / 2 = 410, right = 590, bottom = 870.
        this.frameRect.set((this.viewWidth - edge)/2, (this.viewHeight - edge)/2, (this.viewWidth - edge)/2 + edge, edge + (this.viewHeight - edge)/2);  
        this.scanRect.set(this.frameRect);  
        // Restarts the scan line at the frame top each time the view is measured.
        this.scanRect.bottom = this.scanRect.top + this.scanLineHeight;  
  
        this.leftMask.set(0, this.frameRect.top, this.frameRect.left, this.frameRect.bottom);  
        this.topMask.set(0, 0, this.viewWidth, this.frameRect.top);  
        this.rightMask.set(this.frameRect.right, this.frameRect.top, this.viewWidth,  
                this.frameRect.bottom);  
        this.bottomMask.set(0, this.frameRect.bottom, this.viewWidth, this.viewHeight);  
    }  
}
