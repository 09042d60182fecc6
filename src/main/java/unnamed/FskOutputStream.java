/*
 * An OutputStream that turns bytes, or queued single bits, into encoded audio and plays it on an
 * AudioDevice. The constructor opens the device's play side and creates the encoder that matches
 * the play type, F2F or FSK. write collects bytes in a 1024-byte buffer; flush encodes them,
 * prepends the header set by encodeHeader if there is one, and hands the result to deliver.
 * deliver plays it, feeds the file recorder and notifies the listener. writeBits queues bits that
 * flush packs and encodes separately. writeLock serialises write, writeBits and flush, and after
 * close those calls throw.
 */
package unnamed;

import android.os.Environment;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.BitSet;

public class FskOutputStream extends OutputStream {
	static AppLogger log = AppLogger.getLogger(FskOutputStream.class);
	/**
	 * Static, so constructors on all instances check and open the play side one at a time.
	 */
	private static Byte lock = new Byte((byte) 0);
	private AudioDevice device = null;

	private HeadedFskEncoder f2fEncoder = null;
	private FskEncoder fskEncoder = null;

	private ByteBuffer buffer = null;

	private byte[] chunk = null;

	private Byte writeLock = new Byte((byte) 0);

	FskFileRecorder recorder = null;

	public static interface EncodedDataListener {
		public void onEncoded(byte[] bytes, int length);
	}

	EncodedDataListener listener = null;

	private boolean open = true;
	private byte[] header = null;

	/**
	 * Bits queued by writeBits; bitCount is the index of the next free bit.
	 */
	BitSet bits = new BitSet(10240);
	int bitCount = 0;

	@SuppressWarnings("serial")
	public class AudioOpenException extends Exception {
		public AudioOpenException(String string) {
			super(string);

		}
	}

	/**
	 * Throws if the play side is already open or openPlay fails. The play-stopped flag is reset
	 * before the device is opened.
	 */
	public FskOutputStream(AudioDevice device, boolean duplex,
			boolean recording, int interval) throws AudioOpenException {
		synchronized (lock) {
			this.device = device;

			if (this.device.isPlayOpened()) {
				throw new AudioOpenException("Play Audio is opened");
			}

			this.device.setPlayStopped(false);

			if (!this.device.openPlay(recording)) {
				throw new AudioOpenException("Play Audio device open failed");
			}

			if (this.device.getPlayParams().getType() == TransferType.F2FTYPE) {
				f2fEncoder = new HeadedFskEncoder(this.device.getPlayParams(), duplex,
						interval);
			} else if (this.device.getPlayParams().getType() == TransferType.FSKTYPE) {
				fskEncoder = new FskEncoder(this.device.getPlayParams(), duplex, interval);
			}

			this.buffer = ByteBuffer.allocate(1024);

			// Sized to the buffer's limit so that one flush can copy the whole buffer.
			this.chunk = new byte[buffer.limit()];

			recorder = new FskFileRecorder(this.device);
			log.debug("FskOutputStream is inited.....");

		}
	}

	public void write(int b) throws IOException {
		if (!open) {
			throw new IOException("FskOutputStream is close");
		}

		synchronized (writeLock) {
			buffer.put((byte) b);
			// Flushes automatically each time 1024 bytes have been buffered.
			if (buffer.position() == buffer.limit()) {
				flush();
			}
		}
	}

	/**
	 * Reconfigures the active encoder, then rebuilds the header so that later flushes prepend the
	 * new one.
	 */
	public void encodeTone(FskCodeParams params, int interval) {
		if (this.device.getPlayParams().getType() == TransferType.F2FTYPE) {
			if (f2fEncoder != null)
				f2fEncoder.reconfigure(params, interval);
		} else if (this.device.getPlayParams().getType() == TransferType.FSKTYPE) {
			if (fskEncoder != null) {
				fskEncoder.configure(params, interval);
			}
		}

		encodeHeader();
	}

	/**
	 * F2F builds the header with renderHead and FSK with renderPcm; if rendering throws, header
	 * keeps its previous value.
	 */
	public void encodeHeader() {
		if ((this.device.getPlayParams().getType() == TransferType.F2FTYPE)
				&& (f2fEncoder != null)) {
			try {
				this.header = f2fEncoder.renderHead();
			} catch (Exception e) {
				log.debug("f2fEncode encodeHead Exception");
				e.printStackTrace();
			}
		}
		if ((this.device.getPlayParams().getType() == TransferType.FSKTYPE)
				&& (fskEncoder != null)) {
			try {
				this.header = fskEncoder.renderPcm();
			} catch (Exception e) {
				log.debug("fskEncode encodeHead Exception");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Queues the low shift bits of b, least significant first. For example, b=5 with shift=3
	 * queues true, false, true. Nothing is played until flush.
	 */
	public void writeBits(byte b, int shift) throws IOException {
		if (!open) {
			throw new IOException("FskOutputStream is close");
		}

		synchronized (writeLock) {
			for (int i = 0; i < shift; i++)
				bits.set(bitCount++, (b >> i & 1) != 0);
		}

	}

	public void flush() throws IOException {
		if (!open) {
			throw new IOException("FskOutputStream is close");
		}

		synchronized (writeLock) {
			// Position equals the number of bytes written since the last flush.
			int chunkSize = buffer.position();

			EncodedData encodedData = null;
			if (chunkSize > 0) {
				// Reads from 0, which leaves the position at chunkSize, so encodeRange is given
				// exactly the buffered bytes.
				buffer.position(0);
				buffer.get(chunk, 0, chunkSize);
				if (buffer.position() > 0) {
					if (this.device.getPlayParams().getType() == TransferType.F2FTYPE) {
						encodedData = f2fEncoder.encodeRange(chunk, 0,
								buffer.position());
					} else if (this.device.getPlayParams().getType() == TransferType.FSKTYPE) {
						encodedData = fskEncoder.encodeRange(chunk, 0,
								buffer.position());
					}

					// The header, when set, is prepended to every delivered block.
					if (header != null) {
						byte[] tempBuffer = new byte[header.length
								+ encodedData.length];
						System.arraycopy(header, 0, tempBuffer, 0,
								header.length);
						System.arraycopy(encodedData.bytes, 0, tempBuffer,
								header.length, encodedData.length);
						deliver(tempBuffer, tempBuffer.length);
					} else {
						deliver(encodedData.bytes, encodedData.length);
					}

				}
				// Resets the position so the next writes start at the front; the limit stays at
				// 1024.
				buffer.position(0);
			}

			int bufferSize = bitCount;
			if (bufferSize > 0) {
				// pack the queued bits into bytes, least significant bit first
				byte[] bitchunk = new byte[(bufferSize + 7) / 8];
				// For example, bitCount 10 gives 2 bytes: bits 8 and 9 become bits 0 and 1 of byte
				// 1, and the unset bits past 9 read as false.
				for (int i = 0; i < bitchunk.length; i++) {
					for (int j = 0; j < 8; j++) {
						bitchunk[i] |= (bits.get(i * 8 + j) ? 1 << j : 0);
					}
				}
				// Queued bits are encoded by the encoder that matches the play type.
				if (this.device.getPlayParams().getType() == TransferType.FSKTYPE) {
					encodedData = fskEncoder.encodeRange(bitchunk, 0,
							bitchunk.length);
				} else {
					encodedData = f2fEncoder.encodeRange(bitchunk, 0,
							bitchunk.length);
				}
				if (header != null) {
					byte[] tempBuffer = new byte[header.length
							+ encodedData.length];
					System.arraycopy(header, 0, tempBuffer, 0, header.length);
					System.arraycopy(encodedData.bytes, 0, tempBuffer,
							header.length, encodedData.length);
					deliver(tempBuffer, tempBuffer.length);
				} else {
					deliver(encodedData.bytes, encodedData.length);
				}
				// The bit queue is cleared only after the packed bits have been delivered.
				bitCount = 0;
				bits.clear();
			}
		}

	}

	/**
	 * Plays first, then records if recording, then notifies the listener. Any exception is printed
	 * and swallowed, so flush carries on.
	 */
	private void deliver(byte[] data, int length) {
		try {
			device.writePlay(data, length);

			if (recorder.isRecording()) {
				recorder.writeFrame(data, length);
			}
			if (listener != null) {
				listener.onEncoded(data, length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the stream closed before releasing play, so a second close throws.
	 */
	public void close() throws IOException {
		if (!open) {
			throw new IOException("FskOutputStream is close");
		}

		open = false;
		if (device != null)
			device.closePlay();
		log.debug("FskOutputStream is closeed.....");
	}

	public boolean sendDtmf(int amp) {
		// Only works with 2-byte samples; otherwise returns false without touching SineTable.
		if ((!open) || (device.getPlayParams().getBytesPerSample() != 2))
			return false;
		SineTable.setAmplitude(amp);
		return true;
	}

	public boolean setRecordingEnabled(boolean enable) {
		return recorder.setRecording(enable);
	}

	public boolean isRecording() {
		return recorder.isRecording();
	}

	/**
	 * Opens the recorder only when external storage is mounted; otherwise it only logs that no SD
	 * card is present.
	 */
	public void recordToFile(String filePath, String fileName)
			throws IOException {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			recorder.open(filePath, fileName);
			log.debug("有SD卡");
		} else {
			log.debug("没SD卡");
		}
	}

	public void setListener(EncodedDataListener listener) {
		this.listener = listener;
	}

	/**
	 * Reports the F2F encoder's head count; stays 0 when there is no F2F encoder, as in FSK mode.
	 */
	public int getFrameCount() {
		int result = 0;
		if (f2fEncoder != null)
			result = f2fEncoder.headCount;
		return result;
	}
}
