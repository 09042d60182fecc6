/*
 * Carries out a refund of an earlier consume trade. refund() looks up the stored record by trade
 * number, keeps its amount, the record and the listener in fields, and starts a card swipe. The
 * inputPinSucc override then goes on with the card data: it builds the request from device
 * parameters, the stored record and the card, MACs it, sends it, unpacks the reply and reports
 * through notifySucc or notifyFail. inputPinSucc reads the fields that refund() sets, so refund()
 * has to run first.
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

/**
 * 退货实现类
 *
 */
public class RefundService extends BaseService implements Refund {
	/**
	 * Parsed from the stored record's amount string in refund(); the same value goes into the
	 * swipe prompt and into field 4.
	 */
	private long amount;
	private TradeRecordModel tradeRecord;
	private RefundListener refundListener;

	
	@Override
	protected String getErrHint() {
		return "退货失败";
	}

	@Override
	protected String getSuccHint() {
		return "退货成功";
	}
	
	@Override
	protected void inputPinSucc(MposCardInfo cardInfo, ReadCardListener readCardListener) {
		// The base handling runs first; the request is only built after it returns.
		super.inputPinSucc(cardInfo, readCardListener);
		
		try {
			String batchNo = getDeviceParamter(DeviceParamter.DeviceParamBatchNo);
			String trmnlNo = getDeviceParamter(DeviceParamter.DeviceParamTrmnlNo);
			String merchNo = getDeviceParamter(DeviceParamter.DeviceParamMerchNo);
			
			// 报文3域
			mesgReq = new MesgReq();
			// mesgReq is replaced on each call, so no fields from an earlier request carry over.
			mesgReq.add(3, "200000")
			
	
			// 报文4域
			.add(4, formatAmount(amount))
			
			.add(11, getIncreaseFlowNo())
			.add(25, "00")
			// 报文37域
			.add(37, tradeRecord.getReferNo())
			
			.add(41, trmnlNo).add(42, merchNo).add(38, tradeRecord.getAccoNo())
			.add(49, "156")
			
			
			.add(35, cardInfo.getTrack2Data());
			//报文55域不上送


			// 根据刷卡类型进行IC卡或磁条卡操作
			if (!cardInfo.isICCard()) {
				// A PIN block equal to NOPIN_BYTE means no PIN was entered. Only the PIN case adds
				// fields 26 and 52.
				if (Arrays.equals(NOPIN_BYTE, cardInfo.getEncrypPin())) {
					// On a magnetic-stripe card, field 22 records whether a PIN was entered.
					mesgReq.add(22, "22");
				} else { // 如果输入PIN
					mesgReq.add(22, "21");
					mesgReq.add(26, "6");
					mesgReq.add(52, cardInfo.getEncrypPin());
				}
				// Field 36 is added only when track 3 data is present.
				if (cardInfo.getTrack3Data() != null)
					mesgReq.add(36, cardInfo.getTrack3Data());

			} else { // IC卡
				// The IC path adds fields 2, 23 and 14; field 14 keeps only the first four
				// characters of the expiry date. A shorter or null expiry throws, and the catch
				// block reports 991004.
				mesgReq.add(2, cardInfo.getAccount());
				
				if (Arrays.equals(NOPIN_BYTE, cardInfo.getEncrypPin()))
					mesgReq.add(22, "250");
				else {
					mesgReq.add(22, "051");
					mesgReq.add(26, "6");
					mesgReq.add(52, cardInfo.getEncrypPin());
				}
				mesgReq.add(23, cardInfo.getIcCardSeqNumber());
				mesgReq.add(14, cardInfo.getIcCardExpDate().substring(0, 4));

			}

			// Field 61 joins the original batch number, flow number and date characters 4 to 7, so
			// the refund refers back to the original trade.
			mesgReq.add(60, "25|" + batchNo + "|000")
			// 报文61域
			.add(61, tradeRecord.getBatchNo() + "|" + tradeRecord.getFlowNo() +  "|" + tradeRecord.getDate().substring(4, 8))
			.add(64, ""); // mac校验码占位

			
			// 计算mac校验码
			byte[] macByte = callMac(MesgUtil.packMac(15, mesgReq.toString(), 1));
			// Stops without sending when isMacOK rejects the computed MAC.
			if (!isMacOK(macByte, refundListener))  return;
			
			mesgReq.replace(64, macByte);
			
			// 打包并发送报文
			byte[] resp = send(MesgUtil.packMesg(15, mesgReq.toString(), 1));

			// A null response means nothing usable came back, so the listener is told of the
			// failure.
			if (resp == null) {
				resultMesg.setErrXXXXXX("991003-数据接收失败(空)");
				notifyFail(resultMesg, refundListener);
				return;
			}


			// 解包返回报文
			String respMesg = MesgUtil.unPackMesg(25, resp, 1);
			if (respMesg == null) {
				resultMesg.setSuccessFlag(false);
				resultMesg.setResultMesg("991003-数据接收失败(空)");
				notifyFail(resultMesg, refundListener);
				
				return;
			}

			MesgResp resolveResp = new MesgResp(respMesg);

			// The response code is checked before the MAC; the error text comes from fields 39 and
			// 56.
			if (!"00".equals(resolveResp.get(39))) { // 返回39域不为00
				resultMesg.setResultMesg(getErrMesg(resolveResp.get(39), resolveResp.get(56)));
				notifyFail(resultMesg, refundListener);
				return;
			}

			// 验证返回报文的MAC
			if (!verifyRespMac(25, resp, resolveResp.get(64))) {
				MposLogger.logI(tag, "mac 验证失败");
				resultMesg.setErrXXXXXX("999998-请到交易汇总中确认此笔交易状态");
				notifyFail(resultMesg, refundListener);
				return;
			}

			resultMesg.setSuccessFlag(true);
			resultMesg.setResultCode("000000");
			resultMesg.setResultMesg(getSuccHint());
			notifySucc(resultMesg, refundListener);
		} catch (Exception e) {
			// Any exception while building or parsing is reported as 991004, for example a null
			// field in the record.
			resultMesg.setErrXXXXXX("991004-数据处理出错");
			notifyFail(resultMesg, refundListener);
		}
	}

	@Override
	public void refund(String tradeNo, RefundListener refundListener) {
		if (!init(refundListener))  return;
		this.refundListener = refundListener;
		
		// A null record fails with 2200001 before any swipe starts.
		tradeRecord = queryConsumeRecord(tradeNo);
		if (tradeRecord == null) {
			resultMesg.setErrXXXXXX("2200001-此交易不存在/或已撤销");
			notifyFail(resultMesg, refundListener);
			return;
		}

		// Long.parseLong throws on a non-numeric amount, and nothing here catches it.
		amount = Long.parseLong(tradeRecord.getAmount());
		startSwipeCard(amount, String.format("退货￥:%s", toYuan(amount)), inputPinMsg, refundListener);
	}
}
