/*
 * Static helpers with no shared state, so each method stands alone. They render a string as a
 * black-and-white QR bitmap with ZXing, compare a Date with a yyyy-MM-dd string by calendar day,
 * write bitmaps and text to files, read the app's version name and code, hide or query the soft
 * keyboard, and format numbers. Several methods catch their checked exceptions, print the stack
 * trace and return a default such as null or 0, or write nothing. writeTextFile and encrypt let
 * their exceptions propagate instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class AppUtils {

    // 使用zxing生成二维码
    public static Bitmap createQrCode(String string, int width, int height) {
        Bitmap qrBitmap = null;
        try {
            // Null or empty input returns null before any encoding work is done.
            if (string == null || "".equals(string) || string.length() < 1) {
                return null;
            }
            // 生成二维矩阵,编码时指定大小
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The character-set hint makes ZXing encode the text as UTF-8 bytes, so non-ASCII text
            // survives.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(string, BarcodeFormat.QR_CODE, width, height, hints);
            // 二维矩阵转为一维像素数组
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become opaque black and clear modules opaque white. Both colors
                    // carry alpha 0xff, so the bitmap has no transparency.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // setPixels uses width as the stride, which matches the row-major layout of the array
            // above.
            qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            // After a WriterException qrBitmap is still null, so the caller receives null.
            e.printStackTrace();
        }
        return qrBitmap;
    }

    /**
     * 时间判定
     *
     * @param after 判定时间
     * @param date  目标时间, 格式 yyyy-MM-dd
     * @return -1，date晚于after 1，date早于after且在after前两天之后 3，date不晚于after前两天 0，同一天或解析失败
     */
    public static int compareWithRecentDate(Date after, String date) {
        int state = 0;
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(after);
            calendar.add(Calendar.DATE, -2);
            // Formatting and then reparsing after, and after minus two days, with the day-only
            // pattern drops their time of day. Only calendar days in the default time zone are
            // compared.
            String showDate = sdf.format(calendar.getTime());
            String sdfDate = sdf.format(after);
            Date showDateDate = sdf.parse(showDate);
            Date sdfDateDate = sdf.parse(sdfDate);
            Date dateDate = sdf.parse(date);
            // Example: if date is the day before after, sdfDateDate is later but showDateDate is
            // earlier, giving 1. If date is exactly two days before, showDateDate equals it and
            // the result is 3.
            if (sdfDateDate.getTime() > dateDate.getTime()) {// after是否晚于date
                if (showDateDate.getTime() >= dateDate.getTime()) { // after前两天是否不早于date
                    state = 3;
                } else {
                    state = 1;
                }
            } else if (sdfDateDate.getTime() < dateDate.getTime()) {// after是否早于date
                state = -1;
            } else if (sdfDateDate.getTime() == dateDate.getTime()) {// 是否同一天
                state = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    public static void saveBitmap(Bitmap bm, String to) {
        Log.d("ths", to);
        File f = null;
        FileOutputStream out = null;
        try {
            f = new File(to);
            // An existing file is never overwritten: the method returns at once without writing.
            if (f.exists()) {
                return;
            }
            try {
                // A failed createNewFile is only logged. The FileOutputStream below still opens
                // the path and creates the file itself when the parent directory exists.
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            out = new FileOutputStream(to);
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (FileNotFoundException e) {
            // If the stream cannot be opened, for example because the parent directory is missing,
            // out stays null and nothing is written.
            e.printStackTrace();
        }
        // Flushing and closing happen only when the stream was actually opened.
        if (out != null) {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.d("tag", "" + bm);
    }

    public static void writeTextFile(String path, String filename, String text) throws IOException {
        File dir = new File(path);
        if (!dir.exists()) {
            // Missing parent directories are created first so that the file can be created inside
            // them.
            dir.mkdirs();
        }
        File file = new File(path, filename);
        if (!file.exists()) {
            file.createNewFile();
        }
        // PrintWriter(File) truncates an existing file, so the text replaces any earlier content
        // instead of appending to it. It encodes with the platform default charset.
        PrintWriter writer = new PrintWriter(file);
        writer.append(text);
        writer.flush();
        writer.close();
    }

    /**
     * 获取版本名称
     *
     * @return String
     */
    /** The device id digest: md5 of the text (EmailValidator.md5). */
    public static String encrypt(String text) throws java.io.UnsupportedEncodingException {
        return EmailValidator.md5(text);
    }

    public static String getVersionName(Context context) {
        // Stays null, and null is returned, when the package lookup throws NameNotFoundException.
        String version = null;
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取版本号
     *
     * @return int
     */
    public static int getVersionCode(Context context) {
        // Returns 0 when the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 隐藏Activity键盘
     */
    public static void hideKeyboard(Activity currentActivity) {
        InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hiding needs the window token of the focused view. With no focused view the call is
        // skipped.
        if (imm.isActive() && currentActivity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(currentActivity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

    /**
     * Activity评估软件盘是开或关
     */
    public static boolean isKeyboardActive(Activity currentActivity) {
        InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The result comes from InputMethodManager.isActive() alone. Unlike KeyboardHeightWatcher,
        // it takes no measurement of the window.
        return imm.isActive();
    }

    public static boolean anyEmpty(String[] args) {
        boolean isEmpty = false;
        // Stops at the first null or empty element. An empty array returns false, and a null array
        // throws NullPointerException in the for-each.
        for (String str : args) {
            if (TextUtils.isEmpty(str)) {
                isEmpty = true;
                break;
            }
        }
        return isEmpty;
    }

    public static String formatDecimal(double value) {
        // Keeps at most two decimals and drops trailing zeros: 3.0 gives 3 and 2.456 gives 2.46
        // under DecimalFormat's default half-even rounding. Separators follow the default locale.
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * 比较两个日期的先后
     * @param expireDate 格式 yyyy-MM-dd
     */
    public static int compareDate(String expireDate, Date date) {
        final DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        int result = 0;
        Calendar date1 = Calendar.getInstance();
        Calendar date2 = Calendar.getInstance();
        try {
            date1.setTime(date);
            date2.setTime(sdf.parse(expireDate));
            // Only expireDate is cut to midnight; date keeps its time of day. So a date at noon on
            // the expire day compares as later and gives a positive result. When expireDate fails
            // to parse, result stays 0, the same value as an exact match.
            result = date1.compareTo(date2);
        } catch (ParseException e) {
            System.err.println("格式不正确");
        }
        return result;
    }
}
