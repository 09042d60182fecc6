/*
 * Converts dp sizes to pixels using a density shared by all instances; init copies it from the
 * activity's display metrics, and dp uses 1.0 until then. The width recorded by init is kept per
 * instance.
 */
package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen density of the running activity, for sizes given in dp.
 */
public class ScreenUtil {
    private static float density = 1.0f;
    private int screenWidth;

    public void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public static int dp(float dp) {
        // Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8.
        return (int) (dp * density + 0.5f);
    }
}
