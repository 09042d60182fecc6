/*
 * Declares the listener that a card-reading decoder notifies of its events: session start, waiting
 * for a device or a swipe, plug and unplug changes, completed track data, chip-card responses,
 * timeouts, interruptions and errors.
 */
package unnamed;

/**
 * Decode callback interface
 */
public interface DecodeCallback {

	void onDecodeError(DecodeResult2 decodedata);

	void onDecodingStart();

	void EmvOperationWaitiing();

	/**
	 * Delivers a finished read as separate arguments rather than one object: three track strings,
	 * masked-data lengths and text, serial number, three extra strings, and the random number and
	 * MAC bytes.
	 */
	void onDecodeCompleted(String track1, String track2, String track3,
						   int maskedPanLen, int karatLen, int maskedDataLen, String maskedTxt, String maskPan,
						   String serialNo, String extra1, String extra2, String extra3,
						   int tracklen, byte[] randomNumber, byte[] mac);


	void onDeviceUnplugged();

	void onNoDeviceDetected();

	void onTimeout();

	/**
	 * Called when error occurs
	 * @param errorState error state
	 * @param errorMessage error message
	 */
	void onError(int errorState, String errorMessage);

	void onInterrupted();

	void onDevicePlugged();
	void onWaitingForDevice();

	void onICResponse(int status, byte[] atr, byte[] atrLen);

	void onCardSwipeDetected();

	void onWaitingForCardSwipe();
}
