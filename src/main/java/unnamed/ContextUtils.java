/*
 * Static helpers that return the application context and inflate a layout resource against it with
 * no parent view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.gartenix.quicka.common.MApplication;

public class ContextUtils {
    public static Context getAppContext() {
        return MApplication.getContext();
    }


    public static View inflateLayout(int layoutId) {
        return View.inflate(getAppContext(), layoutId, null);
    }
}
