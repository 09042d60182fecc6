/*
 * logI has an empty body, so every log call made through it produces no output.
 */
package com.calmeto.mpos.support.util;

/**
 * Description:  Logger日志打印
 */
public class MposLogger {

	public static final boolean IS_4_MERCHANT = true;
	
	public static final boolean DEBUG = false;
	
	public static void logI(String tag, String msg) {
	}
}
