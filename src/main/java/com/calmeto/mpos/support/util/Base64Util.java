package com.calmeto.mpos.support.util;

import android.util.Base64;

/**
 * Base64 text to bytes and back, without line breaks.
 */
public class Base64Util {

	public static byte[] decode2(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
