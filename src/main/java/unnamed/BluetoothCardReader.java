/*
 * Drives a card terminal over a Bluetooth channel through one shared instance that turns each
 * public operation into a command frame, sends it, reads the reply and returns a CardResponse.
 * Frames come from PacketBuilder and travel through BluetoothChannel. Replies come back through
 * receiveData or exchangeData, which put a two-byte big-endian length in front, so every parser
 * reads the same layout: frame type at byte 2, sequence at 3-4, result code at 5, data length at
 * 6-7 and data from 8. Progress and errors go to the AudioWritable listener as they happen. Fields
 * such as keyLength, cardReadPending, ackBuffer, cryptoFlagEnabled and the static split buffers
 * keep values between calls, so one call's settings reach the next call that reads them.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class BluetoothCardReader {

	/**
	 * Singleton slot filled by getInstance and cleared by closeResource; after a clear, the next
	 * getInstance builds a fresh reader from its new arguments.
	 */
	private static BluetoothCardReader instance = null;
	private BluetoothChannel connection;
	private BluetoothAdapter bluetoothAdapter;
	private Context context;
	AudioWritable listener;
	/**
	 * Public static progress flag written only by icTransactionEx: 0 while the terminal waits for
	 * a card or retries a failed IC read, 1 once it has asked for a PIN. It starts at -1 and keeps
	 * its last value after the call returns.
	 */
	public static int sendState = -1;
	/**
	 * Default reply wait in milliseconds for short commands; icWriteBack adds ten seconds to it,
	 * and the card-wait commands use the caller's seconds plus three instead.
	 */
	private static int timeoutMs = 5000;
	/**
	 * Ack states held in AckResult.ackState and compared by every caller of sendAndWaitAck to pick
	 * the error path.
	 */
	private static int ackError = 2;
	private static int ackOk = 1;
	private static int ackUserExit = 3;
	private static int ackNone = 4;
	/**
	 * Result codes written into CardResponse.resultCode when a step fails: errNoAck for ackNone,
	 * errCheck when an error ack has no data, errUserExit for ackUserExit, and errSplit when
	 * splitData rejects the strings.
	 */
	private static byte errNoAck = 1;
	private static byte errCheck = -1;
	private static byte errUserExit = 10;
	private static byte errSplit = -9;
	/**
	 * Builds the variable command frames; fixed commands are taken from PacketBuilder's static
	 * members instead.
	 */
	private PacketBuilder commandBuilder = new PacketBuilder();

	/**
	 * 命令标签
	 */
	private static byte[] activeCommand = HexUtils
			.decodeHex("319f0605A0000003339F220103DF05042024"
					+ "1231DF060101DF070101DF0281B0B0627DEE87864F9C18C13B9A1F02544"
					+ "8BF13C58380C91F4CEBA9F9BCB214FF8414E9B59D6ABA10F941C7331768"
					+ "F47B2127907D857FA39AAF8CE02045DD01619D689EE731C551159BE7EB2"
					+ "D51A372FF56B556E5CB2FDE36E23073A44CA215D6C26CA68847B388E395"
					+ "20E0026E62294B557D6470440CA0AEFC9438C923AEC9B2098D6D3A1AF5E"
					+ "8B1DE36F4B53040109D89B77CAFAF70C26C601ABDF59EEC0FDC8A990891"
					+ "40CD2E817E335175B03B7AA33DDF040103DF031487F0CD7C0E86F38F89A"
					+ "66F8C47071A8B88586F26");

	public static final String cardConfigHexB = "319F0605A0000003339F22010"
			+ "2DF05042021"
			+ "1231DF060101DF070101DF028190A3767ABD1B6AA69D7F3FBF28C092DE9E"
			+ "D1E658BA5F0909AF7A1CCD907373B7210FDEB16287BA8E78E1529F443976"
			+ "FD27F991EC67D95E5F4E96B127CAB2396A94D6E45CDA44CA4C4867570D6"
			+ "B07542F8D4BF9FF97975DB9891515E66F525D2B3CBEB6D662BFB6C3F338"
			+ "E93B02142BFC44173A3764C56AADD202075B26DC2F9F7D7AE74BD7D00FD"
			+ "05EE430032663D27A57DF040103DF0314" + "03BB335A8549A03B87AB089D006F6"
			+ "0852E4B8060";
	private static final String cardConfigHexA = "319f0605A0000003339F22010"
			+ "3DF05042024"
			+ "1231DF060101DF070101DF0281B0B0627DEE87864F9C18C13B9A1F02544"
			+ "8BF13C58380C91F4CEBA9F9BCB214FF8414E9B59D6ABA10F941C7331768"
			+ "F47B2127907D857FA39AAF8CE02045DD01619D689EE731C551159BE7EB2"
			+ "D51A372FF56B556E5CB2FDE36E23073A44CA215D6C26CA68847B388E395"
			+ "20E0026E62294B557D6470440CA0AEFC9438C923AEC9B2098D6D3A1AF5E"
			+ "8B1DE36F4B53040109D89B77CAFAF70C26C601ABDF59EEC0FDC8A990891"
			+ "40CD2E817E335175B03B7AA33DDF040103DF031487F0CD7C0E86F38F89A"
			+ "66F8C47071A8B88586F26";

	/**
	 * Listener saved by searchDevices; it stays null until a scan has been started.
	 */
	ConnectionListener resultCallback;

	/**
	 * Returned unchanged by getSdkVersion.
	 */
	public static final String sdkVersion = "IT_SDK_2.5.0.00_20140326";
	public static final int flagNone = 0;
	public static final int flagOne = 1;
	/**
	 * zeroValue is the start offset for every hex dump in the logs, and fiveValue is the index of
	 * the result-code byte in a length-prefixed reply, read by parseReply.
	 */
	private static final int zeroValue = 0;
	private static final int noneValue = -1;
	/**
	 * Registered in the constructor and set to null by closeResource after it is unregistered, so
	 * a second closeResource skips unregistering.
	 */
	private BroadcastReceiver receiver = new BtReceiver(this);

	private static final int fiveValue = 5;
	/**
	 * Set only after a successful connect in openDevice; a failed connect leaves the previous
	 * address in place.
	 */
	String deviceAddress;
	AppLogger log = AppLogger.getLogger(BluetoothCardReader.class);
	/**
	 * Set by cancelCommand and cleared at the start of each IC transaction; when a transaction's
	 * read returns nothing, a set flag makes it return without calling onTimeout.
	 */
	private boolean cardReadPending;
	/**
	 * Shared parser for the common reply header; most commands call parseResponse first and run a
	 * command-specific step only when the result code is 0.
	 */
	CardResponseParser responseParser;

	/**
	 * Runs once for each singleton: turns the adapter on if needed, creates the channel with a
	 * ReceiveCallback, registers for discovery, bonding, scan-mode, adapter-state, ACL-disconnect
	 * and discovery-finished broadcasts, and creates the parser. The context passed here is the
	 * one later used to unregister in closeResource.
	 */
	private BluetoothCardReader(Context context, AudioWritable listener) {
		this.context = context;
		this.listener = listener;
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// 校验是否打开了蓝牙
		if (!bluetoothAdapter.isEnabled()) {
			// BluetoothAdapter.enable() only starts switching the adapter on and returns at once,
			// so the fixed 300 ms pause gives it time before the channel is created; an adapter
			// slower than that may still be off afterwards.
			bluetoothAdapter.enable();
			try {
				log.debug("强制打开蓝牙,休眠300ms等待蓝牙启动");
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The channel reports status through ReceiveCallback, whose onStatus forwards each message
		// to whatever listener is current at that moment.
		connection = BluetoothChannel.getInstance(this.context, new ReceiveCallback());

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.context.registerReceiver(receiver, filter);

		responseParser = new CardResponseParser(null);
	}

	/**
	 * Replaces the callback target for every later operation; getInstance ignores its listener
	 * argument once the singleton exists, so a new caller switches listeners here.
	 */
	public void setListener(AudioWritable listener) {
		this.listener = null;
		this.listener = listener;
	}

	public AudioWritable getListener() {
		return this.listener;
	}

	/**
	 * Synchronized so two first calls cannot build two readers; the context and listener only
	 * count on the call that creates the instance.
	 */
	public static synchronized BluetoothCardReader getInstance(Context context,
			AudioWritable listener) {
		if (instance == null) {
			instance = new BluetoothCardReader(context, listener);
		}

		return instance;
	}

	/**
	 * Stops the channel's reading but leaves the broadcast receiver registered and the singleton
	 * cached; closeResource does the full teardown.
	 */
	public void closeDevice() {
		log.debug("Bluetooth CloseDevice");
		connection.stopRead();
	}

	/**
	 * After this the cached instance is dropped, while callers that still hold the old reference
	 * point at a released channel.
	 */
	public void closeResource() {
		log.debug("Bluetooth closeResource");

		if (receiver != null) {
			context.unregisterReceiver(receiver);
			log.debug("unregisterReceiver");
			receiver = null;
		}
		connection.release();
		instance = null;
	}

	/**
	 * Unregisters only the channel's read receiver; the discovery receiver and the singleton stay
	 * in place.
	 */
	public void release() {
		connection.unregisterReadReceiver();
	}

	/**
	 * Writes a frame without waiting. Each send and its matching receiveData take the instance
	 * lock separately, so the lock is not held between a command and its reply.
	 */
	private synchronized void sendCommand(byte[] data) {
		log.debug("Bluetooth comm_sendcmd");

		connection.sendData(data);
	}

	/**
	 * Waits up to timeout milliseconds, cast to int, and returns null when nothing arrives.
	 * Example: a 300-byte reply becomes 302 bytes starting 0x01, 0x2C, because 300 / 256 = 1 and
	 * 300 % 256 = 44.
	 */
	private synchronized byte[] receiveData(long timeout) {

		log.debug("Bluetooth comm_sendcmd");
		byte[] bufOrigin = connection.waitForResponse((int) timeout);
		byte[] bufRet = null;

		if (bufOrigin != null) {
			// The two extra bytes shift every index by two, which is why parsers find the result
			// code at 5 and the data at 8.
			bufRet = new byte[bufOrigin.length + 2];
			bufRet[0] = (byte) (bufOrigin.length / 256);
			bufRet[1] = (byte) (bufOrigin.length % 256);
			System.arraycopy(bufOrigin, 0, bufRet, 2, bufOrigin.length);
		}

		return bufRet;
	}

	/**
	 * Same length prefix as receiveData, but it uses the channel's combined send-and-receive after
	 * a fixed 100 ms pause before every exchange; null means no reply.
	 */
	private synchronized byte[] exchangeData(byte[] command, long timeout) {

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		log.debug("------acme send:" + HexUtils.bytesToHex(command, zeroValue, command.length));
		byte[] bufOrigin = null;
		log.debug("Bluetooth exchangeData");
		bufOrigin = connection.sendAndReceive(command, (int) timeout);
		byte[] bufRet = null;

		if (bufOrigin != null) {
			bufRet = new byte[bufOrigin.length + 2];
			bufRet[0] = (byte) (bufOrigin.length / 256);
			bufRet[1] = (byte) (bufOrigin.length % 256);
			System.arraycopy(bufOrigin, 0, bufRet, 2, bufOrigin.length);
		}

		return bufRet;
	}

	/**
	 * Wraps the apdu with buildQuickPayFrame and waits timeoutSeconds seconds, so 10 gives a 10000
	 * ms exchange. No reply is reported as a validation error through listener.onError with code
	 * 2, not as a timeout.
	 */
	public CardResponse transmitApdu(int channel, int retries,
			byte[] apdu, int timeoutSeconds) {
		log.debug("透传指令");
		CardResponse result = new CardResponse();
		byte[] command = commandBuilder.buildQuickPayFrame(channel, retries, apdu, timeoutSeconds);

		byte[] recvdata = exchangeData(command, (long) (timeoutSeconds * 1000));

		if (recvdata != null) {
			// 拆分TLV
			result = responseParser.parseResponse(recvdata);
			log.debug("返回结果：" + result.resultCode);
			// Codes 0 and -2 both go on to parseData; any other code returns only the parsed
			// header.
			if (result.resultCode == 0 || result.resultCode == -2) {
				result = responseParser.parseData(result.payload, result);
			} else {
				log.debug("返回错误");
			}
		} else {
			setValidationError(result);
		}
		return result;
	}

	/**
	 * Asks for status with receiveAckOnly first and returns it at once when its code is 0.
	 * Otherwise it sends cmdQueryCount in one exchange and, on code 0, reads raw data and version
	 * bytes with parseReply.
	 */
	public CardResponse receiveResult() {

		CardResponse result = new CardResponse();
		result = receiveAckOnly();
		if (result.resultCode != 0) {
			// 50,000,000 ms is about 13.9 hours and fits in an int, so the cast in exchangeData
			// keeps the value unchanged.
			byte[] recvdata = exchangeData(PacketBuilder.cmdQueryCount,
					50000000L);
			if (recvdata != null) {

				log.debug("recvdata data "
						+ HexUtils.bytesToHex(recvdata, zeroValue, recvdata.length));
				result = responseParser.parseResponse(recvdata);
				if (result.resultCode == 0) {
					parseReply(recvdata, result);
				}
			} else {
				setTimeoutError(result);
			}
		}
		return result;
	}

	/**
	 * 读取终端厂商及终端信息的数据
	 * 
	 * @param receiveData
	 *            接收到的数据
	 * @param response
	 *            返回结果
	 */
	private void parseReply(byte[] receiveData, CardResponse response) {

		// Declared length at 6-7 covers the raw data plus 7 version bytes. Example: a length of 17
		// gives 10 raw bytes at 8-17 and version bytes at 18-24; a length under 7 gives empty raw
		// data and version bytes read from 8.
		response.resultCode = receiveData[fiveValue];
		int rawDataLength = unsignedAt(receiveData, 6) * 256
				+ unsignedAt(receiveData, 7);
		int ksnLength = Math.max(0, rawDataLength - 7);
		response.rawData = copyField(receiveData, 8, ksnLength);
		// 复制版本号
		response.versionBytes = new byte[7];
		copyInto(receiveData, ksnLength + 8, response.versionBytes);
	}

	/**
	 * Uses getTerminalInfo first and sends cmdReadCard with a 3 second exchange only when that
	 * returns null or a nonzero code. When both steps get no reply the result stays null, since
	 * setTimeoutError does nothing with null.
	 */
	public CardResponse receiveResponse() {

		CardResponse result = new CardResponse();
		result = getTerminalInfo();

		// On a reply with a payload, PSAM and terminal fields are copied out by the parser,
		// whatever the result code.
		if (result == null || result.resultCode != 0) {
			byte[] recvdata = exchangeData(PacketBuilder.cmdReadCard, 3000);
			if (recvdata != null) {

				log.debug("recvdata data "
						+ HexUtils.bytesToHex(recvdata, zeroValue, recvdata.length));
				result = responseParser.parseResponse(recvdata);
				log.debug("返回结果：" + result.resultCode);
				if (result.payload != null) {
					result = responseParser.copyPsamAndTerminal(result);
				}
			} else {
				setTimeoutError(result);
			}
		}
		return result;
	}

	// 公钥修复
	public int repairPublicKey() {
		// Returns 1 when the terminal version is 5.07 or higher, 0 when at least one of the two
		// loads succeeded, and -1 when both failed, no response came back, or reading the version
		// threw before any load succeeded.
		boolean bFlag = false;
		int result = 0;
		log.debug("公钥修复");

		CardResponse response = new CardResponse();
		response = receiveResponse();

		try {
			if (response != null) {
				// versionNumber, filled by getTerminalInfo, is the fallback when versionBytes is
				// null; with both null the length access throws and the catch returns -1.
				byte[] versionBytes = response.versionBytes != null ? response.versionBytes
						: response.versionNumber;
				String verstr = HexUtils.bytesToString(versionBytes, 0,
						versionBytes.length);
				log.debug("verstr" + verstr);
				// Takes the four characters after the first "v": text holding "v5.06" yields
				// "5.06", which parses to 5.06. Without a "v", indexOf gives -1 and the first four
				// characters are used; a short or non-numeric string throws into the catch.
				verstr = verstr.substring(verstr.indexOf("v") + 1,
						verstr.indexOf("v") + 5);
				log.debug("verstr" + verstr);
				double sversion = Double.valueOf(verstr);
				log.debug("ver:" + sversion);
				// Below 5.07 both stored commands are loaded with sendIcLoad and parameter type 0:
				// activeCommand as sequence 0 and altCommand as sequence 1.
				if (sversion < 5.07) {

					// Both loads always run, since a failed first load does not stop the second,
					// and one success is enough to set bFlag.
					for (int i = 0; i < 2; i++) {

						byte[] keyCommand = activeCommand;
						switch (i) {
						case 1:
							keyCommand = altCommand;
							break;
						}
						CardResponse sresult = sendIcLoad(zeroValue, i,
								keyCommand);

						if (sresult.resultCode == 0) {
							bFlag = true;
						}

					}
					if (bFlag) {
						result = 0;
					} else {
						result = -1;
					}

				} else {
					result = 1;
				}
			} else {
				result = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 已有一次下载成功时仍返回成功
			result = bFlag ? 0 : -1;
		}

		return result;
	}

	/**
	 * Sends the frame from buildResetCommand(30) and reads until a reply has a payload and code 0,
	 * then copies the card number from it. Each read waits timeoutSeconds plus 3 seconds, so 60
	 * gives 63000 ms; replies with other codes or no payload keep the loop going, and a read that
	 * returns nothing ends with a timeout result.
	 */
	public CardResponse waitForCardOperation(int timeoutSeconds) {
		CardResponse result = new CardResponse();

		sendCommand(commandBuilder.buildResetCommand(30));
		listener.onWaitingOper();

		while (true) {
			byte[] recvData = receiveData((timeoutSeconds + 3) * 1000);

			if (recvData == null) {
				setTimeoutError(result);
				return result;
			}
			// 拆分TLV
			result = responseParser.parseResponse(recvData);
			// A status byte of -128, which is 0x80, repeats the waiting prompt on the listener.
			byte bAck = responseParser.getStatusByte(recvData);
			if (bAck == -128) {
				listener.onWaitingOper();
			}
			if (result.payload != null && result.resultCode == 0) {
				break;
			}
		}
		responseParser.copyCardNo(result);
		return result;

	}

	/**
	 * Sends the slot-select frame for mode and waits the default 5000 ms; on code 0 with a payload
	 * the random value is pulled out by parseRandom, other codes return the header only.
	 */
	public CardResponse readParameter(int mode) {
		sendCommand(commandBuilder.buildSlotSelect(mode));

		CardResponse result = new CardResponse();

		byte[] recvData = receiveData(timeoutMs);

		if (recvData != null) {
			// 拆分TLV
			result = responseParser.parseResponse(recvData);
			log.debug("返回结果：" + result.resultCode);
			if (result.payload != null) {
				if (result.resultCode == 0) {
					result = responseParser.parseRandom(result,
							result.payload);
				}
			}
		} else {
			setTimeoutError(result);
		}

		return result;

	}

	/**
	 * Tells the listener it is waiting for a card right after sending, then waits timeoutSeconds
	 * plus 3 seconds; on code 0 with a payload the PAN and tracks are parsed out.
	 */
	public CardResponse readCard(int timeoutSeconds) {
		sendCommand(commandBuilder.buildLedCommand(timeoutSeconds));
		listener.onWaitingcard();
		CardResponse result = new CardResponse();
		byte[] recvData = receiveData((timeoutSeconds + 3) * 1000);

		if (recvData != null) {
			// 拆分TLV
			result = responseParser.parseResponse(recvData);
			if (result.payload != null) {
				if (result.resultCode == 0) {
					result = responseParser.parsePanAndTracks(result.payload,
							result);
				}
			}
		} else {
			setTimeoutError(result);
		}
		return result;
	}

	/**
	 * Same send, prompt and wait pattern as readCard, but code 0 sends the payload to
	 * parseTrackCipher.
	 */
	public CardResponse executeCardCommand(int cardBlock, int channel,
			byte[] encryptedRandom, int timeoutSeconds) {
		sendCommand(commandBuilder
				.buildSimpleFrame(cardBlock, channel, encryptedRandom, timeoutSeconds));
		listener.onWaitingcard();
		CardResponse result = new CardResponse();

		byte[] recvData = receiveData((timeoutSeconds + 3) * 1000);

		if (recvData != null) {
			// 拆分TLV
			result = responseParser.parseResponse(recvData);

			if (result.payload != null) {
				if (result.resultCode == 0) {
					result = responseParser.parseTrackCipher(result.payload,
							result);
				}
			}
		} else {
			setTimeoutError(result);
		}
		return result;
	}

	/**
	 * Takes no timeout, so the reply wait is the 5000 ms default; code 0 with a payload copies the
	 * encrypted data into the result.
	 */
	public CardResponse writeCardData(int cardBlock, int channel,
			byte[] encryptedBlock, byte[] encryptedRandom) {

		sendCommand(commandBuilder.buildCryptoFrame(cardBlock, channel,
				encryptedBlock, encryptedRandom));
		CardResponse result = new CardResponse();

		byte[] recvData = receiveData(timeoutMs);

		if (recvData != null) {
			// 拆分TLV
			result = responseParser.parseResponse(recvData);
			log.debug("返回结果：" + result.resultCode);
			if (result.payload != null) {
				if (result.resultCode == 0) {
					result = responseParser.copyDataEnc(result);
				}
			}
		} else {
			setTimeoutError(result);
		}

		return result;
	}

	/**
	 * Returns the first of four bytes taken from offset 8 of the status reply, widened with its
	 * sign, so byte values 0x80 to 0xFF come back negative.
	 */
	public int getTerminalTypeByte() {
		log.debug("获取终端类型");
		int result = -1;
		byte[] CVMResults = new byte[4];
		ParsedResponse tlvs = getTerminalTypeRaw();
		// 第一个字节
		byte ackResult = tlvs.getStatusWord();
		log.debug("ackResult: " + ackResult);
		if (ackResult == 0) {
			CVMResults = tlvs.getCvmResults();
			// 根据byte值来确定终端类型
			log.debug("成功：" + ackResult);
			// The byte is sign-extended into the int result.
			result = CVMResults[0];

		} else {
			log.debug("应答结果:" + ackResult);
			result = -1;
		}

		return result;
	}

	/**
	 * Reduces receiveAckOnly to 0 when its result code is 0 and -1 for every other code.
	 */
	public int getTerminalTypeResult() {
		log.debug("获取终端类型");
		int result = -1;
		byte ackResult = receiveAckOnly().resultCode;
		log.debug("ackResult: " + ackResult);
		if (ackResult == 0) {

			log.debug("成功：" + ackResult);
			result = 0;

		} else {
			log.debug("应答结果:" + ackResult);
			result = -1;
		}

		return result;

	}

	/**
	 * On no reply it returns a fresh ParsedResponse with nothing set by this method.
	 */
	private ParsedResponse getTerminalTypeRaw() {
		log.debug("getTerminalTypeRe");
		ParsedResponse tlvs = new ParsedResponse();

		sendCommand(PacketBuilder.cmdQueryStatus);
		byte[] recvData = receiveData(timeoutMs);
		if (recvData != null) {
			log.debug("receiveData: "
					+ HexUtils.bytesToHex(recvData, zeroValue, recvData.length));
			// 拆分TLV
			tlvs = parseTerminalType(recvData);
		} else {
			log.debug("获取数据异常");
		}
		return tlvs;
	}

	/**
	 * Returns null when no reply arrives, unlike most methods here, so callers check for null
	 * before reading fields, as receiveResponse does.
	 */
	public CardResponse getTerminalInfo() {
		log.debug("getTerminalTypeRe");
		sendCommand(PacketBuilder.cmdQueryStatus);
		CardResponse result = null;
		byte[] recvData = receiveData(timeoutMs);
		if (recvData != null) {
			log.debug("receiveData: "
					+ HexUtils.bytesToHex(recvData, zeroValue, recvData.length));
			// 拆分TLV
			ParsedResponse tlvs = parseTerminalInfo(recvData);
			result = new CardResponse();
			result.resultCode = tlvs.getStatusWord();
			result.terminalType = tlvs.getLastError();
			result.bluetoothMac = tlvs.getCvmList();
			result.versionDate = tlvs.getAid();
			result.bluetoothVersion = tlvs.getIssuerData();
			result.bluetoothName = tlvs.getRecordBlock();
			result.terminalNumber = tlvs.getAppData();
			result.versionNumber = tlvs.getSignature();
			result.serialNumber = tlvs.getPdol();
			result.online = tlvs.isOnline();
			result.verified = tlvs.isVerified();
			result.pinBypassed = tlvs.isPinBypassed();
			result.forced = tlvs.isForced();
			// serialNumber comes from the field behind presence bit 0x40; when that bit was clear,
			// the terminal-number field is used instead.
			if (result.serialNumber == null) {
				result.serialNumber = tlvs.getAppData();
			}

		} else {
			log.debug("获取数据异常");
		}
		return result;
	}

	/**
	 * Formats the date as 14 digits from year to second and packs them two per byte with
	 * stringToBcd into 7 bytes, matching the 7 extra bytes allocated after cmdSetLimit. Returns
	 * null when nothing comes back.
	 */
	public CardResponse syncTime(Date dt) {

		log.debug("syncTime");
		byte[] sendBuf = new byte[PacketBuilder.cmdSetLimit.length + 7];
		byte[] timeBCD = HexUtils.stringToBcd(new SimpleDateFormat(
				"yyyyMMddHHmmss").format(dt));
		System.arraycopy(PacketBuilder.cmdSetLimit, 0, sendBuf, 0,
				PacketBuilder.cmdSetLimit.length);
		System.arraycopy(timeBCD, 0, sendBuf, PacketBuilder.cmdSetLimit.length,
				timeBCD.length);

		sendCommand(sendBuf);

		CardResponse result = null;
		byte[] recvData = receiveData(timeoutMs);

		if (recvData != null) {
			log.debug("receiveData: "
					+ HexUtils.bytesToHex(recvData, zeroValue, recvData.length));
			// 拆分TLV
			result = parseStatus(recvData);
		} else {
			log.debug("获取数据异常");
		}
		return result;

	}

	/**
	 * Copies 7 bytes from offset 8 into terminalTime; a shorter reply leaves the rest zero.
	 * Returns null on no reply.
	 */
	public CardResponse getTerminalTime() {
		log.debug("getTerminalTime");

		sendCommand(PacketBuilder.cmdSetTimeout);

		CardResponse result = null;

		byte[] recvData = receiveData(timeoutMs);

		if (recvData != null) {
			log.debug("receiveData: "
					+ HexUtils.bytesToHex(recvData, zeroValue, recvData.length));
			result = parseTerminalTime(recvData);
		} else {
			log.debug("获取数据异常");
		}

		Thread thread = Thread.currentThread();

		log.debug("getTerminalTime thread.getId(): " + thread.getId());
		log.debug("getTerminalTime thread.getName(): " + thread.getName());
		return result;

	}

	/**
	 * Appends the caller's bytes unchanged after cmdStoreData and reads back only the result code.
	 */
	public CardResponse saveListData(byte[] ListData) {

		log.debug("saveListData");

		byte[] sendBuf = new byte[PacketBuilder.cmdStoreData.length
				+ ListData.length];

		System.arraycopy(PacketBuilder.cmdStoreData, 0, sendBuf, 0,
				PacketBuilder.cmdStoreData.length);
		System.arraycopy(ListData, 0, sendBuf,
				PacketBuilder.cmdStoreData.length, ListData.length);

		sendCommand(sendBuf);

		CardResponse result = null;

		byte[] recvData = receiveData(timeoutMs);

		if (recvData != null) {
			log.debug("receiveData: "
					+ HexUtils.bytesToHex(recvData, zeroValue, recvData.length));
			// 拆分TLV
			result = parseStatus(recvData);
		} else {
			log.debug("获取数据异常");
		}

		return result;

	}

	/**
	 * The body after the two header bytes is PIN length, PIN bytes, card-number length and
	 * card-number bytes. Example: a 6-byte PIN and 16-byte card number give a 26-byte buffer, with
	 * the PIN at 3-8, its length at 2, the card length at 9 and the card number at 10-25.
	 */
	public CardResponse transPin(byte[] ppin, byte[] cardno) {

		int sendlen = ppin.length + 3 + 1 + cardno.length;
		byte[] ppinBuf = new byte[sendlen];

		ppinBuf[0] = (byte) ((ppin.length + 1 + 1 + cardno.length) / 255);
		ppinBuf[1] = (byte) ((ppin.length + 1 + 1 + cardno.length) % 255);
		// PIN长度
		ppinBuf[2] = (byte) ppin.length;
		System.arraycopy(ppin, 0, ppinBuf, 3, ppin.length);
		// 卡号长度
		ppinBuf[3 + ppin.length] = (byte) cardno.length;
		System.arraycopy(cardno, 0, ppinBuf, 3 + ppin.length + 1,
				cardno.length);

		log.debug("transPin");

		byte[] sendBuf = new byte[PacketBuilder.cmdInit.length
				+ ppinBuf.length];

		System.arraycopy(PacketBuilder.cmdInit, 0, sendBuf, 0,
				PacketBuilder.cmdInit.length);
		System.arraycopy(ppinBuf, 0, sendBuf, PacketBuilder.cmdInit.length,
				ppinBuf.length);

		sendCommand(sendBuf);

		CardResponse result = null;

		byte[] recvData = receiveData(timeoutMs);

		if (recvData != null) {
			log.debug("receiveData: "
					+ HexUtils.bytesToHex(recvData, zeroValue, recvData.length));
			// 拆分TLV
			result = parseReadData(recvData);
		} else {
			log.debug("获取数据异常");
		}

		return result;

	}

	/**
	 * Shares the cmdStoreData prefix with saveListData, but the reply is split by parseListData
	 * into an 8-byte prefix and the list bytes.
	 */
	public CardResponse getListData(byte[] transinfo) {
		log.debug("getListData");

		byte[] sendBuf = new byte[PacketBuilder.cmdStoreData.length
				+ transinfo.length];

		System.arraycopy(PacketBuilder.cmdStoreData, 0, sendBuf, 0,
				PacketBuilder.cmdStoreData.length);
		System.arraycopy(transinfo, 0, sendBuf,
				PacketBuilder.cmdStoreData.length, transinfo.length);

		sendCommand(sendBuf);

		CardResponse result = null;

		byte[] recvData = receiveData(timeoutMs);

		if (recvData != null) {
			log.debug("receiveData: "
					+ HexUtils.bytesToHex(recvData, zeroValue, recvData.length));
			// 拆分TLV
			result = parseListData(recvData);
		} else {
			log.debug("获取数据异常");
		}

		return result;

	}

	/**
	 * Appends five fixed bytes after cmdStoreData and reads back only the result code.
	 */
	public CardResponse initStore() {
		log.debug("initStore");

		byte[] sendBuf = new byte[PacketBuilder.cmdStoreData.length + 2 + 1 + 2];

		System.arraycopy(PacketBuilder.cmdStoreData, 0, sendBuf, 0,
				PacketBuilder.cmdStoreData.length);
		sendBuf[PacketBuilder.cmdStoreData.length] = 0;
		sendBuf[PacketBuilder.cmdStoreData.length + 1] = 3;
		sendBuf[PacketBuilder.cmdStoreData.length + 2] = 0;
		sendBuf[PacketBuilder.cmdStoreData.length + 3] = 0;
		sendBuf[PacketBuilder.cmdStoreData.length + 4] = 0;

		sendCommand(sendBuf);

		CardResponse result = null;

		byte[] recvData = receiveData(timeoutMs);

		if (recvData != null) {
			log.debug("receiveData: "
					+ HexUtils.bytesToHex(recvData, zeroValue, recvData.length));
			// 拆分TLV
			result = parseStatus(recvData);
		} else {
			log.debug("获取数据异常");
		}

		return result;

	}

	/**
	 * Appends the key bytes after cmdSetBaud and reads back only the result code.
	 */
	public CardResponse saveParameters(byte[] defaultkey) {
		log.debug("saveParameters");

		byte[] sendBuf = new byte[PacketBuilder.cmdSetBaud.length
				+ defaultkey.length];

		System.arraycopy(PacketBuilder.cmdSetBaud, 0, sendBuf, 0,
				PacketBuilder.cmdSetBaud.length);
		System.arraycopy(defaultkey, 0, sendBuf,
				PacketBuilder.cmdSetBaud.length, defaultkey.length);

		sendCommand(sendBuf);

		CardResponse result = null;

		byte[] recvData = receiveData(timeoutMs);

		if (recvData != null) {
			log.debug("receiveData: "
					+ HexUtils.bytesToHex(recvData, zeroValue, recvData.length));
			// 拆分TLV
			result = parseStatus(recvData);
		} else {
			log.debug("获取数据异常");
		}

		return result;

	}

	/**
	 * Sends the raw frame and maps the ack: no ack and an error ack without data call
	 * listener.onError, user exit sets errUserExit, an error ack with data is split by
	 * parseResponseFrame, and an OK ack leaves the default result.
	 */
	public CardResponse handleAck(byte[] type, int device) {

		CardResponse result = new CardResponse();

		AckResult ack = sendAndWaitAck(commandBuilder.buildRawFrame(type, device));

		if (ack.ackState == ackNone) {
			listener.onError(-1, "没有收到应答信息");
			result.resultCode = errNoAck;
			log.error("没有收到应答信息");
		} else if (ack.ackState == ackUserExit) {
			result.resultCode = errUserExit;
			log.error("USER EXIT");
		} else if (ack.ackState == ackError) {
			// 应答信息校验和错误
			if (ack.ackData == null) {
				result.resultCode = errCheck;
				listener.onError(-1, "应答信息校验和错误");
				log.error("应答信息校验和错误");
			} else {
				log.debug("recvackdata.Ack_Recv: " + ack.ackData);
				parseResponseFrame(ack.ackData, result);
				log.debug("应答信息错误，应答结果为" + HexUtils.byteToHex(result.resultCode));
			}
		} else {
			log.debug("收到了应答");
		}
		return result;
	}

	/**
	 * 拆分成各个域，并验证MAC是否正确
	 * 
	 * @param recvAckData
	 *            完整的应答帧
	 * @param result
	 *            返回结果
	 */
	private void parseResponseFrame(byte[] recvAckData, CardResponse result) {

		result.frameType = getFrameType(recvAckData);
		result.sequenceBytes = getSequenceBytes(recvAckData);
		result.resultCode = getResultCode(recvAckData);
		result.payload = getPayload(recvAckData);
		result.macBytes = getMacBytes(recvAckData);

		String tmpcmd = HexUtils.toHexString(result.sequenceBytes);
		// 验证MAC是否正确
		if (!verifyMac(recvAckData, ackBuffer) && !tmpcmd.equals("0200")) {
			log.debug("校验不对返回 FE");
			result.resultCode = -2; // 校验不对返回FE
		}
	}

	/**
	 * 校验MAC
	 * 
	 * @param ack
	 *            完整的数据帧
	 * @param ackBuf
	 *            应答BUFFER
	 * @return MAC一致或无应答BUFFER时为true
	 */
	private boolean verifyMac(byte[] ack, byte[] ackBuf) {
		// The MAC covers the bytes between the two-byte length prefix and the trailing four MAC
		// bytes. Example: for a 20-byte buffer, bytes 16-19 are compared with computeMac over
		// bytes 2-15, which is 14 bytes. An exception from computeMac reports an error to the
		// listener and leaves the result false.
		boolean flags = false;
		if (ackBuf == null) {
			flags = true;
		} else if (ack.length < 6) {
			flags = false;
		} else {
			byte[] recvMac = new byte[4];
			System.arraycopy(ack, ack.length - 4, recvMac, 0, 4);

			byte[] genMac = new byte[ack.length - 6];
			System.arraycopy(ack, 2, genMac, 0, ack.length - 6);
			try {
				flags = Arrays.equals(recvMac, CryptoUtil.computeMac(genMac, ackBuf));
			} catch (Exception e) {
				listener.onError(-1, "未知错误");
				e.printStackTrace();
			}
		}
		return flags;
	}

	/**
	 * 是否是错误的应答信息帧
	 * 
	 * @param ack
	 *            元素即完整的帧
	 * @return
	 */
	private boolean isErrorFrame(byte[] ack) {
		// Matches the same pattern the inline checks use, 9 and 7 at bytes 3-4, and also needs 10
		// at byte 5.
		if ((ack[3] == 9) && (ack[4] == 7) && (ack[5] == 10)) {
			return true;
		}
		return false;
	}

	/**
	 * 应答帧类型 1个字节
	 * 
	 * @param ack
	 *            元素即完整的帧
	 * @return
	 */
	private byte getFrameType(byte[] ack) {
		// Index 2 is the first byte after the length prefix that receiveData adds.
		return ack[2];
	}

	/**
	 * 帧序列号 2个字节
	 * 
	 * @param ack
	 *            元素即完整的帧
	 * @return
	 */
	private byte[] getSequenceBytes(byte[] ack) {
		// The two sequence bytes sit at 3-4; parseResponseFrame compares their hex form with
		// "0200".
		byte[] result = new byte[2];
		System.arraycopy(ack, 3, result, 0, 2);
		return result;
	}

	/**
	 * 应答结果指示标志，1个字节
	 * 
	 * @param ack
	 *            元素即完整的帧
	 * @return
	 */
	private byte getResultCode(byte[] ack) {
		// Byte 5 holds the signed result code; 0 means success across this class.
		return ack[5];
	}

	/**
	 * 获取MAC 值
	 * 
	 * @param ack
	 *            元素即完整的帧
	 * @return
	 */
	private byte[] getMacBytes(byte[] ack) {
		// The buffer is declared length plus 2 bytes long, so offset declared length minus 2 is
		// its last four bytes; for example a declared 20 reads bytes 18-21 of a 22-byte buffer.
		// Returns null while ackBuffer is null.
		byte[] macBytes = null;
		if (ackBuffer != null) {
			macBytes = new byte[4];
			int tlvdataLength = HexUtils.toUnsignedInt(ack[0]) * 256
					+ HexUtils.toUnsignedInt(ack[1]);
			copyInto(ack, tlvdataLength - 2, macBytes);
		}
		return macBytes;
	}

	/**
	 * 获取数据域
	 * 
	 * @param ack
	 *            元素即完整的帧
	 * @return
	 */
	private byte[] getPayload(byte[] ack) {

		// A declared length of zero gives null instead of an empty array, which callers treat as
		// "no payload"; a length past the end is cut to the bytes present.
		byte[] DecData = null;
		int DataLen = unsignedAt(ack, 6) * 256 + unsignedAt(ack, 7);
		if (DataLen != 0) {
			DecData = copyField(ack, 8, DataLen);
		}

		return DecData;
	}

	/**
	 * 读取一个无符号字节，超出帧范围时为0
	 */
	private static int unsignedAt(byte[] data, int index) {
		// Masking with 0xFF turns a stored -1 into 255; an index out of range gives 0, so parsers
		// that walk past a short frame read zero lengths instead of throwing.
		if (index < 0 || index >= data.length) {
			return 0;
		}
		return data[index] & 0xFF;
	}

	/**
	 * 从帧中复制指定长度的数据域，不超出帧的范围
	 */
	private static byte[] copyField(byte[] data, int offset, int length) {
		// Clamps the copy to what remains: with 10 bytes, offset 8 and length 5 it returns 2
		// bytes; an offset past the end or a negative length gives an empty array.
		int available = (offset < 0 || offset > data.length) ? 0 : Math
				.max(0, Math.min(length, data.length - offset));
		byte[] field = new byte[available];
		if (available > 0) {
			System.arraycopy(data, offset, field, 0, available);
		}
		return field;
	}

	/**
	 * 从帧中复制数据填入定长的目标数组
	 */
	private static void copyInto(byte[] data, int offset, byte[] target) {
		// Bytes of target beyond a short source keep their earlier contents, which are zeros for
		// the fresh arrays used here.
		byte[] field = copyField(data, offset, target.length);
		System.arraycopy(field, 0, target, 0, field.length);
	}

	/**
	 * Puts cmdSetMode in front of the message and parses the reply as a parameters block; returns
	 * null on no reply.
	 */
	public CardResponse setShowMessage(byte[] ShowMsg) {

		log.debug("setShowMsg");

		byte[] sendBuf = new byte[PacketBuilder.cmdReset.length
				+ ShowMsg.length];

		System.arraycopy(PacketBuilder.cmdSetMode, 0, sendBuf, 0,
				PacketBuilder.cmdSetMode.length);
		System.arraycopy(ShowMsg, 0, sendBuf,
				PacketBuilder.cmdSetMode.length, ShowMsg.length);

		sendCommand(sendBuf);

		CardResponse result = null;

		byte[] recvData = receiveData(timeoutMs);

		if (recvData != null) {
			log.debug("receiveData: "
					+ HexUtils.bytesToHex(recvData, zeroValue, recvData.length));
			result = parseParameters(recvData);
		} else {
			log.debug("获取数据异常");
		}

		return result;

	}

	public CardResponse getTerminalParameters(byte[] DefaultKey) {
		log.debug("getTerminalParameters");

		byte[] sendBuf = new byte[PacketBuilder.cmdSetMode.length
				+ DefaultKey.length];

		System.arraycopy(PacketBuilder.cmdSetMode, 0, sendBuf, 0,
				PacketBuilder.cmdSetMode.length);
		System.arraycopy(DefaultKey, 0, sendBuf,
				PacketBuilder.cmdSetMode.length, DefaultKey.length);

		sendCommand(sendBuf);

		CardResponse result = null;

		byte[] recvData = receiveData(timeoutMs);

		if (recvData != null) {
			log.debug("receiveData: "
					+ HexUtils.bytesToHex(recvData, zeroValue, recvData.length));
			// A reply with 9 and 7 at bytes 3-4 is reported as code 10 without parsing; anything
			// else yields the result code and the declared-length data block.
			if ((recvData[3] == 9) && (recvData[4] == 7)) {
				result = new CardResponse();
				result.resultCode = 10;
			} else {
				result = parseParameters(recvData);
			}
		} else {
			log.debug("获取数据异常");
		}

		return result;

	}

	/**
	 * 获取终端状态相关数据
	 * 
	 * @return
	 */
	public CardResponse receiveAckOnly() {
		// Fills the status fields only when byte 5 is 0. A 9/7 frame at bytes 3-4 gives code 10,
		// and any other code keeps the fresh CardResponse's default code.
		log.debug("getTerminalTypeRe");
		CardResponse result = new CardResponse();

		sendCommand(PacketBuilder.cmdQueryStatus);

		byte[] recvData = receiveData(timeoutMs);

		if (recvData != null) {
			if ((recvData[3] == 9) && (recvData[4] == 7)) {
				result.resultCode = 10;
			} else {
				if (recvData[5] == 0) {
					log.debug("receiveData: "
							+ HexUtils.bytesToHex(recvData, zeroValue, recvData.length));
					fillStatusFields(result, recvData);
				} else {
					log.debug("获取数据异常");
				}
			}
		} else {
			log.debug("获取数据异常");
		}

		return result;
	}

	/**
	 * The four CVM bytes at 8-11 are copied only for a successful reply of at least 12 bytes;
	 * otherwise they stay unset.
	 */
	private ParsedResponse parseTerminalType(byte[] data) {

		ParsedResponse tlvs = new ParsedResponse();
		tlvs.setFciData(data);
		byte[] CVMResults = new byte[4];
		byte ackResult = data[5];
		tlvs.setStatusWord(ackResult);

		// 终端处于正常状态，有CVM数据
		if (ackResult == 0 && data.length >= 12) {
			// 8---11表示 CVMResults
			System.arraycopy(data, 8, CVMResults, 0, CVMResults.length);
			tlvs.setCvmResults(CVMResults);
		}

		return tlvs;
	}

	/**
	 * The 7 time bytes start at the data offset 8; the declared length is not consulted.
	 */
	private CardResponse parseTerminalTime(byte[] data) {

		CardResponse result = new CardResponse();

		byte ackResult = data[5];
		result.resultCode = ackResult;

		result.terminalTime = new byte[7];

		copyInto(data, 8, result.terminalTime);

		return result;
	}

	/**
	 * Copies the declared-length block from offset 8; a length past the end is cut to the bytes
	 * present.
	 */
	private CardResponse parseParameters(byte[] data) {

		CardResponse result = new CardResponse();

		byte ackResult = data[5];
		result.resultCode = ackResult;

		int datalen = (data[6] & 0xFF) * 256 + (data[7] & 0xFF);

		result.parameters = copyField(data, 8, datalen);

		return result;
	}

	// 通用状态解析
	private CardResponse parseStatus(byte[] data) {
		// Only the result code at byte 5 is taken; any data in the reply is ignored.
		CardResponse result = new CardResponse();

		byte ackResult = data[5];

		result.resultCode = ackResult;

		return result;
	}

	/**
	 * The data block is copied only on code 0, so failed replies leave readData unset.
	 */
	private CardResponse parseReadData(byte[] data) {

		CardResponse result = new CardResponse();

		byte ackResult = data[5];
		result.resultCode = ackResult;
		if (result.resultCode == 0) {

			int datalen = (data[6] & 0xFF) * 256 + (data[7] & 0xFF);

			result.readData = copyField(data, 8, datalen);
		}

		return result;
	}

	/**
	 * The first 8 data bytes form the prefix and the rest is the list. Example: a declared length
	 * of 20 gives the prefix at 8-15 and 12 list bytes from 16; a length under 8 gives an empty
	 * list.
	 */
	private CardResponse parseListData(byte[] data) {

		CardResponse result = new CardResponse();

		byte ackResult = data[5];
		result.resultCode = ackResult;
		if (result.resultCode == 0) {

			int datalen = (data[6] & 0xFF) * 256 + (data[7] & 0xFF);

			result.listPrefix = new byte[8];
			copyInto(data, 8, result.listPrefix);

			result.listData = copyField(data, 16, datalen - 8);
		}

		return result;
	}

	/**
	 * Byte 8 is the terminal type code and byte 10 a presence mask; each set bit from 0x01 upward
	 * adds one field in order, and clear bits take no space. The 0x01 field has its length at 12
	 * and data from 13; the 0x02 to 0x20 fields are each one length byte plus data; the 0x40
	 * field's length counts two extra bytes before its data; 0x80 adds one byte of key flags.
	 */
	private ParsedResponse parseTerminalInfo(byte[] data) {
		ParsedResponse tlvs = new ParsedResponse();
		tlvs.setFciData(data);
		byte ackResult = data[5];
		tlvs.setStatusWord(ackResult);
		tlvs.setTerminalTypeCode((int) data[8]);

		// Example: mask 0x03 with a 4-byte terminal number moves the index to 10 + 4 + 3 = 17,
		// where the version length is read.
		int nIndex1 = 10;

		byte cardFlagBytes = data[nIndex1];

		int flagAppData1Exist = cardFlagBytes & 0x01;
		if (flagAppData1Exist == 0x01) {
			// 终端号
			byte[] pData = copyField(data, nIndex1 + 2 + 1,
					unsignedAt(data, nIndex1 + 2));
			tlvs.setAppData(pData);
			log.debug("终端号: "
					+ HexUtils.bytesToHex(pData, zeroValue, pData.length));
			nIndex1 = nIndex1 + pData.length + 2 + 1;

		}

		int flagAppData2Exist = (cardFlagBytes & 0x02) >> 1;
		if (flagAppData2Exist == 0x01) {
			// 版本号
			byte[] vData = copyField(data, nIndex1 + 1, unsignedAt(data, nIndex1));
			tlvs.setSignature(vData);
			log.debug("版本号: " + (new String(vData, zeroValue, vData.length)));
			nIndex1 = nIndex1 + vData.length + 1;

		}

		int flagAppData3Exist = (cardFlagBytes & 0x04) >> 2;
		if (flagAppData3Exist == 0x01) {
			// 蓝牙名称
			byte[] bData = copyField(data, nIndex1 + 1, unsignedAt(data, nIndex1));
			tlvs.setRecordBlock(bData);
			log.debug("蓝牙名称: "
					+ (new String(bData, zeroValue, bData.length)));
			nIndex1 = nIndex1 + bData.length + 1;

		}

		int flagAppData4Exist = (cardFlagBytes & 0x08) >> 3;
		if (flagAppData4Exist == 0x01) {

			// 蓝牙版本号
			byte[] e4Data = copyField(data, nIndex1 + 1, unsignedAt(data, nIndex1));
			tlvs.setIssuerData(e4Data);
			log.debug("蓝牙版本: "
					+ (new String(e4Data, zeroValue, e4Data.length)));
			nIndex1 = nIndex1 + e4Data.length + 1;

		}

		int flagAppData5Exist = (cardFlagBytes & 0x10) >> 4;
		if (flagAppData5Exist == 0x01) {

			// 蓝牙Mac地址
			byte[] e5Data = copyField(data, nIndex1 + 1, unsignedAt(data, nIndex1));
			tlvs.setCvmList(e5Data);
			log.debug("mac地址: "
					+ (new String(e5Data, zeroValue, e5Data.length)));
			nIndex1 = nIndex1 + e5Data.length + 1;
		}

		int flagAppData6Exist = (cardFlagBytes & 0x20) >> 5;
		if (flagAppData6Exist == 0x01) {

			// 版本日期
			byte[] dData = copyField(data, nIndex1 + 1, unsignedAt(data, nIndex1));
			tlvs.setAid(dData);

			log.debug("版本日期: "
					+ (new String(dData, zeroValue, dData.length)));
			nIndex1 = nIndex1 + dData.length + 1;

		}

		int flagAppData7Exist = (cardFlagBytes & 0x40) >> 6;
		if (flagAppData7Exist == 0x01) {

			// PSAM卡卡号
			byte[] f7Data = copyField(data, nIndex1 + 3,
					unsignedAt(data, nIndex1) - 2);
			if (nIndex1 + 2 < data.length && data[nIndex1 + 1] == 144
					&& data[nIndex1 + 2] == 144) {

				log.debug("psam卡卡号:ok");

			}
			tlvs.setPdol(f7Data);
			log.debug("psam卡卡号: "
					+ (new String(f7Data, zeroValue, f7Data.length)));
			nIndex1 = nIndex1 + f7Data.length + 3;
		}

		int flagAppData8Exist = (cardFlagBytes & 0x80) >> 7;
		if (flagAppData8Exist == 0x01) {

			// 有密钥
			log.debug("有密钥");
			// Key flag bits 0x01, 0x02, 0x04 and 0x08 set online, verified, PIN-bypassed and
			// forced in that order; higher bits are ignored.
			int keyFlags = unsignedAt(data, nIndex1);
			if ((keyFlags & 0x01) == 0x01) {
				tlvs.setOnline(true);
			}

			if ((keyFlags & 0x02) == 0x02) {
				tlvs.setVerified(true);
			}

			if ((keyFlags & 0x04) == 0x04) {
				tlvs.setPinBypassed(true);
			}

			if ((keyFlags & 0x08) == 0x08) {
				tlvs.setForced(true);
			}

		}

		return tlvs;
	}

	/**
	 * Reads four status bytes at 8-11, takes the first as terminal type and the third as a
	 * presence mask. Optional fields follow from index 12, each a length byte then data, tested at
	 * flagBuffer positions 7 down to 2 for raw data, terminal version, Bluetooth name, Bluetooth
	 * version, MAC and version date.
	 */
	private void fillStatusFields(CardResponse result, byte[] data) {
		result.resultCode = data[5];

		int datalength = unsignedAt(data, 6) * 256 + unsignedAt(data, 7);
		result.statusBytes = new byte[4];
		copyInto(data, 8, result.statusBytes);
		result.terminalType = result.statusBytes[0];
		// Each present field moves the index by its length plus one, so a 10-byte raw data field
		// puts the next length byte at 23.
		int nIndex1 = 12;
		char[] flagBuffer = HexUtils
				.toBitChars(result.statusBytes[2]);

		if (flagBuffer[7] == '1') {
			result.rawData = copyField(data, nIndex1 + 1,
					unsignedAt(data, nIndex1));
			nIndex1 = nIndex1 + result.rawData.length + 1;
			log.debug("上送终端ksn: "
					+ HexUtils
							.bytesToHex(result.rawData, zeroValue,
									result.rawData.length));

		} else {
			log.debug("不上终端ksn");
		}

		if (flagBuffer[6] == '1') {
			result.terminalVersion = copyField(data, nIndex1 + 1,
					unsignedAt(data, nIndex1));
			nIndex1 = nIndex1 + result.terminalVersion.length + 1;
			log.debug("上送终端版本号: " + new String(result.terminalVersion));
		} else {
			log.debug("不上送终端版本号");
		}

		if (flagBuffer[5] == '1') {
			result.bluetoothName = copyField(data, nIndex1 + 1,
					unsignedAt(data, nIndex1));
			nIndex1 = nIndex1 + result.bluetoothName.length + 1;
			log.debug("上送蓝牙名称: " + new String(result.bluetoothName));
		} else {
			log.debug("不上送蓝牙名称");
		}

		if (flagBuffer[4] == '1') {
			result.bluetoothVersion = copyField(data, nIndex1 + 1,
					unsignedAt(data, nIndex1));
			nIndex1 = nIndex1 + result.bluetoothVersion.length + 1;
			log.debug("上送蓝牙版本号: " + new String(result.bluetoothVersion));
		} else {
			log.debug("不上送蓝牙版本号");
		}

		if (flagBuffer[3] == '1') {
			result.bluetoothMac = copyField(data, nIndex1 + 1,
					unsignedAt(data, nIndex1));
			nIndex1 = nIndex1 + result.bluetoothMac.length + 1;
			log.debug("上送蓝牙MAC地址: " + new String(result.bluetoothMac));
		} else {
			log.debug("不上送蓝牙MAC地址");
		}

		if (flagBuffer[2] == '1') {
			result.versionDate = copyField(data, nIndex1 + 1,
					unsignedAt(data, nIndex1));
			nIndex1 = nIndex1 + result.versionDate.length + 1;
			log.debug("上送版本日期: " + new String(result.versionDate));
		} else {
			log.debug("不上送版本日期");
		}

	}

	/**
	 * IC卡参数下载
	 * 
	 * @param i8ParaType
	 *            参数类型
	 * @param seqNo
	 *            参数序号
	 * @param paraData
	 *            要下载的数据
	 * @return
	 */
	public CardResponse sendIcLoad(int i8ParaType, int seqNo,
			byte[] paraData) {

		log.debug("IC卡参数下载命令");
		CardResponse result = new CardResponse();
		// Builds the load frame from type, sequence and data and returns only the parsed header,
		// or a timeout result after the default wait.
		sendCommand(commandBuilder.buildPayloadCommand(i8ParaType,
				seqNo, paraData));
		byte[] recvData = receiveData(timeoutMs);
		if (recvData != null) {
			result = responseParser.parseResponse(recvData);
		} else {
			setTimeoutError(result);
		}
		return result;
	}

	/**
	 * IC卡回写
	 * 
	 * @return
	 */
	public CardResponse icWriteBack(String ePayFlag, byte[] pwdFlag) {
		// Waits 15000 ms, the default plus ten seconds. A 9/7 frame at bytes 3-4 becomes code 1,
		// and code 0 sends the whole buffer to parseScriptResult.
		log.debug("IC卡回写命令");
		CardResponse result = new CardResponse();

		sendCommand(commandBuilder.buildNamedDataCommand(ePayFlag, pwdFlag));

		byte[] recvData = receiveData(timeoutMs + 10000);

		if (recvData != null) {
			if ((recvData[3] == 9) && (recvData[4] == 7)) {
				result.resultCode = 1;
			} else {
				log.debug("recvdata 解析返回数据: "
						+ HexUtils.bytesToHex(recvData, zeroValue, recvData.length));
				result = responseParser.parseResponse(recvData);
				if (result.resultCode == 0) {
					log.debug("解析返回数据");
					result = responseParser.parseScriptResult(recvData, result);
				}
			}
		} else {
			setTimeoutError(result);
		}
		return result;
	}

	/**
	 * IC卡交易命令
	 */
	public CardResponse icTransaction(byte Transtype, byte[] pFieldFlag,
			byte[] field6014, String pPinKeyPointer, byte[] b53String,
			int nTimeOut, TransactionData txData, ProtocolVersion version) {

		// Derives the key length from the flag byte, sends the auth command and waits for its ack,
		// then reads frames until one ends the transaction. Codes -124, -122, -127 and -120 update
		// the listener and keep waiting; -121 and 1 end it; a 9/7 frame ends it as code 1; code 0
		// is parsed into card fields; any other code returns as it is.
		log.debug("IC卡交易命令");
		CardResponse result = new CardResponse();
		byte[] responseData = null;
		cardReadPending = false;
		char c;
		byte[] Fk = null;

		char[] pFlagBuffer = HexUtils.toBinaryString(pFieldFlag[0])
				.toCharArray();
		boolean[] pFlagBool = new boolean[8];
		// pFlagBool[7 - i] takes character i, so pFlagBool[0] is the last character of the binary
		// string of pFieldFlag[0].
		for (int i = 7; i >= 0; i--) {
			c = pFlagBuffer[i];
			if (c == '1') {
				pFlagBool[7 - i] = true;
			} else {
				pFlagBool[7 - i] = false;
			}
		}

		// keyLength is a field read later by parseCardData: 8 makes it split 16 hex characters off
		// the track data as the random value and 4 splits 8. Only the 4 case sends field6014 in
		// the command.
		if (pFlagBool[0] == false) {
			keyLength = 8;
		} else {
			keyLength = 4;
			Fk = field6014;
		}
		// Ack failures return before any card prompt; an error ack with data keeps the terminal's
		// own code from parseResponse.
		AckResult ack = sendAndWaitAck(commandBuilder
				.buildAuthCommand(nTimeOut, Transtype, pFieldFlag, Fk,
						pPinKeyPointer, b53String, txData));

		// 应答信息错误
		if (ack.ackState == ackNone) {
			result.resultCode = errNoAck;
			log.error("没有收到应答信息");
			return result;
		} else if (ack.ackState == ackUserExit) {
			result.resultCode = errUserExit;
			log.error("用户退出");
			return result;
		}

		if (ack.ackState == ackError) {
			// 应答信息校验和错误
			if (ack.ackData == null) {
				result.resultCode = errCheck;
				listener.onError(-1, "应答信息校验和错误");
				log.error("应答信息校验和错误");
			} else {
				result = responseParser.parseResponse(ack.ackData);
				log.debug("应答信息错误，应答结果为" + HexUtils.byteToHex(result.resultCode));
			}
			return result;
		}

		listener.onWaitingOper();

		while (true) {
			// Each wait lasts nTimeOut plus 3 seconds, so nTimeOut 30 gives 33000 ms.
			responseData = receiveData((nTimeOut + 3) * 1000);

			if (responseData == null) {
				break;
			}
			result = responseParser.parseResponse(responseData);

			// -124 prompts for an IC operation, -122 and -127 report a failed IC or swipe read
			// with code -2001, and -120 prompts for a PIN; all four keep the loop reading.
			if (result.resultCode == -124) {
				listener.onICWaitingOper();
				continue;
			}

			if (result.resultCode == -122) {
				log.debug("IC卡操作失败, 继续插卡");
				listener.onError(-2001, "IC卡操作失败, 继续插卡");
				continue;
			}

			if (result.resultCode == -127) {
				log.debug("磁条卡操作失败, 继续插卡");
				listener.onError(-2001, "磁条卡操作失败, 继续刷卡");
				continue;
			}

			if (result.resultCode == -120) {
				// 提示用户输入密码
				log.debug("提示用户输入密码");
				listener.onWaitingPin();
				continue;
			}

			if (result.resultCode == -121) {
				log.debug("IC卡操作失败");
				return result;
			}

			if (result.resultCode == 1) {
				// 用户刷卡超时
				log.debug("用户刷卡超时");
				listener.onTimeout();
				return result;
			}

			// Bytes 3 and 4 of 9 and 7 mark the same frame that other commands map to a fixed
			// code; here it ends the transaction as code 1.
			if ((responseData[3] == 9) && (responseData[4] == 7)) {
				result.resultCode = 1;
				return result;
			}

			if (result.resultCode == 0) {
				log.debug("cardbyte data: "
						+ HexUtils.bytesToHex(responseData, zeroValue, responseData.length));
				// version decides in parseCardData whether the random value is split off encrypted
				// track data.
				ParsedResponse tlvs = parseCardData(responseData, nTimeOut,
						version);

				result.resultCode = tlvs.getStatusWord();
				result.cvmResults = tlvs.getCvmResults();
				result.serialNumber = tlvs.getTerminalCaps();
				result.appCryptogram = tlvs.getAppCryptogram();
				// trackBytes and appCryptogram both take getAppCryptogram, and cardNumber and
				// cardNumberAlt both take getIad.
				result.trackBytes = tlvs.getAppCryptogram();
				result.track1Lengths = tlvs.getTrack1();
				result.pinBlock = tlvs.getScriptData();
				result.cardNumber = tlvs.getIad();
				result.cardNumberAlt = tlvs.getIad();
				result.pan = tlvs.getDdol();
				result.expiryDate = tlvs.getExpiryDate();
				result.mac = tlvs.getResponseData();
				// 卡类型
				result.cardType = tlvs.getTransactionCounter();
				result.pinBlock = tlvs.getScriptData();
				result.cardSequence = tlvs.getIssuerScript();
				result.icData55 = tlvs.getPinBlock();

			}

			return result;

		}

		// Reached only when a read returned nothing; if cancelCommand set the flag, the last
		// parsed result goes back without onTimeout, otherwise a timeout is reported.
		if (cardReadPending) {
			cardReadPending = false;
			return result;
		}
		setTimeoutError(result);

		return result;

	}

	/**
	 * IC卡交易命令，按默认协议解析读卡数据
	 */
	public CardResponse icTransactionDefaultProtocol(byte Transtype, byte[] pFieldFlag,
			byte[] field6014, String pPinKeyPointer, byte[] b53String,
			int nTimeOut, TransactionData txData) {

		// Same flow as icTransaction, but parseCardData gets a null version, which it handles like
		// PROTOCOL_32 and so splits the random value off encrypted track data.
		log.debug("IC卡交易命令");
		CardResponse result = new CardResponse();
		byte[] responseData = null;
		cardReadPending = false;
		char c;
		byte[] Fk = null;

		char[] pFlagBuffer = HexUtils.toBinaryString(pFieldFlag[0])
				.toCharArray();
		boolean[] pFlagBool = new boolean[8];
		for (int i = 7; i >= 0; i--) {
			c = pFlagBuffer[i];
			if (c == '1') {
				pFlagBool[7 - i] = true;
			} else {
				pFlagBool[7 - i] = false;
			}
		}

		if (pFlagBool[0] == false) {
			keyLength = 8;
		} else {
			keyLength = 4;
			Fk = field6014;
		}
		AckResult ack = sendAndWaitAck(commandBuilder
				.buildAuthCommand(nTimeOut, Transtype, pFieldFlag, Fk,
						pPinKeyPointer, b53String, txData));

		// 应答信息错误
		if (ack.ackState == ackNone) {
			result.resultCode = errNoAck;
			log.error("没有收到应答信息");
			return result;
		} else if (ack.ackState == ackUserExit) {
			result.resultCode = errUserExit;
			log.error("用户退出");
			return result;
		}

		if (ack.ackState == ackError) {
			// 应答信息校验和错误
			if (ack.ackData == null) {
				result.resultCode = errCheck;
				listener.onError(-1, "应答信息校验和错误");
				log.error("应答信息校验和错误");
			} else {
				result = responseParser.parseResponse(ack.ackData);
				log.debug("应答信息错误，应答结果为" + HexUtils.byteToHex(result.resultCode));
			}
			return result;
		}

		listener.onWaitingOper();

		while (true) {
			responseData = receiveData((nTimeOut + 3) * 1000);

			if (responseData == null) {
				break;
			}
			result = responseParser.parseResponse(responseData);

			if (result.resultCode == -124) {
				listener.onICWaitingOper();
				continue;
			}

			if (result.resultCode == -122) {
				log.debug("IC卡操作失败, 继续插卡");
				listener.onError(-2001, "IC卡操作失败, 继续插卡");
				continue;
			}

			if (result.resultCode == -127) {
				log.debug("磁条卡操作失败, 继续插卡");
				listener.onError(-2001, "磁条卡操作失败, 继续刷卡");
				continue;
			}

			if (result.resultCode == -120) {
				// 提示用户输入密码
				log.debug("提示用户输入密码");
				listener.onWaitingPin();
				continue;
			}

			if (result.resultCode == -121) {
				log.debug("IC卡操作失败");
				return result;
			}

			if (result.resultCode == 1) {
				// 用户刷卡超时
				log.debug("用户刷卡超时");
				listener.onTimeout();
				return result;
			}

			if ((responseData[3] == 9) && (responseData[4] == 7)) {
				result.resultCode = 1;
				return result;
			}

			if (result.resultCode == 0) {
				log.debug("cardbyte data: "
						+ HexUtils.bytesToHex(responseData, zeroValue, responseData.length));
				ParsedResponse tlvs = parseCardData(responseData, nTimeOut,
						null);

				result.resultCode = tlvs.getStatusWord();
				result.cvmResults = tlvs.getCvmResults();
				result.serialNumber = tlvs.getTerminalCaps();
				result.appCryptogram = tlvs.getAppCryptogram();
				result.trackBytes = tlvs.getAppCryptogram();
				result.track1Lengths = tlvs.getTrack1();
				result.pinBlock = tlvs.getScriptData();
				result.cardNumber = tlvs.getIad();
				result.cardNumberAlt = tlvs.getIad();
				result.pan = tlvs.getDdol();
				result.expiryDate = tlvs.getExpiryDate();
				result.mac = tlvs.getResponseData();
				// 卡类型
				result.cardType = tlvs.getTransactionCounter();
				result.pinBlock = tlvs.getScriptData();
				result.cardSequence = tlvs.getIssuerScript();
				result.icData55 = tlvs.getPinBlock();

			}

			return result;

		}

		if (cardReadPending) {
			cardReadPending = false;
			return result;
		}
		setTimeoutError(result);

		return result;

	}

	/**
	 * IC卡交易命令，同时返回第二组磁道长度
	 */
	public CardResponse icTransactionWithTrack2(byte Transtype, byte[] pFieldFlag,
			byte[] field6014, String pPinKeyPointer, byte[] b53String,
			int nTimeOut, TransactionData txData) {

		// Uses buildAuthCommandKeys and adds track2Lengths and the encrypted PIN to the result. In
		// the loop, -120 keeps reading and any other code leaves it for the checks below.
		log.debug("IC卡交易命令");
		CardResponse result = new CardResponse();
		byte[] responseData = null;
		cardReadPending = false;
		char c;
		byte[] Fk = null;

		char[] pFlagBuffer = HexUtils.toBinaryString(pFieldFlag[0])
				.toCharArray();
		boolean[] pFlagBool = new boolean[8];
		for (int i = 7; i >= 0; i--) {
			c = pFlagBuffer[i];
			if (c == '1') {
				pFlagBool[7 - i] = true;
			} else {
				pFlagBool[7 - i] = false;
			}
		}

		if (pFlagBool[0] == false) {
			keyLength = 8;
		} else {
			keyLength = 4;
			Fk = field6014;
		}
		AckResult ack = sendAndWaitAck(commandBuilder
				.buildAuthCommandKeys(nTimeOut, Transtype, pFieldFlag, Fk,
						pPinKeyPointer, b53String, txData));

		// 应答信息错误
		if (ack.ackState == ackNone) {
			result.resultCode = errNoAck;
			log.error("没有收到应答信息");
			return result;
		} else if (ack.ackState == ackUserExit) {
			result.resultCode = errUserExit;
			log.error("用户退出");
			return result;
		}

		if (ack.ackState == ackError) {
			// 应答信息校验和错误
			if (ack.ackData == null) {
				result.resultCode = errCheck;
				listener.onError(-1, "应答信息校验和错误");
				log.error("应答信息校验和错误");
			} else {
				result = responseParser.parseResponse(ack.ackData);
				log.debug("应答信息错误，应答结果为" + HexUtils.byteToHex(result.resultCode));
			}
			return result;
		}

		listener.onWaitingOper();

		// No reply inside the loop follows the same rule as icTransaction: a pending cancel
		// returns the last result, otherwise a timeout is reported.
		while (true) {
			responseData = receiveData((nTimeOut + 3) * 1000);

			if (responseData == null) {
				if (cardReadPending) {
					cardReadPending = false;
				} else {
					setTimeoutError(result);
				}
				return result;
			}
			result = responseParser.parseResponse(responseData);

			if (result.resultCode == -124) {
				listener.onICWaitingOper();
				continue;
			}

			if (result.resultCode == -122) {
				log.debug("IC卡操作失败, 继续插卡");
				listener.onError(-2001, "IC卡操作失败, 继续插卡");
				continue;
			}

			if (result.resultCode == -127) {
				log.debug("磁条卡操作失败, 继续插卡");
				listener.onError(-2001, "磁条卡操作失败, 继续刷卡");
				continue;
			}

			// Any code other than the four retry codes leaves the loop, so -121, 1 and 0 are
			// handled below it.
			if (result.resultCode != -120) {
				break;
			}
			// 提示用户输入密码
			log.debug("提示用户输入密码");
			listener.onWaitingPin();
		}

		if (result.resultCode == -121) {
			log.debug("IC卡操作失败");
			return result;
		}

		if (result.resultCode == 1) {
			// 用户刷卡超时
			log.debug("用户刷卡超时");
			listener.onTimeout();
			return result;
		}

		if (result.resultCode == 0) {
			log.debug("cardbyte data: "
					+ HexUtils.bytesToHex(responseData, zeroValue, responseData.length));
			ParsedResponse tlvs = parseCardData(responseData, nTimeOut, null);

			result.resultCode = tlvs.getStatusWord();
			result.cvmResults = tlvs.getCvmResults();
			result.serialNumber = tlvs.getTerminalCaps();
			result.appCryptogram = tlvs.getAppCryptogram();
			result.trackBytes = tlvs.getAppCryptogram();
			result.track1Lengths = tlvs.getTrack1();
			result.track1Lengths = tlvs.getTrack1();
			result.track2Lengths = tlvs.getTrack2();
			result.pinBlock = tlvs.getScriptData();
			result.cardNumber = tlvs.getIad();
			result.cardNumberAlt = tlvs.getIad();
			result.pan = tlvs.getDdol();
			result.expiryDate = tlvs.getExpiryDate();
			result.mac = tlvs.getResponseData();
			// 卡类型
			result.cardType = tlvs.getTransactionCounter();
			result.pinBlock = tlvs.getScriptData();
			// When an encrypted PIN is present it replaces the script-data value just put in
			// pinBlock.
			if (tlvs.getEncryptedPin() != null) {
				result.pinBlock = tlvs.getEncryptedPin();
			}
			result.cardSequence = tlvs.getIssuerScript();
			result.icData55 = tlvs.getPinBlock();
		}

		return result;

	}

	/**
	 * IC卡交易命令
	 */
	public CardResponse icTransactionEx(int Transtype,
			int field6014, int sTransactionType, int pFieldFlag,
			byte[] pPinKeyPointer, byte[] b53String, String amt,
			byte[] extData, int nTimeOut, TransactionData txData) {

		// Picks the long or short card-record frame from the top bit of pPinKeyPointer[2] and
		// tracks progress in sendState. On code 0 it parses track fields by Transtype, and with
		// cryptoFlagEnabled it trims the track bytes to their plain lengths. Here no reply in the
		// loop always ends as a timeout; cardReadPending is not read.
		log.debug("IC卡交易命令");
		CardResponse result = new CardResponse();
		byte[] responseData = null;
		byte[] sendCmd = null;

		String readCardMsg = DeviceInfoUtil.getReadCardMessage(context);

		String inputCardMsg = DeviceInfoUtil.getInputCardMessage(context);

		log.debug("readCardMsg: " + readCardMsg);

		log.debug("inputCardMsg: " + inputCardMsg);

		log.debug("flag[2]: " + (pPinKeyPointer[2] & 0xFF));

		// (x & 0xFF) >> 7 keeps only bit 7, so 0x80 to 0xFF give 1 and lower values 0; the long
		// frame also carries the two display messages read from DeviceInfoUtil.
		byte ePayFlag = (byte) ((pPinKeyPointer[2] & 0xFF) >> 7);

		if (ePayFlag == 1) {

			log.debug("示例商户IC卡交易");

			sendCmd = commandBuilder
					.buildCardRecord((byte) Transtype, field6014,
							sTransactionType, pFieldFlag, pPinKeyPointer, b53String, amt,
							extData, txData, nTimeOut, readCardMsg,
							inputCardMsg);

		} else {
			sendCmd = commandBuilder.buildCardRecordShort((byte) Transtype,
					field6014, sTransactionType, pFieldFlag, pPinKeyPointer,
					b53String, amt, extData, txData, nTimeOut);
		}

		AckResult ack = sendAndWaitAck(sendCmd);

		// 应答信息错误
		if (ack.ackState == ackNone) {
			result.resultCode = errNoAck;
			log.error("没有收到应答信息");
			return result;
		} else if (ack.ackState == ackUserExit) {
			result.resultCode = errUserExit;
			log.error("用户退出");
			return result;
		}

		if (ack.ackState == ackError) {
			// 应答信息校验和错误
			if (ack.ackData == null) {
				result.resultCode = errCheck;
				listener.onError(-1, "应答信息校验和错误");
				log.error("应答信息校验和错误");
			} else {
				result = responseParser.parseResponse(ack.ackData);
				log.debug("应答信息错误，应答结果为" + HexUtils.byteToHex(result.resultCode));
			}
			return result;
		}

		listener.onWaitingOper();

		// Set before the first read, reset to 0 on each retry code and set to 1 on a PIN prompt.
		sendState = 0;

		while (true) {

			responseData = receiveData((nTimeOut + 3) * 1000);

			if (responseData == null) {
				setTimeoutError(result);
				return result;
			}
			result = responseParser.parseResponse(responseData);

			if (result.resultCode == -124) {
				listener.onICWaitingOper();
				sendState = 0;
				continue;
			}

			if (result.resultCode == -122) {
				log.debug("IC卡操作失败, 继续插卡");
				sendState = 0;
				continue;
			}

			if (result.resultCode != -120) {
				break;
			}
			// 提示用户输入密码
			log.debug("提示用户输入密码");
			sendState = 1;
			listener.onWaitingPin();
		}

		if (result.resultCode == -121) {
			log.debug("IC卡操作失败");
			return result;
		}

		if (result.resultCode == 1) {
			// 用户刷卡超时
			log.debug("用户刷卡超时");
			return result;
		}

		if (result.resultCode == 0) {
			result = responseParser.parseTrackFields(Transtype,
					result.payload, result);

			// The hex form of trackBytes starts with track 2 cipher text, track1Lengths[1] bytes
			// long, and plainLengths[1] says how many hex characters to keep. Example: 12 cipher
			// bytes give 24 characters; a plain length of 19 with no track 3 is padded to 20 and
			// becomes 10 bytes.
			if (cryptoFlagEnabled) {
				byte len2Byte = result.track1Lengths[1];
				char[] rawChars = new char[len2Byte * 2];
				int len2 = result.plainLengths[1];
				byte len3Byte = 0;

				String rawData = HexUtils.bytesToHex(result.trackBytes,
						zeroValue, result.trackBytes.length);

				rawData.getChars(0, len2Byte * 2, rawChars, 0);
				String rawStr = new String(rawChars);
				log.debug("2磁道密文长度:" + len2Byte + "2磁道明文长度:" + len2);
				log.debug("2磁道密文" + rawStr);
				log.debug("2磁道明文 ***");
				byte len3Cipher = result.track1Lengths[2];
				len3Byte = result.plainLengths[2];

				byte[] bLeft, bRight;

				// With track 3 present, the kept track 2 characters and the first len3Byte
				// characters of the track 3 text are joined before converting, and no odd-length
				// padding happens on this path.
				if (len3Cipher > 0) {
					rawData = rawData.substring(len2Byte * 2);

					log.debug("3磁道密文长度:" + len3Cipher + "3磁道明文长度:"
							+ len3Byte);
					log.debug("3磁道密文" + rawData);
					log.debug("3磁道明文 ***");

					bLeft = rawStr.substring(0, len2).getBytes();
					bRight = rawData.substring(0, len3Byte).getBytes();
					result.trackBytes = HexUtils
							.hexStringToBytes(new String(bLeft) + new String(bRight));

				} else {
					// An odd count of hex characters cannot form whole bytes, so a "0" is appended
					// and the count raised by one.
					if (len2 % 2 == 1) {
						log.debug("2磁道为奇数补0");
						len2 = len2 + 1;
						rawStr = rawStr + "0";

					}

					bLeft = rawStr.substring(0, len2).getBytes();

					result.trackBytes = HexUtils.hexStringToBytes(new String(bLeft));
				}
			}

		}
		return result;

	}

	/**
	 * After the header: flag bytes 8-11, a card-type byte at 12, a cipher length L at 13 and L
	 * bytes from 14. Then, each only when flagged: a length-prefixed record block (right[1]),
	 * three track 1 length bytes (left[7]), three track 2 length bytes (left[3]). Then four TVR
	 * bytes, a length-prefixed card number, eight bytes unless left[5], and a length-prefixed caps
	 * block, with eight end bytes after it when left[1].
	 */
	private ParsedResponse parseIcCardData(byte[] data) {
		byte[] tmp = null;
		ParsedResponse tlvs = new ParsedResponse();
		tlvs.setFciData(data);
		byte ackResult = data[5];
		tlvs.setStatusWord(ackResult);
		// Byte 12 chooses the layout: value 1 adds issuer script, card risk and PIN block fields
		// before the caps block.
		byte flagtotal = data[12];
		if (ackResult == 0) {
			// Example: with L = 16 and no record or track flags, TVR sits at 30-33 and the
			// card-number length at 34.
			if (flagtotal == 1) {
				int datalen = data[6] * 256 + data[7];
				// 8---11为标志字节
				byte[] flagBytes = { data[8], data[9], data[10], data[11] };
				tlvs.setCdol2(flagBytes);
				// 第12个字节
				tlvs.setTransactionCounter(data[12]);
				// 第13个字节
				byte cdataLength = data[13];
				tlvs.setCryptoFlag(cdataLength);
				tmp = copyField(data, 14, cdataLength & 0xFF);
				tlvs.setRawResponse(tmp);

				char[] pFlagBuffer1 = HexUtils.toBinaryString(flagBytes[0]).toCharArray();
				char[] pFlagBuffer2 = HexUtils.toBinaryString(flagBytes[3]).toCharArray();
				char c;
				boolean[] left = new boolean[8];
				boolean[] right = new boolean[8];

				// left[k] holds character 7 - k of the binary string of flag byte 0, so left[7] is
				// its first character; right does the same for flag byte 3.
				for (int i = 7; i >= 0; i--) {
					c = pFlagBuffer1[i];
					if (c == '1') {
						left[7 - i] = true;
					} else {
						left[7 - i] = false;
					}
					c = pFlagBuffer2[i];
					if (c == '1') {
						right[7 - i] = true;
					} else {
						right[7 - i] = false;
					}
				}

				int nPosition;

				// The record block's length byte comes right after the cipher bytes; without the
				// flag the position simply starts there.
				if (right[1] == true) {
					nPosition = 14 + (cdataLength & 0xFF);
					int P9cLen = unsignedAt(data, nPosition);
					tlvs.setRecordIndex(P9cLen);
					nPosition = nPosition + 1;
					tmp = copyField(data, nPosition, P9cLen);
					tlvs.setRecordData(tmp);
					nPosition = nPosition + P9cLen;
				} else {
					nPosition = 14 + (cdataLength & 0xFF);
				}

				if (left[7] == true) {
					// 第一磁道结果
					tmp = new byte[3];
					copyInto(data, nPosition, tmp);
					tlvs.setTrack1(tmp);
					nPosition = nPosition + 3;
				}

				if (left[3] == true) {
					log.debug("终端上送磁道的原始长度");
					tmp = new byte[3];
					copyInto(data, nPosition, tmp);
					tlvs.setTrack2(tmp);
					nPosition = nPosition + 3;
				} else {
					log.debug("终端不上送磁道的原始长度");
				}
				tmp = new byte[4];
				copyInto(data, nPosition, tmp);
				tlvs.setTvrFlag(tmp);
				nPosition = nPosition + 4;

				byte cardSn = (byte) unsignedAt(data, nPosition);
				tlvs.setCardNumberLength(cardSn);
				nPosition = nPosition + 1;
				tmp = copyField(data, nPosition, cardSn & 0xFF);
				tlvs.setIad(tmp);
				nPosition = nPosition + (cardSn & 0xFF);

				if (left[5] != true) {
					tmp = new byte[8];
					copyInto(data, nPosition, tmp);
					tlvs.setDdol(tmp);
					nPosition = nPosition + tmp.length;

				}

				byte addvalue = (byte) unsignedAt(data, nPosition);
				tlvs.setSessionState(addvalue);
				nPosition = nPosition + 1;

				tmp = copyField(data, nPosition, addvalue & 0xFF);
				tlvs.setIssuerScript(tmp);
				nPosition = nPosition + (addvalue & 0xFF);

				tmp = new byte[3];
				copyInto(data, nPosition, tmp);
				tlvs.setCardRisk(tmp);
				nPosition = nPosition + 3;

				// 两字节长度，按无符号处理
				int formJump = unsignedAt(data, nPosition) * 256
						+ unsignedAt(data, nPosition + 1);
				// The two bytes were read unsigned, so a first byte of 0x80 gives a length of at
				// least 32768 instead of a negative one, and copyField then cuts it to the bytes
				// present.
				tlvs.setRetryCount(formJump);
				nPosition = nPosition + 2;

				tmp = copyField(data, nPosition, formJump);
				tlvs.setPinBlock(tmp);
				nPosition = nPosition + tmp.length;

				byte addvalue1 = (byte) unsignedAt(data, nPosition);
				tlvs.setCapsLength(addvalue1);
				nPosition = nPosition + 1;

				tmp = copyField(data, nPosition, addvalue1 & 0xFF);
				tlvs.setTerminalCaps(tmp);

				if (left[1] == true) {
					nPosition = nPosition + (addvalue1 & 0xFF);
					tmp = new byte[8];
					copyInto(data, nPosition, tmp);
					tlvs.setResponseData(tmp);
				}

			} else {
				// Other card types have no issuer script, card risk or PIN block, so the caps
				// length byte follows the eight-byte block directly.
				int datalen = data[6] * 256 + data[7];
				byte[] flagBytes = { data[8], data[9], data[10], data[11] };
				tlvs.setCdol2(flagBytes);
				// 第12个字节
				tlvs.setTransactionCounter(data[12]);
				// 第13个字节
				byte cdataLength = data[13];
				tlvs.setCryptoFlag(cdataLength);
				tmp = copyField(data, 14, cdataLength & 0xFF);
				tlvs.setRawResponse(tmp);
				char[] pFlagBuffer1 = HexUtils.toBinaryString(flagBytes[0])
						.toCharArray();
				char[] pFlagBuffer2 = HexUtils.toBinaryString(flagBytes[3])
						.toCharArray();
				char c;
				boolean[] left = new boolean[8];
				boolean[] right = new boolean[8];

				for (int i = 7; i >= 0; i--) {
					c = pFlagBuffer1[i];
					if (c == '1') {
						left[7 - i] = true;
					} else {
						left[7 - i] = false;
					}
					c = pFlagBuffer2[i];
					if (c == '1') {
						right[7 - i] = true;
					} else {
						right[7 - i] = false;
					}
				}

				int nPosition;
				if (right[1] == true) {
					nPosition = 14 + (cdataLength & 0xFF);
					int P9cLen = unsignedAt(data, nPosition);
					tlvs.setRecordIndex(P9cLen);
					nPosition = nPosition + 1;
					tmp = copyField(data, nPosition, P9cLen);
					tlvs.setRecordData(tmp);
					nPosition = nPosition + P9cLen;
				} else {
					nPosition = 14 + (cdataLength & 0xFF);
				}

				if (left[7] == true) {
					// 第一磁道结果
					tmp = new byte[3];
					copyInto(data, nPosition, tmp);
					tlvs.setTrack1(tmp);
					nPosition = nPosition + 3;
				}

				if (left[3] == true) {
					tmp = new byte[3];
					copyInto(data, nPosition, tmp);
					tlvs.setTrack2(tmp);
					nPosition = nPosition + 3;
				}
				tmp = new byte[4];
				copyInto(data, nPosition, tmp);
				tlvs.setTvrFlag(tmp);
				nPosition = nPosition + 4;

				byte cardSn = (byte) unsignedAt(data, nPosition);
				tlvs.setCardNumberLength(cardSn);
				nPosition = nPosition + 1;
				tmp = copyField(data, nPosition, cardSn & 0xFF);
				tlvs.setIad(tmp);
				nPosition = nPosition + (cardSn & 0xFF);

				if (left[5] != true) {
					tmp = new byte[8];
					copyInto(data, nPosition, tmp);
					tlvs.setDdol(tmp);
					nPosition = nPosition + tmp.length;

				}

				// In this layout the byte before the caps block is stored as caps length only;
				// session state is not set.
				byte addvalue = (byte) unsignedAt(data, nPosition);
				tlvs.setCapsLength(addvalue);
				nPosition = nPosition + 1;

				tmp = copyField(data, nPosition, addvalue & 0xFF);
				tlvs.setTerminalCaps(tmp);

				if (left[1] == true) {
					// 结束验证数据,8个字节
					nPosition = nPosition + (addvalue & 0xFF);
					tmp = new byte[8];
					copyInto(data, nPosition, tmp);
					tlvs.setResponseData(tmp);
				}

			}
			log.debug("ic卡返回数据解析完成");
		} else {
			if (ackResult == -122) {
				log.debug("ic卡操作失败,ackResult:" + ackResult);
			} else {
				log.debug("ic卡操作失败,ackResult:" + ackResult);
			}
		}
		return tlvs;
	}

	/**
	 * 读卡数据解析
	 * 
	 * @param data
	 * @return
	 */
	private ParsedResponse parseCardData(byte[] data, int filedvalue,
			ProtocolVersion version) {
		// On code 0 the frame goes through parseIcCardData; the values then gathered mostly feed
		// the log. The raw response is rewritten: for encrypted tracks the trailing random value
		// may become script data, and with cryptoFlagEnabled the track text is trimmed to plain
		// lengths and track1 becomes {0, len2, len3}.
		byte[] tmp = null;
		ParsedResponse tlvs = new ParsedResponse();
		tlvs.setFciData(data);
		byte ackResult = data[5];
		tlvs.setStatusWord(ackResult);

		char[] pFlagBuffer;
		boolean[] left = new boolean[8];

		if (ackResult == 0) {

			tlvs = parseIcCardData(data);

			log.debug("刷卡数据解析完成，正返回显示到界面");
			if (tlvs.getStatusWord() != 0) {
				return tlvs;
			}

		} else if (ackResult == 0) {

			log.debug("已刷卡，返回刷卡数据");

			// data[6]---- data[7] 表示 数据域长度
			int datalen = data[6] * 256 + data[7];
			byte[] flagBytes = { data[8], data[9], data[10], data[11] };
			tlvs.setCdol2(flagBytes);
			tlvs.setTransactionCounter(data[12]);
			byte cdataLength = data[13];
			tlvs.setCryptoFlag(cdataLength);
			tmp = new byte[cdataLength];
			System.arraycopy(data, 14, tmp, 0, tmp.length);
			tlvs.setRawResponse(tmp);

			// 判断8个标志
			pFlagBuffer = HexUtils.toBinaryString(flagBytes[0])
					.toCharArray();
			for (int i = 7; i >= 0; i--) {
				if (pFlagBuffer[i] == '1') {
					left[7 - i] = true;
				} else {
					left[7 - i] = false;
				}
			}

			int nPosition = cdataLength + 14;

			if (left[7] == true) {

				log.debug("终端上送磁道密文长度");
				// 第一磁道结果
				tmp = new byte[3];
				System.arraycopy(data, nPosition, tmp, 0, tmp.length);
				tlvs.setTrack1(tmp);
				nPosition = nPosition + 3;
			} else {
				log.debug("终端不上送磁道密文长度");
			}

			if (left[3] == true) {

				log.debug("终端上送磁道的原始长度");
				tmp = new byte[3];
				System.arraycopy(data, nPosition, tmp, 0, tmp.length);
				tlvs.setTrack2(tmp);
				nPosition = nPosition + 3;
			} else {
				log.debug("终端不上送磁道的原始长度");
			}

			tmp = new byte[4];
			System.arraycopy(data, nPosition, tmp, 0, tmp.length);
			tlvs.setTvrFlag(tmp);
			nPosition = nPosition + 4;

			byte cardSn = data[nPosition];
			tlvs.setCardNumberLength(cardSn);
			nPosition = nPosition + 1;

			tmp = new byte[cardSn];
			System.arraycopy(data, nPosition, tmp, 0, tmp.length);

			tlvs.setIad(tmp);

			nPosition = nPosition + cardSn;

			if (left[5] != true) {
				tmp = new byte[8];
				System.arraycopy(data, nPosition, tmp, 0, tmp.length);
				tlvs.setDdol(tmp);
				nPosition = nPosition + tmp.length;

			}

			byte addvalue = data[nPosition];
			tlvs.setCapsLength(addvalue);
			nPosition = nPosition + 1;

			tmp = new byte[addvalue];
			System.arraycopy(data, nPosition, tmp, 0, tmp.length);
			tlvs.setTerminalCaps(tmp);

			// 结束验证数据,8个字节
			if (left[1] == true) {
				tmp = new byte[8];
				System.arraycopy(data, nPosition + addvalue, tmp, 0, tmp.length);
				tlvs.setResponseData(tmp);
			}

		}

		String KSN = "";
		String mEncTrack2 = "";
		int mEncTrack1Length = 0;
		int mEncTrack2Length = 0;
		int mEncTrack3Length = 0;

		String CardNo = "";
		String pwd = "";
		String PAN = "";
		String Expiry = "";
		String MAC = "";
		byte CardType = 0; // 卡类型
		byte[] CardSeq = null;
		byte[] IC55Data = null;

		byte ksnBuf[] = tlvs.getTerminalCaps();

		if (ksnBuf != null) {
			KSN = HexUtils.bytesToHex(ksnBuf, zeroValue, ksnBuf.length);
		}

		byte[] mEnPacketAry = tlvs.getAppCryptogram();
		if (mEnPacketAry != null) {
			mEncTrack2 = HexUtils.bytesToHex(mEnPacketAry, zeroValue, mEnPacketAry.length);
		}

		byte[] tra = tlvs.getTrack1();

		if ((tra != null) && (tra.length >= 3)) {
			mEncTrack1Length = tra[zeroValue];
			mEncTrack2Length = tra[1];
			mEncTrack3Length = tra[2];
		}

		// Track 2 lengths, when present, override the track 1 values read just above, so logging
		// and trimming use them whenever the terminal sent them.
		tra = tlvs.getTrack2();

		if ((tra != null) && (tra.length >= 3)) {
			mEncTrack1Length = tra[zeroValue];
			mEncTrack2Length = tra[1];
			mEncTrack3Length = tra[2];
		}

		byte tvrFlagtmp[] = tlvs.getScriptData();
		if (tvrFlagtmp != null) {

			pwd = HexUtils.bytesToHex(tvrFlagtmp, zeroValue, tvrFlagtmp.length);
		}

		mEnPacketAry = tlvs.getIad();
		if (mEnPacketAry != null) {

			CardNo = new String(mEnPacketAry);
		}

		byte tvrFlagtmp1[] = tlvs.getDdol();
		if (tvrFlagtmp1 != null) {
			PAN = HexUtils.bytesToHex(tvrFlagtmp1, zeroValue,
					tvrFlagtmp1.length);
		}

		byte tvrFlagtmp2[] = tlvs.getExpiryDate();
		if (tvrFlagtmp2 != null) {
			Expiry = new String(tvrFlagtmp2);
		}

		byte tvrFlagtmp3[] = tlvs.getResponseData();
		if (tvrFlagtmp3 != null) {
			MAC = HexUtils.bytesToHex(tvrFlagtmp3, zeroValue, tvrFlagtmp3.length);
		}

		CardType = tlvs.getTransactionCounter();

		CardSeq = tlvs.getIssuerScript();
		IC55Data = tlvs.getPinBlock();

		// 0x10 为明文
		if ((tlvs.getFlagBytes()[zeroValue] & 0x10) != 16) {

			log.debug("磁道原始数据:" + mEncTrack2);
			// For a null or PROTOCOL_32 version the last keyLength * 2 hex characters become
			// script data. Example: keyLength 4 and 40 characters leave 32 characters of track
			// data and 8 of random value.
			if (version == null || version == ProtocolVersion.PROTOCOL_32) {

				pwd = mEncTrack2.substring(mEncTrack2.length() - keyLength
						* 2);
				tlvs.setScriptData(HexUtils.hexStringToBytes(pwd));
				mEncTrack2 = mEncTrack2.substring(0, mEncTrack2.length()
						- keyLength * 2);

			}

			tlvs.setRawResponse(HexUtils.hexStringToBytes(mEncTrack2));

		} else {
			log.debug("磁道明文");
		}

		log.debug("ksn:" + KSN);
		log.debug("磁道:" + mEncTrack2);
		log.debug("1磁道长度:" + mEncTrack1Length);
		log.debug("2磁道长度:" + mEncTrack2Length);
		log.debug("3磁道长度:" + mEncTrack3Length);
		log.debug("随机数:" + pwd);
		log.debug("卡号: ***");

		if (PAN != null) {
			log.debug("PAN: ***");
		}
		log.debug("卡有效期:" + Expiry);

		if (MAC != null) {
			log.debug("MAC:" + MAC);
		}
		log.debug("卡类型:" + CardType);
		if (CardSeq != null) {

			log.debug("卡序列号:" + HexUtils.bytesToHex(CardSeq, zeroValue, CardSeq.length));
		}
		if (IC55Data != null) {

			log.debug("IC卡55域数据:"
					+ HexUtils.bytesToHex(IC55Data, zeroValue, IC55Data.length));
		}

		// Same trimming as icTransactionEx: track 2 cipher text is track1[1] * 2 characters, of
		// which the plain length is kept. Example: track1 {x, 12, 0} takes 24 characters, and an
		// odd plain length of 19 is padded to 20.
		if (cryptoFlagEnabled) {
			byte len2Cipher = tlvs.getTrack1()[1];
			String encTrack2Data = mEncTrack2.substring(0, tlvs.getTrack1()[1] * 2);

			log.debug("2磁道密文长度:" + len2Cipher + "2磁道明文长度:" + mEncTrack2Length);
			log.debug("2磁道密文" + encTrack2Data);
			log.debug("2磁道明文 ***");

			byte len3Cipher = tlvs.getTrack1()[2];

			if (len3Cipher > 0) {

				String encTrack3Data = mEncTrack2.substring(len2Cipher * 2);

				log.debug("3磁道密文长度:" + len3Cipher + "3磁道明文长度:" + mEncTrack3Length);
				log.debug("3磁道密文" + encTrack3Data);
				log.debug("3磁道明文 ***");

				tlvs.setRawResponse(HexUtils.hexStringToBytes(encTrack2Data.substring(0, mEncTrack2Length)
						+ encTrack3Data.substring(0, mEncTrack3Length)));

			} else {

				if (mEncTrack2Length % 2 == 1) {
					log.debug("2磁道为奇数补0");
					mEncTrack2Length = mEncTrack2Length + 1;
					encTrack2Data = encTrack2Data + "0";

				}
				tlvs.setRawResponse(HexUtils.hexStringToBytes(encTrack2Data.substring(0, mEncTrack2Length)));
			}

			// The new track1 array holds 0, then the plain lengths of tracks 2 and 3, replacing
			// the cipher lengths.
			tra = new byte[3];
			tra[1] = (byte) mEncTrack2Length;
			tra[2] = (byte) mEncTrack3Length;
			tlvs.setTrack1(tra);
		}
		return tlvs;
	}

	/**
	 * Public switch read by parseCardData and icTransactionEx; when false, track bytes are left as
	 * the terminal sent them.
	 */
	public boolean cryptoFlagEnabled = false;
	/**
	 * Set by the IC transaction methods before sending, so the parseCardData call later in the
	 * same transaction sees the matching value.
	 */
	private int keyLength = 0;

	/**
	 * 发送命令并等待应答
	 * 
	 * @param command
	 *            命令块数据
	 * @return
	 */
	private AckResult sendAndWaitAck(byte[] command) {
		// Sends and then waits the default 5000 ms for the ack.
		AckResult ack = new AckResult();
		sendCommand(command);
		ack = receiveAck();

		return ack;
	}

	/**
	 * No reply gives ackError with null data, which callers report as a checksum error; status
	 * byte 0x80 gives ackOk; any other status gives ackError with the data kept so callers can
	 * parse the terminal's code.
	 */
	private AckResult receiveAck() {
		AckResult ack = new AckResult();
		byte[] recvData = receiveData(timeoutMs);
		ack.ackData = recvData;
		if (recvData == null) {
			log.error("recv ack null");
			ack.ackState = ackError;
		} else {
			byte bAck = responseParser.getStatusByte(recvData);
			if (bAck == (byte) 0x80) {
				// 无传输错误
				log.error("recv ack ok");
				ack.ackState = ackOk;

			} else {
				// 传输错误
				log.error("recv ack false");
				ack.ackState = ackError;
			}
		}

		return ack;
	}

	/**
	 * 发送需要应答的命令，并等待设备返回结果
	 */
	public CardResponse sendCommandWithAck(int icData55, int pinFlag1,
			int field6014, int field6015, byte modeFlag, byte pinKey[], byte macKey[],
			byte[] mcData, int nTimeOut) {
		// Two phases: the ack within the default wait, then one reply within nTimeOut plus 3
		// seconds, parsed by parseCompactCardResponse with icData55 when the code is 0 and a
		// payload exists.
		byte[] command = commandBuilder
				.buildMaskedFrame(icData55, pinFlag1, field6014, field6015, modeFlag, pinKey,
						macKey, mcData, nTimeOut);
		CardResponse result = new CardResponse();

		AckResult ack = sendAndWaitAck(command);

		if (ack.ackState == ackNone) {
			result.resultCode = errNoAck;
			log.error("没有收到应答信息");
			return result;
		} else if (ack.ackState == ackUserExit) {
			result.resultCode = errUserExit;
			log.error("用户退出");
			return result;
		} else if (ack.ackState == ackError) {
			// 应答信息校验和错误
			if (ack.ackData == null) {
				result.resultCode = errCheck;
				listener.onError(-1, "应答信息校验和错误");
				log.error("应答信息校验和错误");
			} else {
				result = responseParser.parseResponse(ack.ackData);
				log.debug("应答信息错误，应答结果为" + HexUtils.byteToHex(result.resultCode));
			}
			return result;
		} else {
			listener.onWaitingOper();

			byte[] recvData = receiveData((nTimeOut + 3) * 1000);

			if (recvData != null) {
				result = responseParser.parseResponse(recvData);
				if (result.payload != null) {
					if (result.resultCode == 0) {
						result = responseParser.parseCompactCardResponse(
								icData55, result.payload, result);
					}
				}
			} else {
				setTimeoutError(result);
			}
			return result;
		}
	}

	/**
	 * 取消当前命令
	 * 
	 * @return
	 */
	public CardResponse cancelCommand() {
		// The pending flag is set before anything else, so an IC transaction loop whose next read
		// returns nothing ends without onTimeout; then cmdCancel is sent and one reply is read.
		cardReadPending = true;
		this.revokeLastCommand();

		sendCommand(PacketBuilder.cmdCancel);
		CardResponse result = new CardResponse();

		byte[] recvData = receiveData(timeoutMs);

		if (recvData != null) {
			result = responseParser.parseResponse(recvData);
		}
		return result;
	}

	/**
	 * 撤销上次命令
	 */
	public void revokeLastCommand() {
		// Passes -2000 to the channel's setReadTimeout and swallows any exception it throws.
		try {
			log.error("撤销上次命令");
			connection.setReadTimeout(-2000L);
		} catch (Exception e) {
		}
	}

	/**
	 * PIN输入命令
	 * 
	 * @param nTimeOut
	 *            命令等待超时时间，单位为秒
	 * @return
	 */
	public CardResponse sendPinCommand(int pRespData, int pLen,
			byte[] pPinKeyPointer, byte[] pPinBlockFormat, byte[] pOrderInfo,
			int nTimeOut) {
		// Tells the listener to wait for a PIN right after sending, waits nTimeOut plus 3 seconds,
		// and on code 0 with a payload hands it to parsePin.
		sendCommand(commandBuilder.buildExtendedFrame(pRespData, pLen,
				pPinKeyPointer, pPinBlockFormat, pOrderInfo, nTimeOut));
		listener.onWaitingPin();
		CardResponse result = new CardResponse();

		byte[] recvData = receiveData((nTimeOut + 3) * 1000);

		if (recvData != null) {
			// 拆分TLV
			result = responseParser.parseResponse(recvData);
			log.debug("返回结果：" + result.resultCode);
			if (result.payload != null) {
				if (result.resultCode == 0) {
					result = responseParser.parsePin(result.payload,
							result);
				}
			}
		} else {
			setTimeoutError(result);
		}
		return result;

	}

	/**
	 * 计算MAC
	 * 
	 * @param pOrderInfo
	 *            待计算MAC的数据
	 * @return
	 */
	public CardResponse getMac(int pRespData, int pLen,
			int pPinKeyPointer, byte[] pOrderInfo, byte[] pPinBlockFormat,
			byte[] caKeyIndexStr) {
		// Builds the frame with buildIndexedFrame and waits the default time; on code 0 with a
		// payload the MAC is copied out with copyMac.
		log.debug("getMAC()");
		sendCommand(commandBuilder.buildIndexedFrame(0, pLen, pPinKeyPointer,
				pOrderInfo, pPinBlockFormat, caKeyIndexStr));
		CardResponse result = new CardResponse();

		byte[] recvData = receiveData(timeoutMs);

		if (recvData != null) {
			// 拆分TLV
			result = responseParser.parseResponse(recvData);
			log.debug("返回结果：" + result.resultCode);
			if (result.payload != null) {
				if (result.resultCode == 0) {
					result = responseParser.copyMac(result);
				}
			}
		} else {
			setTimeoutError(result);
		}
		return result;

	}

	/**
	 * 计算MAC
	 * 
	 * @param OrderInfo
	 *            待计算MAC的数据
	 * @return
	 */
	public CardResponse getMacCommand(int RespData, int pLen,
			byte[] OrderInfo, byte[] PinBlockFormat) {
		// Same reply handling as getMac, but the frame comes from the static buildMacFrame.
		log.debug("getMAC()");
		sendCommand(PacketBuilder.buildMacFrame(RespData, pLen,
				OrderInfo, PinBlockFormat));
		CardResponse result = new CardResponse();

		byte[] recvData = receiveData(timeoutMs);

		if (recvData != null) {
			// 拆分TLV
			result = responseParser.parseResponse(recvData);
			log.debug("返回结果：" + result.resultCode);
			if (result.payload != null) {
				if (result.resultCode == 0) {
					result = responseParser.copyMac(result);
				}
			}
		} else {
			setTimeoutError(result);
		}
		return result;

	}

	/**
	 * 此命令用于检查MAC是否正确
	 */
	public CardResponse checkMac(int pRespData, int pLen,
			byte[] pOrderInfo, byte[] caKeyIndexStr) {
		// Returns only the parsed header; there is no payload step.
		log.debug("CheckMAC()");
		sendCommand(commandBuilder.buildEncryptedFrame(pRespData, pLen,
				pOrderInfo, caKeyIndexStr));
		CardResponse result = new CardResponse();
		byte[] recvData = receiveData(timeoutMs);
		if (recvData != null) {
			// 拆分TLV
			result = responseParser.parseResponse(recvData);
			log.debug("返回的结果：" + result.resultCode);
		} else {
			setTimeoutError(result);
		}
		return result;

	}

	/**
	 * Sends one frame from buildKeyFrame and waits timeout plus 3 seconds; sendSplitData calls it
	 * once per chunk.
	 */
	private CardResponse sendRawCommand(int type, int seqNo,
			int reference, byte[] orderInfo, int timeout) {
		sendCommand(commandBuilder.buildKeyFrame(type, seqNo, reference,
				orderInfo));
		CardResponse result = new CardResponse();
		byte[] receiveData = receiveData((timeout + 3) * 1000);
		if (receiveData != null) {
			result = responseParser.parseResponse(receiveData);
		} else {
			setTimeoutError(result);
		}
		return result;
	}

	/**
	 * Encodes the text as GB2312, folds the low nibbles of the first two bytes into one, writes
	 * the remaining count, then copies the rest. Example: "12AB" gives 0x31 0x32 0x41 0x42; (0x31
	 * << 4) | 0x02 is 0x312, cast to 0x12, the count is 2, and the output is 12 02 41 42. Needs at
	 * least two bytes of text.
	 */
	public static byte[] packGb2312Command(String hex) {
		byte[] str_buf = null;
		byte[] src = null;
		try {
			src = hex.getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		str_buf = new byte[src.length];
		str_buf[0] = (byte) ((src[0] << 4) | (src[1] & 0x0f));
		str_buf[1] = (byte) (src.length - 2);
		System.arraycopy(src, 2, str_buf, 2, src.length - 2);
		return str_buf;
	}

	/**
	 * Static results of splitData read by sendSplitData straight after it; being static, they are
	 * shared by all instances and overwritten by each split.
	 */
	private static byte[] firstChunk;
	private static byte[] secondChunk;
	private static int chunkCount;
	private static int sequenceIndex;

	// 按900字节分成最多两段
	private static boolean splitData(int referenceNo, String[] source) {
		// Packs each string, then walks running totals: while the total stays under 900 bytes the
		// strings go in the first chunk, from 900 to 1799 in the second, and reaching 1800 fails.
		// Each chunk begins with a count byte. Example: packed sizes 500, 300 and 400 give a
		// 801-byte first chunk holding 2 strings and a 401-byte second chunk holding 1.
		boolean result = false;
		byte[] packed = null;
		sequenceIndex = referenceNo;
		byte[][] temp = new byte[source.length][];
		for (int i = 0; i < source.length; i++) {
			temp[i] = new byte[source[i].length()];
			temp[i] = packGb2312Command(source[i]);
		}

		int firstBytes = 0;
		int secondBytes = 0;
		int secondCount = 0;
		int sum = 0;
		int boundary = 0;
		// boundary ends as the index of the last string in the first chunk, and secondCount counts
		// the strings after it.
		for (int i = 0; i < source.length; i++) {
			sum += temp[i].length;
			chunkCount = sum / 900;
			switch (chunkCount) {
			case 0:
				firstBytes = sum;
				boundary = i;
				break;
			case 1:
				secondCount = i - boundary;
				secondBytes = sum - firstBytes;
				break;
			default:
				return result;
			}
		}

		int index = 0;

		int m = 1;
		int sum_2 = 1;
		// Offsets m and sum_2 start at 1 so the count byte at index 0 is not overwritten.
		for (int l = 0; l <= chunkCount; l++) {
			if (l == 0) {
				firstChunk = new byte[firstBytes + 1];
				firstChunk[0] = (byte) (boundary + 1);
				for (int j = 0; j <= boundary; j++) {
					packed = temp[j];
					System.arraycopy(packed, 0, firstChunk, m, packed.length);
					m += packed.length;
				}
			} else {
				secondChunk = new byte[secondBytes + 1];
				secondChunk[0] = (byte) secondCount;
				index = boundary + 1;
				for (int j = index; j < secondCount + index; j++) {
					packed = temp[j];
					System.arraycopy(packed, 0, secondChunk, sum_2,
							packed.length);
					sum_2 += packed.length;
				}
			}
		}

		if (secondBytes + 1 > 900) {
			return result;
		}
		return true;
	}

	/**
	 * 分段发送字符串数据
	 * 
	 * @param timeOut
	 *            命令超时时间单位：秒
	 */
	public CardResponse sendSplitData(int type, String[] values,
			int timeOut) {
		// One chunk is sent as part 1 of 1; two chunks as parts 1 and 2 of 2, and only the second
		// reply is returned. A failed split returns errSplit (-9) without sending anything.
		CardResponse result = new CardResponse();
		if (splitData(type, values)) {
			if (chunkCount == 0) {
				result = sendRawCommand(1, 1, sequenceIndex, firstChunk,
						timeOut);
			} else if (chunkCount == 1) {
				sendRawCommand(1, 2, sequenceIndex, firstChunk, timeOut);
				result = sendRawCommand(2, 2, sequenceIndex, secondChunk,
						timeOut);
			}
		} else {
			result.resultCode = errSplit;
		}
		return result;
	}

	/**
	 * Same as sendBlockWithIndex with sequence 0.
	 */
	public CardResponse sendBlock(byte[] szType, byte[] szMCValue, byte[] cardSN) {
		return sendBlockWithIndex(0, szType, szMCValue, cardSN);
	}

	public CardResponse sendBlockWithIndex(int seqNo, byte[] szType,
			byte[] szMCValue, byte[] cardSN) {
		sendCommand(PacketBuilder.buildTlvFrame(seqNo, szType,
				szMCValue, cardSN));
		CardResponse result = new CardResponse();

		byte[] recvData = receiveData(timeoutMs);

		if (recvData != null) {
			// 拆分TLV
			result = responseParser.parseResponse(recvData);
			log.debug("返回结果：" + result.resultCode);

		} else {
			setTimeoutError(result);
		}
		return result;

	}

	/**
	 * Wraps one key as a single item with command code 0 and sends it as a one-item batch.
	 */
	public CardResponse sendTmk(byte[] tlksn) {
		ArrayList<CommandItem> commandItems = new ArrayList<CommandItem>();
		CommandItem commandItemTemp = new CommandItem();
		commandItemTemp.setCommandCode(zeroValue);
		commandItemTemp.setData(tlksn);
		commandItems.add(commandItemTemp);
		return sendTmkList(commandItems);
	}

	/**
	 * 成批下载
	 * 
	 * @param commandItems
	 *            元素即为 CommandItem
	 * @return
	 */
	public CardResponse sendTmkList(
			ArrayList<CommandItem> commandItems) {
		// A null or empty list sends nothing and returns a fresh CardResponse. Each item needs
		// non-null data because its length is read.
		CardResponse result = new CardResponse();
		if (commandItems != null && commandItems.size() > 0) {

			String szHash = "";

			for (int i = 0; i < commandItems.size(); i++) {
				CommandItem commandItemTemp = commandItems.get(i);
				int index = commandItemTemp.getData().length;
				// Each item becomes "0", its code in decimal, lengthToHex of its data length, then
				// its data as hex; code 1 starts with "01", while a code of 10 or more adds more
				// than one digit.
				szHash += "0"
						+ commandItemTemp.getCommandCode()
						+ HexUtils.lengthToHex(index)
						+ HexUtils.bytesToHex(
								commandItemTemp.getData(), zeroValue,
								commandItemTemp.getData().length);

			}

			log.debug("TMKS String length:" + szHash.length());
			byte[] dataKey = HexUtils.hexStringToBytes(szHash);

			sendCommand(commandBuilder.buildDataPacket(commandItems.size(),
					dataKey));

			byte[] recvData = receiveData(timeoutMs);

			if (recvData != null) {
				// 拆分TLV
				result = responseParser.parseResponse(recvData);
				log.debug("返回结果：" + result.resultCode);

			} else {
				setTimeoutError(result);
			}
		}

		return result;

	}

	/**
	 * Sends the frame from buildSizedFrame and returns only the parsed header after the default
	 * wait.
	 */
	public CardResponse sendIndexed(int type, byte[] dataKey, int packetIndex) {
		sendCommand(commandBuilder.buildSizedFrame(type, dataKey, packetIndex));

		CardResponse result = new CardResponse();
		byte[] recvData = receiveData(timeoutMs);
		if (recvData != null) {
			// 拆分TLV
			result = responseParser.parseResponse(recvData);
			log.debug("返回结果：" + result.resultCode);

		} else {
			setTimeoutError(result);
		}
		return result;
	}

	/**
	 * Returns only the parsed header of the reply to the tagged-string frame.
	 */
	public CardResponse sendStrings(String msg, String imgName) {
		sendCommand(PacketBuilder.buildTaggedString(msg,
				imgName));

		CardResponse result = new CardResponse();
		byte[] recvData = receiveData(timeoutMs);

		if (recvData != null) {
			// 拆分TLV
			result = responseParser.parseResponse(recvData);
			log.debug("返回结果：" + result.resultCode);

		} else {
			setTimeoutError(result);
		}
		return result;
	}

	/**
	 * Returns only the parsed header of the reply to the pair frame.
	 */
	public CardResponse sendPair(byte[] content, byte[] nonce) {
		sendCommand(commandBuilder.buildPairFrame(content, nonce));
		CardResponse result = new CardResponse();
		byte[] recvData = receiveData(timeoutMs);

		if (recvData != null) {
			// 拆分TLV
			result = responseParser.parseResponse(recvData);
			log.debug("返回结果：" + result.resultCode);

		} else {
			setTimeoutError(result);
		}
		return result;
	}

	public CardResponse readKeyInfo() {
		sendCommand(PacketBuilder.cmdLoadKey);
		CardResponse result = new CardResponse();
		byte[] recvData = receiveData(timeoutMs);
		if (recvData != null) {
			// 拆分TLV
			result = responseParser.parseResponse(recvData);
			log.debug("返回结果：" + result.resultCode);
			if (result.payload != null) {
				if (result.resultCode == 0) {
					// parseVendorAndTerminal fills the result in place; its return value is not
					// kept.
					responseParser.parseVendorAndTerminal(result.payload, result);
				}
			}
		} else {
			setTimeoutError(result);
		}
		return result;
	}

	/**
	 * 设置数据校验和错误
	 * 
	 * @param result
	 */
	private void setValidationError(CardResponse result) {

		// Sets FLAG_MINUS_ONE and calls listener.onError with code 2; a null result is skipped
		// without any callback.
		if (result != null) {
			result.resultCode = CardResponseParser.FLAG_MINUS_ONE;
			listener.onError(2, "数据校验和错误");

			log.debug("返回结果" + HexUtils.byteToHex(result.resultCode));
			log.error("校验和错误");
		}
	}

	/**
	 * 超时错误
	 * 
	 * @param result
	 */
	private void setTimeoutError(CardResponse result) {
		// Sets FLAG_ONE and calls onTimeout; a null result is skipped, which is how methods that
		// start from null can return null.
		if (result != null) {
			result.resultCode = CardResponseParser.FLAG_ONE;
			listener.onTimeout();
			log.debug("返回结果" + HexUtils.byteToHex(result.resultCode));
			log.error("命令处理超时");
		}

	}

	private void setUserExitError(CardResponse result) {

		if (result != null) {
			result.resultCode = CardResponseParser.LENGTH_TEN;
			listener.onTimeout();
			log.debug("返回结果" + HexUtils.byteToHex(result.resultCode));
			log.error("用户退出");
		}
	}

	/**
	 * Gives the fixed string sdkVersion.
	 */
	public String getSdkVersion() {
		return sdkVersion;
	}

	// 判断设备是否打开
	public boolean isDeviceConnected() {
		// Delegates to the channel's connected state.
		return connection.isConnected();
	}

	/**
	 * Returns 0 on a successful connect and -1 otherwise, turning the adapter on with a 200 ms
	 * pause when needed. Android advises cancelling discovery before connecting because a running
	 * scan slows connections.
	 */
	public int openDevice(String strMacAddress) {
		log.debug("Bluetooth openDevice" + strMacAddress);
		int done = -1;
		if (!bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.enable();
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		// autoReconnect is passed to the channel's setSecure before every connect, so changing it
		// takes effect on the next openDevice.
		connection.setSecure(autoReconnect);
		if (connection.connect(strMacAddress)) {
			deviceAddress = strMacAddress;
			done = 0;
		}

		return done;
	}

	/**
	 * Read only by openDevice.
	 */
	private boolean autoReconnect = false;

	public boolean isAutoReconnect() {
		return autoReconnect;
	}

	public void setAutoReconnect(boolean autoReconnect) {
		this.autoReconnect = autoReconnect;
	}

	/**
	 * Replaced with an empty list each time searchDevices starts a scan.
	 */
	List<String> discoveredDevices = new ArrayList<>();

	/**
	 * Stores the listener, resets the list and starts discovery; startDiscovery returns at once
	 * and found devices arrive as broadcasts to the receiver registered in the constructor.
	 */
	public void searchDevices(ConnectionListener scanningListener) {

		log.debug("searchDevices");
		resultCallback = scanningListener;
		discoveredDevices = new ArrayList<>();
		if (bluetoothAdapter != null) {
			bluetoothAdapter.startDiscovery();
		}
	}

	public void stopSearch() {
		if (bluetoothAdapter != null) {
			bluetoothAdapter.cancelDiscovery();
		}
	}

	/**
	 * Key for the MAC checks: while it is null, verifyMac always passes and getMacBytes returns
	 * null.
	 */
	public byte[] ackBuffer = null;

	class AckResult {

		byte[] ackData;
		/**
		 * Starts as ackError, so a result nobody fills reads as an error.
		 */
		int ackState = ackError;

		private AckResult() {
		}
	}

	/**
	 * Decoded once when the class loads and sent by repairPublicKey as its second load, sequence
	 * 1.
	 */
	private static final byte[] altCommand = HexUtils
			.decodeHex("319F0605A0000003339F220102DF05042021"
					+ "1231DF060101DF070101DF028190A3767ABD1B6AA69D7F3FBF28C092DE9ED1"
					+ "E658BA5F0909AF7A1CCD907373B7210FDEB16287BA8E78E1529F443976FD27"
					+ "F991EC67D95E5F4E96B127CAB2396A94D6E45CDA44CA4C4867570D6B07542F"
					+ "8D4BF9FF97975DB9891515E66F525D2B3CBEB6D662BFB6C3F338E93B02142B"
					+ "FC44173A3764C56AADD202075B26DC2F9F7D7AE74BD7D00FD05EE430032663"
					+ "D27A57DF040103DF031403BB335A8549A03B87AB089D006F60852E4B8060");

	/**
	 * 处理蓝牙通道的回调
	 */
	final class ReceiveCallback implements ConnectionCallback {
		private ReceiveCallback() {
		}

		/**
		 * Only logs; commands read their replies through the channel's wait calls instead.
		 */
		@Override
		public void onData(final byte[] data) {
			log.debug("------acme Bluetooth onReceive :"
					+ HexUtils.bytesToHex(data, zeroValue, data.length));

		}

		@Override
		public void onTimeout() {
			log.debug("Bluetooth send timeout");

		}

		/**
		 * Every status text is shown through the listener, and message -2 is also reported as an
		 * error with the same text.
		 */
		@Override
		public void onStatus(int message, final String content) {

			listener.onShowMessage(content);

			log.debug(content);

			if (message == -2) {
				listener.onError(-2, content);
			}

		}
	}

	/**
	 * Sleeps in 100 ms steps while its data field is null.
	 */
	final class DataWaiter implements Runnable {
		private byte[] data;

		public DataWaiter(byte[] data) {
			this.data = data;
		}

		@Override
		public void run() {
			while (data == null)
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * 批量下载中的一项
	 */
	class CommandItem {
		/**
		 * One batch entry for sendTmkList: the code goes into the packed text as decimal digits
		 * and data must not be null.
		 */
		int commandCode;
		byte[] data;

		/**
		 * Access the Command Code Value of this Command Item
		 * 
		 * @return
		 */
		public int getCommandCode() {
			return commandCode;
		}

		/**
		 * Set the Command Code Value.
		 * 
		 * @param commandCode
		 */
		public void setCommandCode(int commandCode) {
			this.commandCode = commandCode;
		}

		/**
		 * Get the Data Value of this Command.
		 * 
		 * @return
		 */
		public byte[] getData() {
			return data;
		}

		/**
		 * Set the Data Value of this Command.
		 * 
		 * @param data
		 */
		public void setData(byte[] data) {
			this.data = data;
		}

	}

}
