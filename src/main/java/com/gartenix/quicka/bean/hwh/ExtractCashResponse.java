/*
 * Plain data holder: three int fields and one double, each behind a getter/setter pair, plus a
 * public error string.
 */
package com.gartenix.quicka.bean.hwh;

public class ExtractCashResponse {
	private int shuijin;
	private int canTixianMoney;
	private double tixianBili;
	private int tixianBase;

	/**
	 * Public and without accessors, unlike the other fields, so callers read and write it
	 * directly.
	 */
	public String error;

	public int getShuijin() {
		return shuijin;
	}

	public void setShuijin(int shuijin) {
		this.shuijin = shuijin;
	}

	public int getCanTixianMoney() {
		return canTixianMoney;
	}

	public void setCanTixianMoney(int canTixianMoney) {
		this.canTixianMoney = canTixianMoney;
	}

	public double getTixianBili() {
		return tixianBili;
	}

	public void setTixianBili(double tixianBili) {
		this.tixianBili = tixianBili;
	}

	public int getTixianBase() {
		return tixianBase;
	}

	public void setTixianBase(int tixianBase) {
		this.tixianBase = tixianBase;
	}
}
