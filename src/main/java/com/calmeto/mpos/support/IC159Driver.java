/*
 * Adapts a Bluetooth card reader to the point-of-sale device, driver, screen, card-reader and
 * key-value store interfaces, and returns itself from each getter so one instance fills every
 * role. Most operations build a byte frame, usually a two-byte big-endian length of the bytes that
 * follow and then a command-specific body. They hand it to the shared BluetoothCardReader held in
 * itcommm and judge success from a non-null reply and its result code. Reader progress callbacks
 * arrive on the inner MCommunicationListener, which forwards them to the card listener registered
 * by readCard and to the device listener set by connectionDevice. Callers connect with
 * connectionDevice before issuing commands; destory drops the reader, and openDevice creates a new
 * one.
 */
package com.calmeto.mpos.support;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.BluetoothCardReader;
import unnamed.CardResponse;
import unnamed.ConnectionListener;
import unnamed.CurrencyCodeField;
import unnamed.DeviceInfoUtil;
import unnamed.HexUtils;
import unnamed.TlvEntry;
import unnamed.TlvParser;
import unnamed.TransactionData;
import unnamed.TransactionDateField;
import unnamed.TransactionTimeField;
import unnamed.TransactionTypeField;

public class IC159Driver implements MPosCardReader, MposDevice,
		MposDriver, MposLCD, MposStore {
	/**
	 * Receives the reader's callbacks. It is created once in the constructor and handed again to
	 * getInstance when openDevice has to rebuild the reader, so listener wiring survives a
	 * destory.
	 */
	private MCommunicationListener mCommunicationListener;
	private Context mContext;
	private final AppLogger logger = AppLogger.getLogger(IC159Driver.class);

	/**
	 * Channel for every device command. destory sets it to null, and commands sent through it fail
	 * until openDevice recreates it.
	 */
	private BluetoothCardReader itcommm;
	private static IC159Driver mMposDriverManager; 
	
	/**
	 * Set by connectionDevice. openDevice calls it directly to report the connection result, so it
	 * must be set before openDevice runs; the communication listener also uses it to report
	 * closure.
	 */
	private MposDeviceEventListener mMposDeviceEventListener;
	/**
	 * Card listener of the most recent readCard call, also writable through
	 * MCommunicationListener.setReadCardListener; the waiting callbacks send nothing while it is
	 * null.
	 */
	private MposCardListener mMposCardListener;

	private static final String aidStr="319F0608A000000333010102DF0101009F08020030DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400002710DF150400000000DF160100DF170100DF14039F3704DF1801019F7B06000000080000DF1906000000050000DF2006000000100000DF2106000000010000";
	/**
	 * AID record sent at slot 0 by clearAllAID; the hex text is converted to bytes once, when the
	 * class loads.
	 */
	private static byte[] aid = HexUtils.fromHex(aidStr);
	
	private static final String publicKeyStr="319f0605A0000003339F220103DF050420241231DF060101DF070101DF0281B0B0627DEE87864F9C18C13B9A1F025448BF13C58380C91F4CEBA9F9BCB214FF8414E9B59D6ABA10F941C7331768F47B2127907D857FA39AAF8CE02045DD01619D689EE731C551159BE7EB2D51A372FF56B556E5CB2FDE36E23073A44CA215D6C26CA68847B388E39520E0026E62294B557D6470440CA0AEFC9438C923AEC9B2098D6D3A1AF5E8B1DE36F4B53040109D89B77CAFAF70C26C601ABDF59EEC0FDC8A99089140CD2E817E335175B03B7AA33DDF040103DF031487F0CD7C0E86F38F89A66F8C47071A8B88586F26";
	/**
	 * Public key record sent at slot 0 by clearAllCAPublicKey, converted from hex once at class
	 * load.
	 */
	private static byte[] publicKey = HexUtils.fromHex(publicKeyStr);


	public IC159Driver(Context context) {
		mContext = context;
		mCommunicationListener = new MCommunicationListener();
		itcommm = BluetoothCardReader.getInstance(context,
				mCommunicationListener);
		// A reader left open by an earlier driver keeps its listener otherwise.
		itcommm.setListener(mCommunicationListener);
	}

	public void searchDevices(ConnectionListener connectionListener) {
		itcommm.searchDevices(connectionListener);
	}

	public void stopSearchDevices() {
		itcommm.stopSearch();
	}

	public void closeDevice() {
		itcommm.closeDevice();
	}

	/* Start of MPosDevice implement */
	/**
	 * 设备工作状态
	 */
	@Override
	public boolean isAlive() {
		return itcommm.isDeviceConnected();
	}

	/**
	 * 获取设备时间
	 * 
	 * @return
	 */
	@Override
	public Date getDeviceDate() {
		// 获取终端时间
		Date date2 = null;
		// The reply's time bytes are turned into a digit string read as four-digit year, then two
		// digits each for month, day, hour, minute and second; fewer than 14 digits gives null.
		CardResponse cmdret = itcommm.getTerminalTime();
		if (cmdret != null && cmdret.resultCode == 0) {
			logger.debug("上送终端时间成功");
			if (cmdret.terminalTime != null) {
				byte[] timeByte=cmdret.terminalTime;
				String recTime=HexUtils.toDigits(timeByte);
				logger.debug("终端时间: " + recTime);
				if (recTime == null || recTime.length() < 14) {
					return null;
				}
				date2 =new Date();
				// Day is set to 1 before the month so the month change cannot roll over: on the
				// 31st, switching to a 30-day month would otherwise move the date into the
				// following month before the real day is applied.
				date2.setDate(1);
				date2.setYear(Integer.valueOf(recTime.substring(0, 4))-1900);
				date2.setMonth(Integer.valueOf(recTime.substring(4,6))-1);
				date2.setDate(Integer.valueOf(recTime.substring(6,8)));
				date2.setHours(Integer.valueOf(recTime.substring(8,10)));
				date2.setMinutes(Integer.valueOf(recTime.substring(10,12)));
				date2.setSeconds(Integer.valueOf(recTime.substring(12,14)));
			}
		} else
			logger.debug("上送终端时间失败");
		// Null when the command fails or the reply has no time bytes; otherwise the Date built
		// from the digits.
		return date2;
	}

	/**
	 * 获取设备操作界面
	 */
	@Override
	public MposLCD getLCD() {
		return this;
	}

	/**
	 * 获取设备读卡操作界面
	 */
	@Override
	public MPosCardReader getMposCardReader() {
		return this;
	}

	/**
	 * 获取设备打印界面
	 */
	@Override
	public MposPrinter getPrinter() {
		return null;
	}

	@Override
	public boolean hasPrinter() {
		return false;
	}

	/**
	 * 是否有LCD
	 */
	@Override
	public boolean hasLCD() {
		return true;
	}

	/**
	 * 是否有密码键盘
	 */
	@Override
	public boolean hasPinKeyboard() {
		return true;
	}

	/**
	 * 获取设备序列号
	 * 
	 * @return
	 */
	@Override
	public String getDeviceSn() {
		logger.debug("getDeviceSn");
		// Reads the serial number from the reader's reply through receiveResponse; the result is
		// the serial as hex text, or null when the result code is not 0.
		CardResponse cmdret = itcommm.receiveResponse();
		String res=null;
		if (cmdret != null && cmdret.resultCode == 0) {
			StringBuffer retData = new StringBuffer();
			retData.append("Return_Result:"+HexUtils.toHex(cmdret.serialNumber, 0,
					cmdret.serialNumber.length));
			res= HexUtils.toHex(cmdret.serialNumber, 0,
					cmdret.serialNumber.length);
			logger.debug("res: " + res);
		}
		return res;
	}

	/**
	 * 获取终端参数
	 * 
	 * @return
	 */
	@Override
	public String getParameter(DeviceParamter deviceParamter) {
		logger.debug("getParameter");
		// Request frame: two-byte length 1, then the parameter number, which is the enum ordinal,
		// so reordering DeviceParamter changes the numbers sent to the device.
		byte[] deviceParam = new byte[3];
		deviceParam[0] = 0;
		deviceParam[1] = 1;
		deviceParam[2] = (byte) deviceParamter.ordinal();
		
		String result = null;
		CardResponse cmdret = itcommm.getTerminalParameters(deviceParam);
		if (cmdret != null && cmdret.resultCode == 0) {
			logger.debug("数据上传成功");
			if (cmdret.parameters != null && cmdret.parameters.length >= 4) {
				String resultance = "";
				resultance = HexUtils.toHex(cmdret.parameters, 0,cmdret.parameters.length);
				logger.debug("终端参数: " + resultance);
				// Reply layout: value length big-endian in bytes 2 and 3, value from byte 4; bytes
				// 00 05 there mean five value bytes at positions 4 to 8. A length larger than what
				// remains leaves result null.
				int len = (cmdret.parameters[2] & 0xFF) * 256+ (cmdret.parameters[3] & 0xFF);
				if (len <= cmdret.parameters.length - 4) {
					byte[] bb = new byte[len];
					System.arraycopy(cmdret.parameters, 4, bb, 0, len);
					try {
						result = new String(bb, "GBK");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						result = null;
					}
				}
				logger.debug("result: " + result);
			}
		} else
			logger.debug("数据上传失败");
		return result;
	}

	@Override
	public void addParameter(DeviceParamter deviceParamter, String param) {
		logger.debug("addParameter");
		byte[] deviceParam = null;
		int tag = deviceParamter.ordinal();
		byte[] dat = null;
		try {
			dat = param.getBytes("GBK");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Frame: two-byte length of everything after itself, item count 1, tag, two-byte value
		// length, value. For param "123" the value is 3 bytes, the frame 9 bytes and the leading
		// length 7.
		byte[] tlv = new byte[dat.length + 6];
		tlv[0] = (byte)((tlv.length-2) / 256);
		tlv[1] = (byte) ((tlv.length-2) % 256);
		tlv[2] = (byte) 1;// 1的意思是只有一个有效参数
		tlv[3] = (byte) tag;
		tlv[4] = (byte) (dat.length / 256);
		tlv[5] = (byte) (dat.length % 256);

		System.arraycopy(dat, 0, tlv, 6, dat.length);
		deviceParam = tlv;
		CardResponse cmdret = itcommm.saveParameters(deviceParam);
		if (cmdret != null && cmdret.resultCode == 0)
			logger.debug("数据保存成功");
		else
			logger.debug("数据保存失败");
	}

	/**
	 * 批量保存参数
	 */
	@Override
	public void addParameters(Map<DeviceParamter, String> param) {
		logger.debug("addParameters 批量");
		Iterator<Map.Entry<DeviceParamter, String>> it = param.entrySet()
				.iterator();
		List<byte[]> list = new ArrayList<byte[]>();
		byte[] deviceParam = null;

		// Packs entries in map iteration order into one frame kept under 512 bytes; the first
		// entry that would reach the limit ends packing, and it and any later entries are not
		// sent.
		int count = 0;// 记录总数
		int tlvlength = 0;// 每组tlv的长度
		int paramlength = 9;
		byte[] dat = null;
		while (it.hasNext()) {
			count++;
			Map.Entry<DeviceParamter, String> entry = it.next();
			DeviceParamter key = entry.getKey();
			String val = entry.getValue();
			try {
				dat = val.getBytes("GBK");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			int tag = key.ordinal();
			// Each item is tag byte, two-byte big-endian value length, then the GBK value bytes.
			tlvlength = 3 + dat.length;
			byte[] tlv = new byte[tlvlength];
			tlv[0] = (byte) tag;
			tlv[1] = (byte) (dat.length / 256);
			tlv[2] = (byte) (dat.length % 256);
			System.arraycopy(dat, 0, tlv, 3, dat.length);
			list.add(tlv);
			int totalTlvLength = list.size();
			// Recomputed each pass as 9 plus every packed item length; the loop leaves tlvlength
			// equal to the newest item's length, which the limit branch subtracts. Two 200-byte
			// items give 409; adding a 110-byte one gives 519, so it is removed, paramlength
			// returns to 409 and count to 2.
			paramlength = 9;
			for (int i = 0; i < totalTlvLength; i++) {
				tlvlength = list.get(i).length;
				paramlength += tlvlength;
			}
			if (paramlength >= 512) { // 如果总的参数长度大于等于512，则不再进行新的参数TLV打包
				list.remove(totalTlvLength - 1);
				paramlength -= tlvlength;
				count--;
				break;
			}
		}

		// Header is the two-byte length of the rest and the item count; items are copied from
		// index 3. An empty map, or a first item that alone reaches the limit, sends a frame with
		// count 0.
		deviceParam = new byte[paramlength];
		deviceParam[0] = (byte) ((deviceParam.length - 2) / 256); 
		deviceParam[1] = (byte) ((deviceParam.length - 2) % 256); 
		deviceParam[2] = (byte) count;// 参数有效项数
		int listlen = list.size();

		int index = 3;
		for (int i = 0; i < listlen; i++) {
			System.arraycopy(list.get(i), 0, deviceParam, index,
					list.get(i).length);
			index += list.get(i).length;
		}
		CardResponse cmdret = itcommm.saveParameters(deviceParam);
		if (cmdret != null && cmdret.resultCode == 0)
			logger.debug("批量数据保存成功： " + count + "项");
		else
			logger.debug("批量数据保存失败");
	}

	////////////////////////  批量读取 ////////////////////////////////////////////

	@Override
	public Map<DeviceParamter, String> getParameters(List<DeviceParamter> param) {
		Map<DeviceParamter , String> map = null;
		logger.debug("getParameters 批量");
		int templength = param.size();
		byte[] temp = new byte[templength];
		for(int i = 0; i<templength; i++){
			temp[i] = (byte) param.get(i).ordinal();
		}
		// Request frame: two-byte count of requested parameters, then one ordinal per parameter;
		// three parameters give 00 03 followed by three ordinals.
		byte[] deviceParam = new byte[templength+2];
		deviceParam[0] = (byte) (templength/256);//数据域长度
		deviceParam[1] = (byte) (templength%256);//数据域长度
		System.arraycopy(temp, 0, deviceParam, 2, temp.length);	
		CardResponse cmdret = itcommm.getTerminalParameters(deviceParam);
		if (cmdret != null && cmdret.resultCode == 0) {
			logger.debug("数据批量上传成功");
			if (cmdret.parameters != null && cmdret.parameters.length >= 4) {
				map = new HashMap<DeviceParamter , String>();
				String resultance = "";
				resultance = HexUtils.toHex(cmdret.parameters, 0,cmdret.parameters.length);
				logger.debug("终端参数: " + resultance);
				//获取有效的参数项数
				int parmmeters = cmdret.parameters[0];
				logger.debug("获得有效终端参数项数: " + parmmeters);
				// 第一项：标签在下标1，长度在下标2、3，值从下标4开始
				DeviceParamter deviceParamterL = paramAt(cmdret.parameters, 1);
				int len =(cmdret.parameters[2]&0xFF)*256+(cmdret.parameters[3]&0xFF);
				// An unknown tag or an overrunning length on the first item returns the
				// still-empty map rather than null.
				if (deviceParamterL == null || len > cmdret.parameters.length - 4) {
					return map;
				}
				byte[] bb = new byte[len];
				System.arraycopy(cmdret.parameters, 4, bb, 0, len);
				// Offset of the next item's tag; a 2-byte first value puts it at 6.
				int counttemp = len+4;
				String valtemp;
				try {
					valtemp = new String(bb, "GBK");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					valtemp = null;
				}
				map.put(deviceParamterL, valtemp);
				// 其余各项：标签1字节，长度2字节，随后是值
				for(int i = 0; i<parmmeters - 1; i++){
					// Parsing stops, keeping items already stored, when fewer than three header
					// bytes remain or a length runs past the reply.
					if (counttemp > cmdret.parameters.length - 3) {
						break;
					}
					DeviceParamter nextParamter = paramAt(cmdret.parameters, counttemp);
					int nextLen =(cmdret.parameters[counttemp+1]&0xFF)*256+(cmdret.parameters[counttemp+2]&0xFF);
					if (nextParamter == null || nextLen > cmdret.parameters.length - counttemp - 3) {
						break;
					}
					byte[] nextBytes = new byte[nextLen];
					counttemp += 3;
					System.arraycopy(cmdret.parameters, counttemp, nextBytes, 0, nextLen);
					counttemp = nextLen+counttemp;
					try {
						valtemp = new String(nextBytes, "GBK");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					map.put(nextParamter, valtemp);
					logger.debug("result: " + valtemp);
				}
				logger.debug("result: " + valtemp);
				return map;
			}
		} else
			logger.debug("数据批量上传失败");
		// Null when the command fails or the reply is shorter than four bytes.
		return map;
	}

	/**
	 * Reads the byte unsigned, so 0x80 maps to ordinal 128 rather than -128; an ordinal past the
	 * last enum constant gives null.
	 */
	private static DeviceParamter paramAt(byte[] data, int offset) {
		int ordinal = data[offset] & 0xFF;
		DeviceParamter[] values = DeviceParamter.values();
		return ordinal < values.length ? values[ordinal] : null;
	}
	
	/**
	 * 获取流水号并将终端保存的流水号加1
	 */
	@Override
	public int getIncreaseFlowNo() {
		// Reads the stored flow number, returns it and writes back the next one; a failed read
		// writes nothing and returns -1.
		byte[] deviceParam = new byte[3];
		deviceParam[0] = 0;
		deviceParam[1] = 1;
		deviceParam[2] = (byte) DeviceParamter.DeviceParamFlowNo.ordinal();
		int result = -1; 
		CardResponse cmdret = itcommm.getTerminalParameters(deviceParam);
		if (cmdret != null && cmdret.resultCode == 0) {
			logger.debug("数据上传成功");
			if (cmdret.parameters != null && cmdret.parameters.length >= 4) {
				String resultance = "";
				resultance = HexUtils.toHex(cmdret.parameters, 0,cmdret.parameters.length);
				logger.debug("终端参数: " + resultance);
				String flowNostr="";
				int len = (cmdret.parameters[2] & 0xFF) * 256+ (cmdret.parameters[3] & 0xFF);
				 if(len==0){
					logger.debug("设置初始流水号为1");
					result = 1;
				} else if (len <= cmdret.parameters.length - 4) {
				    byte[] bb = new byte[len];
					System.arraycopy(cmdret.parameters, 4, bb, 0, len);
					try {
						flowNostr = new String(bb, "GBK");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						flowNostr = null;
					}
					 try {
						// A non-numeric value leaves result at -1, so the code below stores 0 and
						// returns -1.
						result = Integer.valueOf(flowNostr);
					} catch (NumberFormatException e) {
					}  
				}
				// 流水号达到999999时从1重新开始
				int flowNo = (result == 999999) ? 1 : result;
				addParameter(DeviceParamter.DeviceParamFlowNo, (flowNo + 1) + "");
				result = flowNo;
			}
		} else {
			logger.debug("数据上传失败");
		}
		return result;
	}

	/**
	 * 获取当前工作设备
	 * 
	 * @return
	 */
	@Override
	public MposDevice getCurrentDevice() {
		return this;
	}

	/**
	 * 释放资源
	 */
	@Override
	public void destory() {
		// Also run by the communication listener on error code -200; openDevice rebuilds the
		// reader afterwards.
		if(itcommm != null){
			itcommm.closeResource();
			itcommm = null;
		}
	}

	/**
	 * 释放连接
	 */
	@Override
	public void disconnect() {
		itcommm.closeDevice();
	}

	/* End of MPosDevice implement */

	/* Start of MposLCD implement */

	/**
	 * 在LCD上展示信息
	 * 
	 * @param msg
	 * @param which
	 *            LCD上的位置
	 */
	@Override
	public void showMesg(String msg, int which) {
		CardResponse cmdret = null;
		try {
			// Text goes out as GB2312 bytes with the screen position; this command logs success on
			// result code 1, where most others here use 0.
			cmdret = itcommm.handleAck(msg.getBytes("gb2312"),
					which);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			cmdret = null;
		}
		if (cmdret != null && cmdret.resultCode == 1)
			logger.debug("回显信息设置成功");
		else
			logger.debug("回显信息设置失败");
	}

	/**
	 * 清屏
	 */
	@Override
	public void clear() {
		// Clearing is done with the same cancel command that cancel sends.
		CardResponse cmdret = itcommm.cancelCommand();
		if (cmdret != null && cmdret.resultCode == 0)
			logger.debug("清屏成功");
		else
			logger.debug("清屏失败");
	}

	/* End of MposLCD implement */
	/**
	 * 转换标签关键字列表
	 * @param tag
	 * @return
	 */
	private byte[] typeAndtagToKey(int tag){
		// Splits an int into four bytes by dividing by powers of 255 and subtracting one power
		// whenever a byte is non-zero; 300 becomes 0, 0, 1, 45, since 300/255 is 1 and 300-255 is
		// 45. add, getValue and remove all build keys this way, so their keys line up.
		byte[] key = new byte[4];
		key[0]=(byte) (tag/(255*255*255));
		if(key[0]>0) {
			tag-=(255*255*255);
		}
		key[1]=(byte) (tag/(255*255));
		if(key[1]>0) {
			tag-=(255*255);
		}
		key[2]=(byte) (tag/255);
		if(key[2]>0) {
			tag-=(255);
		}
		key[3]=(byte) tag;
		return key;
	}
	
	/**
	 * 向终端保存一个标签数据
	 * @param type  类型
	 * @param tag   标签
	 * @param value 标签值
	 */
	@Override
	public void add(int type,int tag,byte[] value) {
		byte[] key = new byte[8];	
		byte[] typeKey = typeAndtagToKey(type);
		byte[] tagKey = typeAndtagToKey(tag);
		System.arraycopy(typeKey, 0, key, 0, 4);
		System.arraycopy(tagKey, 0, key, 4, 4);		
		// Frame: two-byte length of the rest, operation 0x01, two-byte length of key plus value,
		// 8-byte key (type bytes then tag bytes), value. A 4-byte value gives a 17-byte frame with
		// leading length 15 and data length 12.
		byte[] listData = new byte[value.length+13];
		listData[0] = (byte)((listData.length - 2) / 256);
		listData[1] = (byte)((listData.length - 2) % 256);
		listData[2] = 0x01;// 添加
		listData[3] = (byte)((value.length+8)/256);
		listData[4] = (byte)((value.length+8)%256);
		System.arraycopy(key, 0, listData, 5, 8);
		System.arraycopy(value, 0, listData, 13, value.length);    
		CardResponse cmdret = itcommm.saveListData(listData);
		if (cmdret != null && cmdret.resultCode == 0) {
			logger.debug("添加数据成功");
		} else {
			logger.debug("添加数据失败");
		}
    }
	/**
	 * 从终端查询一个标签数据
	 * @param type
	 * @param tag
	 * @return
	 */
	@Override
	public byte[] getValue(int type,int tag) {
		byte[] value =null;
		byte[] key = new byte[8];	
		byte[] typeKey = typeAndtagToKey(type);
		byte[] tagKey = typeAndtagToKey(tag);
		System.arraycopy(typeKey, 0, key, 0, 4);
		System.arraycopy(tagKey, 0, key, 4, 4);
		// Same 13-byte layout as remove, with operation 0x02 and no value: leading length 11, data
		// length 8. The reply's listData is returned, or null on failure.
		byte[] listData = new byte[13];
		listData[0] = (byte)((listData.length - 2) / 256);
		listData[1] = (byte)((listData.length - 2) % 256);
		listData[2] = 0x02;// 查询
		listData[3] = 0;
		listData[4] = 8;
		System.arraycopy(key, 0, listData, 5, 8);
		CardResponse cmdret = itcommm.getListData(listData);
		if (cmdret != null && cmdret.resultCode == 0) {
			value=cmdret.listData;
			logger.debug("获取数据成功");
		} else
			logger.debug("获取数据失败");
		return value;
    }
	/**
	 * 初始化存储器
	 */
	@Override
	public void initStore() {
		CardResponse cmdret = itcommm.initStore();
		if (cmdret != null && cmdret.resultCode == 0) {
			logger.debug("初始化存储器成功");
		} else {
			logger.debug("初始化存储器失败");
		}
	}
	/**
	 * 删除一条数据
	 * @param type
	 * @param tag
	 */
	@Override
	public boolean remove(int type, int tag) {
		boolean flag = true;
		byte[] key = new byte[8];	
		byte[] typeKey = typeAndtagToKey(type);
		byte[] tagKey = typeAndtagToKey(tag);
		System.arraycopy(typeKey, 0, key, 0, 4);
		System.arraycopy(tagKey, 0, key, 4, 4);
		byte[] listData = new byte[13];
		listData[0] = (byte)((listData.length - 2) / 256);
		listData[1] = (byte)((listData.length - 2) % 256);
		// Sent through saveListData like add; only the operation byte 0x03 and the missing value
		// tell the reader to delete.
		listData[2] = 0x03;// 删除数据
		listData[3] = 0;
		listData[4] = 8;
		System.arraycopy(key, 0, listData, 5, 8);
		CardResponse cmdret = itcommm.saveListData(listData);
		if (cmdret != null && cmdret.resultCode == 0) {
			logger.debug("删除数据成功");
		} else {
			logger.debug("删除数据失败");
			flag = false;
		}
		return flag;
	}
	
	/* Start of MPosCardReader implement */
	/**
	 * 设置读卡等待消息
	 * 
	 * @param msg
	 */
	@Override
	public void setReadCardMsg(String msg) {
		// Handed to DeviceInfoUtil with the context rather than sent through itcommm; only the
		// returned flag is logged.
		boolean isSuccess=DeviceInfoUtil.showReadCardMessage(mContext,msg);
		logger.debug("isSuccess: "+isSuccess);
	}

	/**
	 * 设置密码输入等待消息
	 * 
	 * @param msg
	 */
	@Override
	public void setInputPinMsg(String msg) {
		boolean isSuccess=DeviceInfoUtil.showInputPinMessage(mContext,msg);
		logger.debug("isSuccess: "+isSuccess);
	}

	/**
	 * 读取银行卡
	 * 
	 * @param amount  交易金额
	 * @param timeout 等待超时时间
	 * @param mMposCardListener 刷卡监听
	 */
	@Override
	public void readCard(long amount, int timeout,
			final MposCardListener mMposCardListener) {
		// Registers the listener on both the driver and the communication listener, so waiting
		// callbacks and the final outcome reach the same caller.
		this.mMposCardListener=mMposCardListener;
		if(mCommunicationListener!=null){
			mCommunicationListener.setReadCardListener(mMposCardListener);
		}
			
		logger.debug("dream 传入的listener arg2： "+mMposCardListener);
		// Transaction header: today's date, the current time, and fixed currency and transaction
		// type values.
		TransactionData transData = new TransactionData(); 
		TransactionDateField TransactionDateField = new TransactionDateField();
		TransactionDateField.setValue(HexUtils.todayDate());

		TransactionTimeField TransactionTimeField = new TransactionTimeField();
		TransactionTimeField.setValue(HexUtils.currentTime());

		CurrencyCodeField CurrencyCodeField = new CurrencyCodeField();
		CurrencyCodeField.setValue("0156");

		TransactionTypeField TransactionTypeField = new TransactionTypeField();
		TransactionTypeField.setValue("00");

		transData.setDate(TransactionDateField);
		transData.setCurrency(CurrencyCodeField);
		transData.setTime(TransactionTimeField);
		transData.setType(TransactionTypeField);

		// 自定义DF11
		int tag0 = HexUtils.parseBinary("00110000");
		int tag1 = HexUtils.parseBinary("01111001");
		int tag2 = HexUtils.parseBinary("10001110");
		int tag3 = 1;
		byte[] tag = new byte[] { (byte) tag0, (byte) tag1, (byte) tag2, (byte) tag3 };
		logger.debug("String.valueOf(arg0): "+ String.valueOf(amount));
		// The caller's timeout is doubled before it is passed to the reader.
		CardResponse cmdret = itcommm.icTransactionEx(1, 1, 1, 1, tag, null,
					String.valueOf(amount), null, timeout*2, transData);
		if (cmdret != null && cmdret.resultCode == 0) {
			StringBuffer retData = new StringBuffer();
			MposCardInfo mposCardInfo=new MposCardInfo();
			if (cmdret.cardNo != null) {
				retData.append("Return_CardNo:"
						+ HexUtils.toHex(cmdret.cardNo, 0,
								cmdret.cardNo.length) + "\n");
			}
			if (cmdret.encCardNo != null) {
				retData.append("Return_ENCCardNo:"
						+ HexUtils.toHex(cmdret.encCardNo, 0,
								cmdret.encCardNo.length) + "\n");
				// The encrypted card number bytes become the account text using the platform
				// default charset.
				mposCardInfo.setAccount(new String(cmdret.encCardNo,0,
						cmdret.encCardNo.length));
			}
			if (cmdret.decCardNo != null) {
				retData.append("Return_DecCardNo:"
						+ HexUtils.toHex(cmdret.decCardNo, 0,
								cmdret.decCardNo.length) + "\n");
			}
			if (cmdret.mac != null) {
				retData.append("PSMMAC:"
						+ HexUtils.toHex(cmdret.mac, 0,
								cmdret.mac.length) + "\n");
			}
			if (cmdret.psamCardNo != null) {
				retData.append("PSAMNo:"
						+ HexUtils.toHex(cmdret.psamCardNo, 0,
								cmdret.psamCardNo.length) + "\n");
			}
			if (cmdret.pin != null) {
				retData.append("PSAMPIN:"
						+ HexUtils.toHex(cmdret.pin, 0,
								cmdret.pin.length) + "\n");
				
				// 全为0xFF时视为未输入密码
				Boolean isPin = cmdret.pin.length > 0;
				// Example: eight 0xFF bytes become eight zero bytes; any other byte keeps the
				// reply's PIN as is, and an empty PIN is passed through unchanged.
				for(byte pin : cmdret.pin){
					if(pin != (byte)0xFF){
						isPin=false;
						break;
					}
				}
				if(isPin){
					mposCardInfo.setEncrypPin(new byte[8]);
				}else{
					mposCardInfo.setEncrypPin(cmdret.pin);
				} 
			}
			if (cmdret.track2Raw != null) {
				byte[] bb = new byte[cmdret.track2Raw.length];
				System.arraycopy(cmdret.track2Raw, 0, bb, 0, bb.length);
				String track2str = HexUtils.toHex(bb, 0,bb.length);
				logger.debug("track2str length: "+ track2str.length());
				// Track 2 hex has its separator D replaced by = and one trailing F pad removed, so
				// hex 1234D5678F becomes 1234=5678.
				String track2strValue=track2str.replace('D', '=');
				if(track2strValue.length() > 0 && track2strValue.charAt(track2strValue.length()-1)=='F'){
					track2strValue=track2strValue.substring(0, track2strValue.length()-1);
				}
				mposCardInfo.setTrack2Data(track2strValue.getBytes());
			}
			if (cmdret.track3Raw != null) {
				byte[] bb = new byte[cmdret.track3Raw.length];
				System.arraycopy(cmdret.track3Raw, 0, bb, 0, bb.length);
				String track3str = HexUtils.toHex(bb, 0,bb.length);
				String track3strValue=track3str.replace('D',  '=');
				// Unlike track 2, every trailing F is stripped from track 3.
				while(track3strValue.length() > 0 && track3strValue.charAt(track3strValue.length()-1)=='F'){
					track3strValue=track3strValue.substring(0, track3strValue.length()-1);
				}
			mposCardInfo.setTrack3Data(track3strValue.getBytes());
			}
			if (cmdret.trackCipher != null) {
				retData.append("PSAMTrack:"
						+ HexUtils.toHex(cmdret.trackCipher, 0,
								cmdret.trackCipher.length) + "\n"  );
				
				// Handled after the raw tracks, so when present its first 24 bytes replace the
				// track 2 data, zero-padded if the reply is shorter; bytes past 24 become track 3
				// text formatted like the raw track.
				int len1 = cmdret.trackCipher.length;
				byte[] track2LenAndtrack2 = new byte[24];
				System.arraycopy(cmdret.trackCipher, 0, track2LenAndtrack2, 0, Math.min(len1, track2LenAndtrack2.length));
				mposCardInfo.setTrack2Data(track2LenAndtrack2);
				
				if (len1 > 24) {
					byte[] track3LenAndtrack3 = new byte[len1-24];
					System.arraycopy(cmdret.trackCipher, 24,track3LenAndtrack3,0, track3LenAndtrack3.length);
					String track3strValue=HexUtils.toHex(track3LenAndtrack3, 0, track3LenAndtrack3.length).replace('D',  '=');
					while(track3strValue.length() > 0 && track3strValue.charAt(track3strValue.length()-1)=='F'){
						track3strValue=track3strValue.substring(0, track3strValue.length()-1);
					}
					mposCardInfo.setTrack3Data(track3strValue.getBytes());
				}
			}
			if (cmdret.pan != null) {
				retData.append("Return_PAN:"
						+ HexUtils.toHex(cmdret.pan, 0, cmdret.pan.length)
						+ "\n");
			}
			if (cmdret.cardSerial != null) {
				retData.append("cmdret.CardSerial:"
						+ HexUtils.toHex(cmdret.cardSerial, 0,
								cmdret.cardSerial.length) + "\n");
				//ic卡序列号
				if (cmdret.cardSerial.length > 0) {
					// Only the first serial byte is kept, as a signed decimal string.
					mposCardInfo.setIcCardSeqNumber(cmdret.cardSerial[0]+"");
				}
			}
			retData.append("CardType:"
					+ cmdret.cardType + "\n");
			//判断是否是ic卡
			if(cmdret.cardType!=0){
				mposCardInfo.setICCard(true);
			}
			if (cmdret.cardSerial != null) {
				retData.append("CardSerial:"
						+ HexUtils.toHex(cmdret.cardSerial, 0,
								cmdret.cardSerial.length) + "\n");
			}
			if (cmdret.cvm != null) {
				retData.append("CVM:"
						+ HexUtils.toHex(cmdret.cvm, 0, Math.min(3, cmdret.cvm.length)) + "\n");
			}
			if (cmdret.expiryDate != null) {
				retData.append("cardexpiryDate:"
						+ HexUtils.toHex(cmdret.expiryDate, 0,
								cmdret.expiryDate.length) + "\n");
				//卡有效期
				mposCardInfo.setIcCardExpDate(new String(cmdret.expiryDate)+"28");
			}
			if (cmdret.emvData != null) {
				String tempData = HexUtils.toHex(cmdret.emvData, 0,
						cmdret.emvData.length);
				retData.append("emvDataInfo:" + tempData + "\n");
				boolean flag = true;

				List<TlvEntry> tlvs=TlvParser.parse(tempData);
				
				StringBuffer buffer=new StringBuffer();
				
				// 9F41之前的标签组成55域数据
				for(TlvEntry entry:tlvs){
					if(flag){
						buffer.append(entry.toString());
					}
					String entryTag=entry.getTag();
					
					if("9F06".equals(entryTag)){
						mposCardInfo.setIcAID(entry.getValueBytes());
					}else if("9F36".equals(entryTag)){
						mposCardInfo.setIcATC(entry.getValueBytes());
					}else if("95".equals(entryTag)){
						mposCardInfo.setIcTVR(entry.getValueBytes());
					}else if("9F26".equals(entryTag)){
						mposCardInfo.setIcTC(entry.getValueBytes());
					}else if("50".equals(entryTag)){
						mposCardInfo.setIcAPPLAB(HexUtils.toHex(entry.getValueBytes(), 0, entry.getValueBytes().length));
					}else if("9F12".equals(entryTag)){
						mposCardInfo.setIcAPPNM(HexUtils.toHex(entry.getValueBytes(), 0,entry.getValueBytes().length));
					}else if("9B".equals(entryTag)){
						mposCardInfo.setIcTSI(entry.getValueBytes());
					}else if("9F41".equals(entryTag)){
						flag=false;
					}
				}
				
				mposCardInfo.setIcTag55Data(HexUtils.fromHex(buffer.toString()));
			}
			// Success is reported through inputPinSuccess even when the reply held no PIN.
			mMposCardListener.inputPinSuccess(mposCardInfo);
			logger.debug(retData.toString());
		} else {
			logger.error("IC卡交易失败");
			//通知状况
			if (cmdret != null && cmdret.resultCode == 10) {
				mMposCardListener.cancelPinInput();
			}else if (cmdret != null && cmdret.resultCode == 14) {
				if (BluetoothCardReader.sendState == 0) {
					mMposCardListener.cancelReadCard();
				}  else if (BluetoothCardReader.sendState == 1) {
					mMposCardListener.cancelPinInput();
				}else {
					mMposCardListener.cancelReadCard();
					logger.debug("SWAP_CARD_STATUS: "+BluetoothCardReader.sendState);
				}
			} else if (BluetoothCardReader.sendState == 0) {
				 mMposCardListener.cancelReadCard();
			}  else if (BluetoothCardReader.sendState == 1) {
				mMposCardListener.cancelPinInput();
			}  else {
				mMposCardListener.failReadCard();
			}
		}

	}
	
	@Override
	public void emvSecondIssuance(String accountNumber,
            byte[] emvData, byte[] icCardSequenceNumber, byte[] encrypPin)
	{
		int sumLen=0;
		byte[] newEmvdata = null;
		// Data is concatenated as EMV data, sequence number, then PIN only when account, EMV data
		// and sequence number are all non-null and their total length is non-zero; otherwise null
		// data goes out with the account number.
		if (accountNumber != null && emvData != null && icCardSequenceNumber != null){
			sumLen=emvData.length+icCardSequenceNumber.length+encrypPin.length;
		}
		if(sumLen!=0){
			newEmvdata=new byte[sumLen];
			System.arraycopy(emvData,0, newEmvdata, 0, emvData.length);
			System.arraycopy(icCardSequenceNumber,0,newEmvdata, emvData.length, icCardSequenceNumber.length);
			System.arraycopy(encrypPin, 0, newEmvdata, emvData.length+icCardSequenceNumber.length,encrypPin.length);
			}
		logger.debug("Acme，emvSecondIssuance data: "+newEmvdata);
		CardResponse cmdRet=itcommm.icWriteBack(accountNumber, newEmvdata);
		if (cmdRet != null && cmdRet.resultCode == 0) {
			StringBuffer retData = new StringBuffer();
			retData.append("resultIC:" + cmdRet.resultByte + "\n");
			if (cmdRet.scriptIcData != null) {
				retData.append("resuiltScriptIC:"
						+ HexUtils.toHex(cmdRet.scriptIcData, 0,
								cmdRet.scriptIcData.length) + "\n");
			}
			if (cmdRet.dataIc != null) {
				retData.append("resuiltDataIC:"
						+ HexUtils.toHex(cmdRet.dataIc, 0,
								cmdRet.dataIc.length) + "\n");
			}
			logger.debug(retData.toString());
		} else {
			logger.error("IC卡回写失败");
		}
	}

	/* End of MPosCardReader implement */

	/* Start of MposDriver implement */

	/**
	 *  初始化通讯驱动
	 */
	@Override
	public boolean initDriver() {
		return false;
	}

	
	/**
	 * 连接设备
	 * @param deviceName 设备标识
	 * @return
	 */
	public int openDevice(String deviceName) {
		// Rebuilds the reader after destory, reusing the existing communication listener.
		if (itcommm == null) {
			itcommm = BluetoothCardReader
					.getInstance(mContext, mCommunicationListener);
		}
		itcommm.setAutoReconnect(true);// 打开自动重连
		int res = itcommm.openDevice(deviceName);
		// 0 means connected; any other code is passed to the listener in the failure message and
		// returned.
		if (res == 0) {
			mMposDeviceEventListener.success(this);
		} else {
			mMposDeviceEventListener.fail("蓝牙连接失败：" + res);
		}
		return res;
	}

	/**
	 * 通过音频连接设备
	 */
	@Override
	public void connectionDeviceByAudio(MposDeviceEventListener deviceEventListener) {
		
	}
	
	/**
	 * 连接远程设备
	 */
	@Override
	public void connectionDevice(String name, MposDeviceEventListener deviceEventListener) {
		// The listener must be stored before openDevice, which reports through it.
		this.mMposDeviceEventListener = deviceEventListener;
		openDevice(name);
	}
	
    @Override
    public void cancel() {
    	CardResponse res= itcommm.cancelCommand();
    	if(res!= null){
    		byte b = res.resultCode;
    	}
    }

	/**
	 * IC卡参数下载
	 * 
	 * @return
	 */
	@Override
	public boolean addICCParameter(byte[] aid){
		// Slot number comes from the count kept by DeviceInfoUtil. Only success advances it: with
		// count 3 the record loads at slot 3 and 4 is stored, while failure leaves 3.
		boolean flag = true;
		int index = DeviceInfoUtil.getAidCount(mContext);
		// A 0x31 byte is placed before the caller's bytes.
		byte[] icLoad = new byte[aid.length + 1];
		icLoad[0] = 0x31;
		System.arraycopy(aid, 0, icLoad, 1, aid.length);
		CardResponse cmdret = itcommm.sendIcLoad(1, index++, icLoad);
		if (cmdret != null && cmdret.resultCode == 0) {
			logger.debug("AID下载成功: " + index);
			DeviceInfoUtil.setAidCount(mContext, index);
		} else {
			logger.debug("AID下载失败");
			flag = false;
		}
		return flag;
	}

	@Override
	public MposStore getStore() {
		return this;
	}

	@Override
	public boolean addPulbicKey(byte[] rid, byte [] publicKey) {
		boolean flag = true;
		// Same slot counting as addICCParameter, with its own stored count and load type 0; the
		// rid argument is not sent.
		int index = DeviceInfoUtil.getPublicKeyCount(mContext);
		byte[] icLoad = new byte[publicKey.length + 1];
		icLoad[0] = 0x31;
		System.arraycopy(publicKey, 0, icLoad, 1, publicKey.length);
		CardResponse cmdret = itcommm.sendIcLoad(0, index++, icLoad);
		if (cmdret != null && cmdret.resultCode == 0) {
			logger.debug("公钥下载成功: " + index);
			DeviceInfoUtil.setPublicKeyCount(mContext, index);
		} else {
			logger.debug("公钥下载失败");
			flag = false;
		}
		return flag;
	}

	/**
	 * 加载主密钥
	 * 
	 * @param MainKey
	 */
	@Override
	public byte[] loadMasterKey(byte[] MainKey) {
		// Returns the same key array on success and null on failure.
		CardResponse cmdret = itcommm.sendTmk(MainKey);
		if (cmdret != null && cmdret.resultCode == 0){
			logger.debug("更新主密钥成功");
		}else{
			MainKey = null;
			logger.debug("更新主密钥失败");
		}
		return MainKey;
	}

	@Override
	public boolean loadMasterKey(byte[] clearKeyA, byte[] clearKeyB) {
		
		return false;
	}

	/**
	 * 更新工作密钥
	 * 
	 * @param type
	 *            密钥类型
	 * @param clearKeyA
	 *            密钥前段
	 * @param clearKeyB
	 *            密钥后段
	 */
	@Override
	public boolean loadWorkingKey(MposWorkingKeyType type, byte[] clearKeyA, byte[] clearKeyB) {
		boolean result = false;
		CardResponse cmdret = null;
		// Key halves are joined A then B. A PIN key goes in sendBlock's first slot and a MAC key
		// in its second; any other type sends nothing and returns false.
		byte[] clearKey = new byte[clearKeyA.length+clearKeyB.length];
		System.arraycopy(clearKeyA,0, clearKey, 0, clearKeyA.length);
		System.arraycopy(clearKeyB,0, clearKey, clearKeyA.length, clearKeyB.length);
		switch (type) {
		case PIN_KEY:
			cmdret = itcommm.sendBlock(clearKey, null, null);
			logger.debug("更新pin工作密钥");
			break;
		case MAC_KEY:
			cmdret = itcommm.sendBlock(null, clearKey, null);
			logger.debug("更新mac工作密钥");
			break;
		default:
			break;
		}
		if (cmdret != null && cmdret.resultCode == 0) {
			result = true;
			logger.debug("更新工作密钥成功");
		} else
			logger.debug("更新工作密钥失败");
		return result;
	}

	/**
	 * 计算终端MAC值
	 * 
	 * @param data
	 * @return
	 */
	@Override
	public byte[] calMac(byte[] data) {
		byte[] result = null;
		// Success is judged by a MAC being present in the reply, not by its result code.
		CardResponse cmdret = itcommm.getMacCommand(0, 1, null, data);
		if ((cmdret != null) && (cmdret.mac != null)) {
			result = cmdret.mac;
			logger.debug("mac计算成功");
		} else {
			logger.debug("mac计算错误");
		}
		return result;
	}

	/**
	 * 同步设备时间
	 */
	@Override
	public void setDeviceDate(Date date) {
		CardResponse cmdret = itcommm.syncTime(date);
		if (cmdret != null && cmdret.resultCode == 0)
			logger.debug("同步时间成功");
		else
			logger.debug("同步时间失败");
	}

	/**
	 * 清空所有AID参数
	 */
	@Override
	public boolean clearAllAID() {
		boolean flag = true;
		int index = 0;
		// Loads the built-in aid record at slot 0 and, on success, sets the stored count to 1, so
		// the next addICCParameter uses slot 1.
		CardResponse cmdret = itcommm.sendIcLoad(1, index, aid);
		if (cmdret != null && cmdret.resultCode == 0) {
			index++;
			logger.debug("AID清除成功: " + index);
			DeviceInfoUtil.setAidCount(mContext, index);
		} else {
			logger.debug("AID清除失败");
			flag = false;
		}
		return flag;
	}

	/**
	 * 清空所有公钥参数
	 */
	@Override
	public boolean clearAllCAPublicKey(byte[] rid) {
		boolean flag = true;
		int index = 0;
		// Loads the built-in public key record at slot 0 and resets the stored key count to 1 on
		// success; the rid argument is not sent.
		CardResponse cmdret = itcommm.sendIcLoad(0, index, publicKey);
		if (cmdret != null && cmdret.resultCode == 0) {
			index++;
			logger.debug("公钥清除成功: " + index);
			DeviceInfoUtil.setPublicKeyCount(mContext, index);
		} else {
			logger.debug("公钥清除失败");
			flag = false;
		}
		return flag;
	}

	
	/**
	 * 设备通讯监听
	 */
	final class MCommunicationListener implements CommunicationListenerForYeepay{

		private MCommunicationListener() {
		}

		@Override
		public void onTimeout() {
		}

		@Override
		public void onError(int error_code, String msg) {
			logger.debug("AcmeonError，code： "+error_code+" ,msg"+msg);
			// Error code -200 with a device listener set releases the reader and reports closed;
			// otherwise errors are only logged.
			if(error_code==-200){
				logger.debug("mMposDeviceEventListener: "+mMposDeviceEventListener);
				if(mMposDeviceEventListener!= null){
					destory();
					mMposDeviceEventListener.closed();
				}
			}
		}

		@Override
		public void onWaitingcard() {
			if(mMposCardListener!=null){
				mMposCardListener.notifyReadCard();
				logger.debug("dreamer mMposCardListener:"+mMposCardListener);
			}
		}

		@Override
		public void onWaitingPin() {
			if(mMposCardListener!=null){
				mMposCardListener.notifyPinInput();
				logger.debug("dreamer mMposCardListener:"+mMposCardListener);
			}
		}

		@Override
		public void onWaitingOper() {
			// A waiting-for-operation event is reported to the card listener as a card-read
			// prompt.
			if(mMposCardListener!=null){
				mMposCardListener.notifyReadCard();
				logger.debug("dreamer mMposCardListener:"+mMposCardListener);
			}
		}

		@Override
		public void onICWaitingOper() {
		}

		@Override
		public void onShowMessage(String message) {
		}
		/**
		 * Writes the outer driver's field, which the waiting callbacks and readCard's failure
		 * handling read.
		 */
		@Override
		public void setReadCardListener(MposCardListener mMposCardListener) {
			IC159Driver.this.mMposCardListener=mMposCardListener;
		}
	}

	
}
