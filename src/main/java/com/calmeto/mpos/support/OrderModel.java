/*
 * Built once through the 24-argument constructor, which stores every value unchanged; the class
 * has no setters, so an instance keeps those values for its lifetime. Only nine values have
 * getters: flow, batch, reference and order numbers, amount, terminal number, authorisation
 * number, time and date.
 */
package com.calmeto.mpos.support;

/**
 * One finished card transaction as the services hand it back: merchant, terminal, batch and
 * flow numbers, amount, reference and authorisation numbers, masked card number, date and time,
 * and for chip cards the EMV values printed on the slip.
 */
public class OrderModel {

	/**
	 * Kind of transaction.
	 */
	public static enum OrderType {
		/**
		 * Consume is the only constant, so every order built here has this type or null.
		 */
		Consume;
	}

	private String orderNo;
	private String merchNm;
	private String merchNo;
	private String trmnlNo;
	private String batchNo;
	private String flowNo;
	private String remark;
	/**
	 * The amount is a String, unlike the long fen amount that MPosCardReader.readCard takes, so it
	 * holds whatever text the caller formed.
	 */
	private String amount;
	private OrderType orderType;
	private String referNo;
	private String authNo;
	private String cardNo;
	private String bankName;
	private String date;
	private String time;
	private String operator;
	private boolean icCard;
	private String icTc;
	private String icTvr;
	private String icAid;
	private String icAtc;
	private String icTsi;
	private String icAppLabel;
	private String icAppName;

	/**
	 * Arguments are positional and mostly Strings, so swapping neighbours such as merchNm and
	 * merchNo, or date and time, still compiles; match the order to the parameter list when
	 * calling.
	 */
	public OrderModel(String orderNo, String merchNm, String merchNo, String trmnlNo, String batchNo, String flowNo, String remark, String amount, OrderType orderType, String referNo, String authNo, String cardNo, String bankName, String date, String time, String operator, boolean icCard, String icTc, String icTvr, String icAid, String icAtc, String icTsi, String icAppLabel, String icAppName) {
		this.orderNo = orderNo;
		this.merchNm = merchNm;
		this.merchNo = merchNo;
		this.trmnlNo = trmnlNo;
		this.batchNo = batchNo;
		this.flowNo = flowNo;
		this.remark = remark;
		this.amount = amount;
		this.orderType = orderType;
		this.referNo = referNo;
		this.authNo = authNo;
		this.cardNo = cardNo;
		this.bankName = bankName;
		this.date = date;
		this.time = time;
		this.operator = operator;
		this.icCard = icCard;
		this.icTc = icTc;
		this.icTvr = icTvr;
		this.icAid = icAid;
		this.icAtc = icAtc;
		this.icTsi = icTsi;
		this.icAppLabel = icAppLabel;
		this.icAppName = icAppName;
	}

	public String getFlowNo() {
		return flowNo;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public String getReferNo() {
		return referNo;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getAmount() {
		return amount;
	}

	public String getTrmnlNo() {
		return trmnlNo;
	}

	public String getAuthNo() {
		return authNo;
	}

	public String getTime() {
		return time;
	}

	public String getDate() {
		return date;
	}
}
