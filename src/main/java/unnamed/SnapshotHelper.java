/*
 * Turns a view into a Parcelable snapshot and back. createSnapshot either packs an ImageView's
 * drawable into a Bundle with its scale type and matrix, or renders the whole view into a Bitmap
 * limited to maxSnapshotPixels. restoreSnapshot rebuilds an ImageView from either form.
 * drawableToBitmap supplies the Bundle's bitmap, scaled down the same way. tempMatrix is one
 * instance reused across createSnapshot calls, and the four list methods are empty hooks for
 * subclasses.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

public abstract class SnapshotHelper {
   private Matrix tempMatrix;
   private static int maxSnapshotPixels = 1048576;
   private static final String BITMAP_KEY = "sharedElement:snapshot:bitmap";
   private static final String SCALE_TYPE_KEY = "sharedElement:snapshot:imageScaleType";
   private static final String IMAGE_MATRIX_KEY = "sharedElement:snapshot:imageMatrix";

   public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
   }

   public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
   }

   public void onRejectSharedElements(List<View> rejectedSharedElements) {
   }

   public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
   }

   public Parcelable createSnapshot(View view, Matrix viewToGlobal, RectF screenBounds) {
      Parcelable snapshot = null;
      int width;
      int height;
      if(view instanceof ImageView) {
         ImageView imageView = (ImageView)view;
         Drawable drawable = imageView.getDrawable();
         Drawable background = imageView.getBackground();
         // The Bundle holds only the drawable's bitmap, so this path is taken only when there is
         // no background to lose. Otherwise, or when drawableToBitmap returns null, control falls
         // through to rendering the whole view.
         if(drawable != null && background == null) {
            Bitmap bitmap = drawableToBitmap(drawable);
            if(bitmap != null) {
               Bundle bundle = new Bundle();
               bundle.putParcelable("sharedElement:snapshot:bitmap", bitmap);
               bundle.putString("sharedElement:snapshot:imageScaleType", imageView.getScaleType().toString());
               // The nine matrix values are saved only for ScaleType.MATRIX, and restoreSnapshot
               // reads them back under the same key.
               if(imageView.getScaleType() == ImageView.ScaleType.MATRIX) {
                  Matrix imageMatrix = imageView.getImageMatrix();
                  float[] values = new float[9];
                  imageMatrix.getValues(values);
                  bundle.putFloatArray("sharedElement:snapshot:imageMatrix", values);
               }

               return bundle;
            }
         }
      }

      width = Math.round(screenBounds.width());
      height = Math.round(screenBounds.height());
      if(width > 0 && height > 0) {
         // scale down so the snapshot stays within maxSnapshotPixels
         float scale = Math.min(1.0F, (float)maxSnapshotPixels / (float)(width * height));
         // Example: 2048x1024 bounds give 2,097,152 pixels, so scale is 1048576/2097152 = 0.5 and
         // the bitmap is 1024x512. Bounds already within the limit keep scale 1.0, and zero or
         // negative rounded bounds skip this block and return null.
         int bitmapWidth = (int)((float)width * scale);
         int bitmapHeight = (int)((float)height * scale);
         if(this.tempMatrix == null) {
            this.tempMatrix = new Matrix();
         }

         // viewToGlobal is applied first, then the shift that moves the bounds' top-left corner to
         // the bitmap origin, then the scale. This order means the offset is scaled together with
         // the content.
         this.tempMatrix.set(viewToGlobal);
         this.tempMatrix.postTranslate(-screenBounds.left, -screenBounds.top);
         this.tempMatrix.postScale(scale, scale);
         Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
         snapshot = bitmap;
         Canvas canvas = new Canvas(bitmap);
         canvas.concat(this.tempMatrix);
         view.draw(canvas);
      }

      return snapshot;
   }

   private static Bitmap drawableToBitmap(Drawable drawable) {
      int intrinsicWidth = drawable.getIntrinsicWidth();
      int intrinsicHeight = drawable.getIntrinsicHeight();
      Bitmap bitmap = null;
      // A non-positive intrinsic size returns null, so createSnapshot falls back to drawing the
      // view.
      if(intrinsicWidth > 0 && intrinsicHeight > 0) {
         float scale = Math.min(1.0F, (float)maxSnapshotPixels / (float)(intrinsicWidth * intrinsicHeight));
         // An unscaled BitmapDrawable returns its own bitmap without drawing. Every other case
         // renders into a new ARGB_8888 bitmap of the scaled size.
         if(drawable instanceof BitmapDrawable && scale == 1.0F) {
            bitmap = ((BitmapDrawable)drawable).getBitmap();
         } else {
            int bitmapWidth = (int)((float)intrinsicWidth * scale);
            int bitmapHeight = (int)((float)intrinsicHeight * scale);
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Rect bounds = drawable.getBounds();
            int left = bounds.left;
            int top = bounds.top;
            int right = bounds.right;
            int bottom = bounds.bottom;
            // The drawable is drawn at the bitmap's size, then its original bounds are restored so
            // the ImageView's own drawing stays as it was.
            drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
            drawable.draw(canvas);
            drawable.setBounds(left, top, right, bottom);
         }
      }

      return bitmap;
   }

   public View restoreSnapshot(Context context, Parcelable snapshot) {
      ImageView imageView = null;
      if(snapshot instanceof Bundle) {
         Bundle bundle = (Bundle)snapshot;
         // A Bundle without a bitmap returns null. Otherwise the scale-type name saved by
         // createSnapshot becomes the enum again, and for MATRIX the nine saved values become the
         // image matrix.
         Bitmap bitmap = (Bitmap)bundle.getParcelable("sharedElement:snapshot:bitmap");
         if(bitmap != null) {
            imageView = new ImageView(context);
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(ImageView.ScaleType.valueOf(bundle.getString("sharedElement:snapshot:imageScaleType")));
            if(imageView.getScaleType() == ImageView.ScaleType.MATRIX) {
               float[] values = bundle.getFloatArray("sharedElement:snapshot:imageMatrix");
               Matrix matrix = new Matrix();
               matrix.setValues(values);
               imageView.setImageMatrix(matrix);
            }
         }
      } else if(snapshot instanceof Bitmap) {
         Bitmap bitmap = (Bitmap)snapshot;
         imageView = new ImageView(context);
         imageView.setImageBitmap(bitmap);
      }

      return imageView;
   }
}
