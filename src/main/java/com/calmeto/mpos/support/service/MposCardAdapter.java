/*
 * Translates card reader callbacks into BaseService actions for one ReadCardListener. Cancel and
 * read-failure events write a fixed error into the service's shared resultMesg and pass it to
 * readCardFail. Read and PIN successes hand the card info to the service, and any exception they
 * throw becomes a failure through notifyFail. Prompt events are forwarded to the listener
 * unchanged.
 */
package com.calmeto.mpos.support.service;

import com.calmeto.mpos.support.MposCardInfo;
import com.calmeto.mpos.support.MposCardListener;
import com.calmeto.mpos.support.util.MposLogger;

/**
 * 统一处理刷卡相关回调的适配类.
 */
final class MposCardAdapter implements MposCardListener {

	/**
	 * 业务处理.
	 */
	private BaseService service;
	/**
	 * 刷卡回调.
	 */
	private ReadCardListener listener;

	/** 构造获取MposCardAdapter. */
	MposCardAdapter(BaseService service, ReadCardListener listener) {
		this.service = service;
		this.listener = listener;
	}

	/**
	 * 取消密码输入.
	 */
	@Override
	public final void cancelPinInput() {
		MposLogger.logI(service.tag, "cancelPinInput: ");
		// The error string is a code and a message joined by a hyphen. Because resultMesg belongs
		// to the service and is reused, this overwrites any earlier error.
		service.resultMesg.setErrXXXXXX("981004-密码输入失败/取消");
		service.readCardFail(service.resultMesg, listener);
	}

	/**
	 * 取消刷卡.
	 */
	@Override
	public final void cancelReadCard() {
		MposLogger.logI(service.tag, "cancelReadCard: ");
		service.resultMesg.setErrXXXXXX("981001-用户取消刷卡/取出IC卡");
		service.readCardFail(service.resultMesg, listener);
	}

	/**
	 * 二次发行成功.
	 * @param mposCardInfo
	 *            银行卡信息.
	 */
	@Override
	public final void emvSecondIssuanceSuccess(MposCardInfo mposCardInfo) {
	}

	/**
	 * 读卡失败.
	 */
	@Override
	public final void failReadCard() {
		MposLogger.logI(service.tag, "failReadCard: ");
		service.resultMesg.setErrXXXXXX("981002-读卡失败,请重新刷卡/插入IC卡");
		service.readCardFail(service.resultMesg, listener);
	}

	/**
	 * 输入密码成功.
	 * 
	 * @param mposCardInfo
	 *            银行卡信息.
	 */
	@Override
	public final void inputPinSuccess(MposCardInfo mposCardInfo) {
		// Exceptions from PIN processing are not passed back to the reader; they are reported to
		// the listener as a data processing error.
		try {
			service.inputPinSucc(mposCardInfo, listener);
		} catch (Exception e) {
			service.resultMesg.setErrXXXXXX("991004-数据处理出错");
			service.notifyFail(service.resultMesg, listener);
		}
	}

	/**
	 * 准备输入密码.
	 */
	@Override
	public final void notifyPinInput() {
		MposLogger.logI(service.tag, "notifyReadCard: ");
		listener.notifyPinInput();
	}

	/**
	 * 准备读卡.
	 */
	@Override
	public final void notifyReadCard() {
		MposLogger.logI(service.tag, "notifyReadCard: ");
		listener.notifyReadCard();
	}

	/**
	 * 读卡成功.
	 * 
	 * @param mposCardInfo
	 *            银行卡信息.
	 */
	@Override
	public final void readCardSuccess(MposCardInfo mposCardInfo) {
		// A failure while processing the read card is reported with the same text as a reader
		// failure, so the listener sees one error for both.
		try {
			MposLogger.logI(service.tag, "读卡成功");
			service.readCardSucc(mposCardInfo, listener);
		} catch (Exception e) {
			service.resultMesg.setErrXXXXXX("981002-读卡失败,请重新刷卡/插入IC卡");
			service.notifyFail(service.resultMesg, listener);
		}
	}
}
