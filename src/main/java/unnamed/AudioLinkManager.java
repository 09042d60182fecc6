/*
 * Holds one shared audio link that exchanges byte frames with a device over FSK-coded sound.
 * configure or configureFsk set sample rates and tone frequencies on two pairs of FskCodeParams
 * and push them to whatever reader and writer already exist. connect opens an FskSocket with one
 * pair, then its reader and writer, and sets connected. sendAndReceive, sendData and receiveData
 * require connected and use those streams, while disconnect closes the socket and sets endOfData
 * so a running receive loop stops. busy is raised during each send, receive or connect call and
 * cleared on its return and rethrow paths.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class AudioLinkManager {
	/**
	 * Shared logger; connect also checks its level to decide whether to record the audio to files.
	 */
	public static Logger LOG = Logger.getLogger(AudioLinkManager.class);
	/**
	 * Created eagerly at class load; the constructor is private, so getInstance is the only way to
	 * reach it.
	 */
	private static AudioLinkManager INSTANCE = new AudioLinkManager();
	/**
	 * Multiplier for the F2F tone frequencies and baud rate in configure; configureFsk always sets
	 * it to 1.
	 */
	int speedLevel;
	int inRate;
	int outRate;

	/**
	 * F2F parameter pair; configure rewrites its sample rates, frequencies and baud rate from the
	 * settings.
	 */
	FskCodeParams inSignalConfig = new FskCodeParams(4000, 2000, 8000, 2,
			2000, TransferType.F2FTYPE);
	FskCodeParams outSignalConfig = new FskCodeParams(4000, 2000, 16000, 2,
			2000, TransferType.F2FTYPE);

	/**
	 * FSK parameter pair; configureFsk rewrites it with a fixed speed and fixed output tones.
	 */
	FskCodeParams fskInSignalConfig = new FskCodeParams(2000, 1000, 8000, 2,
			1000, TransferType.F2FTYPE);
	FskCodeParams fskOutSignalConfig = new FskCodeParams(2200, 1200, 16000, 2,
			1200, TransferType.FSKTYPE);

	private FskSocket socket = null;
	public FskInputStream reader = null;
	public FskOutputStream writer = null;

	/**
	 * True while a synchronized send, receive or connect call is running; isBusy exposes it.
	 */
	private boolean busy = false;
	/**
	 * Ends the receive loops; set when a full frame is in, on a bad frame, or by disconnect.
	 */
	private boolean endOfData = false;
	/**
	 * Collects every chunk of one response; appendBytes returns the array to keep, so the field is
	 * reassigned on each append.
	 */
	private byte[] receiveBuffer = new byte[2048];
	/**
	 * Holds one chunk: a two-byte length, then at most 1022 payload bytes, which is why larger
	 * lengths are rejected.
	 */
	private byte[] chunkBuffer = new byte[1024];
	private int receivedLength = 0;
	private boolean connected = false;

	private byte headerLength = 5;
	private byte[] headerBuffer = new byte[headerLength];

	int timeoutMillis = 0;

	private AudioLinkManager() {
	}

	public static AudioLinkManager getInstance() {
		return INSTANCE;
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * 设置音量/频率 音频速度
	 */
	public void configure(AudioSettings settings) {

		// Null settings fall back to speed 1 and 44100 for both sample rates.
		if (settings == null) {
			speedLevel = 1;
			inRate = 44100;
			outRate = 44100;
		} else {
			speedLevel = Integer.valueOf(settings.getSpeed());
			inRate = Integer.valueOf(settings.inSampleRate);
			outRate = Integer.valueOf(settings.outSampleRate);
		}
		// Example: speed 2 gives zero frequency 4000, one frequency 2000 and baud 2000 on both
		// directions.
		inSignalConfig.setSampleRate(inRate);
		outSignalConfig.setSampleRate(outRate);
		inSignalConfig.setZeroFrequency(2000 * speedLevel);
		inSignalConfig.setOneFrequency(1000 * speedLevel);
		inSignalConfig.setBaudRate(1000 * speedLevel);
		outSignalConfig.setBaudRate(1000 * speedLevel);
		outSignalConfig.setZeroFrequency(2000 * speedLevel);
		outSignalConfig.setOneFrequency(1000 * speedLevel);

		LOG.debug("out frequency=" + outSignalConfig.getSampleRate() + " 0 ="
				+ outSignalConfig.getZeroFrequency() + " 1 =" + outSignalConfig.getOneFrequency()
				+ "  in frequency =" + inSignalConfig.getSampleRate() + " 0 ="
				+ inSignalConfig.getZeroFrequency() + " 1 =" + inSignalConfig.getOneFrequency() + " rate="
				+ inSignalConfig.getBaudRate());
		// The writer needs the head value from settings, so with null settings only the reader is
		// updated.
		if (writer != null && settings != null) {
			writer.encodeTone(outSignalConfig,
					Integer.valueOf(settings.getHead()).intValue());
		}
		if (reader != null) {
			reader.configure(inSignalConfig);
		}
	}

	public void configureFsk(AudioSettings settings) {
		if (settings == null) {
			speedLevel = 1;
			inRate = 44100;
			outRate = 44100;
		} else {
			// The speed from settings is ignored here, so input is always zero 2000, one 1000 and
			// baud 1000.
			speedLevel = 1;
			inRate = Integer.valueOf(settings.inSampleRate);
			outRate = Integer.valueOf(settings.outSampleRate);
		}
		
		fskInSignalConfig.setSampleRate(inRate);
		fskOutSignalConfig.setSampleRate(outRate);
		fskInSignalConfig.setZeroFrequency(2000 * speedLevel);
		fskInSignalConfig.setOneFrequency(1000 * speedLevel);
		fskInSignalConfig.setBaudRate(1000 * speedLevel);
		// Output tones do not depend on settings at all: zero 2200, one 1200, baud 1200.
		fskOutSignalConfig.setBaudRate(1200);
		fskOutSignalConfig.setZeroFrequency(2200);
		fskOutSignalConfig.setOneFrequency(1200);

		LOG.debug("fsk out frequency=" + fskOutSignalConfig.getSampleRate() + " 0 ="
				+ fskOutSignalConfig.getZeroFrequency() + " 1 =" + fskOutSignalConfig.getOneFrequency()
				+ "  in frequency =" + fskInSignalConfig.getSampleRate() + " 0 ="
				+ fskInSignalConfig.getZeroFrequency() + " 1 =" + fskInSignalConfig.getOneFrequency());
		if (writer != null && settings != null) {
			LOG.debug(" HEAD " + settings.getHead() + "   SPEED " + settings.getSpeed());
			writer.encodeTone(fskOutSignalConfig,
					Integer.valueOf(settings.getHead()).intValue());
		}
		if (reader != null) {
			reader.configure(fskInSignalConfig);
		}
	}

	/**
	 * Example: manufacturer "Abc" with model "Abc X1" gives "ABC X1"; with model "X1" it gives
	 * "ABC X1" by joining both.
	 */
	public static String getDeviceModel() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;

		if (model.startsWith(manufacturer)) {
			return model.toUpperCase();
		} else {
			return manufacturer.toUpperCase() + " " + model.toUpperCase();
		}
	}

	public static String getOsVersion() {

		return Build.VERSION.RELEASE.toUpperCase();

	}

	/**
	 * Opens the socket and streams only when not yet connected; when already connected it returns
	 * true without touching them. settings must be non-null, since its channel mode, audio effect
	 * and head are read here.
	 */
	public synchronized boolean connect(int startGain, boolean f2fType,
			AudioSettings settings) throws IOException {
		boolean isDoubleChannel = false;
		busy = true;
		try {
			if (!connected) {

				// f2fType picks the F2F parameter pair, otherwise the FSK pair; the same choice
				// decides which pair configures the streams below.
				if (f2fType)
					this.socket = new FskSocket(true, inSignalConfig,
							outSignalConfig, settings);
				else
					this.socket = new FskSocket(true, fskInSignalConfig,
							fskOutSignalConfig, settings);
				// Channel mode 1 opens the input as two-channel; any other value opens it as
				// single-channel.
				if (Integer.valueOf(settings.getChannelMode()).intValue() == 1) {
					isDoubleChannel = true;
				}

				if (Integer.valueOf(settings.audioEffect).intValue() == 1) {
					reader = socket.openInput(Boolean.valueOf(true),
							Boolean.valueOf(isDoubleChannel));
					writer = socket.openOutput(
							Boolean.valueOf(true),
							Integer.valueOf(settings.getHead()).intValue());

				} else {
					LOG.debug("not need audioeffect");
					reader = socket.openInput(Boolean.valueOf(false),
							Boolean.valueOf(isDoubleChannel));

					writer = socket.openOutput(
							Boolean.valueOf(false),
							Integer.valueOf(settings.getHead()).intValue());
				}

				// Configuration runs only after openInput and openOutput, because it acts on the
				// reader and writer they return.
				if (f2fType) {
					reader.configure(inSignalConfig);
					writer.encodeTone(outSignalConfig,
							Integer.valueOf(settings.getHead()).intValue());
				} else {
					writer.encodeTone(fskOutSignalConfig,
							Integer.valueOf(settings.getHead()).intValue());
					reader.configure(fskInSignalConfig);

				}
				// Unless the log level is 4, both directions are saved as .wav files named in_ and
				// out_ plus the current epoch milliseconds, inside an "itron" folder on external
				// storage.
				if (LOG.getLevel() != 4) {
					// 录制输入/输出音频文件用于调试
					reader.startRecording(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ File.separator + "itron" + File.separator, "in_"
							+ (new Date()).getTime() + ".wav");

					reader.setRecording(true);
					writer.recordToFile(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ File.separator + "itron" + File.separator, "out_"
							+ (new Date()).getTime() + ".wav");
					writer.setRecordingEnabled(true);
				}
				// The startGain argument is passed on as the reader's timeout.
				reader.setTimeout(startGain);
				connected = true;
				endOfData = false;
				LOG.debug("连接完成");
			}
		} catch (IOException localIOException) {
			busy = false;
			connected = false;
			disconnect();

			throw localIOException;
		}
		busy = false;
		return connected;
	}

	/**
	 * reader is null until connect succeeds, so this must be called after connect.
	 */
	public void setReaderEnabled(boolean enabled) {
		reader.setCaptureEnabled(enabled);
	}

	/**
	 * Not synchronized, so it can run while a send or receive holds the lock; setting endOfData
	 * makes that loop stop at its next check. Errors from close are logged and swallowed.
	 */
	public void disconnect() throws IOException {
		try {
			try {
				if (this.socket != null) {
					this.socket.close();
				}
			} catch (Exception e) {
				LOG.error("未能关闭连接");
			}
			this.socket = null;
			busy = false;
			connected = false;
			endOfData = true;
		} catch (Exception e) {
			connected = false;
			endOfData = true;
			busy = false;
		}
		LOG.debug("关闭连接");
	}

	/**
	 * Writes data, then reads chunks that each start with a two-byte length until a complete frame
	 * is in. Returns the bytes including the two-byte prefix, or null when not connected, on a bad
	 * status, a short header, an out-of-range length or an empty reply.
	 */
	public synchronized byte[] sendAndReceive(byte[] data, int timeout)
			throws IOException {
		byte[] result = null;
		this.busy = true;
		this.receivedLength = 0;
		this.endOfData = false;

		// The timeout is applied before the connection check, so it is set even when the call
		// returns null.
		if (this.reader != null) {
			this.reader.setTimeout(timeout);
		}
		try {
			if (!this.connected) {
				this.busy = false;
				return null;
			}
			LOG.debug("发送到服务器数据:" + HexUtil.bytesToHex(data));
			if ((this.reader != null) && (this.writer != null)) {
				this.writer.write(data);
				this.writer.flush();
			}
			this.timeoutMillis = 5000;
			while ((this.reader != null) && (!this.endOfData)) {
				// Reads only the two-byte length header first.
				int lenOfBytesRead = this.reader.read(this.chunkBuffer, 0, 2);
				int responseStatus = this.reader.getFrameSource().getStatus();
				// Status 2 from the frame source marks a bad frame, and the call ends with null.
				if (responseStatus == 2) {
					LOG.debug("接收到的数据错误");

					this.endOfData = true;
					this.busy = false;

					return null;
				}
				// Fewer than two header bytes means no usable frame, so null is returned.
				if (lenOfBytesRead < 2) {
					this.busy = false;
					return null;
				}
				short lenOfData = HexUtil.readShort(this.chunkBuffer, 0);
				// Accepts lengths 0 to 1022, the payload room left in the 1024-byte chunkBuffer
				// after the header.
				if (lenOfData < 0 || lenOfData > this.chunkBuffer.length - 2) {
					LOG.debug("接收到的数据错误");
					this.endOfData = true;
					this.busy = false;
					return null;
				}
				// If the read throws this exception it is printed, and only the two header bytes
				// are counted for this chunk.
				try {
					lenOfBytesRead += this.reader.read(this.chunkBuffer, 2,
							lenOfData);
				} catch (ArrayIndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}
				this.receiveBuffer = HexUtil.appendBytes(this.receiveBuffer,
						this.receivedLength, this.chunkBuffer, 0,
						lenOfBytesRead, 512);
				this.receivedLength += lenOfBytesRead;
				// Example: header 10 with 10 payload bytes read gives receivedLength 12, and 10 ==
				// 12 - 2 ends the loop; with only 6 bytes read, receivedLength is 8 and the loop
				// reads another header.
				if (lenOfData == this.receivedLength - 2) {
					this.endOfData = true;
				}
			}
			if (this.reader != null) {
				this.reader.getFrameSource();
				// Copies exactly receivedLength bytes, so the caller never sees the unused tail of
				// receiveBuffer.
				if (this.receivedLength > 0) {
					result = new byte[this.receivedLength];
					System.arraycopy(this.receiveBuffer, 0, result, 0,
							this.receivedLength);
					this.busy = false;
					return result;
				}
				LOG.debug("接收到服务器下发数据为空");
			}
		} catch (FskInputStream.UserStopException localUserStopException) {

			// Each of the three handlers logs the message, clears busy and rethrows the same
			// exception.
			LOG.debug("接收数据到服务器异常：" + localUserStopException.getMessage());

			this.busy = false;
			throw localUserStopException;
		} catch (FskInputStream.ReadTimeoutException localReadTimeoutException) {
			LOG.debug("接收数据到服务器异常：" + localReadTimeoutException.getMessage());

			this.busy = false;
			throw localReadTimeoutException;
		} catch (IOException localIOException) {
			LOG.debug("接收数据到服务器异常：" + localIOException.getMessage());

			this.busy = false;
			throw localIOException;
		}
		this.busy = false;

		return null;
	}

	/**
	 * Silently does nothing when not connected; write errors are printed and swallowed, so the
	 * caller gets no sign of failure.
	 */
	public synchronized void sendData(byte[] data) {
		this.busy = true;
		try {
			if (!this.connected) {
				this.busy = false;
				return;
			}
			LOG.debug("发送到服务器数据:" + HexUtil.bytesToHex(data));
			try {
				this.writer.write(data);
				this.writer.flush();
				this.busy = false;
			} catch (Exception ex) {
				this.busy = false;
				ex.printStackTrace();
			}
		} catch (Exception e) {
			this.busy = false;
			e.printStackTrace();
		}
	}

	/**
	 * Same chunk loop and return rules as sendAndReceive, without writing first; here the
	 * connection is checked before the timeout is set.
	 */
	public synchronized byte[] receiveData(int timeout) throws IOException {
		byte[] result = null;
		this.busy = true;
		if (!this.connected) {
			this.busy = false;
			return null;
		}
		this.receivedLength = 0;
		this.endOfData = false;
		reader.setTimeout(timeout);
		try {
			while ((reader != null) && (!this.endOfData)) {
				int lenOfBytesRead = this.reader.read(this.chunkBuffer, 0, 2);
				int responseStatus = this.reader.getFrameSource().getStatus();
				if (responseStatus == 2) {
					LOG.debug("接收到的数据错误");
					this.endOfData = true;
					this.busy = false;
					return null;
				}
				if (lenOfBytesRead < 2) {
					this.busy = false;
					return null;
				}
				short lenOfData = HexUtil.readShort(this.chunkBuffer, 0);
				if (lenOfData < 0 || lenOfData > this.chunkBuffer.length - 2) {
					LOG.debug("接收到的数据错误");
					this.endOfData = true;
					this.busy = false;
					return null;
				}
				try {
					lenOfBytesRead += this.reader.read(this.chunkBuffer, 2,
							lenOfData);
				} catch (ArrayIndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}
				this.receiveBuffer = HexUtil.appendBytes(this.receiveBuffer,
						this.receivedLength, this.chunkBuffer, 0,
						lenOfBytesRead, 512);
				this.receivedLength += lenOfBytesRead;
				if (lenOfData == this.receivedLength - 2) {
					this.endOfData = true;
				}
			}
			if (this.receivedLength > 0) {
				result = new byte[this.receivedLength];
				System.arraycopy(this.receiveBuffer, 0, result, 0,
						this.receivedLength);
				this.busy = false;
				return result;
			}
			LOG.debug("接收到服务器下发数据为空");
		} catch (FskInputStream.UserStopException localUserStopException) {
			LOG.debug("接收数据到服务器异常：" + localUserStopException.getMessage());

			this.busy = false;
			throw localUserStopException;
		} catch (FskInputStream.ReadTimeoutException localReadTimeoutException) {
			LOG.debug("接收数据到服务器异常：" + localReadTimeoutException.getMessage());

			this.busy = false;
			throw localReadTimeoutException;
		} catch (IOException localIOException) {
			LOG.debug("接收数据到服务器异常：" + localIOException.getMessage());

			this.busy = false;
			throw localIOException;
		}
		this.busy = false;
		return null;
	}

	/**
	 * Reads the flag without taking the lock, so it can be polled while another call holds it.
	 */
	public boolean isBusy() {
		return this.busy;
	}
}
