/*
 * Stands in for the card-payment SDK's native message library (libMpos with gnustl_shared, which
 * com.calmeto.mpos.support.LibMpos loads and binds its native methods to; there is no build of it
 * for this host). A Robolectric shadow of LibMpos: its static initializer loads nothing and its
 * native methods run here (tests name it with @Config(shadows = ShadowLibMpos.class,
 * instrumentedPackages = "com.calmeto.mpos.support.LibMpos")). Only the members the app calls.
 *
 * It defines its own plain wire format, which the payment gateway stand-in
 * (com.gartenix.stubserver.gateway.PaymentGateway) speaks:
 *   message   = 2-byte big-endian length, then the UTF-8 text "0:<type>;<id>:<value>;...;<id>:<value>"
 *               (the MesgReq text with the message type in front as field 0);
 *   MAC input = the same text without the length and without field 64; the caller has the reader
 *               compute the MAC over it (CardReaderStandIn.mac).
 * Results are text: "0001" + hex (or + text) on success, "0000" + reason on error, as MesgUtil
 * reads them. A reply unpacked as type t must carry field 0 = t.
 */
package com.gartenix.stubdevice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.calmeto.mpos.support.LibMpos;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

@Implements(value = LibMpos.class, isInAndroidSdk = false)
public class ShadowLibMpos {

	private static final String OK = "0001";
	private static final String ERROR = "0000";

	/** The digits on the PIN keypad image keybd() draws, by key position (row by row, 4 x 3). */
	private static final int[] KEYPAD = {1, 2, 3, 4, 5, 6, 7, 8, 9, -1, 0, -1};

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static String packMessage(int num, String data1, int data2) {
		if (data1 == null || data1.isEmpty()) {
			return ERROR + "empty message";
		}
		byte[] body = ("0:" + num + ";" + data1).getBytes(StandardCharsets.UTF_8);
		if (body.length > 0xFFFF) {
			return ERROR + "message too long";
		}
		byte[] out = new byte[body.length + 2];
		out[0] = (byte) (body.length >> 8);
		out[1] = (byte) body.length;
		System.arraycopy(body, 0, out, 2, body.length);
		return OK + hex(out);
	}

	@Implementation
	protected static String unpackMessage(int data1, String data2, int data3) {
		String text = body(data2);
		if (text == null) {
			return ERROR + "bad length";
		}
		String prefix = "0:" + data1 + ";";
		if (!text.startsWith(prefix)) {
			return ERROR + "unexpected message type";
		}
		return OK + text.substring(prefix.length());
	}

	@Implementation
	protected static String caluateMac(int size, String execData, int arraylength) {
		if (execData == null || execData.isEmpty()) {
			return ERROR + "empty message";
		}
		return OK + hex(macInput("0:" + size + ";" + execData));
	}

	@Implementation
	protected static String caluateMac2(int size, String execData, int arraylength) {
		String text = body(execData);
		if (text == null) {
			return ERROR + "bad length";
		}
		return OK + hex(macInput(text));
	}

	/** A PNG of the PIN keypad: 4 rows of 3 keys, digits where KEYPAD places them. */
	@Implementation
	protected static byte[] keybd() {
		Bitmap bitmap = Bitmap.createBitmap(900, 544, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(60);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < KEYPAD.length; i++) {
			if (KEYPAD[i] >= 0) {
				canvas.drawText("" + KEYPAD[i], (i % 3) * 300 + 150, (i / 3) * 136 + 90, paint);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * The PIN typed as key positions (one hex digit per key) turned into the clear ISO 9564
	 * format 0 PIN block for the account, in bytes 0..7; bytes 16..35 are 'F', so the caller hands
	 * bytes 0..7 and 8..15 to the reader. A bad key or account gives error code 'A'.
	 */
	@Implementation
	protected static byte[] keypin(String pinkey, String pin, String accountno) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; pinkey != null && i < pinkey.length(); i++) {
			int pos = Character.digit(pinkey.charAt(i), 16);
			if (pos < 0 || pos >= KEYPAD.length || KEYPAD[pos] < 0) {
				return fail();
			}
			digits.append(KEYPAD[pos]);
		}
		// The app passes the card account second.
		String account = pin == null ? "" : pin.replaceAll("[^0-9]", "");
		if (digits.length() < 4 || digits.length() > 12 || account.length() < 13) {
			return fail();
		}
		StringBuilder block = new StringBuilder(String.format("%02d", digits.length())).append(digits);
		while (block.length() < 16) {
			block.append('F');
		}
		String pan = "0000" + account.substring(account.length() - 13, account.length() - 1);
		byte[] out = new byte[36];
		for (int i = 0; i < 8; i++) {
			out[i] = (byte) (Integer.parseInt(block.substring(i * 2, i * 2 + 2), 16)
					^ Integer.parseInt(pan.substring(i * 2, i * 2 + 2), 16));
		}
		for (int i = 16; i < 36; i++) {
			out[i] = 'F';
		}
		return out;
	}

	/** Track 2 as the host takes it: the hex digits up to the end of the track (padding F dropped). */
	@Implementation
	protected static String secTrack(String track) {
		String t = track == null ? "" : track.toUpperCase();
		int end = t.length();
		while (end > 0 && t.charAt(end - 1) == 'F') {
			end--;
		}
		return t.substring(0, end);
	}

	private static byte[] fail() {
		byte[] out = new byte[16];
		out[0] = 'A';
		return out;
	}

	/** The text of a framed message given as hex, or null when its length does not match. */
	private static String body(String hexMessage) {
		byte[] data = unhex(hexMessage);
		if (data == null || data.length < 2) {
			return null;
		}
		int len = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
		if (len != data.length - 2) {
			return null;
		}
		return new String(data, 2, len, StandardCharsets.UTF_8);
	}

	/** The MAC input of a message text: the text without field 64, UTF-8. */
	public static byte[] macInput(String text) {
		StringBuilder out = new StringBuilder();
		for (String field : text.split(";")) {
			if (!field.startsWith("64:")) {
				out.append(out.length() == 0 ? "" : ";").append(field);
			}
		}
		return out.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static String hex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	private static byte[] unhex(String s) {
		if (s == null || s.length() % 2 != 0) {
			return null;
		}
		byte[] out = new byte[s.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(s.charAt(i * 2), 16);
			int lo = Character.digit(s.charAt(i * 2 + 1), 16);
			if (hi < 0 || lo < 0) {
				return null;
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}
}
