// Stand-in for the audio-jack card swiper library (CSwiper) used by ICI21Driver. No audio-jack
// reader can be attached here, so this stand-in behaves as the library does with nothing plugged
// in: commands get no answer (null / false / empty KSN) and a transaction reports that no
// device was detected.
package unnamed;

import android.content.Context;

import java.util.Date;

public class CSwiper {

	private static CSwiper instance;

	private DecodeCallback listener;

	private CSwiper(DecodeCallback listener) {
		this.listener = listener;
	}

	public static synchronized CSwiper getInstance(Context context, DecodeCallback listener) {
		if (instance == null) {
			instance = new CSwiper(listener);
		}
		instance.listener = listener;
		return instance;
	}

	public CardResponse queryInfo(byte[] params) {
		return null;
	}

	public CardResponse queryInfoSecond(byte[] params) {
		return null;
	}

	public CardResponse queryVersion() {
		return null;
	}

	public CardResponse readSerial() {
		return null;
	}

	public String getKsnString() {
		return "";
	}

	public CardResponse requestRandom(byte[] params) {
		return null;
	}

	public CardResponse setTime(Date date) {
		return null;
	}

	public CardResponse sendPacket(byte[] pinKeyIndex, byte[] cardNo) {
		return null;
	}

	public CardResponse getMac(int type, int mode, int keyIndex, byte[] random, byte[] check,
			byte[] data) {
		return null;
	}

	public CardResponse writeIcCard(String atc, byte[] data) {
		return null;
	}

	public CardResponse startEmvTransaction(byte mode, byte[] procMode, byte[] encryptMode,
			String noEncryptData, String message, int timeout, TransactionData transactionData) {
		listener.onNoDeviceDetected();
		return null;
	}

	public boolean downloadParameters(int type, int index, byte[] data) {
		return false;
	}

	public boolean saveParameters(byte[] params) {
		return false;
	}

	public boolean updateMasterKey(byte[] key) {
		return false;
	}

	public boolean updateWorkKey(byte[] pinKey, byte[] macKey, byte[] trackKey) {
		return false;
	}

	public void stopCSwiper2() {
	}

	public void destroy() {
		instance = null;
	}
}
