/*
 * Response query carrying a transfer number, a cash amount and a nested Wxpay object, each with a
 * plain getter and setter.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Wxpay;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.ResponseQuery;

public class PayResponseQuery extends ResponseQuery {

	private String transferNo;

	public String getTransferNo() {
		return transferNo;
	}

	public void setTransferNo(String transferNo) {
		this.transferNo = transferNo;
	}

	/**
	 * Defaults to -1 rather than 0 until a value is assigned.
	 */
	private double cash = -1;

	public double getCash() {
		return cash;
	}

	public void setCash(double cash) {
		this.cash = cash;
	}

	@JSONField(classType = Wxpay.class, isObject = true)
	private Wxpay wxpay;

	public Wxpay getWxpay() {
		return wxpay;
	}

	public void setWxpay(Wxpay wxpay) {
		this.wxpay = wxpay;
	}
}
