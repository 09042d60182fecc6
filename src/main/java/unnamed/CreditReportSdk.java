/*
 * Singleton that keeps the context, id number, theme color, report type and report callback, and
 * exposes them through getters. start and startWithTheme store these values after light checks and
 * then launch MainActivity. showReport launches ReportActivity to display a report string it is
 * given. Setters let the id number, report type and theme color be changed afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;
import info.ralrovan.personalcreditreportengine.ui.ReportActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人信用报告 sdk 入口类
 * 
 */
public class CreditReportSdk {

	/**
	 * sdk 的主题
	 */
	public enum ThemeColor {

		BLUE
	}

	/**
	 * 单例对象
	 */
	private static CreditReportSdk instance;

	/**
	 * sdk 运行的context
	 */
	private Context context;

	/**
	 * 用户的身份证号码
	 */
	private String idNumber = "";

	/**
	 * sdk里面使用到的主题颜色
	 */
	private String themeColor = "";

	/**
	 * 报告类型
	 */
	private int reportType = -1;

	/**
	 * 返回值接口回调，接收生成的报告以及报告状态的回调
	 */
	private ReportCallback callback;

	/**
	 * SDK的唯一入口，它是一个单例对象
	 */
	public static CreditReportSdk getInstance() {
		// The instance is created on the first call and reused on every later call.
		if (instance == null) {
			instance = new CreditReportSdk();
		}
		return instance;
	}

	/**
	 * 使用默认主题启动 sdk
	 * 
	 * @param context
	 *            context
	 * @param idNumber
	 *            idNumber
	 * @param reportType
	 *            reportType
	 * @param callback
	 *            callback
	 */
	public void start(Context context, String idNumber, int reportType, ReportCallback callback) {
		// Delegates with ThemeColor.BLUE, the only value the enum defines.
		this.startWithTheme(context, idNumber, reportType, ThemeColor.BLUE, callback);
	}

	/**
	 * 启动 sdk 以及设置sdk的主题
	 * 
	 * @param context
	 *            context
	 * @param idNumber
	 *            身份证号码
	 * @param reportType
	 *            报告的类型
	 * @param themeColor
	 *            sdk显示的主题
	 * @param callback
	 *            返回值接口回调，接收生成的报告以及报告状态的回调
	 */
	public void startWithTheme(Context context, String idNumber, int reportType,
			ThemeColor themeColor, ReportCallback callback) {

		if (context == null) {
			Log.e("PersonalCreditReport", "please set the Context");
		}

		this.context = context;
		this.callback = callback;
		// Both branches are empty, so the theme argument changes no stored state.
		switch (themeColor) {
			case BLUE :
				break;

			default :
				break;
		}
		if (!TextUtils.isEmpty(idNumber)) {
			// The pattern accepts 15 characters (14 digits plus one letter or digit) or 18
			// characters (17 digits plus one letter or digit). A number that does not match is
			// only logged and is stored anyway.
			final String regular = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
			Pattern p = Pattern.compile(regular);
			Matcher matcher = p.matcher(idNumber);
			if (!matcher.matches()) {
				Log.e("PersonalCreditReport", "id number is not correct");
			}
			this.idNumber = idNumber;
		} else {
			this.idNumber = "";
		}
		// Any type below 1, such as 0 or -5, is normalised to -1, the value the field starts with.
		if (reportType < 1) {
			reportType = -1;
		}
		this.reportType = reportType;
		context.startActivity(new Intent(context, MainActivity.class));
	}

	public void showReport(Context context, String report, ReportCallback callback) {
		if (context != null) {

			this.context = context;
			this.callback = callback;
			this.idNumber = "123";
			// The report string and the onlyShowReport flag are passed to ReportActivity as intent
			// extras. When context is null, nothing is stored or started.
			Intent intent = new Intent(context, ReportActivity.class);
			intent.putExtra("display_report", report);
			intent.putExtra("onlyShowReport", true);
			context.startActivity(intent);

		}
	}

	/**
	 * 设置sdk里面使用到的主题颜色
	 * 
	 * @param color
	 *            color
	 */
	public void setThemeColor(String color) {
		if (TextUtils.isEmpty(color)) {
			this.themeColor = "";
		} else {
			try {
				// parseColor only validates the string. Its result is discarded and the original
				// string is stored. Any parse failure is rethrown as an IllegalArgumentException.
				Color.parseColor(color);
				this.themeColor = new String(color);
			} catch (Exception e) {
				throw new IllegalArgumentException("请设置正确的颜色参数，可转换为Color，如#ffffff，");
			}
		}
	}

	/**
	 * 获取sdk里面使用到的主题颜色
	 * 
	 * @return sdk里面使用到的主题颜色
	 */
	public String getThemeColor() {
		return this.themeColor;
	}

	/**
	 * 设置用户的身份证号码
	 * 
	 * @param id
	 *            用户的身份证号码
	 */
	public void setIdNumber(String id) {
		this.idNumber = new String(id);
	}

	/**
	 * 获取用户的身份证号码
	 * 
	 * @return 用户的身份证号码
	 */
	public String getIdNumber() {
		return this.idNumber;
	}

	/**
	 * 设置type
	 * 
	 * @param reportType
	 *            报告的类型
	 */
	public void setReportType(int reportType) {
		// Uses the same normalisation to -1 as startWithTheme.
		if (reportType < 1) {
			reportType = -1;
		}
		this.reportType = reportType;
	}

	/**
	 * 获取type
	 * 
	 * @return 报告的类型
	 */
	public int getReportType() {
		return this.reportType;
	}

	public String getVersion() {
		return "V1.3.3690";
	}

	/**
	 * 获取context
	 * 
	 * @return context
	 */
	public Context getContext() {
		return context;
	}

	public ReportCallback getCallback() {
		// If no callback is set, it creates one that ignores every event, so this getter never
		// returns null.
		if (callback == null) {
			callback = new NoOpReportCallback(this);
		}
		return this.callback;
	}
}
