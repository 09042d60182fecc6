/*
 * Static helpers used by the sign-in and report screens: masking strings, hiding the soft
 * keyboard, reading asset text, and reading device, package, version, app key and screen details
 * from a Context. No helper keeps state. Several catch exceptions and return a default value
 * instead of failing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class AppUtils2 {
    /**
     * Masks from index 0 and leaves only the last n characters visible.
     */
    public static String maskString(String originString, int n) {
        return maskString(originString, 0, n);
    }

    public static String maskString(String originString, int start, int n) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(originString)) {
            // Only characters at indexes strictly between first and last become asterisks, so
            // indexes start through length-n-1 are masked. Example: "13812345678" with start 3 and
            // n 4 gives first 2 and last 7, so indexes 3 to 6 are masked, giving "138****5678".
            int first = start - 1;
            int last = originString.length() - n;
            // This holds exactly when n is positive. With n zero or negative nothing is appended
            // and "" is returned, as it also is for null or empty input.
            if (originString.length() > last) {
                for (int i = 0; i < originString.length(); i++) {
                    if (i < last && i > first) {
                        sb.append("*");
                    } else {
                        sb.append(originString.charAt(i));
                    }
                }
            }
        }
        return sb.toString();
    }

    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus. The resulting exception is
            // caught and printed.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole asset into memory and decodes it with the platform default charset. Returns
     * "" if the asset cannot be opened.
     */
    public static String readAssetFile(Context context, String fileName) {
        String assetFile = "";
        try {
            InputStream is = context.getAssets().open(fileName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len;
            byte[] buffer = new byte[1024];
            // A read error mid-stream is swallowed, so the bytes read before it are still
            // returned.
            try {
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                baos.close();
                is.close();
            } catch (IOException e) {
            }
            assetFile = baos.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return assetFile;
    }

    /**
     * Whenever there is no context, no telephony service or no device id, a fresh random UUID is
     * returned, so the value then differs from call to call.
     */
    public static String getDeviceId(Context context) {
        String clientId;
        if (context == null) {
            clientId = UUID.randomUUID().toString();
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                clientId = UUID.randomUUID().toString();
            } else {
                clientId = tm.getDeviceId();
                if (clientId == null) {
                    clientId = UUID.randomUUID().toString();
                }
            }
        }
        return clientId;
    }

    public static String getVersion() {
        return ReportConfig.reportTag + ReportConfig.versionName;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Reads "kc_pcr_appkey" from the application's manifest meta-data. If the package lookup fails
     * or no meta-data exists, the exception is printed and "" is returned. If only the key is
     * missing, Bundle.getString yields null.
     */
    public static String getAppKey(Context context) {
        String appkey = "";
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            appkey = metaData.getString("kc_pcr_appkey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appkey;
    }

    /**
     * Returns true for every context, null included.
     */
    public static boolean isSupported(Context context) {
        return true;
    }

    /**
     * Pixel width of the default display as reported by its DisplayMetrics. getScreenHeight reads
     * heightPixels the same way.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
