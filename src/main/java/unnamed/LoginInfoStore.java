/*
 * Keeps login name, password, real name and ID number in one SharedPreferences file. Each string
 * is turned into platform-default bytes and Base64-encoded on write, then decoded back on read.
 * Setters skip the write when the context or the value is null. Getters return null only for a
 * null context; otherwise they decode whatever is stored, with an empty string as the default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.talk.personalcreditreport.utils.Base64;

/**
 * 登录信息存储
 */
public class LoginInfoStore {
	/**
	 * Every accessor here shares this file, and clearLoginInfo empties all of it, so keys that are
	 * not login data must not be kept in it.
	 */
	private static final String LOGIN_INFO_PREFS = "com.talk.personalcreditreportsdk.login_info";
	private static final String KEY_LOGIN_NAME = "login_name";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_REAL_NAME = "real_name";
	private static final String KEY_ID_NUMBER = "id_number";

	public static void setLoginName(Context context, String loginName) {
		if (context != null && loginName != null) {
			SharedPreferences prefs = context.getSharedPreferences(LOGIN_INFO_PREFS, Context.MODE_APPEND);
			Editor ed = prefs.edit();
			// getBytes uses the platform default charset and the getters rebuild the text with new
			// String, so both sides depend on the same default charset.
			ed.putString(KEY_LOGIN_NAME, Base64.encode(loginName.getBytes()));
			// commit writes synchronously and blocks the calling thread until the file is saved.
			ed.commit();
		}
	}

	public static void setPassword(Context context, String password) {
		if (context != null && password != null) {
			SharedPreferences prefs = context.getSharedPreferences(LOGIN_INFO_PREFS,
					Context.MODE_APPEND);
			Editor ed = prefs.edit();
			ed.putString(KEY_PASSWORD, Base64.encode(password.getBytes()));
			ed.commit();
		}
	}

	public static void setRealName(Context context, String realName) {
		if (context != null && realName != null) {
			SharedPreferences prefs = context.getSharedPreferences(LOGIN_INFO_PREFS, Context.MODE_APPEND);
			Editor ed = prefs.edit();
			ed.putString(KEY_REAL_NAME, Base64.encode(realName.getBytes()));
			ed.commit();
		}
	}

	public static void setIdNumber(Context context, String idNumber) {
		if (context != null && idNumber != null) {
			SharedPreferences prefs = context.getSharedPreferences(LOGIN_INFO_PREFS, Context.MODE_APPEND);
			Editor ed = prefs.edit();
			ed.putString(KEY_ID_NUMBER, Base64.encode(idNumber.getBytes()));
			ed.commit();
		}
	}

	public static String getLoginName(Context context) {
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(LOGIN_INFO_PREFS, Context.MODE_APPEND);
			String result = new String();
			// A key that was never written gives the empty default, which is passed to
			// Base64.decode unchanged.
			final String encodes = prefs.getString(KEY_LOGIN_NAME, "");
			// new String uses the default charset, matching getBytes in setLoginName.
			result = new String(Base64.decode(encodes));
			return result;
		}
		// Null is returned only for a null context, so callers must tell it apart from an empty
		// decoded value.
		return null;
	}

	public static String getPassword(Context context) {
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(LOGIN_INFO_PREFS, Context.MODE_APPEND);
			String result = new String();
			final String encodes = prefs.getString(KEY_PASSWORD, "");
			result = new String(Base64.decode(encodes));
			return result;
		}

		return null;
	}


	public static String getRealName(Context context) {
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(LOGIN_INFO_PREFS, Context.MODE_APPEND);
			String result = new String();
			final String encodes = prefs.getString(KEY_REAL_NAME, "");
			result = new String(Base64.decode(encodes));
			return result;
		}
		return null;
	}

	public static String getIdNumber(Context context) {
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(LOGIN_INFO_PREFS, Context.MODE_APPEND);
			String result = new String();
			final String encodes = prefs.getString(KEY_ID_NUMBER, "");
			result = new String(Base64.decode(encodes));
			return result;
		}
		return null;
	}

	public static void clearLoginInfo(Context context) {
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(LOGIN_INFO_PREFS,
					Context.MODE_APPEND);
			Editor ed = prefs.edit();
			// clear removes all four keys in a single commit.
			ed.clear();
			ed.commit();
		}
	}
}
