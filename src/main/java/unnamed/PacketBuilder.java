/*
 * Builds binary command frames for an attached device, either as one hex string turned into bytes
 * by HexUtils.hexToBytes or by filling a byte array directly. The byte-array builders share a
 * six-byte header whose bytes 4 and 5 hold, high byte first, the count of bytes after that header.
 * Most variable fields in both styles carry a one-byte length before their data. lengthToHex,
 * intToHexField and byteToHex supply the fixed-width hex fields the string builders need. Each
 * call returns a new array and keeps no state between calls, so calls may come in any order,
 * though some embed the current date and time.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 封包构造器类
 */
public class PacketBuilder {

	/**
	 * Each constant is decoded from hex once, when the class loads, and shared by every caller.
	 * These are public non-final arrays, so a write to any element changes the frame for all later
	 * users. The four-byte entries stop before the two header length bytes that the six-byte
	 * entries carry.
	 */
	public static byte[] cmdInit = HexUtils.hexToBytes("00022004".toUpperCase());
	public static byte[] cmdReadCard = HexUtils.hexToBytes("00093604".toUpperCase());
	public static byte[] cmdReset = HexUtils.hexToBytes("000D0004".toUpperCase());
	public static byte[] cmdSetMode = HexUtils.hexToBytes("00093404".toUpperCase());
	public static byte[] cmdSetBaud = HexUtils.hexToBytes("00093304".toUpperCase());
	public static byte[] cmdSetTimeout = HexUtils.hexToBytes("000932040000".toUpperCase());
	public static byte[] cmdSetLimit = HexUtils.hexToBytes("000931040007".toUpperCase());
	public static byte[] cmdQueryStatus = HexUtils.hexToBytes("00091b040000".toUpperCase());
	public static byte[] cmdBeep = HexUtils.hexToBytes("000200040000".toUpperCase());
	public static byte[] cmdLightOn = HexUtils.hexToBytes("000280040000".toUpperCase());
	public static byte[] cmdQueryCount = HexUtils.hexToBytes("000200040000".toUpperCase());
	public static byte[] cmdSetChannel = HexUtils.hexToBytes("000212040000".toUpperCase());
	public static byte[] cmdReadSector = HexUtils.hexToBytes("000907040000".toUpperCase());
	public static byte[] cmdWriteSector = HexUtils.hexToBytes("000908040000".toUpperCase());
	public static byte[] cmdEject = HexUtils.hexToBytes("000b00040000".toUpperCase());
	public static byte[] cmdLoadKey = HexUtils.hexToBytes("000909040000".toUpperCase());
	public static byte[] cmdStoreData = HexUtils.hexToBytes("00093504".toUpperCase());
	public static byte[] cmdCancel = HexUtils.hexToBytes("000C00040000".toUpperCase());

	/**
	 * Used only by buildCardRecord, to log the two message fields.
	 */
	private AppLogger log = AppLogger.getLogger(PacketBuilder.class);
	
	/**
	 * Layout: "0009", "2210", a two-byte length, amount and limt as hex fields, then the payload.
	 * The length is payload.length + 2 because amount and limt each fill one byte while they stay
	 * under 256. Example: payload of 3 bytes, amount 1, limt 7 gives "0009" "2210" "0005" "01"
	 * "07" and then the six payload hex digits.
	 */
	public byte[] buildPayloadCommand(int amount, int limt, byte[] payload) {
		StringBuffer command = new StringBuffer();
		command.append("0009");
		command.append("2210");
		// The names here are crossed: amountStr holds the length, limtHex holds amount, and
		// payloadHex holds limt. The append order below is what fixes the wire order.
		String amountStr = lengthToHex(payload.length+2);
		String limtHex = intToHexField(amount);
		String payloadHex = intToHexField(limt);
		command.append(amountStr).append(limtHex).append(payloadHex).append(HexUtils.bytesToHex(payload, 0, payload.length));
		return HexUtils.hexToBytes(command.toString().toUpperCase());
	}

	/**
	 * The two-byte length counts the payload plus two bytes for the tag. The tag is encoded with
	 * the platform default charset, so it should encode to exactly two bytes to match that count.
	 * If both arguments are null, the frame ends with a length of "0000".
	 */
	public byte[] buildNamedDataCommand(String fileTag, byte[] payload) {
		StringBuffer command = new StringBuffer();
		command.append("0009");
		command.append("2314");
		String payloadStr = "";
		int dataLen = payload != null ? payload.length : 0;
		if (payload != null) {
			payloadStr = HexUtils.bytesToHex(payload, 0, payload.length);
		}
		if (fileTag != null) {
			dataLen += 2;
			byte[] dstTag = fileTag.getBytes();
			String tagStr = HexUtils.bytesToHex(dstTag, 0, dstTag.length);
			// The tag goes in front of the payload, so it is sent first.
			payloadStr = tagStr + payloadStr;
		}
		String payloadLen = lengthToHex(dataLen);
		command.append(payloadLen).append(payloadStr);
		return HexUtils.hexToBytes(command.toString().toUpperCase());
	}

	/**
	 * 将int型转换成四位的十六进制，如果不足四位，则在首位补零。
	 * 
	 * @param length
	 *  数字 范围 0-（65536-1）
	 * @return
	 */
	public static String lengthToHex(int length) {
		// Pads to four hex digits (two bytes): 5 gives "0005", 300 gives "012c", 4660 gives
		// "1234". Outside 0..65535 it returns a text message, not hex digits, so callers must keep
		// lengths within that range.
		if (length < 16) {
			return "000" + Integer.toHexString(length);
		} else if (length >= 16 && length < 256) {
			return "00" + Integer.toHexString(length);
		} else if (length >= 256 && length < 4096) {
			return "0" + Integer.toHexString(length);
		} else if (length >= 4096 && length < 65536) {
			return Integer.toHexString(length);
		} else {
			return "数据表示超过2字节范围";
		}
	}

	/**
	 * Layout: six-byte header (0, 2, 3, readord, length high, length low), tag, then src and dst,
	 * each with a one-byte length before it. The base of 9 is the header, the tag and the two
	 * length bytes. Example: src of 4 bytes and dst null gives 13 bytes and a length field of 7
	 * (0x00, 0x07). Each block must stay under 256 bytes, because its length is stored in a single
	 * byte.
	 */
	public byte[] buildFrame(int tag, byte[] src, byte[] dst, int readord) {
		int payloadLength = 9;
		if (src != null) {// 非空判断
			payloadLength += src.length;
		}
		if (dst != null) {
			payloadLength += dst.length;
		}

		byte[] content = new byte[payloadLength];
		content[0] = 0;
		content[1] = 2;
		content[2] = 3;
		content[3] = (byte) readord;
		content[4] = (byte) ((payloadLength - 6) / 256);// 长度整型除位
		content[5] = (byte) ((payloadLength - 6) % 256);// 求余计算，并返回整型
		content[6] = (byte) tag;

		int idx = 7;
		if (src != null) {
			content[idx++] = (byte) src.length;
			System.arraycopy(src, 0, content, idx, src.length);
			idx = idx + src.length;
		} else {
			// A null block is still sent as a zero length byte, so the receiver always finds both
			// length fields.
			content[idx++] = 0;
		}

		if (dst != null) {
			content[idx++] = (byte) dst.length;
			System.arraycopy(dst, 0, content, idx, dst.length);
			idx = idx + dst.length;
		} else {
			content[idx++] = 0;
		}
		return content;
	}

	/**
	 * Gives two hex digits for 0..255, so 10 becomes "0a". Larger values return a text message
	 * instead of digits.
	 */
	public static String byteToHex(int length) {
		if (length < 16) {
			return "0" + Integer.toHexString(length);
		} else if (length >= 16 && length < 256) {
			return Integer.toHexString(length);
		} else {
			return "数据表示超过1字节范围";
		}
	}

	/**
	 * The frame is "0002" "a0", one dst_purse byte, a two-byte length, then in order: cmd, track2,
	 * the current time, engineno, key_idx, idx, two length-prefixed message fields, pin_block,
	 * appVersion, the transactionData serialization, and secret. appVersion, track2 and
	 * transactionData must be non-null, because they are read without checks.
	 */
	public byte[] buildCardRecord(byte cmd, int engineno, int key_idx, int idx, byte[] track2, byte[] pin_block, String appVersion, byte[] secret, TransactionData transactionData, int dst_purse, String message, String readMessage) {
		StringBuffer command = new StringBuffer();
		command.append("0002");
		command.append("a0");
		command.append(HexUtils.bytesToHex(new byte[] { (byte)dst_purse }, 0, 1));
		int pin_block_len = 0;
		if (pin_block != null) {
			pin_block_len = pin_block.length;
		}
		
		int appVersionLen = appVersion.getBytes().length;
		int transactionDataLen = transactionData.length();
		int secretLen = 0;
		if (secret != null) {
			secretLen = secret.length;
		}
		
		// message is cut down to roughly seventeen bytes. ASCII characters use default-charset
		// bytes and others use GB2312. Because each size check runs before the character is added,
		// a run of twenty ASCII letters keeps seventeen bytes: the seventeenth is added at size 16
		// and the eighteenth is refused.
		byte[] actMessage = null;
		int actMessageLen = 0;
		if ((message != null) && (!TextUtils.isEmpty(message))) {
			try {
				char[] srcMessages = message.toCharArray();
				List<byte[]> datas = new ArrayList<byte[]>();
				int datsSize = 0;
				for (int i = 0; i < srcMessages.length; i++) {
					if (HexUtils.isAscii(srcMessages[i])) {
						if (datsSize > 16) {
							break;
						} else {
							datas.add(new StringBuilder(String.valueOf(srcMessages[i])).toString().getBytes());
							datsSize += new StringBuilder(String.valueOf(srcMessages[i])).toString().getBytes().length;
						}
					} else {
						if (datsSize > 15) {
							break;
						} else {
							datas.add(new StringBuilder(String.valueOf(srcMessages[i])).toString().getBytes("gb2312"));
							datsSize += new StringBuilder(String.valueOf(srcMessages[i])).toString().getBytes("gb2312").length;
						}
					}
				}
				int msgIdx = 0;
				actMessage = new byte[datsSize];
				for (int i = 0; i < datas.size(); i++) {
					System.arraycopy(datas.get(i), 0, actMessage, msgIdx, datas.get(i).length);
					msgIdx += datas.get(i).length;
				}
				if (actMessage != null) {
					actMessageLen = actMessage.length;
				}
			} catch (UnsupportedEncodingException e) {
			}
		}
		// readMessage gets the same truncation and encoding as message, and the result goes into
		// the second message field.
		byte[] inputActMessage = null;
		int inputActMessageLen = 0;
		if ((readMessage != null) && (!TextUtils.isEmpty(readMessage))) {
			try {
				char[] srcMessages = readMessage.toCharArray();
				List<byte[]> datas = new ArrayList<byte[]>();
				int datsSize = 0;
				for (int i = 0; i < srcMessages.length; i++) {
					if (HexUtils.isAscii(srcMessages[i])) {
						if (datsSize > 16) {
							break;
						} else {
							datas.add(new StringBuilder(String.valueOf(srcMessages[i])).toString().getBytes());
							datsSize += new StringBuilder(String.valueOf(srcMessages[i])).toString().getBytes().length;
						}
					} else {
						if (datsSize > 15) {
							break;
						} else {
							datas.add(new StringBuilder(String.valueOf(srcMessages[i])).toString().getBytes("gb2312"));
							datsSize += new StringBuilder(String.valueOf(srcMessages[i])).toString().getBytes("gb2312").length;
						}
					}
				}
				int msgIdx = 0;
				inputActMessage = new byte[datsSize];
				for (int i = 0; i < datas.size(); i++) {
					System.arraycopy(datas.get(i), 0, inputActMessage, msgIdx, datas.get(i).length);
					msgIdx += datas.get(i).length;
				}
				if (inputActMessage != null) {
					inputActMessageLen = inputActMessage.length;
				}
			} catch (UnsupportedEncodingException e) {
			}
		}

		int readCardMsgLen = actMessageLen;
		// byteToHex gives two digits here, because the truncation keeps each message under 256
		// bytes.
		String readCardMsgLenStr = byteToHex(readCardMsgLen);
		String readCardMsgStr = "";
		if (actMessage != null) {
			readCardMsgStr = HexUtils.bytesToHex(actMessage, 0, actMessage.length);
		}
		int inputCardMsgLen = inputActMessageLen;
		String inputCardMsgLenStr = byteToHex(inputCardMsgLen);
		String inputCardMsgStr = "";
		if (inputActMessage != null) {
			inputCardMsgStr = HexUtils.bytesToHex(inputActMessage, 0, inputActMessage.length);
		}
		
		// The fixed terms add up to 24 bytes, and each variable field's length is added to them.
		// Any change to the appended fields below must change this sum, or the two-byte length
		// field will be wrong.
		int payloadLength = 2 + readCardMsgLen + inputCardMsgLen + 1 + 4 + 4 + 3 + 1+ 1 + 1 + 1 + pin_block_len+ 1+appVersionLen+1+ transactionDataLen+1+secretLen;
		
		// These lines log the hex of both message fields at error level, with a "%" at the end to
		// mark where each value stops.
		log.error("readCardMsgLenStr:" + readCardMsgLenStr + "%");
		log.error("readCardMsgStr:" + readCardMsgStr + "%");
		log.error("inputCardMsgLenStr:" + inputCardMsgLenStr + "%");
		log.error("inputCardMsgStr:" + inputCardMsgStr + "%");
		String payloadLengthStr = lengthToHex(payloadLength);
		// Masking with 0xff makes a negative cmd byte such as -96 come out as 160 ("a0"), not as a
		// negative int.
		String cmdStr = intToHexField(cmd & 0xff);
		String cardStr = HexUtils.bytesToHex(track2, 0, track2.length);
		// The fourteen decimal digits are appended as hex text, so they become seven bytes, two
		// digits per byte.
		String dateString = HexUtils.formatDate(new Date(), "yyyyMMddHHmmss");

		String engineNoStr = intToHexField(engineno);
		String keyIdxStr =  intToHexField(key_idx);
		String biudStr = intToHexField(idx);

		String pin_block_len_str = "";
		String pin_block_str = "";
		// With no PIN block, the field becomes "00" and no data follows.
		if (pin_block_len != 0) {
			pin_block_len_str = intToHexField(pin_block.length);
			pin_block_str = HexUtils.bytesToHex(pin_block, 0, pin_block_len);
		} else {
			pin_block_len_str = "00";
			pin_block_str = "";
		}
		String appVersionLenStr = intToHexField(appVersionLen);
		String appVersionStr = HexUtils.bytesToHex(appVersion.getBytes(), 0, appVersion.getBytes().length);

		String span_id_str = intToHexField(transactionData.length());
		String span_id = transactionData.serialize();

	
		String mac_str_len = intToHexField(secretLen);
		String mac_str = "";
		if (secretLen != 0) {
			mac_str = HexUtils.bytesToHex(secret, 0, secretLen);
		}
		command.append(payloadLengthStr)
			   .append(cmdStr)
			   .append(cardStr)
			   .append(dateString)
			   .append(engineNoStr)
			   .append(keyIdxStr)
			   .append(biudStr)
			   .append(readCardMsgLenStr)
			   .append(readCardMsgStr)
			   .append(inputCardMsgLenStr)
		       .append(inputCardMsgStr)
			   .append(pin_block_len_str)
			   .append(pin_block_str)
			   .append(appVersionLenStr)
			   .append(appVersionStr)
			   .append(span_id_str)
			   .append(span_id)
			   .append(mac_str_len)
			   .append(mac_str);
		return HexUtils.hexToBytes(command.toString().toUpperCase());
	}

	/**
	 * Same layout as buildCardRecord without the two message fields. The length is the variable
	 * sizes plus 19 fixed bytes. The time is still read from the clock at the moment of the call.
	 */
	public byte[] buildCardRecordShort(byte cmd, int engineno,  int key_idx, int idx, byte[] track2, byte[] pin_block, String appVersion, byte[] secret, TransactionData transactionData, int dst_purse) {
		StringBuffer command = new StringBuffer();
		command.append("0002");
		command.append("a0");
		command.append(HexUtils.bytesToHex(new byte[] { (byte)dst_purse }, 0, 1));
		int pin_block_len = 0;
		if (pin_block != null) {
			pin_block_len = pin_block.length;
		}
		
		int appVersionLen = appVersion.getBytes().length;
		int transactionDataLen = transactionData.length();
		int secretLen = 0;
		if (secret != null) {
			secretLen = secret.length;
		}

		int payloadLength = transactionDataLen + (pin_block_len + 16 + 1 + appVersionLen + 1) + 1 + secretLen;
		
		String payloadLengthStr = lengthToHex(payloadLength);
		String cmdStr = intToHexField(cmd & 0xff);
		String cardStr = HexUtils.bytesToHex(track2, 0, track2.length);
		String dateString = HexUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		String engineNoStr = intToHexField(engineno);
		String keyIdxStr =  intToHexField(key_idx);
		String biudStr = intToHexField(idx);

		String pin_block_len_str = "";
		String pin_block_str = "";
		if (pin_block_len != 0) {
			pin_block_len_str = intToHexField(pin_block.length);
			pin_block_str = HexUtils.bytesToHex(pin_block, 0, pin_block_len);
		} else {
			pin_block_len_str = "00";
			pin_block_str = "";
		}
		String appVersionLenStr = intToHexField(appVersionLen);
		String appVersionStr = HexUtils.bytesToHex(appVersion.getBytes(), 0, appVersion.getBytes().length);

		String span_id_str = intToHexField(transactionData.length());
		String span_id = transactionData.serialize();

	
		String mac_str_len = intToHexField(secretLen);
		String mac_str = "";
		if (secretLen != 0) {
			mac_str = HexUtils.bytesToHex(secret, 0, secretLen);
		}
		command.append(payloadLengthStr)
			   .append(cmdStr)
			   .append(cardStr)
			   .append(dateString)
			   .append(engineNoStr)
			   .append(keyIdxStr)
			   .append(biudStr)
			   .append(pin_block_len_str)
			   .append(pin_block_str)
			   .append(appVersionLenStr)
			   .append(appVersionStr)
			   .append(span_id_str)
			   .append(span_id)
			   .append(mac_str_len)
			   .append(mac_str);
		return HexUtils.hexToBytes(command.toString().toUpperCase());
	}

	/**
	 * Returns the GB2312 bytes of name, or null if the runtime cannot encode GB2312. The stack
	 * trace is printed in that case, and no exception reaches the caller.
	 */
	public static byte[] toGb2312Bytes(String name) {
		byte[] utf8_bytes = null;
		try {
			String name_utf8 = new String(name);
			utf8_bytes = name_utf8.getBytes("GB2312");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return utf8_bytes;
	}

	/**
	 * Returns prepend followed by the GB2312 bytes of name. If the encoding is not available,
	 * toGb2312Bytes returns null and the length read here fails.
	 */
	public static byte[] prependGb2312(String name, byte[] prepend) {
		byte[] utf8_bytes = toGb2312Bytes(name);
		byte[] combined = new byte[utf8_bytes.length + prepend.length];
		System.arraycopy(prepend, 0, combined, 0, prepend.length);
		System.arraycopy(utf8_bytes, 0, combined,
				prepend.length, utf8_bytes.length);
		return combined;
	}

	/**
	 * Layout: "00090a04", a two-byte length, memoryCode, the name length byte, then the name in
	 * GB2312, cut to at most 0x22 (34) bytes. The length counts memoryCode and the name length
	 * byte as two bytes, so memoryCode should be two hex digits. Example: name "AB" gives length
	 * "0004", then memoryCode, "02", "4142".
	 */
	public static byte[] buildTaggedString(String name, String memoryCode) {
		byte[] targetPayload = null;
		try {
			int name_max_len = 0x22;
			int name_utf8_len = name.getBytes("GB2312").length;
			if (name_utf8_len > name_max_len) {
				name_utf8_len = name_max_len;
			}
			String payloadLengthStr = intToHexField(2+name_utf8_len);
			// Ten digits ("00090a040" plus "0") and then two more from intToHexField make the
			// two-byte length field, because 2 + 34 never goes past 255.
			String prefix = "00090a040"+"0"+payloadLengthStr+memoryCode+intToHexField(name_utf8_len);
			byte[] sPrefix = HexUtils.hexToBytes(prefix.toUpperCase());
			targetPayload = prependGb2312(name, sPrefix);
			// Cuts the joined bytes back to the prefix plus the capped name length, which drops
			// GB2312 bytes past the 34th. This can split a two-byte character.
			targetPayload = Arrays.copyOf(targetPayload, sPrefix.length + name_utf8_len);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return targetPayload;
	}
	
	/**
	 * The width depends on the value: under 256 it gives two digits ("05", "ff"), and from 256 to
	 * 65535 it gives four ("012c"). A field built from it therefore takes two bytes once the value
	 * reaches 256. Above that range it returns a text message.
	 */
	public static String intToHexField(int value) {
		if(value < 16) {
			return "0" + Integer.toHexString(value);
		} else if (value >= 16 && value < 256) {
			return Integer.toHexString(value);
		} else if (value >= 256 && value < 4096) {
			return "0" + Integer.toHexString(value);
		} else if (value >= 4096 && value < 65536) {
			return Integer.toHexString(value);
		} else {
			return "数据表示超过2字节范围";
		}
	}
	
	/**
	 * Layout: "0002" "a0" cmd, a two-byte length, kind, uid, the current date and time from
	 * HexUtils, three fixed 0x01 bytes, then key_idx, appVersion, the transactionData
	 * serialization and secret, each with a length byte before it. uid must hold at least one
	 * byte, and its first byte controls whether key_idx is sent.
	 */
	public byte[] buildAuthCommand(int cmd, byte kind, byte[] uid, byte[] key_idx, String appVersion, byte[] secret, TransactionData transactionData) {
		StringBuffer command = new StringBuffer();
		command.append("0002");
		command.append("a0");
		command.append(intToHexField(cmd)); 
		// The loop fills flag in reverse, so flag[0] takes the last character of the binary string
		// for uid[0]. If that character is not '1', key_idx is dropped and sent as length zero.
		char[] strHex= HexUtils.toBinaryString(uid[0]).toCharArray();
		boolean[] flag = new boolean[8];
		for (int i = 7; i >= 0; i--) {
			if (strHex[i] == '1') {
				flag[7-i]= true;
			} else {
				flag[7-i]= false;
			}
		}
		//参数标志
		if (!flag[0]) {
			key_idx = null;
		}
		int key_idx_len = 0;
		if (key_idx != null) {
			key_idx_len = key_idx.length;
		}
		int appVersionLen = 0;
		// An appVersion that is only whitespace counts as zero length. Its length byte is still
		// sent, as "00", with no data after it.
		if (appVersion != null && !TextUtils.isEmpty(appVersion.trim())) {
			appVersionLen = appVersion.getBytes().length;
		}
		int transactionDataLen = transactionData.length();
		int secretLen = 0;
		if (secret != null) {
			secretLen = secret.length;
		}
		// Besides the variable lengths, 19 fixed bytes are counted here.
		int payloadLength = appVersionLen + (key_idx_len + 16 + 1) + 1 + transactionDataLen + 1 + secretLen;
		String payloadLengthStr = lengthToHex(payloadLength);
		String kindStr = intToHexField(kind);
		String uidStr = HexUtils.bytesToHex(uid, 0, uid.length);
		String createTimeStr = HexUtils.currentDate();
		String uiduidStr = HexUtils.currentTime();
	
		// These three fields are always 0x01 and do not depend on any argument.
		String reg_flag_str = intToHexField(1);
		String clt_status_str = intToHexField(1);
		String clt_status_rules_str = intToHexField(1);
		String key_idx_len_str = intToHexField(key_idx_len);
		String key_idx_str = "";
		if (key_idx_len != 0) {
			key_idx_str = HexUtils.bytesToHex(key_idx, 0, key_idx_len);
		}
		String appVersionLenStr = "00";
		String appVersionStr = "";
		if (appVersion != null) {
			appVersionLenStr = intToHexField(appVersionLen);
			if (!TextUtils.isEmpty(appVersion.trim())) {
				appVersionStr = HexUtils.bytesToHex(appVersion.getBytes(), 0, appVersion.getBytes().length);
			}
		}
		String span_id_str = intToHexField(transactionData.length());
		String span_id = transactionData.serialize();
		String mac_str_len = intToHexField(secretLen);
		String mac_str = "";
		if (secretLen != 0) {
			mac_str = HexUtils.bytesToHex(secret, 0, secretLen);
		}
		command.append(payloadLengthStr)
		.append(kindStr)
		.append(uidStr)
		.append(createTimeStr)
		.append(uiduidStr)
		.append(reg_flag_str)
		.append(clt_status_str)
		.append(clt_status_rules_str)
		.append(key_idx_len_str)
		.append(key_idx_str)
		.append(appVersionLenStr)
		.append(appVersionStr)
		.append(span_id_str)
		.append(span_id)
		.append(mac_str_len)
		.append(mac_str);
		return HexUtils.hexToBytes(command.toString().toUpperCase());
	}

	/**
	 * Identical to buildAuthCommand, except that the date and time fields come from
	 * transactionData and not the clock. The same inputs then give the same bytes, which matters
	 * when those values are covered by a MAC computed elsewhere.
	 */
	public byte[] buildAuthCommandKeys(int cmd, byte kind, byte[] uid, byte[] key_idx, String appVersion, byte[] secret, TransactionData transactionData) {
		StringBuffer command = new StringBuffer();
		command.append("0002");
		command.append("a0");
		command.append(intToHexField(cmd)); 
		char[] strHex= HexUtils.toBinaryString(uid[0]).toCharArray();
		boolean[] flag = new boolean[8];
		for (int i = 7; i >= 0; i--) {
			if (strHex[i] == '1') {
				flag[7-i]= true;
			} else {
				flag[7-i]= false;
			}
		}
		//参数标志
		if (!flag[0]) {
			key_idx = null;
		}
		int key_idx_len = 0;
		if (key_idx != null) {
			key_idx_len = key_idx.length;
		}
		int appVersionLen = 0;
		if (appVersion != null && !TextUtils.isEmpty(appVersion.trim())) {
			appVersionLen = appVersion.getBytes().length;
		}
		int transactionDataLen = transactionData.length();
		int secretLen = 0;
		if (secret != null) {
			secretLen = secret.length;
		}
		int payloadLength = appVersionLen + (key_idx_len + 16 + 1) + 1 + transactionDataLen + 1 + secretLen;
		String payloadLengthStr = lengthToHex(payloadLength);
		String kindStr = intToHexField(kind);
		String uidStr = HexUtils.bytesToHex(uid, 0, uid.length);
		String createTimeStr = transactionData.getDate().format();
		String uiduidStr = transactionData.getTime().format();
	
		String reg_flag_str = intToHexField(1);
		String clt_status_str = intToHexField(1);
		String clt_status_rules_str = intToHexField(1);
		String key_idx_len_str = intToHexField(key_idx_len);
		String key_idx_str = "";
		if (key_idx_len != 0) {
			key_idx_str = HexUtils.bytesToHex(key_idx, 0, key_idx_len);
		}
		String appVersionLenStr = "00";
		String appVersionStr = "";
		if (appVersion != null) {
			appVersionLenStr = intToHexField(appVersionLen);
			if (!TextUtils.isEmpty(appVersion.trim())) {
				appVersionStr = HexUtils.bytesToHex(appVersion.getBytes(), 0, appVersion.getBytes().length);
			}
		}
		String span_id_str = intToHexField(transactionData.length());
		String span_id = transactionData.serialize();
		String mac_str_len = intToHexField(secretLen);
		String mac_str = "";
		if (secretLen != 0) {
			mac_str = HexUtils.bytesToHex(secret, 0, secretLen);
		}
		command.append(payloadLengthStr)
		.append(kindStr)
		.append(uidStr)
		.append(createTimeStr)
		.append(uiduidStr)
		.append(reg_flag_str)
		.append(clt_status_str)
		.append(clt_status_rules_str)
		.append(key_idx_len_str)
		.append(key_idx_str)
		.append(appVersionLenStr)
		.append(appVersionStr)
		.append(span_id_str)
		.append(span_id)
		.append(mac_str_len)
		.append(mac_str);
		return HexUtils.hexToBytes(command.toString().toUpperCase());
	}
	/**
	 * Builds "0002" "0204" "0001" followed by one index byte. Only the low eight bits of idx are
	 * kept.
	 */
	public byte[] buildSlotSelect(int idx) {
		StringBuffer command = new StringBuffer();
		command.append("0002");
		command.append("0204");
		command.append("0001");
		command.append(HexUtils.byteToHex((byte) idx));
		return HexUtils.hexToBytes(command.toString().toUpperCase());
	}

	/**
	 * Copies a fixed six-byte template and puts idx in byte 3. Each call decodes the template
	 * again, so callers never share or change one array.
	 */
	public byte[] buildResetCommand(int idx) {
		byte[] content = HexUtils.hexToBytes("000300000000".toUpperCase());
		content[3] = (byte) idx;
		return content;
	}

	/**
	 * Same pattern as buildResetCommand, with a different template. Only byte 3 varies.
	 */
	public byte[] buildCancelCommand(int idx) {
		byte[] content = HexUtils.hexToBytes("000C00000000".toUpperCase());
		content[3] = (byte) idx;
		return content;
	}

	/**
	 * Same pattern again. Bytes 1 and 2 are 3 and 1 here, where the reset frame has 3 and 0.
	 */
	public byte[] buildLedCommand(int idx) {
		byte[] content = HexUtils.hexToBytes("000301000000".toUpperCase());
		content[3] = (byte) idx;
		return content;
		
	}

	/**
	 * The base of 17 is the nine bytes written before the source data (header, tag, idx, source
	 * length) plus eight. A non-null dst adds eight more whatever its length, and bytes that are
	 * not written stay zero. Unlike src, dst gets no length byte before it.
	 */
	public byte[] buildCryptoFrame(int tag, int idx, byte[] src, byte[] dst) {

		int payloadLength = 17;
		if (src != null) {// 非空判断
			payloadLength += src.length;
		}
		if (dst != null) {
			payloadLength += 8;
		}

		byte[] content = new byte[payloadLength];
		content[0] = 0;
		content[1] = 2;
		content[2] = 4;
		content[3] = 4;
		content[4] = (byte) ((payloadLength - 6) / 256);// 长度整型除位
		content[5] = (byte) ((payloadLength - 6) % 256);// 求余计算，并返回整型
		content[6] = (byte) tag;
		content[7] = (byte) idx;// 索引

		int idx2 = 8;
		if (src != null) {
			content[idx2++] = (byte) src.length;
			System.arraycopy(src, 0, content, idx2, src.length);
			idx2 = idx2 + src.length;
		} else {
			content[idx2++] = 0;
		}

		if (dst != null) {
			System.arraycopy(dst, 0, content, idx2, dst.length);
			idx2 = idx2 + dst.length;
		}
		return content;
	}

	/**
	 * When idx is -1, the index byte is left out and the frame is one byte shorter. This moves the
	 * source length byte from offset 8 to offset 7. Example: idx -1 with src of 5 bytes gives 13
	 * bytes; idx 2 with the same src gives 14.
	 */
	public byte[] buildQuickPayFrame(int tag, int idx, byte[] src, int readord) {

		int payloadLength = 9;
		if (idx == -1) {
			payloadLength = 8;
		}
		if (src != null) {// 非空判断
			payloadLength += src.length;
		}

		byte[] content = new byte[payloadLength];
		content[0] = 0;
		content[1] = 2;
		content[2] = 7;
		content[3] = (byte) readord;
		content[4] = (byte) ((payloadLength - 6) / 256);// 长度整型除位
		content[5] = (byte) ((payloadLength - 6) % 256);// 求余计算，并返回整型
		content[6] = (byte) tag;
		if (idx == -1) {
			System.out.println("快钱");
			if (null == src) {
				content[7] = 0;
			} else {
				content[7] = (byte) src.length;
				System.arraycopy(src, 0, content, 8, src.length);
			}
		} else {
			content[7] = (byte) idx;// 索引
			if (null == src) {
				content[8] = 0;
			} else {
				content[8] = (byte) src.length;
				System.arraycopy(src, 0, content, 9, src.length);
			}
		}

		return content;
	}

	/**
	 * The base of 18 is the header, cmd, index, two length bytes and an eight-byte trailing block;
	 * idx -1 removes the index byte. randA_with_key is right-aligned into that block: 5 bytes land
	 * at offsets 3 to 7 after three zeros, and null leaves eight zeros. It must not be longer than
	 * 8 bytes, or the copy into ra_16 fails.
	 */
	public byte[] buildExtendedFrame(int cmd, int idx, byte[] C12d, byte[] C36d,
			byte[] randA_with_key, int readord) {
		int payloadLength = 18;
		if (idx == -1) {
			payloadLength = 17;
		}
		if (C12d != null) {
			payloadLength += C12d.length;
		}
		if (C36d != null) {
			payloadLength += C36d.length;
		}

		byte[] content = new byte[payloadLength];
		int idx2 = 0;
		content[idx2++] = 0;
		content[idx2++] = 2;
		content[idx2++] = 5;
		content[idx2++] = (byte) readord;
		content[idx2++] = (byte) ((payloadLength - 6) / 256);// 长度整型除位
		content[idx2++] = (byte) ((payloadLength - 6) % 256);// 求余计算，并返回整型
		content[idx2++] = (byte) cmd;
		if (idx == -1) {

		} else {
			content[idx2++] = (byte) idx;// 索引
		}

		if (C12d != null) {
			content[idx2++] = (byte) C12d.length;
			System.arraycopy(C12d, 0, content, idx2, C12d.length);
			idx2 = idx2 + C12d.length;
		} else {
			content[idx2++] = 0;
		}
		if (C36d != null) {
			content[idx2++] = (byte) C36d.length;
			System.arraycopy(C36d, 0, content, idx2, C36d.length);
			idx2 = idx2 + C36d.length;
		} else {
			content[idx2++] = 0;
		}
		// 右对齐补足8字节
		byte[] ra_16 = new byte[8];
		if (randA_with_key != null) {
			System.arraycopy(randA_with_key, 0, ra_16,
					(randA_with_key.length < 8) ? (8 - randA_with_key.length)
							: 0, randA_with_key.length);
		}
		System.arraycopy(ra_16, 0, content, idx2, 8);
		idx2 += 8;
		return content;
	}

	/**
	 * Layout: header, cmd, a fixed 0, an optional index byte, the length-prefixed cmac_whole_data,
	 * then the first eight bytes of HexUtils.calculateMac(mac_data). The base of 10 counts all of
	 * these except the MAC, which adds 8 only when mac_data is present. This method is static,
	 * unlike most builders here, so it can be called without an instance.
	 */
	public static byte[] buildMacFrame(int cmd, int idx, byte[] cmac_whole_data, byte[] mac_data) {
		int payloadLength = 10;
		if (idx == -1) {
			payloadLength = 9;
		}
		if (cmac_whole_data != null) {
			payloadLength += cmac_whole_data.length;
		}
		if (mac_data != null) {
			payloadLength += 8;
		}

		byte[] content = new byte[payloadLength];
		int idx2 = 0;
		content[idx2++] = 0;
		content[idx2++] = 2;
		content[idx2++] = 6;
		content[idx2++] = 4;
		content[idx2++] = (byte) ((payloadLength - 6) / 256);// 长度整型除位
		content[idx2++] = (byte) ((payloadLength - 6) % 256);// 求余计算，并返回整型
		content[idx2++] = (byte) cmd;
		content[idx2++] = 0;
		if (idx == -1) {

		} else {
			content[idx2++] = (byte) idx;// 索引
		}

		if (cmac_whole_data != null) {
			content[idx2++] = (byte) cmac_whole_data.length;
			System.arraycopy(cmac_whole_data, 0, content, idx2,
					cmac_whole_data.length);
			idx2 = idx2 + cmac_whole_data.length;
		} else {
			content[idx2++] = 0;
		}
		if (mac_data != null) {
			
			byte[] m = HexUtils.calculateMac(mac_data);
			System.arraycopy(m, 0, content, idx2, 8);
			idx2 = idx2 + 8;
		}

		return content;
	}

	/**
	 * Like buildMacFrame, but with an extra C36d block. C36d adds its length plus one for its
	 * length byte only when present, so a null C36d leaves no byte at all, while a null C12d still
	 * sends a zero length byte. A non-null randA_with_key adds its eight-byte MAC.
	 */
	public byte[] buildDataFrame(int cmd, int idx, byte[] C12d, byte[] C36d,
				byte[] randA_with_key) {
		int payloadLength = 10;
		if (idx == -1) {
			payloadLength = 9;
		}
		if (C12d != null) {
			payloadLength += C12d.length;
		}
		if (C36d != null) {
			payloadLength = payloadLength + C36d.length + 1;
		}
		if (randA_with_key != null) {
			payloadLength += 8;
		}

		byte[] content = new byte[payloadLength];
		int idx2 = 0;
		content[idx2++] = 0;
		content[idx2++] = 2;
		content[idx2++] = 6;
		content[idx2++] = 4;
		content[idx2++] = (byte) ((payloadLength - 6) / 256);// 长度整型除位
		content[idx2++] = (byte) ((payloadLength - 6) % 256);// 求余计算，并返回整型
		content[idx2++] = (byte) cmd;
		content[idx2++] = 0;
		if (idx == -1) {

		} else {
			content[idx2++] = (byte) idx;// 索引
		}

		if (C12d != null) {
			content[idx2++] = (byte) C12d.length;
			System.arraycopy(C12d, 0, content, idx2, C12d.length);
			idx2 = idx2 + C12d.length;
		} else {
			content[idx2++] = 0;
		}
		if (C36d != null) {
			content[idx2++] = (byte) C36d.length;
			System.arraycopy(C36d, 0, content, idx2, C36d.length);
			idx2 = idx2 + C36d.length;
		}
		if (randA_with_key != null) {
			byte[] m = HexUtils.calculateMac(randA_with_key);
			System.arraycopy(m, 0, content, idx2, 8);
			idx2 = idx2 + 8;
		}
		return content;
	}

	/**
	 * The base counts one byte more than is written, each buffer adds a length byte, and the final
	 * decrement takes the extra byte back. Example: idx 3, cBuff of 4 bytes, bBuff null, aBuff
	 * with sdsz 0 gives 10 + 5 + 1 + 8 - 1 = 23 bytes and a length field of 17.
	 */
	public byte[] buildIndexedFrame(int sdsz, int cmd, int idx, byte[] cBuff, byte[] bBuff, byte[] aBuff) {
		int payloadLength = 10;
		if (idx == -1) {
			payloadLength = 9;
		} else {
			payloadLength = 10;
		}
		if (cBuff != null) {
			payloadLength += cBuff.length + 1;
		} else {
			payloadLength++;
		}
		if (bBuff != null) {
			payloadLength = payloadLength + bBuff.length + 1;
		} else {
			payloadLength++;
		}
		// sdsz picks how aBuff is sent: 0 sends its eight-byte MAC, 1 sends it as it is. Any other
		// value leaves it out of both the size and the content.
		if (aBuff != null) {
			if (sdsz == 0) {
				payloadLength += 8;
			} else if (sdsz == 1) {
				payloadLength += aBuff.length;
			}
		}
		
		payloadLength--;

		byte[] content = new byte[payloadLength];
		int idx2 = 0;
		content[idx2++] = 0;
		content[idx2++] = 2;
		content[idx2++] = 6;
		content[idx2++] = 4;
		content[idx2++] = (byte) ((payloadLength - 6) / 256);// 长度整型除位
		content[idx2++] = (byte) ((payloadLength - 6) % 256);// 求余计算，并返回整型
		content[idx2++] = (byte) cmd;
		content[idx2++] = 0;
		if (idx == -1) {

		} else {
			content[idx2++] = (byte) idx;// 索引
		}

		if (cBuff != null) {
			content[idx2++] = (byte) cBuff.length;
			System.arraycopy(cBuff, 0, content, idx2, cBuff.length);
			idx2 = idx2 + cBuff.length;
		} else {
			content[idx2++] = 0;
		}
		if (bBuff != null) {
			content[idx2++] = (byte) bBuff.length;
			System.arraycopy(bBuff, 0, content, idx2, bBuff.length);
			idx2 = idx2 + bBuff.length;
		} else {
			content[idx2++] = 0;
		}
		if (aBuff != null) {
			if (sdsz == 0) {
				byte[] m = HexUtils.calculateMac(aBuff);
				System.arraycopy(m, 0, content, idx2, 8);
				idx2 = idx2 + 8;
			} else if (sdsz == 1) {
				System.arraycopy(aBuff, 0, content, idx2, aBuff.length);
				idx2 = idx2 + aBuff.length;
			}
		}
		return content;
	}

	/**
	 * Byte 7 is 1 here, where it is 0 in the other 0x06 frames. A non-null C36d fills 16 bytes:
	 * the MAC of all but its last eight bytes, then those last eight bytes. Example: a C36d of 20
	 * bytes gives the MAC of bytes 0 to 11, then bytes 12 to 19.
	 */
	public byte[] buildEncryptedFrame(int cmd, int idx, byte[] C12d,
			byte[] C36d) {
		int payloadLength = 10;
		if (idx == -1) {
			payloadLength = 9;
		}
		if (C12d != null) {
			payloadLength += C12d.length;
		}
		if (C36d != null) {
			payloadLength += 16;
		}

		byte[] content = new byte[payloadLength];
		int idx2 = 0;
		content[idx2++] = 0;
		content[idx2++] = 2;
		content[idx2++] = 6;
		content[idx2++] = 4;
		content[idx2++] = (byte) ((payloadLength - 6) / 256);// 长度整型除位
		content[idx2++] = (byte) ((payloadLength - 6) % 256);// 求余计算，并返回整型
		content[idx2++] = (byte) cmd;
		content[idx2++] = 1;
		if (idx == -1) {

		} else {
			content[idx2++] = (byte) idx;// 索引
		}

		if (C12d != null) {
			content[idx2++] = (byte) C12d.length;
			System.arraycopy(C12d, 0, content, idx2, C12d.length);
			idx2 = idx2 + C12d.length;
		} else {
			content[idx2++] = 0;
		}
		if (C36d != null) {

			// A C36d of eight bytes or fewer leaves the 16 reserved bytes as zeros.
			if (C36d.length > 8) {
				byte[] mac_val_temp_first = new byte[C36d.length - 8];
				System.arraycopy(C36d, 0, mac_val_temp_first, 0,
						C36d.length - 8);

				byte[] m = HexUtils.calculateMac(mac_val_temp_first);
				System.arraycopy(m, 0, content, idx2, 8);
				idx2 += 8;

				System.arraycopy(C36d, C36d.length - 8, content, idx2, 8);
			}
		}

		return content;
	}

	/**
	 * C12d must be non-null, because its length sets the array size. The frame is eight bytes plus
	 * C12d, with no length byte before the data, and byte 2 is -1 (0xFF).
	 */
	public byte[] buildSimpleFrame(int cmd, int idx, byte[] C12d, int readord) {
		byte[] content = new byte[C12d.length + 8];

		int idx2 = 0;
		content[idx2++] = 0;
		content[idx2++] = 2;
		content[idx2++] = -1;
		content[idx2++] = (byte) readord;
		content[idx2++] = (byte) ((content.length - 6) / 256);// 长度整型除位
		content[idx2++] = (byte) ((content.length - 6) % 256);// 求余计算，并返回整型
		content[idx2++] = (byte) cmd;
		content[idx2++] = (byte) idx;// 索引

		if (C12d.length > 0) {
			System.arraycopy(C12d, 0, content, idx2, C12d.length);
			idx2 = idx2 + C12d.length;
		}
		return content;
	}

	/**
	 * The base of 14 is the header, cmd, clt_status, type, cleartype, subcmd and three length
	 * bytes. The three blocks follow in order, each with its own length byte, and a null block is
	 * sent as a zero length. Byte 2 is -109 (0x93).
	 */
	public byte[] buildMaskedFrame(int cmd, int type, int cleartype, int subcmd, byte clt_status,
			byte[] cmac_whole_data, byte[] mac_whole_data, byte[] bytes, int readord) {
		int payloadLength = 14;
		if (cmac_whole_data != null) {
			payloadLength += cmac_whole_data.length;
		}
		if (mac_whole_data != null) {
			payloadLength += mac_whole_data.length;
		}
		if (bytes != null) {
			payloadLength += bytes.length;
		}
		byte[] content = new byte[payloadLength];
		int idx2 = 0;
		content[idx2++] = 0;
		content[idx2++] = 2;
		content[idx2++] = -109;
		content[idx2++] = (byte) readord;
		content[idx2++] = (byte) ((payloadLength - 6) / 256);// 长度整型除位
		content[idx2++] = (byte) ((payloadLength - 6) % 256);// 求余计算，并返回整型
		content[idx2++] = (byte) cmd;
		content[idx2++] = clt_status;
		content[idx2++] = (byte) type;
		content[idx2++] = (byte) cleartype;
		content[idx2++] = (byte) subcmd;

		if (cmac_whole_data == null) {
			content[idx2++] = 0;
		} else {
			content[idx2++] = (byte) cmac_whole_data.length;
			System.arraycopy(cmac_whole_data, 0, content, idx2,
					cmac_whole_data.length);
			idx2 = idx2 + cmac_whole_data.length;
		}
		if (mac_whole_data == null) {
			content[idx2++] = 0;
		} else {
			content[idx2++] = (byte) mac_whole_data.length;
			System.arraycopy(mac_whole_data, 0, content, idx2,
					mac_whole_data.length);
			idx2 = idx2 + mac_whole_data.length;
		}
		if (bytes == null) {
			content[idx2++] = 0;
		} else {
			content[idx2++] = (byte) bytes.length;
			System.arraycopy(bytes, 0, content, idx2, bytes.length);
			idx2 = idx2 + bytes.length;
		}
		return content;
	}

	/**
	 * The base of 10 is the six-byte header, cmd and three length bytes. Example: all three blocks
	 * null gives 10 bytes with a length field of 4.
	 */
	public byte[] buildAckFrame(int cmd, byte[] cmac_whole_data, byte[] mac_whole_data, byte[] bytes, int readord) {
		int payloadLength = 10;
		if (cmac_whole_data != null) {
			payloadLength += cmac_whole_data.length;
		}
		if (mac_whole_data != null) {
			payloadLength += mac_whole_data.length;
		}
		if (bytes != null) {
			payloadLength += bytes.length;
		}
		byte[] content = new byte[payloadLength];
		int idx2 = 0;
		content[idx2++] = 0;
		content[idx2++] = 2;
		content[idx2++] = 8;
		content[idx2++] = (byte) readord;
		content[idx2++] = (byte) ((payloadLength - 6) / 256);// 长度整型除位
		content[idx2++] = (byte) ((payloadLength - 6) % 256);// 求余计算，并返回整型
		content[idx2++] = (byte) cmd;

		if (cmac_whole_data == null) {
			content[idx2++] = 0;
		} else {
			content[idx2++] = (byte) cmac_whole_data.length;
			System.arraycopy(cmac_whole_data, 0, content, idx2,
					cmac_whole_data.length);
			idx2 = idx2 + cmac_whole_data.length;
		}
		if (mac_whole_data == null) {
			content[idx2++] = 0;
		} else {
			content[idx2++] = (byte) mac_whole_data.length;
			System.arraycopy(mac_whole_data, 0, content, idx2,
					mac_whole_data.length);
			idx2 = idx2 + mac_whole_data.length;
		}
		if (bytes == null) {
			content[idx2++] = 0;
		} else {
			content[idx2++] = (byte) bytes.length;
			System.arraycopy(bytes, 0, content, idx2, bytes.length);
			idx2 = idx2 + bytes.length;
		}
		return content;
	}

	/**
	 * Builds the normal acknowledgement and then sets byte 2 from 8 to -120 (0x88), which is the
	 * same value with the high bit set. Every other byte stays the same.
	 */
	public byte[] buildAckFrameWithFlag(int cmd, byte[] cmac_whole_data, byte[] mac_whole_data, byte[] bytes, int readord) {
		byte[] ret = buildAckFrame(cmd, cmac_whole_data, mac_whole_data, bytes, readord);
		ret[2] = -120;
		return ret;
	}

	/**
	 * Each array holds two byte values. Several equal bytes 1 and 2 of frames built in this class:
	 * {2,6} matches the 0x06 frames, {2,-109} the masked frame, {2,-120} the flagged
	 * acknowledgement, and {3,0} and {3,1} the reset and LED templates.
	 */
	public static class TagValues {
		public static byte[] tagEmpty = new byte[] { 2, 0 };
		public static byte[] tagOne = new byte[] { 2, 1 };
		public static byte[] tagFive = new byte[] { 2, 5 };
		public static byte[] tagSix = new byte[] { 2, 6 };
		public static byte[] tagSeven = new byte[] { 2, 7 };
		public static byte[] tagEight = new byte[] { 2, 8 };
		public static byte[] tagNeg128 = new byte[] { 2, -128 };
		public static byte[] tagNeg120 = new byte[] { 2, -120 };
		public static byte[] tagNeg109 = new byte[] { 2, -109 };
		public static byte[] tagEighteen = new byte[] { 2, 18 };
		public static byte[] tagThree = new byte[] { 3, 0 };
		public static byte[] tagThreeOne = new byte[] { 3,1 };
	}
	
	/**
	 * Layout: header, cmd, a count of present entries, then for each non-null argument a type byte
	 * (1, 2 or 3), a length byte and the data. Example: key_index of 1 byte, C12d null and C36d of
	 * 4 bytes gives 8 + 3 + 6 = 17 bytes, a count of 2 and a length field of 11.
	 */
	public static byte[] buildTlvFrame(int cmd, byte[] key_index, byte[] C12d, byte[] C36d) {
		int payloadLength = 8;
		int total_size = 0;
		if (key_index != null) {
			payloadLength = payloadLength + (key_index.length + 2);
			total_size++;
		}
		if (C12d != null) {
			payloadLength = payloadLength + C12d.length + 2;
			total_size++;
		}
		if (C36d != null) {
			payloadLength = payloadLength + C36d.length + 2;
			total_size++;
		}
		byte[] content = new byte[payloadLength];
		int idx2 = 0;
		content[idx2++] = 0;
		content[idx2++] = 2;
		content[idx2++] = 16;
		content[idx2++] = 4;
		content[idx2++] = (byte) ((payloadLength - 6) / 256);// 长度整型除位
		content[idx2++] = (byte) ((payloadLength - 6) % 256);// 求余计算，并返回整型
		content[idx2++] = (byte) cmd;
		content[idx2++] = (byte) total_size;
		if (key_index != null) {
			content[idx2++] = 1;
			content[idx2++] = (byte) (key_index.length);
			System.arraycopy(key_index, 0, content, idx2, key_index.length);
			idx2 = idx2 + key_index.length;
		}
		if (C12d != null) {
			content[idx2++] = (byte) 2;
			content[idx2++] = (byte) (C12d.length);
			System.arraycopy(C12d, 0, content, idx2, C12d.length);
			idx2 = idx2 + C12d.length;
		}
		if (C36d != null) {
			content[idx2++] = (byte) 3;
			content[idx2++] = (byte) (C36d.length);
			System.arraycopy(C36d, 0, content, idx2, C36d.length);
			idx2 = idx2 + C36d.length;
		}
		return content;
	}

	/**
	 * data is read for its length before the null check, so it must be non-null. The length field
	 * is data.length + 1 (cmd plus data), which is the same as the total minus six. Byte 2 is 38
	 * (0x26).
	 */
	public byte[] buildDataPacket(int cmd, byte[] data) {
		byte[] content = new byte[data.length + 7];
		content[0] = 0;
		content[1] = 9;
		content[2] = 38;
		content[3] = 5;
		content[4] = (byte) ((data.length + 1) / 256);// 长度整型除位
		content[5] = (byte) ((data.length + 1) % 256);// 求余计算，并返回整型
		content[6] = (byte) cmd;
		if (data != null) {
			System.arraycopy(data, 0, content, 7, data.length);
		}
		return content;
	}

	/**
	 * There is no cmd byte here: the two length-prefixed blocks come right after the six-byte
	 * header, and a null block is sent as a zero length.
	 */
	public byte[] buildPairFrame(byte[] Version, byte[] clockNo) {
		int payloadLength = 8;
		if (Version != null) {
			payloadLength += Version.length;
		}
		if (clockNo != null) {
			payloadLength += clockNo.length;
		}

		byte[] content = new byte[payloadLength];
		int idx2 = 0;
		content[idx2++] = 0;
		content[idx2++] = 2;
		content[idx2++] = 17;
		content[idx2++] = 4;
		content[idx2++] = (byte) ((payloadLength - 6) / 256);// 长度整型除位
		content[idx2++] = (byte) ((payloadLength - 6) % 256);// 求余计算，并返回整型
		if (Version != null) {
			content[idx2++] = (byte) Version.length;
			System.arraycopy(Version, 0, content, idx2, Version.length);
			idx2 = idx2 + Version.length;
		} else {
			content[idx2++] = 0;
		}

		if (clockNo != null) {
			content[idx2++] = (byte) clockNo.length;
			System.arraycopy(clockNo, 0, content, idx2, clockNo.length);
			idx2 = idx2 + clockNo.length;
		} else {
			content[idx2++] = 0;
		}
		return content;
	}

	/**
	 * cmdRand goes after the index byte with no length byte before it, so the receiver works out
	 * its size from the header length.
	 */
	public byte[] buildKeyFrame(int tag, int kt, int kidx, byte[] cmdRand) {
		int payloadLength = 8;
		if (cmdRand != null) {// 非空判断
			payloadLength += cmdRand.length;
		}
		byte[] content = new byte[payloadLength];
		content[0] = 0;
		content[1] = 11;
		content[2] = 1;
		content[3] = 5;
		content[4] = (byte) ((payloadLength - 6) / 256);// 长度整型除位
		content[5] = (byte) ((payloadLength - 6) % 256);// 求余计算，并返回整型
		// 高4位为tag，低4位为kt
		content[6] = (byte) (((byte) (tag << 4) & 0xf0) | ((byte) kt & 0x0f));
		content[7] = (byte) kidx;// 索引

		if (cmdRand != null) {
			System.arraycopy(cmdRand, 0, content, 8, cmdRand.length);
		}
		return content;
	}

	/**
	 * The base of 12 is the header, cmd, type, subcmd, subIndex and two length bytes. Byte 2 is
	 * -121 (0x87).
	 */
	public byte[] buildStatusFrame(int cmd, int type, int subcmd, int subIndex, byte[] cmac_whole_data, byte[] mac_whole_data, int readord) {
		int payloadLength = 12;
		if (cmac_whole_data != null) {
			payloadLength += cmac_whole_data.length;
		}
		if (mac_whole_data != null) {
			payloadLength += mac_whole_data.length;
		}
		byte[] content = new byte[payloadLength];
		int idx2 = 0;
		content[idx2++] = 0;
		content[idx2++] = 2;
		content[idx2++] = -121;
		content[idx2++] = (byte) readord;
		content[idx2++] = (byte) ((payloadLength - 6) / 256);// 长度整型除位
		content[idx2++] = (byte) ((payloadLength - 6) % 256);// 求余计算，并返回整型
		content[idx2++] = (byte) cmd;
		content[idx2++] = (byte) type;
		content[idx2++] = (byte) subcmd;
		content[idx2++] = (byte) subIndex;

		if (cmac_whole_data == null) {
			content[idx2++] = 0;
		} else {
			content[idx2++] = (byte) cmac_whole_data.length;
			System.arraycopy(cmac_whole_data, 0, content, idx2, cmac_whole_data.length);
			idx2 = idx2 + cmac_whole_data.length;
		}
		if (mac_whole_data == null) {
			content[idx2++] = 0;
		} else {
			content[idx2++] = (byte) mac_whole_data.length;
			System.arraycopy(mac_whole_data, 0, content, idx2, mac_whole_data.length);
			idx2 = idx2 + mac_whole_data.length;
		}
		return content;
	}

	/**
	 * The base of 8 is the header, cmd and a length byte, and a null C12d is sent as a zero
	 * length. The header starts 0x00 0x09 0x0A.
	 */
	public byte[] buildSizedFrame(int cmd, byte[] C12d, int readord) {
		int payloadLength = 8;
		if (C12d != null) {
			payloadLength += C12d.length;
		}
		byte[] content = new byte[payloadLength];
		int idx2 = 0;
		content[idx2++] = 0;
		content[idx2++] = 9;
		content[idx2++] = 10;
		content[idx2++] = (byte) readord;
		content[idx2++] = (byte) ((payloadLength - 6) / 256);// 长度整型除位
		content[idx2++] = (byte) ((payloadLength - 6) % 256);// 求余计算，并返回整型
		content[idx2++] = (byte) cmd;
		content[idx2++] = (byte) (C12d != null ? C12d.length : 0);

		if (C12d != null) {
			System.arraycopy(C12d, 0, content, idx2, C12d.length);
			idx2 = idx2 + C12d.length;
		}
		return content;
	}

	/**
	 * Wraps rawCommand in the six-byte header only, so the length field equals rawCommand.length,
	 * or 0 when it is null.
	 */
	public byte[] buildRawFrame(byte[] rawCommand, int readord) {
		int payloadLength = 6;
		if (rawCommand != null) {
			payloadLength += rawCommand.length;
		}
		byte[] content = new byte[payloadLength];
		int idx2 = 0;
		content[idx2++] = 0;
		content[idx2++] = 13;
		content[idx2++] = 0;
		content[idx2++] = (byte) readord;
		content[idx2++] = (byte) ((payloadLength - 6) / 256);// 长度整型除位
		content[idx2++] = (byte) ((payloadLength - 6) % 256);// 求余计算，并返回整型

		if (rawCommand != null) {
			System.arraycopy(rawCommand, 0, content, idx2, rawCommand.length);
			idx2 = idx2 + rawCommand.length;
		}
		return content;
	}
}
