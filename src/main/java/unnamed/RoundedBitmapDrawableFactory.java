/*
 * Creates RoundedBitmapDrawable instances from a bitmap, a file or a stream; create chooses the
 * subclass by platform level. The file and stream helpers decode with BitmapFactory and then go
 * through create, so a failed decode still returns a drawable, only one with a null bitmap and a
 * logged warning.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;

import java.io.InputStream;

public class RoundedBitmapDrawableFactory {

    private static final String LOG_TAG = "RoundedBitmapDrawableFactory";

    // API 21+ gets its own implementation, older platforms the nested fallback below.
    public static RoundedBitmapDrawable create(Resources res, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new RoundedBitmapDrawable21(res, bitmap);
        }
        return new PreLollipopRoundedBitmapDrawable(res, bitmap);
    }

    public static RoundedBitmapDrawable createFromFile(Resources res, String filepath) {
        // BitmapFactory.decodeFile returns null when the file is missing or can't be decoded; that
        // null is passed on to create rather than rejected.
        RoundedBitmapDrawable bitmapDrawable = create(res, BitmapFactory.decodeFile(filepath));
        if (bitmapDrawable.getBitmap() == null) {
            Log.w(LOG_TAG, "BitmapDrawable cannot decode " + filepath);
        }
        return bitmapDrawable;
    }

    public static RoundedBitmapDrawable createFromStream(Resources res, InputStream is) {
        RoundedBitmapDrawable bitmapDrawable = create(res, BitmapFactory.decodeStream(is));
        if (bitmapDrawable.getBitmap() == null) {
            // The warning shows the stream's toString, since a stream has no path.
            Log.w(LOG_TAG, "BitmapDrawable cannot decode " + is);
        }
        return bitmapDrawable;
    }

    static class PreLollipopRoundedBitmapDrawable extends RoundedBitmapDrawable {

        PreLollipopRoundedBitmapDrawable(Resources res, Bitmap bitmap) {
            super(res, bitmap);
        }

        @Override
        public void a(boolean enabled) {
            // Does nothing when field a is null; otherwise it forwards to df.a and calls
            // invalidateSelf so the drawable is redrawn.
            if (a != null) {
                df.a(a, enabled);
                invalidateSelf();
            }
        }

        @Override
        public boolean d() {
            // Returns false when a is null instead of calling df.a.
            return a != null ? df.a(a) : false;
        }

        @Override
        void a(int gravity, int outerWidth, int outerHeight, Rect inBounds,
                Rect outBounds) {
            ij.a(gravity, outerWidth, outerHeight, inBounds, outBounds, 0);
        }
    }
}
