/*
 * Queries a card's balance. checkBalance starts card reading with a zero amount; inputPinSucc then
 * gets the card data and sends a request with processing code 310000. It verifies the reply and
 * reports the signed balance to balanceListener. Field 64 is filled with a device MAC before the
 * final pack, as in the cancel services. isRespOk is overridden so that a receive failure gets a
 * message specific to balance queries.
 */
package com.calmeto.mpos.support.service;

import com.calmeto.mpos.support.DeviceParamter;
import com.calmeto.mpos.support.MposCardInfo;
import com.calmeto.mpos.support.util.MesgReq;
import com.calmeto.mpos.support.util.MesgResp;
import com.calmeto.mpos.support.util.MesgUtil;

import java.util.Arrays;

/**
 * 余额查询实现类
 *
 */
public class CheckBalanceService extends BaseService
		implements CheckBalance {
	private CheckBalanceListener balanceListener;
	
	@Override
	public void checkBalance(CheckBalanceListener balanceListener) {
		if (!this.init(balanceListener)) {
			return;
		}
		this.balanceListener = balanceListener;
		this.startSwipeCard(0L, String.format("请刷卡/插入IC卡"), this.inputPinMsg, balanceListener);
	}

	@Override
	protected String getErrHint() {
		return "查询余额失败";
	}

	@Override
	protected String getSuccHint() {
		return "查询余额成功";
	}

	@Override
	protected void inputPinSucc(MposCardInfo cardInfo, ReadCardListener cardListener) {
		// An IC card without a card sequence number is rejected with 981009 before the online
		// prompt appears.
		if (cardInfo.isICCard()) {
			String seqNumber = cardInfo.getIcCardSeqNumber();
			if (seqNumber == null || seqNumber.length() == 0) {
				resultMesg.setErrXXXXXX("981009-不允许降级交易，请插入IC卡");
				notifyFail(this.resultMesg, cardListener);
				return;
			}
		}
		String hint = "联机交易中，请稍后";
		// The prompt is drawn with drawWords and also sent to the listener through update, before
		// the request is built.
		drawWords(hint, 30);
		update(hint, cardListener);

		String terminalId = getDeviceParamter(DeviceParamter.DeviceParamTrmnlNo);
		String merchantId = getDeviceParamter(DeviceParamter.DeviceParamMerchNo);
		String batchNo = getBatchNo();
		mesgReq = new MesgReq();
		mesgReq.add(3, "310000");
		mesgReq.add(11, getIncreaseFlowNo());
		mesgReq.add(25, "00");
		mesgReq.add(35, cardInfo.getTrack2Data());
		mesgReq.add(41, terminalId);
		mesgReq.add(42, merchantId);
		mesgReq.add(49, "156");
		// Field 60 starts with 01 and uses the batch from getBatchNo, while the cancel services
		// use 23 and the device batch parameter.
		mesgReq.add(60, "01" + "|" + batchNo + "|" + "000501");
		if (!cardInfo.isICCard()) {
			if (java.util.Arrays.equals(NOPIN_BYTE, cardInfo.getEncrypPin())) {
				mesgReq.add(22, "022");
			} else {
				mesgReq.add(22, "021");
				mesgReq.add(26, "6");
				mesgReq.add(52, cardInfo.getEncrypPin());
			}
			if (cardInfo.getTrack3Data() != null) {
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
				mesgReq.add(52, cardInfo.getEncrypPin());
			}
			String seqNumber = cardInfo.getIcCardSeqNumber();
			mesgReq.add(23, seqNumber);
			mesgReq.add(55, cardInfo.getIcTag55Data());
			mesgReq.add(14, cardInfo.getIcCardExpDate().substring(0, 4));
		}
		mesgReq.add(64, "");
		// This method has no try block, so exceptions from packing, sending or parsing leave it,
		// unlike in the cancel services.
		byte[] data = this.callMac(MesgUtil.packMac(17, mesgReq.toString(), 1));
		if (!isMacOK(data, balanceListener)) {
			return;
		}
		mesgReq.replace(64, data);
		byte[] plainBalanceMsg = MesgUtil.packMesg(17, mesgReq.toString(), 1);

		byte[] balanceResp = this.send(plainBalanceMsg);
		if(isRespOk(balanceResp, balanceListener)) {
			String plainMsg = MesgUtil.unPackMesg(27, balanceResp, 1);
			if (plainMsg == null) {
				resultMesg.setSuccessFlag(false);
				resultMesg.setResultMesg("991003-数据接收失败(空)");
				notifyFail(resultMesg, this.balanceListener);
			} else {
				MesgResp balanceResponse = new MesgResp(plainMsg);
				if ("00".equals(balanceResponse.get(39))) {
					if (!verifyRespMac(27, balanceResp, balanceResponse.get(64))) {
						resultMesg.setErrXXXXXX("999998-请到交易汇总中确认此笔交易状态");
						notifyFail(resultMesg, this.balanceListener);
					} else {
						// Field 54 subfield 4 gives the magnitude and subfield 3 the sign;
						// anything other than "C" makes it negative. For example, subfield 3 "D"
						// with "000000012345" gives -12345 before toYuan.
						long tmpbalance = Long.parseLong(balanceResponse.get(54, 4));
						tmpbalance = "C".equals(balanceResponse.get(54, 3)) ? tmpbalance : -tmpbalance;
						String balance = toYuan(tmpbalance);
						resultMesg.setSuccessFlag(true);
						resultMesg.setResultCode("000000");
						resultMesg.setResultMesg(balance);
						resultMesg.setResultMesg(balance + "");
						notifySucc(resultMesg, this.balanceListener);
						// Printing runs after notifySucc without a try block, so a print exception
						// leaves the method after success has already been reported.
						drawWords(resultMesg.getResultMesg(), 2);
					}
				} else {
					resultMesg.setResultMesg(getErrMesg(balanceResponse.get(39), balanceResponse.get(56)));
					notifyFail(resultMesg, this.balanceListener);
				}
			}
		}
	}

	@Override
	protected boolean isRespOk(byte[] mesg, BaseListener baseListener) {
		// The sentinels are compared by reference, so only those exact POSP_* arrays count as
		// failures and any other array is treated as a reply. For the three failures the passed
		// listener is notified and false is returned.
		if(POSP_CONNECT_FAIL == mesg){
			resultMesg.setErrXXXXXX("991000-网络连接失败");
		}else if(POSP_SEND_DATA_FAIL == mesg){
			resultMesg.setErrXXXXXX("991001-数据发送失败");
		}else if(POSP_RECEIVE_DATA_FAIL == mesg) {
			resultMesg.setErrXXXXXX("991005-余额查询失败，请重试");
		}else {
			return true;
		}
		notifyFail(resultMesg, baseListener);
		return false;
	}
}
