/*
 * Reverses a sale found by its order number. cancel looks the sale up with queryConsumeRecord and
 * fails with 2200001 when nothing is found; otherwise it starts card reading for the stored
 * amount. inputPinSucc then receives the card data. It calls the base implementation first, builds
 * the cancel request from the stored record and the card, gets a MAC for it from the device, sends
 * it, and reports success or the host's error to cancelListener. cancel sets amount,
 * cancelListener and tradeRecord, and inputPinSucc reads them.
 */
package com.calmeto.mpos.support.service;

import com.calmeto.mpos.support.DeviceParamter;
import com.calmeto.mpos.support.MposCardInfo;
import com.calmeto.mpos.support.model.TradeRecordModel;
import com.calmeto.mpos.support.util.MesgReq;
import com.calmeto.mpos.support.util.MesgResp;
import com.calmeto.mpos.support.util.MesgUtil;
import com.calmeto.mpos.support.util.MposLogger;

import java.util.Arrays;

public class CancelService extends BaseService implements Cancel {
	private long amount;
	private CancelListener cancelListener;
	/**
	 * Holds the sale found by cancel; its reference number, getAccoNo value, batch number and flow
	 * number fill fields 37, 38 and 61.
	 */
	private TradeRecordModel tradeRecord;

	@Override
	public void cancel(final String orderNo, final CancelListener cancelListener) {
		if (!init(cancelListener)) {
			return;
		}
		this.cancelListener = cancelListener;
		tradeRecord = queryConsumeRecord(orderNo);
		if (tradeRecord == null) {
			resultMesg.setErrXXXXXX("2200001-此交易不存在/或已撤销");
			notifyFail(resultMesg, cancelListener);
		} else {
			// A null or non-numeric stored amount throws NumberFormatException out of cancel.
			this.amount = Long.parseLong(tradeRecord.getAmount());
			startSwipeCard(this.amount, String.format("撤销￥:%s", toYuan(this.amount)), inputPinMsg, cancelListener);
		}
	}

	@Override
	protected String getErrHint() {
		return "撤销失败";
	}

	@Override
	protected String getSuccHint() {
		return "撤销成功";
	}

	@Override
	protected void inputPinSucc(MposCardInfo cardInfo, ReadCardListener cardListener) {
		// The base implementation runs first, and its outcome does not stop the message building
		// that follows unless it throws.
		super.inputPinSucc(cardInfo, cardListener);
		try {
			String batchNo = getDeviceParamter(DeviceParamter.DeviceParamBatchNo);
			String terminalId = getDeviceParamter(DeviceParamter.DeviceParamTrmnlNo);
			String merchantId = getDeviceParamter(DeviceParamter.DeviceParamMerchNo);
			mesgReq = new MesgReq();
			mesgReq.add(3, "200000");
			mesgReq.add(4, formatAmount(this.amount));
			mesgReq.add(11, getIncreaseFlowNo());
			mesgReq.add(25, "00");
			mesgReq.add(37, this.tradeRecord.getReferNo());
			mesgReq.add(41, terminalId);
			mesgReq.add(42, merchantId);
			mesgReq.add(38, tradeRecord.getAccoNo());
			mesgReq.add(49, "156");
			mesgReq.add(35, cardInfo.getTrack2Data());
			// Field 52 is added only when the PIN differs from NOPIN_BYTE. Fields 22 and 26 also
			// vary with PIN entry.
			if (!Arrays.equals(NOPIN_BYTE, cardInfo.getEncrypPin())) {
				mesgReq.add(52, cardInfo.getEncrypPin());
			}
			if (!cardInfo.isICCard()) {
				if (java.util.Arrays.equals(NOPIN_BYTE, cardInfo.getEncrypPin())) {
					mesgReq.add(22, "022");
				} else {
					mesgReq.add(22, "021");
					mesgReq.add(26, "6");
				}
				if (cardInfo.getTrack3Data() != null) {
					// Track 3 bytes are sent unchanged here, whatever their length.
					mesgReq.add(36, cardInfo.getTrack3Data());
				}
			} else {
				mesgReq.add(53, "2000000000000000");
				mesgReq.add(2, cardInfo.getAccount());
				if (Arrays.equals(NOPIN_BYTE, cardInfo.getEncrypPin())) {
					mesgReq.add(22, "052");
				} else {
					mesgReq.add(22, "051");
					mesgReq.add(26, "6");
				}
				mesgReq.add(23, cardInfo.getIcCardSeqNumber());
				mesgReq.add(55, cardInfo.getIcTag55Data());
				mesgReq.add(14, cardInfo.getIcCardExpDate().substring(0, 4));
			}
			String f60 = "23|" + batchNo + "|000501";
			mesgReq.add(60, f60);
			mesgReq.add(61, this.tradeRecord.getBatchNo() + "|" + this.tradeRecord.getFlowNo());//撤销的批次号和流水号
			mesgReq.add(64, "");

			// The MAC is taken over a packMac image that has an empty field 64; the returned value
			// then replaces field 64 before packMesg builds the message that is sent.
			byte[] data = this.callMac(MesgUtil.packMac(14, mesgReq.toString(), 1));
			if (!isMacOK(data, this.cancelListener)) {
				return;
			}
			mesgReq.replace(64, data);
			byte[] plainCancelMsg = MesgUtil.packMesg(14, mesgReq.toString(), 1);

			byte[] cancelResp = this.send(plainCancelMsg);
			if(isRespOk(cancelResp, this.cancelListener)){
				String plainMsg = MesgUtil.unPackMesg(24, cancelResp, 1);
				if (plainMsg == null) {
					resultMesg.setSuccessFlag(false);
					resultMesg.setResultMesg("991003-数据接收失败(空)");
					notifyFail(resultMesg, this.cancelListener);
				} else {
					MesgResp cancelResponse = new MesgResp(plainMsg);
					// Field 39 is checked first, and the response MAC is verified only for
					// approved replies; a decline is reported through getErrMesg with fields 39
					// and 56 and no MAC check.
					if ("00".equals(cancelResponse.get(39))) {
						if(!verifyRespMac(24, cancelResp, cancelResponse.get(64))){
							MposLogger.logI(tag, "mac 验证失败");
							resultMesg.setErrXXXXXX("999998-请到交易汇总中确认此笔交易状态");
							notifyFail(resultMesg, this.cancelListener);
						} else {
							// Success here carries no order model, unlike the result built by
							// CancelOuterService.
							resultMesg.setSuccessFlag(true);
							resultMesg.setResultCode("000000");
							resultMesg.setResultMesg(getSuccHint());
							notifySucc(resultMesg, this.cancelListener);
							try {
								drawWords(resultMesg.getResultMesg(), 2);
							} catch (Exception e) {
								MposLogger.logI(tag, "打印成功凭条失败");
							}
						}
					} else {
						String code = cancelResponse.get(39);
						String pinerr = cancelResponse.get(56);
						resultMesg.setResultMesg(getErrMesg(code, pinerr));
						notifyFail(resultMesg, this.cancelListener);
					}
				}
			}
		} catch (Exception e){
			// Any exception, such as an IC expiry date shorter than four characters, is reported
			// as 991004.
			resultMesg.setErrXXXXXX("991004-数据处理出错");
			notifyFail(resultMesg, this.cancelListener);
		}
	}
}
