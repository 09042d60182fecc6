/*
 * Converts between byte arrays and text (BCD digits, uppercase hex), splits TLV buffers into a
 * tag-to-value map, and wraps four LibMpos calls that pack, unpack or MAC POS messages. Each
 * wrapper reads the first four characters of the LibMpos result as a status and the rest as
 * payload. A status equal to ERROR ("0000") has its payload logged and yields null. Any other
 * status returns the payload: hex-decoded by hex2byte in the pack and MAC methods, and as plain
 * text in unPackMesg.
 */
package com.calmeto.mpos.support.util;

import com.calmeto.mpos.support.LibMpos;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:  报文验证解析工具
 */
public class MesgUtil
{
	public static final String tag = "com.calmeto.mpos.support.util.MesgUtil";
	public static final String ERROR = "0000";
	
	/**
	 * BCD转换成ASCII
	 */
	public static String bcd2str(byte bytes[]){
		StringBuffer temp=new StringBuffer(bytes.length*2);
		for (int i=0;i<bytes.length;i++){ 
		    // Each masked nibble plus 0x30 becomes one character, so 0x12 0x34 gives "1234", while
		    // nibbles A to F become the characters after '9'; a null array throws
		    // NullPointerException at bytes.length.
		    short h=(short) ((bytes[i] >> 4) & 0x0f); 
		    short l=(short) (bytes[i] & 0x0f); 
		    temp.append(String.format("%c%c",h+0x30,l+0x30)); 
		}
		return temp.toString();
	}
	/**
	 * byte to HEX
	 * <p>将字节数组转换成16进制字符串</p>
	 * @param b 字节数组，为null时返回空字符串
	 */
	public static String byte2hex(byte b[]) {

		if (b == null) return "";
		StringBuffer sb = new StringBuffer();
		for (int n = 0; n < b.length; n++) {
			
			// Masking with 0xFF keeps negative bytes in 0..255: (byte)0xAB is -85, becomes 171 and
			// prints "ab". One-digit values get a leading zero, so every byte takes two
			// characters.
			int b0 = b[n]&0xFF;
			String stmp = Integer.toHexString(b0);
			sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
		}
		return sb.toString().toUpperCase();
	}
	
	/**
	 * HEX 转换成 byte
	 * <p>将16进制转换位字节数组</p>
	 * @param hex 16进制字符串，为null或空时返回null
	 */
	public static byte[] hex2byte(String hex) {

		if (null == hex || "".equals(hex)) return null;

		String digital = "0123456789ABCDEF";
		hex = hex.toUpperCase();
		// Integer division drops an odd trailing character, so "abc" is uppercased and yields the
		// single byte 0xAB.
		int hexlen = hex.length() / 2;
		char[] hex2char = hex.toCharArray();
		byte[] bytes = new byte[hexlen];
		for (int i = 0; i < hexlen; i++) {
			int pos = i*2;
			// A character outside 0-9/A-F gives indexOf -1, which in the low position makes the
			// whole byte 0xFF.
			byte bt = (byte) (digital.indexOf(hex2char[pos]) << 4 |
					digital.indexOf(hex2char[pos + 1]));
			bytes[i] = bt;
		}
		return bytes;
	}
	
	/**
	 * 包装处理请求MAC报文
	 * <p>将POS请求报文处理成MAC报文，并进行处理，
	 * 将返回的错误信息解析出来</p>
	 * @return MAC字节，出错时返回null
	 */
	public static byte[] packMac(int poskkIndex, String mesg, int wkIndex) {
		
		MposLogger.logI(tag, "包装处理请求MAC报文 : " + mesg);
		String result = LibMpos.caluateMac(poskkIndex, mesg, wkIndex);
		MposLogger.logI(tag, "包装处理请求MAC完毕 : " + result);
		byte[] res = null;
		
		// A result shorter than four characters makes substring throw
		// StringIndexOutOfBoundsException.
		String errorCode = result.substring(0, 4);
		if (ERROR.equals(errorCode)) {
			
            MposLogger.logI(tag, "error message : " + result.substring(4, result.length()));
        } else {
        	
        	res = MesgUtil.hex2byte(result.substring(4, result.length()));
        } 
		
		return res;
	}
	
	/**
	 * 包装处理返回MAC报文
	 * <p>将报文处理成MAC报文，并进行处理，
	 * 将返回的错误信息解析出来</p>
	 * @return MAC字节，出错时返回null
	 */
	public static byte[] packMacResp(int poskkIndex, String msgHex, int wkIndex) {
		
		String result = LibMpos.caluateMac2(poskkIndex, msgHex, wkIndex);
		
		byte[] res = null;
		
		String errorCode = result.substring(0, 4);
		if (ERROR.equals(errorCode)) {
			
            MposLogger.logI(tag, "error message : " + result.substring(4, result.length()));
        } else {
        	
        	res = MesgUtil.hex2byte(result.substring(4, result.length()));
        } 
		
		return res;
	}
	
	/**
	 * 包装POS请求
	 * <p>将POS请求报文处理成ISO8583/TMS报文，并进行处理，
	 * 将返回的错误信息解析出来</p>
	 * @return 报文字节，出错时返回null
	 */
	public static byte[] packMesg(int poskkIndex, String mesg, int wkIndex) {

		MposLogger.logI(tag, "***** 请求报文 ---  开始包装 : \n" + mesg);
		String result = LibMpos.packMessage(poskkIndex, mesg, wkIndex);
		MposLogger.logI(tag, "***** 请求报文 --- 包装结果 : \n" + result);
		byte[] res = null;
		
		String errorCode = result.substring(0, 4);
		// The literal is the same value as ERROR, so this method follows the same status rule as
		// the MAC methods.
		if ("0000".equals(errorCode)) {
			
            MposLogger.logI(tag, "error message : " + result.substring(4, result.length()));
        } else {
        	
        	res = MesgUtil.hex2byte(result.substring(4));
        }
			
		return res;
	}
	/**
	 * tlv解析器
	 * @param buf 报文
	 * @return 标签到值的映射
	 * @throws IOException 
	 */
	public static Map<Integer,ByteArrayOutputStream> tlvParser(byte[] buf) throws IOException{
		// An empty buffer yields an empty map, and a later repeated tag replaces the earlier
		// entry.
		ByteArrayInputStream marxBAIS = new ByteArrayInputStream(buf);
		Map<Integer,ByteArrayOutputStream> tlvMap = new HashMap<Integer,ByteArrayOutputStream>();
		while(marxBAIS.available()>0){
			//读取标签
			byte[] tag = new byte[1];
			marxBAIS.read(tag);
			// A first byte with its low five bits all set means exactly one more tag byte follows:
			// 9F 06 02 A0 00 gives tag 9F06, length 2, value A0 00.
			if(((int) tag[0]&0x1F)==0x1F){
				byte[] tag2 = new byte[1];
				marxBAIS.read(tag2);
				byte[] tags = new byte[2];//读取两个字节的tag
				tags[0] = tag[0];
				tags[1] = tag2[0];
				tag = tags;
			}
			//读取长度
			byte[] length = new byte[1];
			marxBAIS.read(length);
			int lengthint = (int)length[0]&0xFF;
			// Above 0x7F, the low seven bits count the big-endian length bytes that follow: 81 C8
			// gives 200 and 82 01 00 gives 256, while a count of 0 or over 3 gives length 0.
			if(lengthint>0x7f){
				//后面的几个表示长度本身
				int len_of_len = (int)length[0]&0x7f;
				byte[] tmp = new byte[len_of_len];
				marxBAIS.read(tmp);
				if(len_of_len==1){ //长度为1
					lengthint = (int)tmp[0]&0xFF;
				}else if(len_of_len == 2){ //长度为2
					lengthint = (((int)tmp[0]&0xFF)<<8) | ((int)tmp[1]&0xFF);
				}else if(len_of_len == 3){//长度为3
					lengthint = (((int)tmp[0]&0xFF)<<16) | (((int)tmp[1]&0xFF)<<8) | ((int)tmp[2]&0xFF);
				}else {
					lengthint = 0;
				}
			}
			//读取值
			byte[] value = new byte[lengthint];
			// If the buffer ends early, read copies only what is left and the tail of value stays
			// zero.
			marxBAIS.read(value);
			ByteArrayOutputStream B = new ByteArrayOutputStream();
			B.write(value);
			// One-byte tags are keyed by the signed byte (0x9A becomes -102), while two-byte tags
			// are keyed as unsigned big-endian (9F06 becomes 40710).
			if(tag.length == 1){ //一字节标签
				tlvMap.put((int)tag[0],B);
			}else if(tag.length == 2){//两字节标签
				tlvMap.put((((int)tag[0]&0xFF)<<8) | ((int)tag[1]&0xFF),B);
			}
		}
		return tlvMap;
	}
	
	/**
	 * 解包POS返回
	 * <p>将返回报文交给中间件解包，
	 * 将返回的错误信息解析出来</p>
	 * @return 解包结果，出错时返回null
	 */
	public static String unPackMesg(int poskkIndex, byte[] buf, int wkIndex) {

		MposLogger.logI(tag, "***** 返回报文 ---  开始包装 : \n" + byte2hex(buf));
		String result = LibMpos.unpackMessage(poskkIndex, byte2hex(buf), wkIndex);
		MposLogger.logI(tag, "***** 返回报文 ---  包装结果 : \n" + result);
		String res = null;
		
		String errorCode = result.substring(0, 4);
		if (ERROR.equals(errorCode)) {
			
            MposLogger.logI(tag, "error message : " + result.substring(4, result.length()));
        } else {
        	
        	res = result.substring(4, result.length());
        }
			
		return res;
	}
	
}
