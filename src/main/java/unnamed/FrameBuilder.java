/*
 * Builds byte frames for the device protocol, either by assembling an uppercase hex string and
 * converting it with HexUtil.hexToBytes or by filling a byte array directly. hexByteString and
 * hexWordString format the command, sequence and length fields that the string builders append
 * after a fixed hex prefix. The static arrays are ready-made command frames decoded once at class
 * load. buildPacket, buildFrame and buildFrameAlt share a header: bytes 00 02, two type bytes,
 * then a two-byte big-endian count of the bytes after byte 5.
 */
package unnamed;

public class FrameBuilder {
	/**
	 * Each array is created once at class load and shared by every user of the field.
	 */
	public static byte[] CMD_SEND_START = HexUtil
			.hexToBytes("0009500a0000".toUpperCase());
	public static byte[] CMD_SEND_STOP = HexUtil
			.hexToBytes("00091b040000".toUpperCase());

	public static byte[] CMD_QUERY_STATUS = HexUtil
			.hexToBytes("00092604".toUpperCase());
	public static byte[] CMD_RESET = HexUtil.hexToBytes("000200040000".toUpperCase());
	public static byte[] EMPTY_DATA = HexUtil.hexToBytes("");
	public static byte[] TEST_PATTERN = HexUtil.hexToBytes("11223344556677889900112233445566778899001122334455667788990011223344556677889900112233445566778899001122334455667788990011223344556677889900112233445566778899001122334455667788990011223344556677889900");

	/**
	 * Public static slots that start null; nothing in this class reads or writes them.
	 */
	public static byte[] pendingFrame = null;
	public static byte[] pendingAck = null;
	public static byte[] CMD_READ_INFO = HexUtil
			.hexToBytes("000907040000".toUpperCase());
	public static byte[] CMD_READ_VERSION = HexUtil
			.hexToBytes("000909040000".toUpperCase());

	public static byte[] CMD_SET_CONFIG = HexUtil
			.hexToBytes("000221050000".toUpperCase());

	/**
	 * Gives two hex digits for 0–255 and four for 256–65535, e.g. 10 gives "0a" and 300 gives
	 * "012c"; from 65536 up it returns the Chinese range-error text. Digits are lowercase, and
	 * every builder uppercases the whole string before decoding.
	 */
	public static String hexByteString(int data) {
		String str = "";
		if (data < 16) {
			str = "0" + Integer.toHexString(data);
		} else if (data >= 16 && data < 256) {
			str = Integer.toHexString(data);
		} else if (data >= 256 && data < 4096) {
			str = "0" + Integer.toHexString(data);
		} else if (data >= 4096 && data < 65536) {
			str = Integer.toHexString(data);
		} else {
			str = "数据表示超过2字节范围";
		}
		return str;
	}

	/**
	 * Gives four hex digits for 0–65535, e.g. 5 gives "0005" and 4660 gives "1234"; used for
	 * two-byte length fields.
	 */
	public static String hexWordString(int data) {
		// 2字节
		String str = "";
		if (data < 16) {
			str = "000" + Integer.toHexString(data);
		} else if (data >= 16 && data < 256) {
			str = "00" + Integer.toHexString(data);
		} else if (data >= 256 && data < 4096) {
			str = "0" + Integer.toHexString(data);
		} else if (data >= 4096 && data < 65536) {
			str = Integer.toHexString(data);
		} else {
			str = "数据表示超过2字节范围";
		}
		return str;
	}

	/**
	 * The length counts the data plus the command and sequence bytes, e.g. 3 data bytes give
	 * "0005". data must be non-null, and cmd and sequence below 256 to stay one byte each.
	 */
	public byte[] buildDataFrame(int cmd, int sequence, byte[] data) {
		StringBuffer sb = new StringBuffer("00092210");
		String lengthStr = hexWordString(data.length + 2);
		String cmdStr = hexByteString(cmd);
		String seqStr = hexByteString(sequence);
		String dataStr = ByteUtil.toHexString(data, 0, data.length);
		sb.append(lengthStr).append(cmdStr).append(seqStr).append(dataStr);
		return HexUtil.hexToBytes(sb.toString().toUpperCase());
	}

	/**
	 * The length adds 2 for respCode, whose bytes go before the data, so it matches only a code of
	 * exactly two bytes in the platform charset. With both arguments null the frame is the prefix
	 * followed by "0000".
	 */
	public byte[] buildMessage(String respCode, byte[] data) {
		StringBuffer sb = new StringBuffer("00092310");
		String dataRespStr = "";
		int sizeOfData = 0;
		if (data != null) {
			sizeOfData = data.length;
			dataRespStr = ByteUtil.toHexString(data, 0, data.length);
		}

		if (respCode != null) {
			sizeOfData += 2;
			byte[] dataResp = respCode.getBytes();
			String respCodeStr = ByteUtil.toHexString(dataResp, 0, dataResp.length);
			dataRespStr = respCodeStr + dataRespStr;
		}

		// 长度为数据长度的hex表示 2字节
		String lengthStr = hexWordString(sizeOfData);
		sb.append(lengthStr).append(dataRespStr);
		return HexUtil.hexToBytes(sb.toString().toUpperCase());
	}

	/**
	 * Appends after prefix and command a two-byte length, then sequence, id, date, time, three
	 * bytes of 01 and length-prefixed ack, version, param and option fields. Only
	 * FrameMode.HAN_YIN takes date and time from transParam instead of the current clock. id needs
	 * at least one byte; version and transParam must be non-null.
	 */
	public byte[] buildHandshakeWithMode(int cmd, byte sequence, byte[] id,
			byte[] ack, String version, byte[] option,
			TransactionParams transParam, FrameMode mode) {
		StringBuffer buffer = new StringBuffer("0002a0");
		String cmdStr = hexByteString(cmd);
		buffer.append(cmdStr);

		int sizeOfIdData = 0;
		int sizeOfVersion = 0;
		int sizeOfParamInfo = 0;
		int sizeOfOptionData = 0;
		int lenOfLength = 1;
		int lenOfSeq = 1;

		// Flags are stored in reverse order of the binary string, so bit[0] comes from its last
		// character; when that is not '1', any ack passed in is dropped and sent with length 0.
		char[] binaryArray = ByteUtil.toBinaryString(id[0]).toCharArray();
		boolean[] bit = new boolean[8];
		for (int i = 7; i >= 0; i--) {
			if (binaryArray[i] == '1') {
				bit[7 - i] = true;
			} else {
				bit[7 - i] = false;
			}
		}

		if (!bit[0]) {
			ack = null;
		}

		if (ack != null) {
			sizeOfIdData = ack.length;
		}
		sizeOfVersion = version.getBytes().length;
		sizeOfParamInfo = transParam.getParamLength();
		if (option != null) {
			sizeOfOptionData = option.length;
		}

		// Example: no ack, a 3-byte version, a 4-byte param and no option give 0 + 16 + 1 + 3 + 1
		// + 4 + 1 + 0 = 26, written as "001a".
		int length = sizeOfIdData + 16 + 1 + sizeOfVersion + lenOfLength
				+ sizeOfParamInfo + lenOfSeq + sizeOfOptionData;

		String lenStr = hexWordString(length);
		buffer.append(lenStr);

		// Masking with 0xFF maps a negative byte into 0–255 so hexByteString yields two digits,
		// e.g. -1 gives "ff".
		String seqStr = hexByteString(sequence & 0xFF);
		buffer.append(seqStr);

		String idStr = ByteUtil.toHexString(id, 0, id.length);
		buffer.append(idStr);
		String dateStr = ByteUtil.getDateString();
		String timeStr = ByteUtil.getTimeString();

		if (mode != null && mode == FrameMode.HAN_YIN) {
			dateStr = transParam.getDate().getValue();
			timeStr = transParam.getTime().getValue();
		}
		buffer.append(dateStr).append(timeStr);

		String ethIp0 = hexByteString(1);
		String ethIp1 = hexByteString(1);
		String ethIp2 = hexByteString(1);
		buffer.append(ethIp0).append(ethIp1).append(ethIp2);

		String ackLenStr = hexByteString(sizeOfIdData);
		String ackDataStr = "";
		if (sizeOfIdData != 0) {
			ackDataStr = ByteUtil.toHexString(ack, 0, sizeOfIdData);
		}
		buffer.append(ackLenStr).append(ackDataStr);

		String versionLenStr = hexByteString(version.getBytes().length);
		String versionDataStr = ByteUtil.toHexString(version.getBytes(), 0,
				version.getBytes().length);
		buffer.append(versionLenStr).append(versionDataStr);

		// The length comes from getParamLength and the bytes from getParamData, so the two must
		// agree for the frame to parse.
		String paramLenStr = hexByteString(transParam.getParamLength());
		String paramDataStr = transParam.getParamData();
		buffer.append(paramLenStr).append(paramDataStr);

		String optionLenStr = hexByteString(sizeOfOptionData);
		String optionDataStr = "";
		if (sizeOfOptionData != 0) {
			optionDataStr = ByteUtil.toHexString(option, 0, sizeOfOptionData);

		}
		buffer.append(optionLenStr).append(optionDataStr);

		return HexUtil.hexToBytes(buffer.toString().toUpperCase());
	}

	/**
	 * Same layout and length rule as buildHandshakeWithMode, always using the current date and
	 * time from ByteUtil.
	 */
	public byte[] buildHandshake(int cmd, byte sequence, byte[] id, byte[] ack,
			String version, byte[] option, TransactionParams transParam) {
		StringBuffer buffer = new StringBuffer("0002a0");
		String cmdStr = hexByteString(cmd);
		buffer.append(cmdStr);

		int sizeOfIdData = 0;
		int sizeOfVersion = 0;
		int sizeOfParamInfo = 0;
		int sizeOfOptionData = 0;
		int lenOfLength = 1;
		int lenOfSeq = 1;

		char[] binaryArray = ByteUtil.toBinaryString(id[0]).toCharArray();
		boolean[] bit = new boolean[8];
		for (int i = 7; i >= 0; i--) {
			if (binaryArray[i] == '1') {
				bit[7 - i] = true;
			} else {
				bit[7 - i] = false;
			}
		}

		if (!bit[0]) {
			ack = null;
		}

		if (ack != null) {
			sizeOfIdData = ack.length;
		}
		sizeOfVersion = version.getBytes().length;
		sizeOfParamInfo = transParam.getParamLength();
		if (option != null) {
			sizeOfOptionData = option.length;
		}

		int length = sizeOfIdData + 16 + 1 + sizeOfVersion + lenOfLength
				+ sizeOfParamInfo + lenOfSeq + sizeOfOptionData;

		String lenStr = hexWordString(length);
		buffer.append(lenStr);

		String seqStr = hexByteString(sequence & 0xFF);
		buffer.append(seqStr);

		String idStr = ByteUtil.toHexString(id, 0, id.length);
		buffer.append(idStr);
		String dateStr = ByteUtil.getDateString();
		String timeStr = ByteUtil.getTimeString();

		buffer.append(dateStr).append(timeStr);

		String ethIp0 = hexByteString(1);
		String ethIp1 = hexByteString(1);
		String ethIp2 = hexByteString(1);
		buffer.append(ethIp0).append(ethIp1).append(ethIp2);

		String ackLenStr = hexByteString(sizeOfIdData);
		String ackDataStr = "";
		if (sizeOfIdData != 0) {
			ackDataStr = ByteUtil.toHexString(ack, 0, sizeOfIdData);
		}
		buffer.append(ackLenStr).append(ackDataStr);

		String versionLenStr = hexByteString(version.getBytes().length);
		String versionDataStr = ByteUtil.toHexString(version.getBytes(), 0,
				version.getBytes().length);
		buffer.append(versionLenStr).append(versionDataStr);

		String paramLenStr = hexByteString(transParam.getParamLength());
		String paramDataStr = transParam.getParamData();
		buffer.append(paramLenStr).append(paramDataStr);

		String optionLenStr = hexByteString(sizeOfOptionData);
		String optionDataStr = "";
		if (sizeOfOptionData != 0) {
			optionDataStr = ByteUtil.toHexString(option, 0, sizeOfOptionData);

		}
		buffer.append(optionLenStr).append(optionDataStr);

		return HexUtil.hexToBytes(buffer.toString().toUpperCase());
	}

	/**
	 * Layout: 00 02, 03, flag, the big-endian count, command, data length and data, then ext
	 * length and ext. The base of 9 covers the six header bytes, the command and both length
	 * bytes. Example: 4 data bytes and no ext give 13 bytes with count 7, written as 00 07.
	 * Lengths are cast to one byte, so more than 255 bytes wrap.
	 */
	public byte[] buildPacket(int command, byte[] data, byte[] ext, int flag) {
		int packetSize = 9;
		if (data != null)
			packetSize += data.length;
		if (ext != null)
			packetSize += ext.length;
		byte[] packet = new byte[packetSize];

		packet[0] = 0x00;
		packet[1] = 0x02;
		packet[2] = (byte) 0x03; // 命令标准（一个字节）
		packet[3] = (byte) flag;// 对于命令发送标志（一个字节）;serialnumber
		packet[4] = (byte) ((packetSize - 6) / 256);
		packet[5] = (byte) ((packetSize - 6) % 256);

		// 报文类型
		packet[6] = (byte) command; // 报文类型（一个字节）

		int index;
		if (data != null) {
			packet[7] = (byte) data.length;
			System.arraycopy(data, 0, packet, 8, data.length);
			index = 8 + data.length;
		} else {
			packet[7] = (byte) 0;
			index = 8;
		}
		if (ext != null) {
			packet[index] = (byte) ext.length;
			index++;
			System.arraycopy(ext, 0, packet, index, ext.length);
			index++;
		} else {
			packet[index] = (byte) 0;
			index++;
		}

		return packet;
	}

	/**
	 * Decodes a fixed frame and puts flag in byte 3; the cast keeps only the low 8 bits of flag.
	 */
	public static byte[] buildCommandType0(int flag) {
		byte[] result = HexUtil.hexToBytes("0003001c0000".toUpperCase());
		result[3] = (byte) flag;
		return result;
	}

	/**
	 * Same as buildCommandType0 except that byte 2 of the fixed frame is 01.
	 */
	public static byte[] buildCommandType1(int flag) {
		byte[] result = HexUtil.hexToBytes("0003011c0000".toUpperCase());
		result[3] = (byte) flag;
		return result;
	}

	/**
	 * 
	 * 根据每一条命令进行封装不同格式的外包格式
	 * 
	 */
	public static byte[] buildFrame(int command, byte[] data, byte[] ext) {
		// Layout: 00 02 04 04, the big-endian count, a zero byte, command, data length and data,
		// then ext. Example: 2 data bytes and 3 ext bytes give packetSize 14 and a count of 8,
		// written as 00 08.
		int packetSize = 9;
		if (data != null)
			packetSize += data.length;
		if (ext != null)
			packetSize += ext.length;
		byte[] packet = new byte[packetSize];

		packet[0] = 0x00;
		packet[1] = 0x02;
		packet[2] = (byte) 0x04; // 命令标准（一个字节）
		packet[3] = (byte) 0x04;// 对于命令发送标志（一个字节）;serialnumber
		packet[4] = (byte) ((packetSize - 6) / 256);
		packet[5] = (byte) ((packetSize - 6) % 256);

		// 报文类型
		packet[6] = (byte) 0; // 报文类型（一个字节）

		packet[7] = (byte) command; // 报文类型（一个字节）

		int index;
		if (data != null) {
			packet[8] = (byte) data.length;
			System.arraycopy(data, 0, packet, 9, data.length);
			index = 9 + data.length;
		} else {
			packet[8] = (byte) 0;
			index = 9;
		}
		// ext gets no length byte of its own; its size shows only in the overall count at bytes 4
		// and 5.
		if (ext != null) {
			System.arraycopy(ext, 0, packet, index, ext.length);
		}

		return packet;
	}

	/**
	 * Same layout and size rule as buildFrame except that byte 2 is 0x22 instead of 0x04.
	 */
	public static byte[] buildFrameAlt(int command, byte[] data, byte[] ext) {
		int packetSize = 9;
		if (data != null)
			packetSize += data.length;
		if (ext != null)
			packetSize += ext.length;
		byte[] packet = new byte[packetSize];

		packet[0] = 0x00;
		packet[1] = 0x02;
		packet[2] = (byte) 0x22; // 命令标准（一个字节）
		packet[3] = (byte) 0x04;// 对于命令发送标志（一个字节）;serialnumber
		packet[4] = (byte) ((packetSize - 6) / 256);
		packet[5] = (byte) ((packetSize - 6) % 256);

		// 报文类型
		packet[6] = (byte) 0; // 报文类型（一个字节）

		packet[7] = (byte) command; // 报文类型（一个字节）

		int index;
		if (data != null) {
			packet[8] = (byte) data.length;
			System.arraycopy(data, 0, packet, 9, data.length);
			index = 9 + data.length;
		} else {
			packet[8] = (byte) 0;
			index = 9;
		}
		if (ext != null) {
			System.arraycopy(ext, 0, packet, index, ext.length);
		}

		return packet;
	}

}
