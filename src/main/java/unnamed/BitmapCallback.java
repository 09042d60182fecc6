/*
 * Receives an async outcome: success flag, message and a bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onResult(boolean success, String message, Bitmap bitmap);
}
