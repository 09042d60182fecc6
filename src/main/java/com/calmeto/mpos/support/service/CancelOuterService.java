/*
 * Reverses an earlier sale described by a caller-supplied CancelOuterModel. cancel checks the
 * model, keeps the original batch number, flow number and amount, and starts card reading. The
 * card data then arrives in inputPinSucc, which builds the cancel request, gets a MAC from the
 * device, sends the request and checks the reply. If an approved reply has "01" in field 46, the
 * order goes to DealConfirmService with confirmListener before success is reported; any other
 * approved reply goes straight to buildSuccessResult. cancelListener, the original numbers and the
 * model are instance state, so cancel has to run before inputPinSucc.
 */
package com.calmeto.mpos.support.service;

import com.calmeto.mpos.support.DeviceParamter;
import com.calmeto.mpos.support.MposCardInfo;
import com.calmeto.mpos.support.OrderModel;
import com.calmeto.mpos.support.OrderModel.OrderType;
import com.calmeto.mpos.support.model.CancelOuterModel;
import com.calmeto.mpos.support.model.ConfirmModel;
import com.calmeto.mpos.support.util.MesgReq;
import com.calmeto.mpos.support.util.MesgResp;
import com.calmeto.mpos.support.util.MesgUtil;
import com.calmeto.mpos.support.util.MposLogger;

import java.util.Arrays;

public class CancelOuterService extends BaseService implements CancelOuter {
	/**
	 * Set only when cancel gets a non-null model; inputPinSucc reads the reference, auth, order
	 * and original batch and flow numbers from it.
	 */
	private CancelOuterModel cancelModel;
	private long amount;
	CancelListener cancelListener;

	@Override
	public void cancel(CancelOuterModel cancelModel, CancelListener cancelListener) {
		// When init fails, the method returns before the listener, model or amount are stored.
		if (!init(cancelListener)) {
			return;
		}
		this.cancelListener = cancelListener;
		if (cancelModel == null) {
			resultMesg.setErrXXXXXX("2200002-此交易不存在/");
			notifyFail(resultMesg, cancelListener);
		} else {
			this.cancelModel = cancelModel;
			this.batchNo = cancelModel.getBatchNo();
			this.flowNo = cancelModel.getFlowNo();
			// Long.parseLong throws NumberFormatException out of cancel for a null or non-numeric
			// amount, before card reading starts; the same value builds the swipe prompt.
			this.amount = Long.parseLong(cancelModel.getAmount());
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
		// An IC card without a card sequence number is rejected with 981009 before any message is
		// built.
		if (cardInfo.isICCard()) {
			String seqNumber = cardInfo.getIcCardSeqNumber();
			if (seqNumber == null || seqNumber.length() == 0) {
				resultMesg.setErrXXXXXX("981009-不允许降级交易，请插入IC卡");
				notifyFail(this.resultMesg, cardListener);
				return;
			}
		}
		try {
			// This local batchNo is the device's current batch and goes into field 60. It hides
			// the field of the same name, which keeps the original batch for the confirm model.
			String batchNo = getDeviceParamter(DeviceParamter.DeviceParamBatchNo);
			String terminalId = getDeviceParamter(DeviceParamter.DeviceParamTrmnlNo);
			String merchantId = getDeviceParamter(DeviceParamter.DeviceParamMerchNo);
			String mer_id_mac = getDeviceParamter(DeviceParamter.DeviceParamMerchCode);
			mesgReq = new MesgReq();
			mesgReq.add(3, "200000");
			mesgReq.add(4, formatAmount(this.amount));
			mesgReq.add(11, getIncreaseFlowNo());
			mesgReq.add(25, "00");
			mesgReq.add(37, this.cancelModel.getReferNo());
			mesgReq.add(41, terminalId);
			mesgReq.add(42, merchantId);
			mesgReq.add(38, cancelModel.getAuthNo());
			mesgReq.add(49, "156");
			mesgReq.add(35, cardInfo.getTrack2Data());
			if (!cardInfo.isICCard()) {
				// For a magnetic-stripe card, field 22 depends on whether the encrypted PIN equals
				// NOPIN_BYTE; fields 52 and 26 are sent only when it differs.
				if (java.util.Arrays.equals(NOPIN_BYTE, cardInfo.getEncrypPin())) {
					mesgReq.add(22, "022");
				} else {
					mesgReq.add(22, "021");
					mesgReq.add(52, cardInfo.getEncrypPin());
					mesgReq.add(26, "6");
				}
				if (cardInfo.getTrack3Data() != null) {
					// Track 3 data shorter than 60 bytes is re-encoded. It is turned to hex, its
					// last 8 hex characters (4 bytes) are dropped, each 'D' becomes '=', and the
					// resulting text is hex-encoded again from its bytes. For example, 10 bytes
					// give 20 hex characters, then 12 after trimming, then 24 after the second
					// encoding. Data of 60 bytes or more is sent unchanged.
					if (cardInfo.getTrack3Data().length < 60) {
						String track3 = MesgUtil.byte2hex(cardInfo.getTrack3Data());
						track3 = track3.substring(0, track3.length() - 8).replace("D", "=");
						track3 = MesgUtil.byte2hex(track3.getBytes());
						mesgReq.add(36, track3);
					} else {
						mesgReq.add(36, cardInfo.getTrack3Data());
					}
				}
			} else {
				mesgReq.add(53, "2000000000000000");
				mesgReq.add(2, cardInfo.getAccount());
				if (Arrays.equals(NOPIN_BYTE, cardInfo.getEncrypPin())) {
					mesgReq.add(22, "052");
				} else {
					mesgReq.add(22, "051");
					mesgReq.add(52, cardInfo.getEncrypPin());
					mesgReq.add(26, "6");
				}
				String seqNumber = cardInfo.getIcCardSeqNumber();
				mesgReq.add(23, seqNumber);
				mesgReq.add(55, cardInfo.getIcTag55Data());
				// substring throws if the expiry date has fewer than four characters, and the
				// catch below reports that as 991004.
				mesgReq.add(14, cardInfo.getIcCardExpDate().substring(0, 4));
			}
			orderNo = cancelModel.getOrderNo();
			String irc_mac = "123456|defuser|3|" + mer_id_mac + "|null";
			String irc_ext = "150|" + orderNo;
			mesgReq.add(46, irc_mac);
			mesgReq.add(59, irc_ext);
			String f60 = "23|" + batchNo + "|000501";
			mesgReq.add(60, f60);
			// Field 61 names the sale being reversed by its original batch and flow number, while
			// field 11 takes a fresh number from getIncreaseFlowNo.
			mesgReq.add(61, cancelModel.getBatchNo() + "|" + cancelModel.getFlowNo());
			// Field 64 starts out empty so that it already exists in mesgReq; the MAC computed
			// over the packMac image replaces it, and only then is the full message packed and
			// sent.
			mesgReq.add(64, "");

			update("联机交易中，请稍后", this.cancelListener);
			byte[] plainCancelMsg = MesgUtil.packMac(14, mesgReq.toString(), 1);
			byte[] data = this.callMac(plainCancelMsg);
			if (!isMacOK(data, this.cancelListener)) {
				return;
			}
			mesgReq.replace(64, data);
			plainCancelMsg = MesgUtil.packMesg(14, mesgReq.toString(), 1);

			byte[] cancelResp = this.send(plainCancelMsg);
			if(isRespOk(cancelResp, this.cancelListener)){
				String plainMsg = MesgUtil.unPackMesg(24, cancelResp, 1);
				// A reply that cannot be unpacked is reported with the same 999998 code used for a
				// bad response MAC.
				if (plainMsg == null) {
					resultMesg.setSuccessFlag(false);
					resultMesg.setResultMesg("999998-请到交易汇总中确认此笔交易状态");
					notifyFail(resultMesg, this.cancelListener);
				} else {
					MesgResp cancelResponse = new MesgResp(plainMsg);
					// The response MAC is checked before field 39, so a declined reply with a bad
					// MAC is also reported as 999998.
					if(!verifyRespMac(24, cancelResp, cancelResponse.get(64))){
						MposLogger.logI(tag, "mac 验证失败");
						resultMesg.setErrXXXXXX("999998-请到交易汇总中确认此笔交易状态");
						notifyFail(resultMesg, this.cancelListener);
					} else {
						if ("00".equals(cancelResponse.get(39))) {
							String feature = cancelResponse.get(46, 0, true);
							if ("01".equals(feature)) {
								// cardInfo and respMesg are kept as package-visible fields because
								// this path does not build the result here; confirmListener is a
								// CancelConfirmListener constructed with this service.
								this.cardInfo = cardInfo;
								respMesg = cancelResponse;
								DealConfirmService dealConfirmService = new DealConfirmService();
								dealConfirmService.setIpPort(this.ip, this.port);
								ConfirmModel confirmModel = new ConfirmModel();
								// The confirm amount is the reply's field 4 passed through
								// formatAmount, and the batch and flow numbers are the original
								// ones saved by cancel.
								confirmModel.setAmount(formatAmount(Long.parseLong(cancelResponse.get(4))));
								confirmModel.setOrderNo(orderNo);
								confirmModel.setsBatchNo(this.batchNo);
								confirmModel.setsFlowNo(flowNo);
								confirmModel.setDomain3("200000");
								confirmModel.setAddress(cancelModel.getAddress());
								dealConfirmService.confirm(confirmModel, confirmListener);
							} else {
								buildSuccessResult(cardInfo, cancelResponse);
							}
						} else {
							String code = cancelResponse.get(39);
							String pinerr = cancelResponse.get(56);
							resultMesg.setResultMesg(getErrMesg(code, pinerr));
							notifyFail(resultMesg, this.cancelListener);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception while building, packing, sending or parsing, including a bad field 4,
			// ends as 991004.
			resultMesg.setErrXXXXXX("991004-数据处理出错");
			notifyFail(resultMesg, this.cancelListener);
		}
	}

	private String orderNo;
	private String batchNo; //原交易的批次号和流水号，交易确认时使用
	private String flowNo;
	private DealConfirmListener confirmListener = new CancelConfirmListener(this);
	MposCardInfo cardInfo; //交易确认前记录的卡信息和应答
	MesgResp respMesg;

	/**
	 * Builds an OrderModel from the approved reply and the card data, reports success to
	 * cancelListener, then prints the success text.
	 */
	final void buildSuccessResult(MposCardInfo cardInfo, MesgResp cancelResponse) {
		String iccBankName = getICCBankName(cancelResponse.get(44));
		String pan = cancelResponse.get(2);
		// The card number from field 2 is masked to its first six and last four digits, so
		// 6222021234567890 becomes 622202******7890; a number shorter than six characters throws
		// here.
		String PAN = pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
		// The timestamp is the device's year parameter, then field 13, then field 12.
		StringBuffer tm = new StringBuffer()
				.append(mposDevice.getParameter(DeviceParamter.DeviceParamPosYear) + cancelResponse.get(13));
		StringBuffer mesg = new StringBuffer();
		tm.append(cancelResponse.get(12));
		String icTc = "";
		String icTvr = "";
		String icaid = "";
		String icATC = "";
		String icTSI = "";
		String AppName = "";
		String AID = "";

		// Chip values are hex-encoded only for IC cards; magnetic-stripe results carry empty
		// strings.
		if (cardInfo.isICCard()) {
			icTc = MesgUtil.byte2hex(cardInfo.getIcTC());
			icTvr = MesgUtil.byte2hex(cardInfo.getIcTVR());
			icaid = MesgUtil.byte2hex(cardInfo.getIcAID());
			icATC = MesgUtil.byte2hex(cardInfo.getIcATC());
			icTSI = MesgUtil.byte2hex(cardInfo.getIcTSI());
			AppName = cardInfo.getIcAPPLAB();
			AID = cardInfo.getIcAPPNM();
		}

		final OrderModel order = new OrderModel("", getDeviceParamter(DeviceParamter.DeviceParamMerchNm),
				getDeviceParamter(DeviceParamter.DeviceParamMerchNo), getDeviceParamter(DeviceParamter.DeviceParamTrmnlNo),
				cancelResponse.get(60, 1), cancelResponse.get(11), "",
				cancelResponse.get(4), OrderType.Consume,
				cancelResponse.get(37), cancelResponse.get(38),
				PAN, iccBankName, tm.toString(), mesg.toString(), "001",
				cardInfo.isICCard(), icTc, icTvr, icaid, icATC, icTSI, AppName, AID);

		resultMesg.setSuccessFlag(true);
		resultMesg.setOrderModel(order);
		resultMesg.setResultMesg(getSuccHint());
		resultMesg.setResultCode("000000");
		notifySucc(resultMesg, this.cancelListener);
		// Printing runs after notifySucc, so a print failure is only logged and does not change
		// the reported result.
		try {
			drawWords(resultMesg.getResultMesg(), 2);
		} catch (Exception e) {
			MposLogger.logI(tag, "打印成功凭条失败");
		}
	}
}
