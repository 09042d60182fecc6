/*
 * Holds one card's bill reminder settings and decides from today's date whether a reminder is due.
 * isRepayment counts the bill as repaid when preYear and preMonth match the current year and
 * month. The three notice checks combine that with the notice flag, noticeDay and preNoticeMonth.
 * Int fields start at -1, so a bill with nothing set is never counted as repaid, and a noticeDay
 * of -1 passes every day-of-month comparison.
 */
package com.gartenix.quicka.dbhss.model;

import java.util.Calendar;

import unnamed.BaseModel;

/**
 * 账单实体
 */
public class Bill extends BaseModel {
	private int bankId = -1;
	private String cardCode;
	private int repaymentDay = -1;
	private boolean notice = true;
	private int preMonth = -1;
	private int preYear = -1;
	private int noticeDay = -1;
	private int preNoticeMonth = -1;
	private String phone;

	/**
	 * Calendar.MONTH is zero-based, so preMonth has to hold 0 for January through 11 for December
	 * to match.
	 */
	public boolean isRepayment() {
		return Calendar.getInstance().get(Calendar.YEAR) == getPreYear()
				&& Calendar.getInstance().get(Calendar.MONTH) == getPreMonth();
	}

	/**
	 * 是否需要发出通知
	 */
	public boolean hasToNotice() {
		// Example: with noticeDay 15, notice on and no repayment this month, this is false on the
		// 14th and true from the 15th until the month ends.
		return isNotice() && !isRepayment() && getNoticeDay() <= Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 是否存在需要显示在通知前上的记录
	 */
	public boolean hasToShowInNotification() {
		// Storing the current zero-based month in preNoticeMonth makes this false until the month
		// changes.
		return isNotice() && !isRepayment() && getPreNoticeMonth() != Calendar.getInstance().get(Calendar.MONTH);
	}

	/**
	 * 在当前日期是否存在需要显示在通知前上的记录
	 */
	public boolean isShowInNotificationNow() {
		return hasToShowInNotification() && getNoticeDay() <= Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getPreNoticeMonth() {
		return preNoticeMonth;
	}

	public void setPreNoticeMonth(int preNoticeMonth) {
		this.preNoticeMonth = preNoticeMonth;
	}

	public boolean isNotice() {
		return notice;
	}

	public void setNotice(boolean notice) {
		this.notice = notice;
	}

	public int getRepaymentDay() {
		return repaymentDay;
	}

	public void setRepaymentDay(int repaymentDay) {
		this.repaymentDay = repaymentDay;
	}

	public int getBankId() {
		return bankId;
	}

	public void setBankId(int bankId) {
		this.bankId = bankId;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public int getNoticeDay() {
		return noticeDay;
	}

	public void setNoticeDay(int noticeDay) {
		this.noticeDay = noticeDay;
	}

	public int getPreYear() {
		return preYear;
	}

	public void setPreYear(int preYear) {
		this.preYear = preYear;
	}

	public int getPreMonth() {
		return preMonth;
	}

	public void setPreMonth(int preMonth) {
		this.preMonth = preMonth;
	}

}
