/*
 * Drives a card reader through the CSwiper controller. One object covers card reading, key
 * loading, PIN transfer, MAC calculation, device parameters and a key/value store. The constructor
 * registers an inner callback listener with the controller. connectionDeviceByAudio checks for a
 * wired headset and a readable serial before it reports success and sets the alive flag. readCard
 * runs an EMV transaction synchronously and turns the response into an MposCardInfo for the card
 * listener, while the inner listener forwards swipe-wait and unplug events to the stored
 * listeners. Store and parameter methods build length-prefixed byte frames, many device calls are
 * repeated up to three times on failure, and destory releases the controller and clears its field.
 */
package com.calmeto.mpos.support;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.BluetoothCardReader;
import unnamed.CSwiper;
import unnamed.CardResponse;
import unnamed.CurrencyCodeField;
import unnamed.DecodeCallback;
import unnamed.DecodeResult2;
import unnamed.DeviceInfoUtil;
import unnamed.HexUtils;
import unnamed.TlvEntry;
import unnamed.TlvParser;
import unnamed.TransactionData;
import unnamed.TransactionDateField;
import unnamed.TransactionTimeField;
import unnamed.TransactionTypeField;

public class ICI21Driver implements MPosCardReader, MposDevice, MposDriver, MposStore, MposTransPin {

	/**
	 * Shared by the outer class and the inner CSwiperListener, which logs through the enclosing
	 * instance.
	 */
	private AppLogger logger = AppLogger.getLogger(ICI21Driver.class);
	
    /**
     * Assigned once in the constructor and set to null by destory; every device method
     * dereferences it directly.
     */
    private CSwiper cSwiperController;
    /**
     * The same instance is handed to CSwiper.getInstance, so controller callbacks reach the
     * listeners stored on this driver.
     */
    private CSwiperListener cSwiperListener;
    /**
     * Set true only after a successful audio connection, and set false when no headset is found or
     * the reader is unplugged; isAlive() returns it unchanged.
     */
    private boolean isAlive;
    /**
     * Used for the audio service lookup and for persisting the AID and public key download indexes
     * through DeviceInfoUtil.
     */
    private Context mContext;
    
    /**
     * Fixed AID parameter record that clearAllAID downloads at index 0.
     */
    private static final String aidStr = "319F0608A000000333010102DF0101009F08020030DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400002710DF150400000000DF160100DF170100DF14039F3704DF1801019F7B06000000080000DF1906000000050000DF2006000000100000DF2106000000010000";
    
    /**
     * Fixed public key record that clearAllCAPublicKey downloads at index 0.
     */
    private static final String publicKeyStr = "319f0605A0000003339F220103DF050420241231DF060101DF070101DF0281B0B0627DEE87864F9C18C13B9A1F025448BF13C58380C91F4CEBA9F9BCB214FF8414E9B59D6ABA10F941C7331768F47B2127" +
    		"907D857FA39AAF8CE02045DD01619D689EE731C551159BE7EB2D51A372FF56B556E5CB2FDE36E23073A44CA215D6C26CA68847B388E39520E0026E6" +
    		"2294B557D6470440CA0AEFC9438C923AEC9B2098D6D3A1AF5E8B1DE36F4B53040109D89B77CAFAF70C26C601ABDF59EEC0FDC8A99089140CD2E817" +
    		"E335175B03B7AA33DDF040103DF031487F0CD7C0E86F38F89A66F8C47071A8B88586F26";
    
    /**
     * Both hex records are converted once, at class load, and the same arrays are reused on every
     * clear call.
     */
    private static  byte[] aid = HexUtils.hexStringToBytes(aidStr);
    private static  byte[] publicKey = HexUtils.hexStringToBytes(publicKeyStr);
    
    /**
     * Stored by readCard and also read by the inner listener, so it stays null until the first
     * readCard call.
     */
    private MposCardListener mMposCardListener;
    /**
     * Stored by connectionDeviceByAudio; onDeviceUnplugged calls closed on it only when it is
     * non-null.
     */
    private MposDeviceEventListener mMposDeviceEventListener;

    /**
     * The listener is created before getInstance because the controller needs it at construction
     * time.
     */
    public ICI21Driver(Context context) {
    	this.mContext=context;
		cSwiperListener = new CSwiperListener();
        cSwiperController = CSwiper.getInstance(context, cSwiperListener);
    }
    
    /**
     * Treats a wired headset as the reader being plugged into the audio jack, then confirms the
     * link by reading the serial.
     */
    @Override
    public void connectionDeviceByAudio(MposDeviceEventListener deviceEventListener) {
    	
    	mMposDeviceEventListener = deviceEventListener;
    	
		AudioManager audioManager=(AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		boolean isHeadset = audioManager.isWiredHeadsetOn();
		
		logger.debug("sample " + "isHeadsetOn: " + isHeadset);
		
		if (isHeadset) {
			// getDeviceSn already retries up to three times when it reads an empty string.
			String deviceSn=getDeviceSn();
			
			// A null or whitespace-only serial counts as a communication failure, and isAlive
			// keeps its previous value.
			if (deviceSn==null||TextUtils.isEmpty(deviceSn.trim())) {
				mMposDeviceEventListener.fail("通信失败");
			}else{
				// success receives this driver itself. isAlive is set only after the callback
				// returns, so isAlive() called inside success still reports the earlier value.
				mMposDeviceEventListener.success(getCurrentDevice());
				isAlive=true;
			}
			
		} else {
			
			// With no headset the listener is told the device is closed, and the controller is
			// released, so later device calls on this instance have no controller.
			mMposDeviceEventListener.closed();
			isAlive=false;
			destory();

		}
	}

	@Override
	public void connectionDevice(String deviceDesc,
			MposDeviceEventListener deviceEventListener) {
		
	}

	@Override
	public boolean initDriver() {
		
		return false;
	}

	@Override
	public MposDevice getCurrentDevice() {
		
		return this;
	}


	/**
	 * Splits an int into four bytes by dividing by 16581375, 65025 and 255 in turn. When a
	 * quotient is positive, the divisor is subtracted once from the running value. Example: 300
	 * gives 0, 0, then 300/255 = 1 with 300 - 255 = 45 left, so the key is {0, 0, 1, 45}. A
	 * quotient from 128 to 255 casts to a negative byte, which skips that step's subtraction.
	 */
	private byte[] typeAndtagToKey(int type) {
		byte parm[] = new byte[4];
		int tempValue;
		int leaveMod;

		tempValue = type;

		parm[0] = (byte) (tempValue / 16581375);
		if (parm[0] > 0) {// 拨开第一个高位数
			tempValue -= 16581375;
		}

		leaveMod = 65025;
		parm[1] = (byte) (tempValue / leaveMod);
		if (parm[1] > 0) {// 拨开第二个高位数
			tempValue = tempValue - leaveMod;
		}

		leaveMod = 255;
		parm[2] = (byte) (tempValue / leaveMod);
		if (parm[2] > 0) {// 拨开第三个高位数
			tempValue = tempValue - leaveMod;
		}

		parm[3] = (byte) (tempValue / 1);

		return parm;
	}

	@Override
	public void add(int type, int tag, byte[] data) {
		// The 8-byte store key is the four type bytes followed by the four tag bytes.
		byte s[] = new byte[8];

		byte serverData1[] = typeAndtagToKey(type);
		byte serverData2[] = typeAndtagToKey(tag);

		System.arraycopy(serverData1, 0, s, 0, 4);
		System.arraycopy(serverData2, 0, s, 4, 4);

		// 长度 2字节
		byte parms[] = new byte[13 + data.length];
		parms[0] = (byte) ((parms.length - 2) / 256);
		parms[1] = (byte) ((parms.length - 2) % 256);

		parms[2] = (byte) 1;

		// key 8字节 + 数据的长度 2字节
		parms[3] = (byte) ((data.length + 8) / 256);
		parms[4] = (byte) ((data.length + 8) % 256);

		System.arraycopy(s, 0, parms, 5, 8);
		System.arraycopy(data, 0, parms, 13, data.length);

		// The outcome is only logged; add returns nothing, so a caller cannot see a failed write.
		CardResponse cardResponse = cSwiperController.queryInfo(parms);
		// 调用成功
		if (cardResponse != null && (cardResponse.errorCode == 0)) {
			logger.debug("添加数据成功");

		} else { // 调用失败
			logger.debug("添加数据失败");			
		}
	}

	@Override
	public byte[] getValue(int type, int tag) {
		// Stays null unless the device answers with error code 0, so callers get null for both a
		// failed call and a missing entry.
		byte content[] = null;

		byte s[] = new byte[8];

		byte serverData1[] = typeAndtagToKey(type);
		byte serverData2[] = typeAndtagToKey(tag);

		System.arraycopy(serverData1, 0, s, 0, 4);
		System.arraycopy(serverData2, 0, s, 4, 4);

		// 长度 2字节
		byte parms[] = new byte[13];
		parms[0] = (byte) ((parms.length - 2) / 256);
		parms[1] = (byte) ((parms.length - 2) % 256);

		parms[2] = (byte) 2;

		// key 8字节的长度 2字节
		parms[3] = (byte) ((8) / 256);
		parms[4] = (byte) ((8) % 256);

		System.arraycopy(s, 0, parms, 5, 8);

		// Reads go through queryInfoSecond rather than queryInfo, and the value comes back in
		// storeData.
		CardResponse cardResponse = cSwiperController.queryInfoSecond(parms);
		// 调用成功
		if (cardResponse != null && (cardResponse.errorCode == 0)) {
			
			content = cardResponse.storeData;
			logger.debug("获取数据成功");

		} else { // 调用失败
			logger.debug("获取数据失败");
		}

		return content;
	}

	@Override
	public void initStore() {
		// Sends only a version query and logs the result; nothing is returned or stored.
		CardResponse cardResponse = cSwiperController.queryVersion();
		// 调用成功
		if (cardResponse != null && (cardResponse.errorCode == 0)) {
			
			logger.debug("初始化存储器成功");

		} else { // 调用失败
			logger.debug("初始化存储器失败");
			
		}
	}

	@Override
	public boolean remove(int type, int tag) {
		byte s[] = new byte[8];

		byte serverData1[] = typeAndtagToKey(type);
		byte serverData2[] = typeAndtagToKey(tag);

		System.arraycopy(serverData1, 0, s, 0, 4);
		System.arraycopy(serverData2, 0, s, 4, 4);

		// 长度 2字节
		byte parms[] = new byte[13];
		parms[0] = (byte) ((parms.length - 2) / 256);
		parms[1] = (byte) ((parms.length - 2) % 256);

		parms[2] = (byte) 3;

		// 数据内容 key 8字节
		parms[3] = (byte) ((8) / 256);
		parms[4] = (byte) ((8) % 256);

		System.arraycopy(s, 0, parms, 5, 8);

		CardResponse cardResponse = cSwiperController.queryInfo(parms);
		// 调用成功
		if (cardResponse != null && (cardResponse.errorCode == 0)) {

			logger.debug("删除数据成功");
			return true;
		} else { // 调用失败
			logger.debug("删除数据失败");
			return false;
		}
	}
	
	@Override
	public void cancel() {
		// Stops the controller's current operation through stopCSwiper2; no listener is notified
		// here.
		cSwiperController.stopCSwiper2();
	}
	
	@Override
	public void emvSecondIssuance(String atc, byte[] udpate, byte[] arpc,
			byte[] resultCode) {
		
		// Concatenates udpate, arpc and resultCode in that order. Example lengths 3, 10 and 2 give
		// 15 bytes: udpate at 0-2, arpc at 3-12, resultCode at 13-14. If any of the four arguments
		// is null, or all three arrays are empty, data stays null and writeIcCard receives null.
		int desLen = 0;
		byte data[] = null;
		if (atc == null || udpate == null || arpc == null || resultCode == null) {
			desLen = 0;
		} else {
			desLen = udpate.length + arpc.length + resultCode.length;
		}
		
		if(desLen != 0){
			data = new byte[desLen];
			System.arraycopy(udpate, 0, data, 0, udpate.length);
			System.arraycopy(arpc, 0, data, udpate.length, arpc.length);
			System.arraycopy(resultCode, 0, data, udpate.length + arpc.length,
					resultCode.length);
		}
		
		logger.debug("Acme，emvSecondIssuance data: " + data);
		CardResponse cardResponse = cSwiperController.writeIcCard(atc, data);

		// The script and result data from the card are only logged; the method returns nothing to
		// the caller.
		if (cardResponse != null && (cardResponse.errorCode == 0)) {
			StringBuffer logBuffer = new StringBuffer();
			
			logBuffer.append("resultIC:" + cardResponse.resultByte + "\n");
			if (cardResponse.icScriptResult != null)
				logBuffer.append("resuiltScriptIC:" + HexUtils.bytesToHexString(cardResponse.icScriptResult, 0, cardResponse.icScriptResult.length) + "\n");
			if (cardResponse.icResultData != null)
				logBuffer.append("resuiltDataIC:" + HexUtils.bytesToHexString(cardResponse.icResultData, 0, cardResponse.icResultData.length) + "\n");
			logger.debug(logBuffer.toString());

		} else { // 调用失败
			logger.error("IC卡回写失败");
		}
	}

	/**
	 * Runs synchronously: startEmvTransaction blocks until the device answers, then exactly one
	 * listener callback is chosen. The timeout and flags arguments are not passed on, and the
	 * transaction uses a fixed 30, currency "0156" and type "00".
	 */
	@Override
	public void readCard(long timeout, int flags,
			MposCardListener mMposCardListener) {

		this.mMposCardListener=mMposCardListener;
		
		TransactionData transactionData = new TransactionData();
		TransactionDateField transactionDateField = new TransactionDateField();
		transactionDateField.setValue(HexUtils.currentDate());

		TransactionTimeField transactionTimeField = new TransactionTimeField();
		transactionTimeField.setValue(HexUtils.currentTime());

		CurrencyCodeField currencyCodeField = new CurrencyCodeField();
		currencyCodeField.setValue("0156");

		TransactionTypeField transactionTypeField = new TransactionTypeField();
		transactionTypeField.setValue("00");

		transactionData.setDate(transactionDateField);
		transactionData.setCurrency(currencyCodeField);
		transactionData.setTime(transactionTimeField);
		transactionData.setType(transactionTypeField);

		// 过程控制 byte[] procmode
		byte procmode1 = (byte) 0;
		String procmode2 = "00110000";
		String procmode3 = "01111001";
		String procmode4 = "00011110";
		int B3 = HexUtils.binaryStringToInt(procmode2);
		int B4 = HexUtils.binaryStringToInt(procmode3);
		int B5 = HexUtils.binaryStringToInt(procmode4);
		byte[] procmode = { (byte) B3, (byte) B4, (byte) B5, 0 };
		
		// These fixed values are passed to the controller as they stand.
		byte[] encryptMode = "123".getBytes();
		String noEncryptData = "100";
		String minimumMessage = null;
		CardResponse cardResponse = cSwiperController.startEmvTransaction(procmode1, procmode, encryptMode, noEncryptData, minimumMessage, 30, transactionData);

		if (cardResponse != null && (cardResponse.errorCode == 0)) {

			StringBuffer logBuffer = new StringBuffer();
			
			MposCardInfo cardInfo=new MposCardInfo();
			
			// 加密卡号
			if (cardResponse.encryptedCardNo != null) {
				logBuffer.append("Return_ENCCardNo:" + HexUtils.bytesToHexString(cardResponse.encryptedCardNo, 0, cardResponse.encryptedCardNo.length) + "\n");
				// The account is the encrypted card number bytes turned into a String with the
				// platform default charset, not a hex rendering.
				cardInfo.setAccount(new String(cardResponse.encryptedCardNo,0, cardResponse.encryptedCardNo.length));
			}

			// MAC
			if (cardResponse.mac != null) {
				logBuffer.append("PSMMAC:" + HexUtils.bytesToHexString(cardResponse.mac, 0, cardResponse.mac.length) + "\n");
			}

			// 终端号
			if (cardResponse.terminalNo != null)
				logBuffer.append("PSAMNo:" + HexUtils.bytesToHexString(cardResponse.terminalNo, 0, cardResponse.terminalNo.length) + "\n");

			// PIN密文，全为0xFF时表示无PIN
			if (cardResponse.pinBlock != null) {
				
				// noPin starts true only for a non-empty block, and any byte other than 0xFF
				// clears it. An all-0xFF block is replaced by eight zero bytes; an empty block
				// stays false and is stored as it is.
				boolean noPin=cardResponse.pinBlock.length > 0;
				for(byte by :cardResponse.pinBlock){
					if ((by&0xFF)!=255) {
						noPin=false;
						break;
					}
				}
				
				if (noPin) {
					cardInfo.setEncrypPin(new byte[8]);
				}else{
					cardInfo.setEncrypPin(cardResponse.pinBlock);
				}
				
				
			}

			// 二磁道
			if (cardResponse.track2Data != null) {
				// Track 2 is rendered as hex text, the 'D' separator becomes '=', and one trailing
				// 'F' pad is dropped. Example: hex "6212D2412F" becomes "6212=2412".
				byte[] track2Byte = new byte[cardResponse.track2Data.length];
				System.arraycopy(cardResponse.track2Data, 0, track2Byte, 0, track2Byte.length);
				String track2str = HexUtils.bytesToHexString(track2Byte, 0, track2Byte.length);
				track2str = track2str.replace('D', '=');
				if (track2str.charAt(track2str.length() - 1) == 'F') {
					track2str = track2str.substring(0, track2str.length() - 1);
				}
				cardInfo.setTrack2Data(track2str.getBytes());

			}

			// 三磁道
			if (cardResponse.track3Data != null) {
				
				byte[] track3 = new byte[cardResponse.track3Data.length];
				System.arraycopy(cardResponse.track3Data, 0, track3, 0, track3.length);
				String track3str = HexUtils.bytesToHexString(track3, 0, track3.length);
				track3str = track3str.replace('D', '=');
				// Unlike track 2, every trailing 'F' is stripped here, and the length check stops
				// the loop on an all-'F' string.
				while (track3str.length() > 0 && track3str.charAt(track3str.length() - 1) == 'F') {
					track3str = track3str.substring(0, track3str.length() - 1);
				}
				cardInfo.setTrack3Data(track3str.getBytes());

			}

			// 前24字节为二磁道，其后为三磁道
			if (cardResponse.trackData != null) {

				// Combined track data: the first 24 bytes are track 2, cut at the first 'F', and
				// any remaining bytes are track 3. It needs at least 24 bytes and an 'F' in the
				// track 2 hex. When present, it overwrites what the separate track fields set.
				int length = cardResponse.trackData.length;
				byte[] track2byte = new byte[24];
				System.arraycopy(cardResponse.trackData, 0, track2byte, 0, track2byte.length);
				String track2str = HexUtils.bytesToHexString(track2byte, 0, track2byte.length);
				track2str = track2str.replace('D', '=');
				track2str = track2str.substring(0, track2str.indexOf("F"));
				cardInfo.setTrack2Data(track2str.getBytes());

				if (length > 24) {
					int onlyTrack3Length = length - 24;
					byte[] track3 = new byte[onlyTrack3Length];
					System.arraycopy(cardResponse.trackData, 24, track3, 0, track3.length);
					String track3str = HexUtils.bytesToHexString(track3, 0, track3.length);
					track3str = track3str.replace('D', '=');
					while (track3str.length() > 0 && track3str.charAt(track3str.length() - 1) == 'F') {
						track3str = track3str.substring(0, track3str.length() - 1);
					}
					cardInfo.setTrack3Data(track3str.getBytes());
				}
			}

			if (cardResponse.cardSerial != null){
				logBuffer.append("cmdret.CardSerial:" + HexUtils.bytesToHexString(cardResponse.cardSerial, 0, cardResponse.cardSerial.length) + "\n");
				// Only the first serial byte is used, as a signed decimal string; 0x01 gives "1".
				cardInfo.setIcCardSeqNumber(cardResponse.cardSerial[0]+"");
			}
				
			
			logBuffer.append("CardType:" + cardResponse.cardType + "\n");
			// Any non-zero card type marks the card as IC; zero leaves the flag at its default.
			if (cardResponse.cardType != 0) {
				cardInfo.setICCard(true);
			}
			
			if (cardResponse.cardSerial != null)
				logBuffer.append("CardSerial:" + HexUtils.bytesToHexString(cardResponse.cardSerial, 0, cardResponse.cardSerial.length) + "\n");

			// 持卡人验证方式
			if (cardResponse.cvm != null) {
				// Logs only the first three CVM bytes, so the array must hold at least three.
				logBuffer.append("CVM:" + HexUtils.bytesToHexString(cardResponse.cvm, 0, 3) + "\n");
			}

			if (cardResponse.cardExpiryDate != null){
				logBuffer.append("cardexpiryDate:" + HexUtils.bytesToHexString(cardResponse.cardExpiryDate, 0, cardResponse.cardExpiryDate.length) + "\n");
				// The expiry bytes are read as text and "28" is appended; "2512" becomes "251228".
				cardInfo.setIcCardExpDate(new String(cardResponse.cardExpiryDate)+"28");
			}
				

			if (cardResponse.emvData != null) {
				String emvDataInfo = HexUtils.bytesToHexString(cardResponse.emvData, 0, cardResponse.emvData.length);
				
				
				// 55域数据截止到9F41（含）
				boolean mFlag=true;
				StringBuffer tag55SB=new StringBuffer();
				List<TlvEntry> entries=TlvParser.parse(emvDataInfo);
				for (TlvEntry tlvEntry : entries) {
					if (mFlag) {
						tag55SB.append(tlvEntry.toString());
					}
					
					if ("9F06".equals(tlvEntry.getTag())) {
						cardInfo.setIcAID(tlvEntry.getValueBytes());
					}else if ("9F36".equals(tlvEntry.getTag())) {
						cardInfo.setIcATC(tlvEntry.getValueBytes());
					}else if ("95".equals(tlvEntry.getTag())) {
						cardInfo.setIcTVR(tlvEntry.getValueBytes());
					}else if ("9F26".equals(tlvEntry.getTag())) {
						cardInfo.setIcTC((tlvEntry.getValueBytes()));
					}else if ("50".equals(tlvEntry.getTag())) {
						// Application label and preferred name are kept as hex text of their
						// bytes, not decoded.
						cardInfo.setIcAPPLAB(HexUtils.bytesToHexString(tlvEntry.getValueBytes(), 0, tlvEntry.getValueBytes().length));
					}else if ("9F12".equals(tlvEntry.getTag())) {
						cardInfo.setIcAPPNM(HexUtils.bytesToHexString(tlvEntry.getValueBytes(), 0, tlvEntry.getValueBytes().length));
					}else if ("9B".equals(tlvEntry.getTag())) {
						cardInfo.setIcTSI(tlvEntry.getValueBytes());
					} else if ("9F41".equals(tlvEntry.getTag())) {
						mFlag=false;
					}
				}
				
				cardInfo.setIcTag55Data(HexUtils.hexStringToBytes(tag55SB.toString()));
			}
			
			// The listener is called before the log is written, so an exception in the listener
			// prevents the log line.
			mMposCardListener.readCardSuccess(cardInfo);
			logger.debug(logBuffer.toString());
			
		} else { // 调用失败
			logger.error("IC卡交易失败");

			// Error code 10 means cancelled PIN entry. Code 14 and all other failures, including a
			// null response, are mapped by the static BluetoothCardReader.sendState: 0 cancels
			// card reading and 1 cancels PIN entry. Any other state gives cancelReadCard for code
			// 14 and failReadCard otherwise.
			if (cardResponse != null && ( cardResponse.errorCode == 10)) {
				mMposCardListener.cancelPinInput();
			}else if (cardResponse != null && ( cardResponse.errorCode == 14)) {
				
				if (BluetoothCardReader.sendState==0) {
					mMposCardListener.cancelReadCard();
				}else if (BluetoothCardReader.sendState==1) {
					mMposCardListener.cancelPinInput();
				}else {
					mMposCardListener.cancelReadCard();
					logger.debug("SWAP_CARD_STATUS: " + BluetoothCardReader.sendState);
				}
			}else {
				if (BluetoothCardReader.sendState==0) {
					mMposCardListener.cancelReadCard();
				}else if (BluetoothCardReader.sendState==1) {
					mMposCardListener.cancelPinInput();
				}else {
					mMposCardListener.failReadCard();
				}
			}

		}
	}

	@Override
	public void setInputPinMsg(String msg) {
		
	}

	@Override
	public void setReadCardMsg(String msg) {
		
	}

	@Override
	public boolean addICCParameter(byte[] parameter) {
		// The stored index goes to the device through the post-increment, and index+1 is saved
		// only on success. Example: a stored 3 downloads into slot 3 and saves 4; a failure leaves
		// 3 for the next call.
		int index = DeviceInfoUtil.getAidIndex(this.mContext);
		byte data[] = new byte[parameter.length + 1];
		// 操作类型 1字节
		data[0] = '1';
		System.arraycopy(parameter, 0, data, 1, parameter.length);
		// 下载类型（0：公钥，1：AID）
		boolean isSuccess = cSwiperController.downloadParameters(
				1, index++, data);

		if (isSuccess) {
			logger.debug("AID下载成功: " + (index));
			DeviceInfoUtil.saveAidIndex(this.mContext, (index));
		} else {
			logger.debug("AID下载失败");
		}

		return isSuccess;
	}

	@Override
	public void addParameter(DeviceParamter param, String value) {
		logger.debug("addParameter");
		int index = param.ordinal();
		byte contentRecBank[] = null;
		try {
			contentRecBank = value.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		int contentMaxLen = contentRecBank.length;

		byte parms[] = new byte[contentRecBank.length + 6];
		// 长度 2字节
		parms[0] = (byte) ((parms.length - 2) / 256);
		parms[1] = (byte) ((parms.length - 2) % 256);

		parms[2] = (byte) 1;

		parms[3] = (byte) index;
		parms[4] = (byte) (contentMaxLen / 256);
		parms[5] = (byte) (contentMaxLen % 256);

		System.arraycopy(contentRecBank, 0, parms, 6, contentMaxLen);

		if (cSwiperController.saveParameters(parms)) {
			logger.debug("数据保存成功");
		} else {
			logger.debug("数据保存失败");
		}
	}

	@Override
	public void addParameters(Map<DeviceParamter, String> parameters) {
		logger.debug("addParameters 批量");
		Iterator<Map.Entry<DeviceParamter, String>> entries = parameters.entrySet()
				.iterator();
		byte contentRecBank[] = null;
		ArrayList<byte[]> arrayList = new ArrayList<byte[]>();
		byte parms[] = null;
		int Count = 0;
		int parmsLen = 9;
		int arrayListLen = 0;
		int preParmsLen = 0;
		while (entries.hasNext()) {
			Count++;
			Map.Entry<DeviceParamter, String> entry = entries.next();
			DeviceParamter key = entry.getKey();
			String value = entry.getValue();

			try {
				contentRecBank = value.getBytes("GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			int index = key.ordinal();
			byte[] arr = new byte[3 + contentRecBank.length];
			arr[0] = (byte) index;
			arr[1] = (byte) (contentRecBank.length / 256);
			arr[2] = (byte) (contentRecBank.length % 256);
			System.arraycopy(contentRecBank, 0, arr, 3, contentRecBank.length);
			arrayList.add(arr);
			arrayListLen = arrayList.size();
			// The running size starts at 9 for each pass. At the end, preParmsLen holds the newest
			// item's length, which the overflow branch subtracts to remove exactly that item.
			parmsLen = 9;
			for (int i = 0; i < arrayListLen; i++) {
				preParmsLen = arrayList.get(i).length;
				parmsLen += preParmsLen;
			}

			// 超过512字节时舍弃最后一项
			if (parmsLen >= 512) {
				arrayList.remove(arrayListLen - 1);
				parmsLen -= preParmsLen;
				Count--;
				break;
			}

		}

		// Items are copied from offset 3, while the buffer was sized from a base of 9. Example:
		// two 8-byte items give 25 bytes, byte 1 = 23, byte 2 = 2, items at 3-18, and zero bytes
		// at 19-24.
		parms = new byte[parmsLen];

		// 长度 2字节
		parms[0] = (byte) ((parms.length - 2) / 256);
		parms[1] = (byte) ((parms.length - 2) % 256);

		// 数据内容 批量操作条数 1B
		parms[2] = (byte) Count;
		int parmsIndex = 3;
		for (int i = 0, len = arrayList.size(); i < len; i++) {
			System.arraycopy(arrayList.get(i), 0, parms, parmsIndex,
					arrayList.get(i).length);
			parmsIndex += arrayList.get(i).length;
		}

		if (cSwiperController.saveParameters(parms)) {
			logger.debug("批量数据保存成功： " + Count +"项");
		} else {
			logger.debug("批量数据保存失败");
		}
	}

	@Override
	public boolean addPulbicKey(byte[] keyIndex, byte[] parameter) {
		int index = DeviceInfoUtil.getPublicKeyIndex(this.mContext);
		byte data[] = new byte[parameter.length + 1];
		// 操作类型 1字节
		data[0] = '1';
		System.arraycopy(parameter, 0, data, 1, parameter.length);
		// 下载类型（0：公钥，1：AID）
		boolean isSuccess = cSwiperController.downloadParameters(
				0, index++, data);

		if (isSuccess) {
			logger.debug("公钥下载成功: " + (index));
			DeviceInfoUtil.savePublicKeyIndex(this.mContext, (index));
		} else {
			logger.debug("公钥下载失败");
		}

		return isSuccess;
	}

	@Override
	public byte[] calMac(byte[] data) {
		CardResponse cardResponse = cSwiperController.getMac(0x00, 0x00,
				0x01, null, null, data);

		byte[] ac = null;
		if (cardResponse != null && cardResponse.mac != null) {

			ac = cardResponse.mac;
			logger.debug("mac计算成功");
		} else {
			logger.debug("mac计算错误");

			// 第二次请求
			cardResponse = cSwiperController.getMac(0x00, 0x00, 0x01,
					null, null, data);

			if (cardResponse != null && cardResponse.mac != null) {

				ac = cardResponse.mac;
				logger.debug("mac计算成功");
			} else {
				logger.debug("mac计算错误");

				// 第三次请求
				cardResponse = cSwiperController.getMac(0x00, 0x00,
						0x01, null, null, data);

				if (cardResponse != null && cardResponse.mac != null) {

					ac = cardResponse.mac;
					logger.debug("mac计算成功");
				} else {
					logger.debug("mac计算错误");
				}

			}

		}
		return ac;
	}

	@Override
	public boolean clearAllAID() {
		boolean isSuccess = false;
		isSuccess = cSwiperController.downloadParameters(
				1, 0, aid);

		if (isSuccess) {
			logger.debug("AID清除成功: " + 1);
			DeviceInfoUtil.saveAidIndex(this.mContext, 1);
		} else {
			logger.debug("AID清除失败");
		}

		return isSuccess;
	}

	@Override
	public boolean clearAllCAPublicKey(byte[] parameter) {
		boolean isSuccess = cSwiperController.downloadParameters(
				0, 0, publicKey);

		if (isSuccess) {
			logger.debug("公钥清除成功: " + 1);
			DeviceInfoUtil.savePublicKeyIndex(this.mContext, 1);
		} else {
			logger.debug("公钥清除失败");
		}

		return isSuccess;
	}

	@Override
	public void destory() {
		// The null check makes a second call do nothing, for example after both an unplug callback
		// and a failed headset check.
		if (cSwiperController != null) {
            cSwiperController.destroy();
            cSwiperController = null;
        }
	}

	@Override
	public void disconnect() {
		
	}

	
	@Override
	public Date getDeviceDate() {
		
		try {
			Thread.sleep(100);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
		
		Date tempDate = null;
		CardResponse cardResponse = cSwiperController.readSerial();
		
		if (cardResponse != null && (cardResponse.errorCode == 0)) {
			logger.debug("上送终端时间成功");
			if (cardResponse.deviceTime != null) {
				String timeStr = HexUtils.bcdToString(cardResponse.deviceTime);
				logger.debug("终端时间: " + timeStr);
				tempDate = new Date();
				// The day is set to 1 before the month so that a current day past the end of the
				// target month cannot roll the date into the following month.
				tempDate.setDate(1);
				tempDate.setYear(Integer.valueOf(timeStr.substring(0, 4)) - 1900);
				tempDate.setMonth(Integer.valueOf(timeStr.substring(4, 6)) - 1);
				tempDate.setDate(Integer.valueOf(timeStr.substring(6, 8)));
				tempDate.setHours(Integer.valueOf(timeStr.substring(8, 10)));
				tempDate.setMinutes(Integer.valueOf(timeStr.substring(10, 12)));
				tempDate.setSeconds(Integer.valueOf(timeStr.substring(12, 14)));
			} else {
				// A successful response without deviceTime is not retried; the error code is
				// logged in hex and null is returned.
				logger.debug(HexUtils.intToHexString(cardResponse.errorCode));
			}

		} else { // 调用失败
			// 第二次请求
			cardResponse = cSwiperController.readSerial();
			
			if (cardResponse != null && (cardResponse.errorCode == 0)) {
				logger.debug("上送终端时间成功");
				if (cardResponse.deviceTime != null) {
					String timeStr = HexUtils.bcdToString(cardResponse.deviceTime);
					logger.debug("终端时间: " + timeStr);
					tempDate = new Date();
					tempDate.setDate(1);
					tempDate.setYear(Integer.valueOf(timeStr.substring(0, 4)) - 1900);
					tempDate.setMonth(Integer.valueOf(timeStr.substring(4, 6)) - 1);
					tempDate.setDate(Integer.valueOf(timeStr.substring(6, 8)));
					tempDate.setHours(Integer.valueOf(timeStr.substring(8, 10)));
					tempDate.setMinutes(Integer.valueOf(timeStr.substring(10, 12)));
					tempDate.setSeconds(Integer.valueOf(timeStr.substring(12, 14)));
				}

			} else { // 调用失败
				// 第三次请求
				cardResponse = cSwiperController.readSerial();
				
				if (cardResponse != null && (cardResponse.errorCode == 0)) {
					logger.debug("上送终端时间成功");
					if (cardResponse.deviceTime != null) {
						String timeStr = HexUtils.bcdToString(cardResponse.deviceTime);
						logger.debug("终端时间: " + timeStr);
						tempDate = new Date();
						tempDate.setDate(1);
						tempDate.setYear(Integer.valueOf(timeStr.substring(0, 4)) - 1900);
						tempDate.setMonth(Integer.valueOf(timeStr.substring(4, 6)) - 1);
						tempDate.setDate(Integer.valueOf(timeStr.substring(6, 8)));
						tempDate.setHours(Integer.valueOf(timeStr.substring(8, 10)));
						tempDate.setMinutes(Integer.valueOf(timeStr.substring(10, 12)));
						tempDate.setSeconds(Integer.valueOf(timeStr.substring(12, 14)));
					}

				} else { // 调用失败
					logger.debug("上送终端时间失败");
				}

			}

		}
		
		return tempDate;
	}

	@Override
	public String getDeviceSn() {
		
		// Retries only on an empty string; a null serial is returned straight away, since
		// "".equals(null) is false.
		String ksn = cSwiperController.getKsnString();
		if ("".equals(ksn)) {
			ksn = cSwiperController.getKsnString();
		}

		if ("".equals(ksn)) {
			ksn = cSwiperController.getKsnString();
		}
		return ksn;
	}

	@Override
	public int getIncreaseFlowNo() {
		int retVal = -1;

		// Request frame: a two-byte count of 1, then the parameter ordinal.
		byte parms[] = {
				0x00,
				0x01,
				(byte) DeviceParamter.DeviceParamFlowNo.ordinal(),
		};
		CardResponse cardResponse = cSwiperController.requestRandom(parms);

		if (cardResponse != null && (cardResponse.errorCode == 0)) {

			 logger.debug("数据上传成功");
			 if (cardResponse.parameterData != null) {

				String ss = HexUtils.bytesToHexString(cardResponse.parameterData, 0, cardResponse.parameterData.length);
				logger.debug("终端参数: " + ss);

				int length = 0;
				try {
					// An index error while reading the length counts as length 0, which starts the
					// sequence at 1.
					length = (cardResponse.parameterData[2] & 0xff) * 256 + (cardResponse.parameterData[3] & 0xff);
				} catch (Exception e) {
					length = 0;
				}

				if (length == 0) {
					logger.debug("设置初始流水号为1");
					retVal = 1;
				} else {
					byte content[] = new byte[length];
					System.arraycopy(cardResponse.parameterData, 4, content, 0, length);
					String str = new String(content);

					try {
						int value = Integer.valueOf(str);
						retVal = value;
					} catch (NumberFormatException nfe) {
						retVal = -1;
					}
				}
				
				DeviceParamter param = DeviceParamter.DeviceParamFlowNo;
				if (retVal == 999999) {
					retVal = 1;
				}
				addParameter(param, 1 + retVal + "");
			}
			  
		} else { // 调用失败
			// A second request follows a failed first one. A third is made only when the second
			// succeeds without parameterData, and -1 is returned if none produce data.
			cardResponse = cSwiperController.requestRandom(parms);

			if (cardResponse != null && (cardResponse.errorCode == 0)) {

				logger.debug("数据上传成功");
				if (cardResponse.parameterData != null) {

					String ss = HexUtils.bytesToHexString(cardResponse.parameterData, 0, cardResponse.parameterData.length);
					logger.debug("终端参数: " + ss);

					int length = 0;
					try {
						length = (cardResponse.parameterData[2] & 0xff) * 256 + (cardResponse.parameterData[3] & 0xff);
					} catch (Exception e) {
						length = 0;
					}

					if (length == 0) {
						logger.debug("设置初始流水号为1");
						retVal = 1;
					} else {
						byte content[] = new byte[length];
						System.arraycopy(cardResponse.parameterData, 4, content, 0, length);
						String str = new String(content);

						try {
							int value = Integer.valueOf(str);
							retVal = value;
						} catch (NumberFormatException nfe) {
							retVal = -1;
						}
					}

					DeviceParamter param = DeviceParamter.DeviceParamFlowNo;
					if (retVal == 999999) {
						retVal = 1;
					}
					addParameter(param, 1 + retVal + "");
				} else {

					cardResponse = cSwiperController.requestRandom(parms);

					if (cardResponse != null
							&& (cardResponse.errorCode == 0)) {

						logger.debug("数据上传成功");
						if (cardResponse.parameterData != null) {

							String ss = HexUtils.bytesToHexString(cardResponse.parameterData, 0, cardResponse.parameterData.length);
							logger.debug("终端参数: " + ss);

							int length = 0;
							try {
								length = (cardResponse.parameterData[2] & 0xff) * 256 + (cardResponse.parameterData[3] & 0xff);
							} catch (Exception e) {
								length = 0;
							}

							if (length == 0) {
								logger.debug("设置初始流水号为1");
								retVal = 1;
							} else {
								byte content[] = new byte[length];
								System.arraycopy(cardResponse.parameterData, 4, content, 0, length);
								String str = new String(content);

								try {
									int value = Integer.valueOf(str);
									retVal = value;
								} catch (NumberFormatException nfe) {
									retVal = -1;
								}
							}

							DeviceParamter param = DeviceParamter.DeviceParamFlowNo;
							if (retVal == 999999) {
								retVal = 1;
							}
							addParameter(param, 1 + retVal + "");
						}
					}
				}
			}

			logger.debug("数据上传失败");
		}
		return retVal;
	}

	@Override
	public MposLCD getLCD() {
		return null;
	}

	@Override
	public MPosCardReader getMposCardReader() {
		return this;
	}

	@Override
	public String getParameter(DeviceParamter param) {
		logger.debug("getParameter");
		String retVal = null;
		byte parm[] = new byte[3];
		parm[0] = (byte) 0;
		parm[1] = (byte) 1;
		parm[2] = (byte) param.ordinal();

		CardResponse cardResponse = cSwiperController.requestRandom(parm);

		if (cardResponse != null && (cardResponse.errorCode == 0)) {
			logger.debug("数据上传成功");
			if (cardResponse.parameterData != null) {
				String ss = HexUtils.bytesToHexString(cardResponse.parameterData, 0, cardResponse.parameterData.length);
				logger.debug("终端参数: " + ss);
				// The content length comes from response bytes 2-3, and the content starts at byte
				// 4.
				int length = (cardResponse.parameterData[2] & 0xff) * 256 + (cardResponse.parameterData[3] & 0xff);

				byte content[] = new byte[length];
				System.arraycopy(cardResponse.parameterData, 4, content, 0, length);

				try {
					retVal = new String(content, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					retVal = null;
				}

				logger.debug("result: " + retVal);
			} else {
				cardResponse = cSwiperController.requestRandom(parm);
				if (cardResponse != null && (cardResponse.errorCode == 0) && cardResponse.parameterData != null) {
					String ss = HexUtils.bytesToHexString(cardResponse.parameterData, 0, cardResponse.parameterData.length);
					logger.debug("终端参数: " + ss);
					int length = (cardResponse.parameterData[2] & 0xff) * 256
							+ (cardResponse.parameterData[3] & 0xff);
					byte content[] = new byte[length];
					System.arraycopy(cardResponse.parameterData, 4, content, 0, length);

					try {
						retVal = new String(content, "GBK");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					logger.debug("result: " + retVal);
				} else {
					cardResponse = cSwiperController.requestRandom(parm);
					if (cardResponse != null && (cardResponse.errorCode == 0) && cardResponse.parameterData != null) {
						String ss = HexUtils.bytesToHexString(cardResponse.parameterData, 0, cardResponse.parameterData.length);
						logger.debug("终端参数: " + ss);
						int length = (cardResponse.parameterData[2] & 0xff) * 256
								+ (cardResponse.parameterData[3] & 0xff);
						byte content[] = new byte[length];
						System.arraycopy(cardResponse.parameterData, 4, content, 0, length);

						try {
							retVal = new String(content, "GBK");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						logger.debug("result: " + retVal);
					} else {
						logger.debug("数据上传失败");
					}

				}
			}

		} else {
			logger.debug("数据上传失败");
		}
		return retVal;
	}

	@Override
	public Map<DeviceParamter, String> getParameters(List<DeviceParamter> params) {
		logger.debug("getParameters 批量");
		int length = params.size();
		Map<DeviceParamter, String> map = null;

		byte keyData[] = new byte[params.size()];
		for (int i = 0; i < length; i++) {
			keyData[i] = (byte) params.get(i).ordinal();
		}

		byte parms[] = new byte[keyData.length + 2];

		parms[0] = (byte) (length / 256);
		parms[1] = (byte) (length % 256);

		System.arraycopy(keyData, 0, parms, 2, keyData.length);

		String retVal = null;
		CardResponse cardResponse = cSwiperController.requestRandom(parms);

		if (cardResponse != null && (cardResponse.errorCode == 0)) {

			logger.debug("数据批量上传成功");
			if (cardResponse.parameterData != null) {
				map = new HashMap<DeviceParamter, String>();
				String ss = HexUtils.bytesToHexString(cardResponse.parameterData, 0, cardResponse.parameterData.length);
				logger.debug("终端参数: " + ss);
				// The count is a signed byte, and the first record is parsed before the loop,
				// which handles the remaining count-1 records.
				int count = cardResponse.parameterData[0];
				logger.debug("获得有效终端参数项数: " + count);
				int indexParam = 1;
				DeviceParamter deviceParamter = DeviceParamter.values()[cardResponse.parameterData[indexParam++]];

				int contentLen = (cardResponse.parameterData[indexParam++] & 0xff) * 256
						+ (cardResponse.parameterData[indexParam++] & 0xff);
				byte content[] = new byte[contentLen];
				System.arraycopy(cardResponse.parameterData, indexParam, content, 0, contentLen);
				indexParam += contentLen;

				try {
					retVal = new String(content, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					retVal = null;
				}
				map.put(deviceParamter, retVal);

				for (int i = 0; i < count-1; i++) {
					deviceParamter = DeviceParamter.values()[cardResponse.parameterData[indexParam++]];
					contentLen = (cardResponse.parameterData[indexParam++] & 0xff) * 256 + (cardResponse.parameterData[indexParam++] & 0xff);
					content = new byte[contentLen];
					System.arraycopy(cardResponse.parameterData, indexParam, content, 0, contentLen);
					indexParam += contentLen;
					try {
						retVal = new String(content, "GBK");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					map.put(deviceParamter, retVal);

				}
				logger.debug("result: " + retVal);

			}
		} else {
			// Retried after an error reply, with a third attempt only after a second error; a
			// success without parameterData ends the method with null.
			cardResponse = cSwiperController.requestRandom(parms);

			if (cardResponse != null && (cardResponse.errorCode == 0)) {

				logger.debug("数据批量上传成功");
				if (cardResponse.parameterData != null) {
					map = new HashMap<DeviceParamter, String>();
					String ss = HexUtils.bytesToHexString(cardResponse.parameterData, 0, cardResponse.parameterData.length);
					logger.debug("终端参数: " + ss);
					int count = cardResponse.parameterData[0];
					logger.debug("获得有效终端参数项数: " + count);
					int indexParam = 1;
					DeviceParamter deviceParamter = DeviceParamter.values()[cardResponse.parameterData[indexParam++]];

					int contentLen = (cardResponse.parameterData[indexParam++] & 0xff) * 256 + (cardResponse.parameterData[indexParam++] & 0xff);
					byte content[] = new byte[contentLen];
					System.arraycopy(cardResponse.parameterData, indexParam, content, 0, contentLen);
					indexParam += contentLen;

					try {
						retVal = new String(content, "GBK");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					map.put(deviceParamter, retVal);

					for (int i = 0; i < count - 1; i++) {
						deviceParamter = DeviceParamter.values()[cardResponse.parameterData[indexParam++]];
						contentLen = (cardResponse.parameterData[indexParam++] & 0xff) * 256 + (cardResponse.parameterData[indexParam++] & 0xff);
						content = new byte[contentLen];
						System.arraycopy(cardResponse.parameterData, indexParam, content, 0, contentLen);
						indexParam += contentLen;
						try {
							retVal = new String(content, "GBK");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						map.put(deviceParamter, retVal);

					}
					logger.debug("result: " + retVal);

				}
			} else {

				cardResponse = cSwiperController.requestRandom(parms);

				if (cardResponse != null && (cardResponse.errorCode == 0)) {

					logger.debug("数据批量上传成功");
					if (cardResponse.parameterData != null) {
						map = new HashMap<DeviceParamter, String>();
						String ss = HexUtils.bytesToHexString(cardResponse.parameterData, 0, cardResponse.parameterData.length);
						logger.debug("终端参数: " + ss);
						int count = cardResponse.parameterData[0];
						logger.debug("获得有效终端参数项数: " + count);
						int indexParam = 1;
						DeviceParamter deviceParamter = DeviceParamter.values()[cardResponse.parameterData[indexParam++]];

						int contentLen = (cardResponse.parameterData[indexParam++] & 0xff) * 256 + (cardResponse.parameterData[indexParam++] & 0xff);
						byte content[] = new byte[contentLen];
						System.arraycopy(cardResponse.parameterData, indexParam, content, 0, contentLen);
						indexParam += contentLen;

						try {
							retVal = new String(content, "GBK");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						map.put(deviceParamter, retVal);

						for (int i = 0; i < count - 1; i++) {
							deviceParamter = DeviceParamter.values()[cardResponse.parameterData[indexParam++]];
							contentLen = (cardResponse.parameterData[indexParam++] & 0xff) * 256 + (cardResponse.parameterData[indexParam++] & 0xff);
							content = new byte[contentLen];
							System.arraycopy(cardResponse.parameterData, indexParam, content, 0, contentLen);
							indexParam += contentLen;
							try {
								retVal = new String(content, "GBK");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							map.put(deviceParamter, retVal);

						}
						logger.debug("result: " + retVal);
					}
				}
			}
			logger.debug("数据批量上传失败");
		}
		return map;
	}

	@Override
	public MposPrinter getPrinter() {
		return null;
	}

	@Override
	public MposStore getStore() {
		
		return this;
	}

	@Override
	public boolean hasLCD() {
		
		return false;
	}

	@Override
	public boolean hasPinKeyboard() {
		
		return false;
	}

	@Override
	public boolean hasPrinter() {
		
		return false;
	}

	@Override
	public boolean isAlive() {
		
		return isAlive;
	}

	@Override
	public boolean loadMasterKey(byte[] key, byte[] checkParity) { 
		return false;
	}

	@Override
	public byte[] loadMasterKey(byte[] key) {
		// On success the caller's own array is returned, not a value read from the device.
		boolean success = cSwiperController.updateMasterKey(key);

		if (success) {
			return key;
		} else {
			return null;
		}

	}

	@Override
	public boolean loadWorkingKey(MposWorkingKeyType keyType, byte[] keyData, byte[] checkParity) {
		boolean success = false;
		// The key data is followed by its check value in one buffer, which goes into the first
		// slot for a PIN key or the second for a MAC key. Any other key type leaves success false
		// and sends nothing.
		byte data[] = new byte[keyData.length + checkParity.length];
		System.arraycopy(keyData, 0, data, 0, keyData.length);
		System.arraycopy(checkParity, 0, data, keyData.length, checkParity.length);

		switch (keyType) {
		case PIN_KEY:

			success = cSwiperController.updateWorkKey(data, null, null);
			if (success) {
				logger.debug("更新pin工作密钥成功");
			} else {
				logger.debug("更新pin工作密钥失败");
			}
			break;
		case MAC_KEY:

			success = cSwiperController.updateWorkKey(null, data, null);
			if (success) {
				logger.debug("更新mac工作密钥成功");
			} else {
				logger.debug("更新mac工作密钥失败");
			}
			break;
		}

		return success;
	}

	@Override
	public void setDeviceDate(Date date) {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
		
		CardResponse cardResponse = cSwiperController.setTime(date);

		if (cardResponse != null && (cardResponse.errorCode == 0)) {

			logger.debug("同步时间成功");

		} else { // 调用失败
			logger.debug("同步时间失败");

			cardResponse = cSwiperController.setTime(date);

			if (cardResponse != null && (cardResponse.errorCode == 0)) {

				logger.debug("同步时间成功");

			} else { // 调用失败
				logger.debug("同步时间失败");

				cardResponse = cSwiperController.setTime(date);

				if (cardResponse != null && (cardResponse.errorCode == 0)) {

					logger.debug("同步时间成功");

				} else { // 调用失败
					logger.debug("同步时间失败");
				}
			}
		}
	}

	@Override
	public byte[] transPin(byte[] workPinKeyIndex, byte[] bankCardNo) {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
		
		byte data[] = new byte[workPinKeyIndex.length + 3 + 1 + bankCardNo.length];

		data[0] = (byte) ((workPinKeyIndex.length + 1 + 1 + bankCardNo.length) / 255);
		data[1] = (byte) ((workPinKeyIndex.length + 1 + 1 + bankCardNo.length) % 255);

		data[2] = (byte) workPinKeyIndex.length;
		System.arraycopy(workPinKeyIndex, 0, data, 3, workPinKeyIndex.length);
		int index = 3 + workPinKeyIndex.length;
		data[index] = (byte) bankCardNo.length;
		index += 1;
		System.arraycopy(bankCardNo, 0, data, index, bankCardNo.length);

		index += workPinKeyIndex.length;
		// Up to three sendPacket calls with 50 ms pauses between attempts. The last response's
		// readData is returned even when its error code is non-zero, and null only when there was
		// no response.
		CardResponse cardResponse = cSwiperController.sendPacket(workPinKeyIndex, bankCardNo);

		if (cardResponse != null && (cardResponse.errorCode == 0)) {

			logger.debug("transPin成功");

		} else { // 调用失败
			logger.debug("transPin失败");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			cardResponse = cSwiperController.sendPacket(workPinKeyIndex, bankCardNo);

			if (cardResponse != null && (cardResponse.errorCode == 0)) {

				logger.debug("transPin成功");

			} else { // 调用失败
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				cardResponse = cSwiperController.sendPacket(workPinKeyIndex, bankCardNo);

				if (cardResponse != null && (cardResponse.errorCode == 0)) {

					logger.debug("transPin成功");

				} else { // 调用失败
					logger.debug("transPin失败");
				}
			}
		}
		return cardResponse == null ? null : cardResponse.readData;

	}
	

	/**
	 * Receives controller callbacks; most are only logged. onWaitingForCardSwipe forwards to the
	 * card listener, and onDeviceUnplugged closes the device.
	 */
	final class CSwiperListener implements DecodeCallback {

		private CSwiperListener() {
		}

		@Override
		public void onInterrupted() {
			logger.error("用户中断操作");
		}

		@Override
		public void onNoDeviceDetected() {
			logger.error("未检测到刷卡设备");
		}

		@Override
		public void onTimeout() {
			logger.error("time out err");
		}

		@Override
		public void onDecodingStart() {
			
		}

		@Override
		public void onWaitingForCardSwipe() {
			
			// Guards against the window before readCard has stored a card listener.
			if (mMposCardListener!=null) {
				mMposCardListener.notifyReadCard();
			}
		}

		@Override
		public void EmvOperationWaitiing() {
		}

		@Override
		public void onCardSwipeDetected() {
		}

		@Override
		public void onWaitingForDevice() {
			logger.error("查找设备中...");
		}

		@Override
		public void onDevicePlugged() {
			logger.error("刷卡器插入手机");
		}

		@Override
		public void onDeviceUnplugged() {
			logger.error("刷卡设备拔出");
			// The alive flag is cleared and the controller released only when a device listener
			// was registered; without one, the unplug is just logged.
			if (mMposDeviceEventListener!=null) {
				mMposDeviceEventListener.closed();
				isAlive=false;
				destory();
			}
		}
		
		@Override
		public void onDecodeCompleted(String s,
				String s1, String s2, int i, int j, int k,
				String s3, String s4, String s5, String s6, String s7,
				String s8, int swipcount, byte[] data, byte[] data1) {

			logger.debug("刷卡返回数据");
		}

		@Override
		public void onError(int i, String s) {
		}

		@Override
		public void onDecodeError(DecodeResult2 decodeResult2) {
			// Only CRC errors are logged; every other decode result is ignored.
			if (decodeResult2 == DecodeResult2.DECODE_CRC_ERROR)
				logger.debug("校验和错误");
		}

		@Override
		public void onICResponse(int i, byte[] data, byte[] data1) {
		}
	}

}
