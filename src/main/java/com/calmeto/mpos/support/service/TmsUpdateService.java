/*
 * Runs a TMS parameter update against a server in three exchanges: request, download and notify.
 * Each exchange is packed with MesgUtil.packMesg, sent with send, checked by isRespOk and unpacked
 * with its own reply type. A successful download is parsed into device parameters, a master key
 * and IC card keys and parameters, which are loaded into mposDevice. The TMS flag parameter gates
 * the whole flow: once it is "1" the call reports success at once, and it is set to "1" only after
 * the notify reply returns "00".
 */
package com.calmeto.mpos.support.service;

import com.calmeto.mpos.support.DeviceParamter;
import com.calmeto.mpos.support.MposManager.MposStatus;
import com.calmeto.mpos.support.ResultMesg;
import com.calmeto.mpos.support.util.MesgReq;
import com.calmeto.mpos.support.util.MesgResp;
import com.calmeto.mpos.support.util.MesgUtil;
import com.calmeto.mpos.support.util.MposCacher;
import com.calmeto.mpos.support.util.MposLogger;

import java.util.HashMap;
import java.util.Map;

public class TmsUpdateService extends BaseService implements TmsUpdate {

	/**
	 * Holds the listener of the current tmsUpdate call, so the nested steps and failure paths
	 * report to the right caller.
	 */
	private TmsUpdateListener listener;
	/**
	 * Sequence number taken from field 8 of the request reply and sent back in field 8 of the
	 * notify message.
	 */
	private String tmsSeqNo;

	/**
	 * Parses field 17 of the download reply. It is decoded from hex, read as GBK text, split on
	 * CRLF into lines, and each line is split on "=" into a key and a value. Throws if the master
	 * key entry is missing or empty or the device fails to load it. Parameters saved before that
	 * point stay saved.
	 */
	private void applyDownloadedParams(MesgResp resp) throws Exception {
		//处理通用参数
		String value17 = resp.get(17);
		MposLogger.logI(tag, "处理之前下载参数长度：" + (value17 == null ? 0 : value17.length()));
		String str17 = new String(MesgUtil.hex2byte(value17), "GBK");
		MposLogger.logI(tag, "处理之后下载参数长度：" + str17.length());
		String[] paramStrs = str17.split("\r\n");
		Map<String, String> params = new HashMap<String, String>();
		for (short i = 0; i < paramStrs.length; i++) {
			String keyValue[] = paramStrs[i].split("=");
			MposLogger.logI(tag, "key : " + keyValue[0]);
			// The master key ciphertext value is kept out of the log.
			if (!"终端主密钥密文".equals(keyValue[0])) {
				MposLogger.logI(tag, "val : " + keyValue[1]);
			}
			params.put(keyValue[0], keyValue[1]);
		}

		// 添加并保存设备参数
		Map<DeviceParamter, String> map = new HashMap<DeviceParamter, String>();
		map.put(DeviceParamter.DeviceParamTrmnlNo, params.get("终端号"));
		map.put(DeviceParamter.DeviceParamMerchNo, params.get("商户号"));
		map.put(DeviceParamter.DeviceParamMerchNm, params.get("商户名称"));
		map.put(DeviceParamter.DeviceParamSoftVersion, params.get("软件版本号"));
		map.put(DeviceParamter.DeviceParamParamterVersion, params.get("参数版本号"));
		map.put(DeviceParamter.DeviceParamBatchNo, params.get("POS初始批次号"));
		// The sign date and sign flag are reset to fixed values instead of being taken from the
		// download.
		map.put(DeviceParamter.DeviceParamSignedDate, "19900101000000");
		map.put(DeviceParamter.DeviceParamPosYear, params.get("年份"));
		map.put(DeviceParamter.DeviceParamMerchCode, params.get("商户编号"));
		map.put(DeviceParamter.DeviceParamSignFlag, "0");
		MposCacher.addParamters(map);
		// 装载主密钥
		MposLogger.logI(tag, "装载主密钥");
		String secretKey = params.get("终端主密钥密文");
		if (secretKey == null || secretKey.isEmpty()) {
			throw new Exception("终端主密钥为空");
		}
		// A null return from loadMasterKey counts as failure. Both master key exceptions begin
		// with "终端", which tmsUpdate uses to decide whether to show the message.
		byte[] dataKey = mposDevice.loadMasterKey(MesgUtil.hex2byte(secretKey));
		if (dataKey == null) {
			throw new Exception("终端主密钥加载失败");
		}

		MposLogger.logI(tag, "装载主密钥完成");
		MposLogger.logI(tag, "初始化存储器");
		MposLogger.logI(tag, "初始化存储器结果成功");
		// 读取IC卡参数
		String ca1 = params.get("IC公钥01");
		String ca2 = params.get("IC公钥02");
		String ca3 = params.get("IC公钥03");
		String paramter1 = params.get("IC参数01");
		MposLogger.logI(tag, "IC参数01 : " + paramter1);
		String paramter2 = params.get("IC参数02");
		MposLogger.logI(tag, "IC参数02 : " + paramter2);
		String paramter3 = params.get("IC参数03");
		MposLogger.logI(tag, "IC参数03 : " + paramter3);
		String paramter4 = params.get("IC参数04");
		MposLogger.logI(tag, "IC参数04 : " + paramter4);
		// 添加ic卡参数
		mposDevice.clearAllCAPublicKey(null);
		if (ca1 != null)
			addCaPublicKey(ca1);
		if (ca2 != null)
			addCaPublicKey(ca2);
		if (ca3 != null)
			addCaPublicKey(ca3);
		mposDevice.clearAllAID();
		if (paramter1 != null)
			addIccParameter(paramter1);
		if (paramter2 != null)
			addIccParameter(paramter2);
		if (paramter3 != null)
			addIccParameter(paramter3);
		if (paramter4 != null)
			addIccParameter(paramter4);
	}

	private void addCaPublicKey(String keyString) {

		byte[] key = MesgUtil.hex2byte(keyString);
		// Each CA key is registered under the same fixed identifier bytes. The boolean result is
		// only logged, so a rejected key does not stop the update.
		boolean b = mposDevice.addPulbicKey(MesgUtil.hex2byte("A000000333"), key);
		MposLogger.logI(tag, "add addPublicKey status " + b);
	}

	private void addIccParameter(String parameterString) {
		byte[] parameter = MesgUtil.hex2byte(parameterString);
		boolean b = mposDevice.addICCParameter(parameter);
		MposLogger.logI(tag, "add addICCParameter status " + b);
	}

	@Override
	protected String getErrHint() {
		return "TMS更新失败";
	}

	@Override
	protected String getSuccHint() {
		return "TMS更新成功";
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void notifyFail(ResultMesg mesg, BaseListener listener) {
		setMposStatus(MposStatus.CONNECTING);
		listener.fail(mesg);
		drawWords(mesg.getResultMesg(), 2);
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void notifySucc(ResultMesg mesg, BaseListener listener) {
		setMposStatus(MposStatus.CONNECTING);
		listener.success(mesg);
	}

	@Override
	public void tmsUpdate(TmsUpdateListener listener) {
		if (init(listener)) {
			// 是否更新参数,可更新参数时,先更新参数,再发送TMS通知
			boolean isNeedUpdate = !"1".equals(getDeviceParamter(DeviceParamter.DeviceParamTmsFlag));
			if (!isNeedUpdate) {
				resultMesg.setResultMesg("");
				notifySucc(resultMesg, listener);
				return;
			}
			update("更新参数(约20秒),请稍等...", listener);
			// Falls back to a built-in server when no address or a non-positive port is
			// configured.
			if (ip != null && port > 0) {
				setIpPort(ip, port);
			} else {
				setIpPort("172.17.103.120", 29000);
			}

			this.listener = listener;
			try {
				// 发送TMS请求指令
				update("正在请求更新参数", this.listener);
				boolean isOk = false;
				MesgReq mesgReq = new MesgReq();
				// Field 1 tells the three requests apart: "10" here, "11" for the download and
				// "12" for the notify. Field 3 carries the device serial number each time.
				mesgReq.add(1, "10").add(2, "").add(3, getDeviceParamter(DeviceParamter.DeviceParamPosSN)).add(4, "").add(6, "").add(9, "");
				byte[] sendData = MesgUtil.packMesg(0x51, mesgReq.toString(), 1);
				MposLogger.logI(tag, "TMS请求发送数据: " + mesgReq.toString());
				byte[] response = send(sendData);
				isOk = isRespOk(response, this.listener);
				if (isOk) {

					String mesg = MesgUtil.unPackMesg(0x5B, response, 1);
					MposLogger.logI(tag, "TMS接收数据: " + mesg);
					if (mesg == null) {
						resultMesg.setSuccessFlag(false);
						resultMesg.setResultMesg("991003-数据接收失败(空)");
						notifyFail(resultMesg, this.listener);
					} else {
						MesgResp resp = new MesgResp(mesg);
						String code = resp.get(18);
						// Field 18 holds the reply code. "00" proceeds to the download, "03" or
						// "09" end in success without downloading, and anything else fails.
						if ("00".equals(code)) {
							update("加载参数中（20秒）", this.listener);
							tmsSeqNo = resp.get(8);
							mesgReq = new MesgReq();
							// Echoes fields 8 and 9 of the reply. Field 10 is re-formatted through
							// parseInt, so "0005" is sent as "5"; a non-numeric value throws and
							// lands in the outer catch.
							mesgReq.add(1, "11").add(2, "").add(3, getDeviceParamter(DeviceParamter.DeviceParamPosSN)).add(11, resp.get(8))
							        .add(12, "").add(13, resp.get(9))
							        .add(14, "1")
							        .add(15, "0")
							        .add(16, "" + Integer.parseInt(resp.get(10)));

							sendData = MesgUtil.packMesg(0x52, mesgReq.toString(), 1);
							MposLogger.logI(tag, "TMS下载发送数据:%s" + mesgReq.toString());
							response = send(sendData);
							isOk = isRespOk(response, this.listener);
							if (isOk) {

								mesg = MesgUtil.unPackMesg(0x5C, response, 1);
								MposLogger.logI(tag, "TMS下载接收数据长度:" + (mesg == null ? 0 : mesg.length()));
								if (mesg == null) {
									resultMesg.setSuccessFlag(false);
									resultMesg.setResultMesg("991003-数据接收失败(空)");
									notifyFail(resultMesg, this.listener);
								} else {
									resp = new MesgResp(mesg);
									code = resp.get(18);
									if (!"00".equals(code)) {
										resultMesg.setErr999999(code, null);
										resultMesg.setResultMesg(String.format("TMS下载失败:%s", resultMesg.getResultMesg()));
										notifyFail(resultMesg, this.listener);
									} else {
										// 应用下载参数
										try {
											applyDownloadedParams(resp);
										} catch (Exception e) {
											String ex = e.getMessage();
											MposLogger.logI(tag, "加载商户参数异常" + ex);
											// Only messages starting with "终端", raised by
											// applyDownloadedParams for master key problems, are
											// appended to the user-visible error; others get a
											// generic text.
											if (ex != null && ex.startsWith("终端")) {
												resultMesg.setErrXXXXXX("122001-加载商户参数出错," + ex);
											} else {
												resultMesg.setErrXXXXXX("122001-加载商户参数出错");
											}
											resultMesg.setResultMesg(String.format("TMS下载失败:%s", resultMesg.getResultMesg()));
											notifyFail(resultMesg, this.listener);
											// Returns so that no notify message is sent after a
											// failed load.
											return;
										}
										update("参数更新成功", this.listener);
										// 已下载完成后,发送TMS通知包
										mesgReq = new MesgReq();
										// Reports the terminal number, software version and
										// parameter version just stored by applyDownloadedParams,
										// plus the saved sequence number.
										mesgReq.add(1, "12").add(2, getDeviceParamter(DeviceParamter.DeviceParamTrmnlNo)).add(3, getDeviceParamter(DeviceParamter.DeviceParamPosSN)).add(5, "0")
										        .add(6, getDeviceParamter(DeviceParamter.DeviceParamSoftVersion)).add(8, tmsSeqNo)
										        .add(9, getDeviceParamter(DeviceParamter.DeviceParamParamterVersion));
										sendData = MesgUtil.packMesg(0x53, mesgReq.toString(), 1);
										MposLogger.logI(tag, "TMS通知发送数据:" + mesgReq.toString());
										response = send(sendData);
										isOk = isRespOk(response, this.listener);
										if (isOk) {
											mesg = MesgUtil.unPackMesg(0x5D, response, 1);
											if (mesg == null) {
												resultMesg.setSuccessFlag(false);
												resultMesg.setResultMesg("991003-数据接收失败(空)");
												notifyFail(resultMesg, this.listener);
											} else {
												resp = new MesgResp(mesg);
												code = resp.get(18);
												if (!"00".equals(code)) {
													resultMesg.setResultMesg(getErrMesg(code, null));
													notifyFail(resultMesg, this.listener);
												} else {
													// The flag is set only here, so a failure at any
													// earlier step leaves it unset and the next call
													// repeats the update.
													addDeviceParamter(DeviceParamter.DeviceParamTmsFlag, "1");
													resultMesg.setResultCode("000000");
													resultMesg.setSuccessFlag(true);
													resultMesg.setResultMesg(getSuccHint());
													drawWords(resultMesg.getResultMesg(), 1);
													notifySucc(resultMesg, this.listener);
												}
											}
										}
									}
								}
							}
						} else if ("03".equals(code) || "09".equals(code)) {
							// These codes are treated as nothing to download and report success,
							// but the flag stays unset.
							resultMesg.setResultCode("000000");
							resultMesg.setSuccessFlag(true);
							resultMesg.setResultMesg("");
							notifySucc(resultMesg, this.listener);
						} else {
							resultMesg.setErr999999(code, "TMS更新失败");
							notifyFail(resultMesg, this.listener);
						}
					}
				}
			} catch (Exception e) {
				// Any exception from sending, parsing or number conversion ends in the generic
				// error hint.
				e.printStackTrace();
				resultMesg.setSuccessFlag(false);
				resultMesg.setResultMesg(getErrHint());
				notifyFail(resultMesg, this.listener);
			}
		}
	}

}
