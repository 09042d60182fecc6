/*
 * Collects incoming bytes into a ByteBlockQueue that callers drain. In unthreaded mode bytes go
 * straight into the queue. In threaded mode bytes are assembled into frames of a marker, a
 * two-byte length, the payload and an XOR checksum, optionally gated by a header check, and only
 * the payload of a frame whose checksum verifies is queued. Frame assembly and the timeout thread
 * lock on the counter object; that thread flushes a partial frame raw into the queue after about a
 * second without input, while queue reads lock on the queue itself.
 */
package unnamed;

public class FrameReader {
	public static final int MIN_VALUE_MARK = -65536;
	public static final int MAX_VALUE_MARK = 65534;
	static AppLogger logger = AppLogger.getLogger(FrameReader.class);
	public static final int STATE_IDLE = 0;
	public static final int STATE_READING = 1;
	public static final int STATE_COMPLETE = 2;
	public static final int DEFAULT_TIMEOUT_MS = 1000;
	public static final int TICK_MS = 100;
	protected int status;
	private boolean threaded = false;
	private boolean active = true;
	protected ByteBlockQueue buffer = null;
	protected byte[] frame = null;
	protected Counter counter = new Counter();
	protected boolean checkHeader = true;
	private TimeoutThread timeoutThread = null;
	private int headerLength = 4;
	private int expectedFrameLength = 0;
	private boolean invalid = false;
	/**
	 * The five bytes seen by trackHeader before the current one, with the most recent at index 0.
	 */
	private byte[] headerWindow = new byte[5];
	private int windowIndex = 0;
	/**
	 * Milliseconds left before the timeout thread flushes a partial frame; it is reset to 1000 on
	 * every assembled byte and lowered by 100 on each tick.
	 */
	private Integer timeoutCounter = DEFAULT_TIMEOUT_MS;
	
	/**
	 * Mutable count of bytes in the current frame; the instance is also the lock shared by frame
	 * assembly and the timeout thread.
	 */
	class Counter {
		int value = 0;

		private Counter() {
		}
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	public FrameReader(boolean threaded) {
		this(threaded, true);
	}
	
	/**
	 * Threaded mode starts the timeout thread at once, and that thread runs until setActive(false)
	 * is called.
	 */
	public FrameReader(boolean threaded, boolean checkHeader) {
		this.threaded = threaded;
		buffer = new ByteBlockQueue();
		this.checkHeader = checkHeader;
		if (threaded) {
			timeoutThread = new TimeoutThread();
			timeoutThread.setName("input read timeout");
			timeoutThread.start();
		}
	}
	
	public void feedByte(byte b) {
		if (threaded)
			feedByteChecked(b);
		else
			writeByte(b);
	}
	
	public void feedBytes(byte[] buffer, int offset, int length) {
		if (threaded) {
			feedBytesChecked(buffer, offset, length);
		}
		else
			writeBytes(buffer, offset, length);
	}

	/**
	 * Unthreaded path that queues the byte at once through the frame array, which is created as a
	 * one-byte array only if none exists yet.
	 */
	public void writeByte(byte b) {
		synchronized (buffer) {
			if (this.frame == null)
				frame = new byte[1];
			frame[0] = b;
			buffer.write(frame);
		}
	}

	public void writeBytes(byte[] buffer, int offset, int length) {
		if (buffer == null || buffer.length < offset + length)
			return;
		synchronized (counter) {
			this.buffer.write(buffer, offset, length);
		}
	}

	public void feedBytesChecked(byte[] data, int offset, int length) {
		synchronized (counter) {
			if (data == null || data.length < offset + length)
				return;
			for (int i = offset; i < offset + length; i++)
				feedByte(data[i]);
		}
	}
	
	/**
	 * Threaded path: when checkHeader is set, a byte at the start of a frame is first screened by
	 * trackHeader, and a rejected byte is dropped.
	 */
	public void feedByteChecked(byte b) {
		synchronized (counter) {
			// Reject header before feeding to frame buffer
			if (counter.value == 0 && checkHeader) {
				trackHeader(b);
				if (invalid)
					return;
			}
		
			// The frame starts at 512 bytes and, once full, is copied into an array 256 bytes
			// larger than the current count.
			if (frame == null) {
				frame = new byte[512];
				counter.value = 0;
			} else if (counter.value >= frame.length) {
				byte[] oldFrame = frame;
				frame = new byte[counter.value + 256];
				System.arraycopy(oldFrame, 0, frame, 0, counter.value);
			}
			
			frame[counter.value] = b;
			counter.value++;
			
			synchronized (counter) {
				timeoutCounter = DEFAULT_TIMEOUT_MS;
			}
		
			// Read message length
			if (counter.value == 3) {
				expectedFrameLength = (HexUtils.toShort(frame, 1) & 0xFFFF) + headerLength;
			}
		
			// Detect end of frame
			if ((counter.value >= headerLength) && (expectedFrameLength == counter.value)) {
				// XOR over the whole frame, including its last byte, is zero only when that byte
				// equals the XOR of all the others. A failing frame is dropped, and either way
				// assembly restarts at count 0.
				if (xorChecksum(frame, 0, counter.value) == 0) {
					if (counter.value > headerLength) {
						synchronized (buffer) {
							// Writes bytes from offset 3 up to, but not including, the checksum. A
							// frame with no payload writes nothing.
							buffer.write(frame, 3, counter.value - 4);
						}
					}
					
					counter.value = 0;
					expectedFrameLength = 0;
				} else {
					counter.value = 0;
					expectedFrameLength = 0;
				}
			}
		}
	}

	/**
	 * Marks the byte invalid unless it is 0x4D and the window holds 0x55 at indexes 1 to 4, and
	 * one of 0x55, 0xFD, 0xF5, 0xD5 or 0xFF at index 0. Every byte, accepted or not, is then
	 * shifted into the window, so a header can pass only after five earlier bytes fit.
	 */
	public void trackHeader(byte b) {
		invalid = false;
		
		if (b == (byte)0x4D) {
			for (windowIndex = 0; windowIndex < headerWindow.length; windowIndex++) {
				switch (headerWindow[windowIndex]) {
				case 0x55:
					break;
				case (byte)0xFD:
				case (byte)0xF5:
				case (byte)0xD5:
				case (byte)0xFF:
						invalid |= windowIndex > 0;
					break;
					default:
						invalid = true;
					break;
				}
			}
		} else {
			invalid = true;
		}
		
		for (windowIndex = headerWindow.length - 1; windowIndex > 0; windowIndex--) {
			headerWindow[windowIndex] = headerWindow[windowIndex - 1];
		}
		headerWindow[0] = b;

	}

	/**
	 * Computes the xor checksum for the specified buffer
	 *
	 * @param buffer the input byte array
	 * @param offset the offset to begin processing
	 * @param length the number of bytes to process
	 * @return the computed checksum
	 */
	public byte xorChecksum(byte[] buffer, int offset, int length) {
		byte checksum = 0;
		for (int i = offset, n = length + offset; i < n; i++) {
			checksum ^= buffer[i];
		}
		return checksum;
	}
	
	public int getCount() {
		synchronized (counter) {
			return counter.value;
		}
	}

	public int readBytes(byte[] buffer, int offset, int length) {
		synchronized (this.buffer) {
			return this.buffer.readInto(buffer, offset, length);
		}
	}
	
	public byte[] readBuffer() {
		synchronized (this.buffer) {
			return this.buffer.read();
		}
	}
	
	public int getAvailable() {
		return buffer.size();
	}
	
	public void setCheckHeader(boolean state) {
		checkHeader = state;
	}
	public boolean isThreaded() {
		return threaded;
	}
	
	public class TimeoutThread extends Thread {

		@Override
		public void run() {
			// Each 100 ms tick lowers the timeout; after ten ticks with no new byte, any partial
			// frame is written raw, header included, to the queue and the count is reset.
			while (active) {
				synchronized (counter) {
					timeoutCounter -= TICK_MS;
					if (timeoutCounter <= 0) {
						if (counter.value > 0) {
							buffer.write(frame, 0, counter.value);
						}
						counter.value = 0;
					}					
				}
				try {
					Thread.sleep(TICK_MS);
				} catch (Exception ex) {}
			}			
		}
	}	
}
