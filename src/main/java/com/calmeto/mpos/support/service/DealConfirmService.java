/*
 * Confirms an earlier transaction with the host: confirm builds and MAC-signs one request naming
 * that transaction's batch and flow numbers, and pollConfirmResult sends that same request up to
 * three times, one second apart, until the host gives a final answer. Codes "00" and "80" report
 * success and "84" asks for another try. Any other code, a bad MAC or an empty reply reports
 * failure.
 */
package com.calmeto.mpos.support.service;

import com.calmeto.mpos.support.DeviceParamter;
import com.calmeto.mpos.support.MposManager;
import com.calmeto.mpos.support.model.ConfirmModel;
import com.calmeto.mpos.support.util.MesgReq;
import com.calmeto.mpos.support.util.MesgResp;
import com.calmeto.mpos.support.util.MesgUtil;
import com.calmeto.mpos.support.util.MposLogger;

public class DealConfirmService extends BaseService implements DealConfirm {
    
    private DealConfirmListener confirmListener;

    /**
     * Packed once in confirm and resent unchanged on every poll, so retries repeat the same flow
     * number.
     */
    private byte[] requestBytes;

    /**
     * Counts sends; it starts at 1 and is never reset, and ConsumeService makes a new instance for
     * each confirmation.
     */
    private int queryCount = 1;
    
    
	@Override
	public void confirm(ConfirmModel confirmModel, DealConfirmListener listener) {
		// The status is set to RUNNING before init runs, even when init then refuses the listener.
		setMposStatus(MposManager.MposStatus.RUNNING);

		if (init(listener)) {
			update("交易确认中，请稍后", listener);
			confirmListener = listener;

			String domain3 = confirmModel.getDomain3();
			// Only an empty transaction code is refused here, reported through listener.fail
			// directly; a null code passes this check.
			if ("".equals(domain3)) {
				resultMesg.setResultMesg("请输入正确地查询类型");
				listener.fail(resultMesg);
			} else {
				String trmnlNo = getDeviceParamter(DeviceParamter.DeviceParamTrmnlNo);
				String merchNo = getDeviceParamter(DeviceParamter.DeviceParamMerchNo);
				String merchCode = getDeviceParamter(DeviceParamter.DeviceParamMerchCode);
				String batchNo = getBatchNo();

				mesgReq = new MesgReq();
				// A null or empty amount is sent as zero; field 61 names the batch and flow of the
				// transaction being confirmed.
				mesgReq.add(3, domain3) // 交易传输码
				.add(4, formatAmount(confirmModel.getAmount() == null
						|| confirmModel.getAmount().length() == 0 ? 0 : Long.parseLong(confirmModel
						.getAmount()))) // 金额
				.add(11, getIncreaseFlowNo()) // 系统流水号
				.add(25, "00") // 服务点条件码
				.add(41, trmnlNo) // 终端编码
				.add(42, merchNo) // 商户编码
				.add(46, "00|123456|defuser|" + merchCode) // 自定义域
				.add(49, "156") // 货币代码
				.add(59, "023|" + confirmModel.getOrderNo()) // 商户订单号
				.add(60, "01|" + batchNo + "|000") // 自定义域
						.add(61, confirmModel.getsBatchNo() + "|" + confirmModel.getsFlowNo()) // 自定义域=上次交易的批次号+上次交易的流水号
						.add(64, ""); // 报文摘要

				byte[] macData = MesgUtil.packMac(18, mesgReq.toString(), 1);

				byte[] cryptMacData = callMac(macData);
				// When isMacOK refuses, nothing is sent and polling never starts.
				if (isMacOK(cryptMacData, listener)) {
					mesgReq.replace(64, cryptMacData);
					requestBytes = MesgUtil.packMesg(18, mesgReq.toString(), 1);
					pollConfirmResult();
				}
			}
		}
	}

	private void pollConfirmResult() {
		// Every round sleeps one second first, so even the first send waits a second. Each round
		// ends with return except after an "84" within the limit; e.g. "84" three times means
		// sends 1, 2 and 3, queryCount reaching 4, and failure with field 56 or a default text.
		while (true) {
			try {
				// An interrupt ends polling as a failure and keeps the thread's interrupt flag set.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				resultMesg.setErrXXXXXX("999998-请到交易汇总中确认此笔交易状态");
				notifyFail(resultMesg, confirmListener);
				return;
			}

			MposLogger.logI(tag, "******* ****** ****** 第" + queryCount + "次查询");

			byte[] respBytes = send(requestBytes);
			// When isRespOk refuses the reply, polling stops with no further notice from this
			// method.
			if (isRespOk(respBytes, confirmListener)) {
				String data = MesgUtil.unPackMesg(28, respBytes, 1);
				if (data == null) {
					resultMesg.setSuccessFlag(false);
					resultMesg.setResultMesg("991003-数据接收失败(空)");
					notifyFail(resultMesg, confirmListener);
					return;
				} else {
					MesgResp resp = new MesgResp(data);
					if (!verifyRespMac(28, respBytes, resp.get(64))) {
						MposLogger.logI(tag, "mac 验证失败");
						resultMesg.setErrXXXXXX("999998-请到交易汇总中确认此笔交易状态");
						notifyFail(resultMesg, confirmListener);
						return;
					} else {
						String resultCode = resp.get(39);
						if ("00".equals(resultCode)) {
							// Success reports code "00" with an empty message.
							resultMesg.setResultCode("00");
							resultMesg.setResultMesg("");
							notifySucc(resultMesg, confirmListener);
							return;
						} else if ("80".equals(resultCode)) {
							// Code "80" still counts as success; its message is part 2 of field
							// 46, or field 56 when that part is null or empty.
							String inReservedInfo = resp.get(46, 2, true);
							if (inReservedInfo == null || inReservedInfo.equals("")) {
								inReservedInfo = resp.get(56);
							}
							resultMesg.setResultCode(resultCode);
							resultMesg.setResultMesg(inReservedInfo);
							notifySucc(resultMesg, confirmListener);
							return;
						} else if ("84".equals(resultCode)) { // 再次发起确认
							queryCount++;
							if (queryCount > 3) {
								resultMesg.setResultCode(resultCode);
								String info = resp.get(56);
								if(info == null || info.length() <= 0){
									info = "请到交易汇总中确认此笔交易状态";
								}
								resultMesg.setResultMesg(info);
								notifyFail(resultMesg, confirmListener);
								return;
							}
							continue;
						} else {
							resultMesg.setResultCode(resultCode);
							resultMesg.setResultMesg(resp.get(56));
							notifyFail(resultMesg, confirmListener);
							return;
						}
					}
				}
			} else {
				return;
			}
		}

	}
}
