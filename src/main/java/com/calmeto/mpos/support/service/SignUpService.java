/*
 * Signs the terminal in with the host. signUp skips the exchange when the stored sign flag is "1"
 * and the last sign date matches today's yyyyMMdd. Otherwise it packs a sign-in request, sends it
 * and parses the reply. On code 00 the reply either asks for a TMS update (field 57 "01" or "02"),
 * which clears the flags and calls tmsUpdate, or carries PIN and MAC working keys in field 62.
 * loadWorkingKey splits each key into key bytes and a check value and loads it into the device.
 * initPosInfo then resets the batch number on a new day and stores the sign flag and time. Both
 * notify methods also set the MPOS status.
 */
package com.calmeto.mpos.support.service;

import com.calmeto.mpos.support.DeviceParamter;
import com.calmeto.mpos.support.MposManager.MposStatus;
import com.calmeto.mpos.support.MposWorkingKeyType;
import com.calmeto.mpos.support.ResultMesg;
import com.calmeto.mpos.support.util.MesgReq;
import com.calmeto.mpos.support.util.MesgResp;
import com.calmeto.mpos.support.util.MesgUtil;
import com.calmeto.mpos.support.util.MposLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 签到实现类，主要完成以下任务
 * 
 * 一、执行MPOS的签到；
 * 二、实现工作密钥的加载；
 * 三、对POS批次号等信息的初始化；
 *
 */
public class SignUpService extends BaseService implements SignUp{
	private SignUpListener signUpListener;

	// 加载安全密钥,此密钥用于加载到pos机,用于输入密码的加密和mac等操作
	private boolean loadWorkingKey(int macOrPin, byte[] workingKey) {
		// A 12-byte input splits into an 8-byte key and a 4-byte check; a 20-byte input gives key
		// bytes 0–15 and check bytes 16–19. Any other length, or a macOrPin other than 0 or 1,
		// returns false.
		boolean resultFlag = false;
		byte[] appKey = null, checkKey = null;

		if (workingKey.length == 12) { // 单倍长Des
			appKey = new byte[8];
			checkKey = new byte[4];
			System.arraycopy(workingKey, 0, appKey, 0, 8);
			System.arraycopy(workingKey, 8, checkKey, 0, 4);
		} else if (workingKey.length == 20) { // 双倍长Des
			appKey = new byte[16];
			checkKey = new byte[4];
			System.arraycopy(workingKey, 0, appKey, 0, 16);
			System.arraycopy(workingKey, 16, checkKey, 0, 4);
		} else {
			MposLogger.logI(tag, "工作密钥长度不符，长度为：" + workingKey.length);
			return false;
		}

		// 根据工作密钥类型加载到MPOS
		if (0 == macOrPin) { // 如果是加载PIN密钥
			resultFlag = mposDevice.loadWorkingKey(MposWorkingKeyType.PIN_KEY, appKey, checkKey);
		} else if (1 == macOrPin) { // 加载Mac密钥
			resultFlag = mposDevice.loadWorkingKey(MposWorkingKeyType.MAC_KEY, appKey, checkKey);
		}

		return resultFlag;
	}
	
	// 判隔日签，比较最后签到日期和当前日期
	private boolean isSignExpired(String signDate, String now) {
		// Becomes true if either date fails to parse, including a null signDate or one shorter than
		// 8 characters.
		boolean result = false;
		// Only the first eight characters of signDate are compared, so the stored 14-character
		// sign time can be passed as is. Any difference, earlier or later, counts as expired.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Date lastSignTime = sdf.parse(signDate.substring(0, 8));
			Date posTime = sdf.parse(now);
			if (posTime.compareTo(lastSignTime) != 0) {
				result = true;
				MposLogger.logI(tag, "pos签到已超时，需要重新签到");
			} else {
				result = false;
				MposLogger.logI(tag, "pos签到未超时");
			}
		} catch (Exception e) {
			result = true;
		}
		return result;
	}

	// 初始化POS信息：按需重置批次号，并保存签到标志和签到时间
	private boolean initPosInfo(String year, String MMdd, String HHmmss, String signTime) {
		// Returns false if any step throws.
		boolean result = true;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

			// 13域为月日，12域为时分秒
			String curTime = String.format("%s%s%s", year, MMdd, HHmmss);
			String curDate = String.format("%s%s", year, MMdd);
			MposLogger.logI(tag, "初始化POS机日期时间 :" + curTime);

			// signTime is the previous stored sign date, read before it is overwritten below, so
			// the batch number resets only when the host's date is a new day.
			if (isSignExpired(signTime, curDate)) {
				// 初始化批次号
				String batchNo = String.format("%s%s", MMdd, "01");
				MposLogger.logI(tag, "批次号 ： " + batchNo);

				// The new batch number is MMdd followed by "01".
				addDeviceParamter(DeviceParamter.DeviceParamBatchNo, batchNo);
			}

			// 签到成功存入参数
			addDeviceParamter(DeviceParamter.DeviceParamSignFlag, "1");

			MposLogger.logI(tag, "签到成功存入时间:" + curTime);

			// Stored as year + MMdd + HHmmss, 14 characters, which isSignExpired later cuts down
			// to the date.
			addDeviceParamter(DeviceParamter.DeviceParamSignedDate, curTime);
		} catch (Exception e) {
			MposLogger.logI(tag, "初始化信息异常: " + e.toString());
			result = false;
		}
		return result;
	}

	@Override
	protected String getErrHint() {
		return "签到失败";
	}

	@Override
	protected String getSuccHint() {
		return "签到成功";
	}
	
	@Override
	protected void notifyFail(ResultMesg resultMesg, BaseListener baseListener) {
		// On failure the status goes back to CONNECTING before the listener is told, and the
		// message is then drawn on the device.
		setMposStatus(MposStatus.CONNECTING);
		baseListener.fail(resultMesg);
		drawWords(resultMesg.getResultMesg(), 2);
	}
	
	@Override
	protected void notifySucc(ResultMesg resultMesg, BaseListener baseListener) {
		// Unlike notifyFail this draws nothing; signUp draws the success text itself after a full
		// sign-in.
		setMposStatus(MposStatus.RUNNING);
		baseListener.success(resultMesg);
	}

	@Override
	public void signUp(SignUpListener signUpListener) {
		if (!init(signUpListener))  return;
		
		// 获取签到标志位
		String signFlag = getDeviceParamter(DeviceParamter.DeviceParamSignFlag);

		String posTime = new SimpleDateFormat("yyyyMMdd").format(new Date());
		MposLogger.logI(tag, "pos 机时间 ：" + posTime);

		// 获取最后签到时间
		String lastSignTime = getDeviceParamter(DeviceParamter.DeviceParamSignedDate);
		MposLogger.logI(tag, "最后的签到时间 ：" + lastSignTime);

		// 有签到标识并且当前签到没有超时
		boolean needSignUp = ("1".equals(signFlag) && (!isSignExpired(lastSignTime, posTime))) ? false : true;
		
		// 不需要重新签到则返回成功
		if (!needSignUp) {
			resultMesg.setResultMesg("设备已签到");
			notifySucc(resultMesg, signUpListener);
			return;
		}
		
		update("就绪中...", signUpListener);
		
		// The listener is stored only on the path that talks to the host.
		this.signUpListener = signUpListener;

		
		// 获取终端号
		String trmnlNo = getDeviceParamter(DeviceParamter.DeviceParamTrmnlNo);
		// 获取商户号
		String merchNo = getDeviceParamter(DeviceParamter.DeviceParamMerchNo);
		// 获取串号
		String posSN = getDeviceParamter(DeviceParamter.DeviceParamPosSN);
		// 获取软件版本
		String softVersion = getDeviceParamter(DeviceParamter.DeviceParamSoftVersion);
		// 获取参数版本
		String paramterVersion = getDeviceParamter(DeviceParamter.DeviceParamParamterVersion);
		// 获取批次号
		String batchNo = getBatchNo();

		mesgReq = new MesgReq();

		mesgReq.add(11, getIncreaseFlowNo()).add(41, trmnlNo).add(42, merchNo)
				// 报文46域组装
				.add(46, "01" + "|" + "123456" + "|" + "123456")
				// 报文59域
				.add(59, "009")
				// 报文56域
				.add(56, posSN)
				// 报文57域组装
				.add(57, "00" + "|" + softVersion + "|" + paramterVersion)
				// 报文60域组装 批次号
				.add(60, "00|" + batchNo + "|001")
				// 报文63域
				.add(63, "001");

		// A null packed message fails with 991004 before anything is sent.
		byte[] signData = MesgUtil.packMesg(11, mesgReq.toString(), 1);

		if (null == signData) {
			resultMesg.setErrXXXXXX("991004-数据处理出错");
			notifyFail(resultMesg, signUpListener);
			return;
		}


		byte[] resp = send(signData);

		// isRespOk handles a bad response and signUp stops.
		if (!isRespOk(resp, this.signUpListener))  return;

		String respMesg = MesgUtil.unPackMesg(21, resp, 1);
		if (respMesg == null) {
			resultMesg.setSuccessFlag(false);
			resultMesg.setResultMesg("991003-数据接收失败(空)");
			notifyFail(resultMesg, this.signUpListener);
			
			return;
		}

		MesgResp resolveResp = new MesgResp(respMesg);

		String respCode = resolveResp.get(39);
		if ("00".equals(respCode)) {
			// For a TMS request, both flags are set to "0" so the next signUp does a full sign-in.
			// Only tmsUpdate is called, with neither success nor fail.
			if ("01".equals(resolveResp.get(57)) || "02".equals(resolveResp.get(57))) {
				// 设置设备参数FLAG
				addDeviceParamter(DeviceParamter.DeviceParamTmsFlag, "0");
				addDeviceParamter(DeviceParamter.DeviceParamSignFlag, "0");

				setMposStatus(MposStatus.CONNECTING);
				this.signUpListener.tmsUpdate();
				return;
			}

			MposLogger.logI(tag, "加载工作密钥");

			// 加载工作密钥
			String workKeyPin = resolveResp.get(62, 0);
			String workKeyMac = resolveResp.get(62, 1);

			// The field-62 keys arrive as hex; if either fails to convert, the attempt fails with
			// 110001.
			byte[] pinByte = MesgUtil.hex2byte(workKeyPin);
			byte[] macByte = MesgUtil.hex2byte(workKeyMac);

			if (pinByte == null || macByte == null) {
				resultMesg.setErrXXXXXX("110001-工作密钥加载错误");
				notifyFail(resultMesg, this.signUpListener);
				return;
			}

			// The PIN key is loaded first, and the MAC key is not tried if it fails; both failures
			// report 110002.
			if (!loadWorkingKey(0, pinByte)) {
				resultMesg.setErrXXXXXX("110002-工作密钥检验码不符");
				notifyFail(resultMesg, this.signUpListener);
				return;
			} else if (!loadWorkingKey(1, macByte)) {
				resultMesg.setErrXXXXXX("110002-工作密钥检验码不符");
				notifyFail(resultMesg, this.signUpListener);
				return;
			} else {
				MposLogger.logI(tag, "加载工作密钥成功");

				// The date and time passed in come from fields 13 and 12 of the host reply, with
				// the year taken from the device parameter.
				if (!initPosInfo(getDeviceParamter(DeviceParamter.DeviceParamPosYear), resolveResp.get(13),
						resolveResp.get(12), mposDevice.getParameter(DeviceParamter.DeviceParamSignedDate))) {
					resultMesg.setErrXXXXXX("110003-初始化POS数据出错");
					notifyFail(resultMesg, this.signUpListener);
					return;
				}
			}

			resultMesg.setResultCode("000000");
			resultMesg.setSuccessFlag(true);
			resultMesg.setResultMesg(getSuccHint());
			notifySucc(resultMesg, this.signUpListener);
			
			drawWords(resultMesg.getResultMesg(), 2);
		} else {
			// Any code other than 00 turns fields 39 and 56 into the error message.
			resultMesg.setResultMesg(getErrMesg(respCode, resolveResp.get(56)));
			notifyFail(resultMesg, this.signUpListener);
		}
	}
}
