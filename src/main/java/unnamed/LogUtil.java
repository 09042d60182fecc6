/*
 * Routes log output and toasts through static switches. Something is emitted only when the master
 * flag enabled and the channel's own flag (debug, error or toast) are both on. The flags are
 * static fields shared by the whole process and start true, so a setter changes behaviour for
 * every caller at once. logException and logOutOfMemory pass the same errorEnabled gate as
 * logError, so switching errors off also hides their stack traces.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class LogUtil {
	/**
	 * 是否enabled
	 */
	private static boolean enabled = true;
	/**
	 * 不带任何信息输出日志的初始化控制
	 */
	private static boolean debugEnabled = true;
	/**
	 * 带任何信息输出日志的初始化控制
	 */
	private static boolean errorEnabled = true;
	/**
	 * 带Toast输出提示的初始化控制
	 */
	private static boolean toastEnabled = true;

	public static void logDebug(String TAG, String msg) {
		if (enabled && debugEnabled) {
			Log.d(TAG, msg);
		}
	}

	public static void showToast(Context context, String message, int length) {
		if (enabled && toastEnabled) {
			// Toast.makeText and show need a thread with a Looper, normally the main thread.
			Toast.makeText(context, message, length).show();
		}
	}

	public static void logError(String TAG, String msg) {
		if (enabled && errorEnabled) {
			Log.e(TAG, msg);
		}
	}

	public static void logException(String TAG, String msg, Exception ex) {
		if (enabled && errorEnabled) {
			Log.e(TAG, msg);
			// The trace is printed through System.err, not under TAG.
			ex.printStackTrace();
		}
	}

	public static void logOutOfMemory(String TAG, String msg, OutOfMemoryError ex) {
		if (enabled && errorEnabled) {
			Log.e(TAG, msg);
			ex.printStackTrace();
		}
	}

	public static boolean getEnabled() {
		return LogUtil.enabled;
	}

	/**
	 * 设置是否总开关
	 * 
	 * @param enabled
	 *            true 为打印; false 为不打印
	 */
	public static void setEnabled(boolean enabled) {
		LogUtil.enabled = enabled;
	}

	public static boolean getDebugEnabled() {
		return LogUtil.debugEnabled;
	}

	/**
	 * 设置是否输出Debug信息
	 * 
	 * @param debugEnabled
	 *            true 为打印; false 为不打印
	 */
	public static void setDebugEnabled(boolean debugEnabled) {
		LogUtil.debugEnabled = debugEnabled;
	}

	public static boolean getErrorEnabled() {
		return LogUtil.errorEnabled;
	}

	/**
	 * 设置是否输出error信息
	 * 
	 * @param errorEnabled
	 *            true 为打印; false 为不打印
	 */
	public static void setErrorEnabled(boolean errorEnabled) {
		LogUtil.errorEnabled = errorEnabled;
	}

	public static boolean getToastEnabled() {
		return LogUtil.toastEnabled;
	}

	/**
	 * 设置是否输出错误Toast
	 * 
	 * @param toastEnabled
	 *            true 为打印; false 为不打印
	 */
	public static void setToastEnabled(boolean toastEnabled) {
		LogUtil.toastEnabled = toastEnabled;
	}
}
