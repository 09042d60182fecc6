/*
 * Builds an AndroidAudioDevice from transmit and receive parameters and hands out FskInputStream
 * and FskOutputStream objects that share it. The constructor fails if either direction of the
 * device is already open. openInput and openOutput return the earlier stream while its device side
 * is still open, and make a new one when that side is closed. close shuts the output and then the
 * input, after which both open methods throw.
 */
package unnamed;

import java.io.IOException;

public class FskSocket {

	public static final boolean DEBUG = false;

	static AppLogger log = AppLogger.getLogger(FskSocket.class);

	@SuppressWarnings("serial")
	public static class AudioInUseException extends IOException {
		public AudioInUseException(String description) {
			super(description);
		}
	}

	/**
	 * Preset parameter sets tagged FSKTYPE and F2FTYPE that callers can pass as txParams or
	 * rxParams.
	 */
	public static final FskCodeParams FSK_PARAMS = new FskCodeParams(2200,
			1200, 8000, 2, 1200, TransferType.FSKTYPE);
	public static final FskCodeParams F2F_PARAMS = new FskCodeParams(2000,
			1000, 8000, 2, 1000, TransferType.F2FTYPE);

	private FskInputStream input = null;
	private FskOutputStream output = null;
	private boolean duplex = false;
	private AudioDevice device = null;

	private boolean open = true;
	private FskCodeParams txParams = null;
	private FskCodeParams rxParams = null;

	private AudioSettings listener;

	public FskSocket(boolean duplex, FskCodeParams txParams,
			FskCodeParams rxParams, AudioSettings listener)
			throws AudioInUseException {
		this.duplex = duplex;
		this.txParams = txParams;
		this.rxParams = rxParams;
		this.listener = listener;

		device = new AndroidAudioDevice(this.txParams, this.rxParams, listener);

		synchronized (this) {
			if (device.isRecordOpened() || device.isPlayOpened()) {
				throw new AudioInUseException("audio is using....");
			}
		}
	}

	/**
	 * If no input exists yet but recording is already open, another owner holds it. If recording
	 * is closed, a new stream is made; otherwise the existing one is returned. Every exception,
	 * including the one thrown here, is rethrown as "FskInputStream is null".
	 */
	public FskInputStream openInput(Boolean recording, Boolean duplex)
			throws AudioInUseException {
		if (!open) {
			throw new AudioInUseException("FskSocket is close");
		}
		if ((txParams == null) || (rxParams == null)) {
			throw new AudioInUseException("FskCodeParams is null");
		}

		try {
			synchronized (this) {
				if (input == null) {
					if (device.isRecordOpened()) {
						throw new AudioInUseException(
								"Audio is using by other");
					}
				}
				if (!device.isRecordOpened()) {
					input = new FskInputStream(device, this.duplex, recording,
							this.listener);
				}
			}
			return input;
		} catch (Exception e) {
			e.printStackTrace();
			throw new AudioInUseException("FskInputStream is null");
		}

	}

	public FskOutputStream openOutput(Boolean recording, int interval)
			throws AudioInUseException {
		if (!open) {
			throw new AudioInUseException("FskSocket is close");
		}
		if ((txParams == null) || (rxParams == null)) {
			throw new AudioInUseException("FskCodeParams is null");
		}

		// Follows the same rules as openInput for the play side, but passes the original
		// exception's message through.
		try {
			synchronized (this) {
				if (output == null) {
					if (device.isPlayOpened()) {
						throw new AudioInUseException(
								"Audio is using by other");
					}
				}
				if (!device.isPlayOpened()) {
					output = new FskOutputStream(device, this.duplex,
							recording, interval);
				}
			}
			return output;
		} catch (Exception e) {
			e.printStackTrace();
			throw new AudioInUseException(e.getMessage());
		}

	}

	/**
	 * The device keeps the parameters given to the constructor; in this class, the new values only
	 * feed the null checks in openInput and openOutput.
	 */
	public void setParams(FskCodeParams txParams, FskCodeParams rxParams) {
		this.txParams = txParams;
		this.rxParams = rxParams;
	}

	/**
	 * Closes output before input, then spins until the input stops capturing. open becomes false
	 * only after that, and repeated calls do nothing.
	 */
	public void close() {
		if (open) {

			try {
				if (output != null) {
					output.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (input != null) {
					input.close();
					while (input.isCapturing());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			open = false;
		}
	}

	public AudioDevice getDevice() {
		return device;
	}

}
