/*
 * Persists SDK settings in one SharedPreferences file: start method, request counter, device-check
 * flag, report processing time, report status, app key, timestamp, auth id and report text. Each
 * value has a setter that commits synchronously and a getter with a default. A null context skips
 * the write, and most setters also skip a null or empty value. Report text is Base64-encoded on
 * write and decoded on read, while the status is stored as the enum constant's name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.talk.personalcreditreport.utils.Base64;

/**
 * SDK基本信息存储类
 */
public class SdkDataStore {
	/**
	 * Every accessor shares this file, and clearAll empties all of it.
	 */
	private static final String          PREFS_NAME                   = "com.talk.personalcreditreportsdk.DATA";
	private static final String KEY_REQUEST_ID = "request_id";
	private static final String          KEY_REPORT_STATUS            = "report_status";
	private static final String KEY_APP_KEY = "app_key";
	private static final String          KEY_AUTH_ID                  = "auth_id";
	private static final String          KEY_REPORT_DATA              = "report_data";
	private static final String          KEY_REPORT_PROCESSING_TIME   = "report_processing_time";
	private static final String			KEY_DVC_STATE				= "DVC_STATE";
	private static final String 		KEY_TIME_STAMP 				= "KEY_TIME_STAMP";
	
	private static final String KEY_SDK_START_METHOD = "sdkStartMethod";

	/**
	 * 初始化SDK的方式
	 * @param type sdk初始化所用方式
	 */
	public static void setStartMethod(Context context,String type){
		if(context != null){
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
			Editor ed = prefs.edit();
			ed.putString(KEY_SDK_START_METHOD, type);
			ed.commit();
		}
	}
	
	/**
	 * 获取初始化SDK的方式
	 */
	public static String getStartMethod(Context context){
		if(context != null){
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
			// Returns an empty string both when the value is unset and when context is null.
			return prefs.getString(KEY_SDK_START_METHOD, "");
		}
		return "";
	}
	
	/**
	 * 设置请求序号
	 */
	public synchronized static void setRequestId(Context context, int sequenceId) {
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
			Editor ed = prefs.edit();
			ed.putInt(KEY_REQUEST_ID, sequenceId);
			ed.commit();
		}
	}
	
	/**
	 * 增加序号，并返回
	 * @return 序号
	 */
	public synchronized static int nextRequestId(Context ctx) {
		
		// ctx must be non-null, since this method has no null check.
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
		// A stored value of 5 gives 6, which is saved and returned; a fresh file gives 1.
		int count = prefs.getInt(KEY_REQUEST_ID, 0);
		++count;
		// Calling the synchronized setter from here is allowed because the class lock is
		// reentrant.
		setRequestId(ctx, count);
		return count;
	}

	/**
	 * 设备的检测状态
	 */
	public static void setDvcState(Context context,boolean ignore){
		if(context != null){
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
			Editor ed = prefs.edit();
			ed.putBoolean(KEY_DVC_STATE, ignore);
			ed.commit();
		}

	}

	public static boolean getDvcState(Context context){
		if(context != null){
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
			// Returns false when the flag has never been written.
			return prefs.getBoolean(KEY_DVC_STATE, false);
		}
		return false;
	}

	
	/**
	 * 设置信用报告的处理时间
	 */
	public static void setReportProcessingTime(Context context, long time) {
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
			Editor ed = prefs.edit();
			ed.putLong(KEY_REPORT_PROCESSING_TIME, time);
			ed.commit();
		}
	}
	
	public static long getReportProcessingTime(Context context) {
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
			return prefs.getLong(KEY_REPORT_PROCESSING_TIME, 0);
		}
		return 0;
	}
	
	
	/**
	 * 设置报告的状态
	 */
	public static void setReportStatus(Context context, ReportStatus reportStatus) {
		if (context != null && reportStatus != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
			Editor ed = prefs.edit();
			// Stores the constant's name, since the enum does not override toString, and
			// getReportStatus reads it back with valueOf.
			ed.putString(KEY_REPORT_STATUS, reportStatus.toString());
			ed.commit();
		}
	}

	/**
	 * 获取报告的状态，未设置时为LOGOUT
	 */
	public static ReportStatus getReportStatus(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
		// context must be non-null. A stored string that names no constant makes valueOf throw
		// IllegalArgumentException, so renaming a constant breaks statuses that were saved
		// earlier.
		return ReportStatus.valueOf(prefs.getString(KEY_REPORT_STATUS, ReportStatus.LOGOUT.toString()));
	}

	/**
	 * 设置SDK 应用上的标识
	 */
	public static void setAppKey(Context context, String key) {
		if (context != null && key != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
			Editor ed = prefs.edit();
			ed.putString(KEY_APP_KEY, key);
			ed.commit();
		}
	}

	/**
	 * 获取SDK 应用上的标识
	 */
	public static String getAppKey(Context context) {
		// context must be non-null here; returns an empty string when no key has been set.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
		return prefs.getString(KEY_APP_KEY,"");
	}

	/**
	 * 设置时间戳
	 */
	public static void setTimeStamp(Context context, String timeStatmp) {
		if (context != null && timeStatmp != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
			Editor ed = prefs.edit();
			ed.putString(KEY_TIME_STAMP, timeStatmp);
			ed.commit();
		}
	}

	public static String getTimeStamp(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
		// Defaults to the text "0" when no timestamp has been stored.
		return prefs.getString(KEY_TIME_STAMP, String.valueOf(0));
	}
	
	/**
	 * 设置用户id
	 */
	public static void setAuthId(Context context, String authId) {
		// An empty string is ignored as well as null, so this method cannot blank an existing auth
		// id.
		if (context != null && !TextUtils.isEmpty(authId)) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
			Editor ed = prefs.edit();
			ed.putString(KEY_AUTH_ID, authId);
			ed.commit();
		}
	}

	/**
	 * 获取用户id
	 */
	public static String getAuthId(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
		return prefs.getString(KEY_AUTH_ID, "");
	}

	/**
	 * 存储信用报告（Base64编码）
	 */
	public static void setReportData(Context context, String reportData) {
		if (context != null && !TextUtils.isEmpty(reportData)) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
			Editor ed = prefs.edit();
			// getBytes here and new String in getReportData both use the platform default charset.
			final String encopedText = Base64.encode(reportData.getBytes());
			ed.putString(KEY_REPORT_DATA, encopedText);
			ed.commit();
		}
	}

	/**
	 * 获取信用报告
	 */
	public static String getReportData(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
		// With no stored report, the empty default is passed to Base64.decode.
		final String encodes = prefs.getString(KEY_REPORT_DATA, "");
		final byte[] decoded = Base64.decode(encodes);
		return new String(decoded);
	}
	
	
	/**
	 * 清空所有的数据
	 */
	public static void clearAll(Context context){
		if(context != null){
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
			Editor ed = prefs.edit();
			// Removes every key, so nextRequestId starts again at 1 and getReportStatus returns
			// LOGOUT.
			ed.clear();
			ed.commit();
		}
	}
	
	/**
	 * 信用报告的状态
	 */
	public static enum ReportStatus {
		/**
		 * Only the names are persisted, so constants may be reordered or added but not renamed.
		 */
		LOGOUT,
		LOGGED_NONE_REPORT,
		LOGGED_REPORT_CREATED,
		LOGGED_REPORT_CREATING,
		LOGGED_REPORT_OLD,
		LOGGED_NONE_CREDIT_INFO
	}
}
