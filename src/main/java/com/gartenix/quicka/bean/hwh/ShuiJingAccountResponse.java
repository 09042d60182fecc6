/*
 * Plain data holder for three int crystal counts and an error string, all private and reached only
 * through getter/setter pairs; counts read 0 when never set.
 */
package com.gartenix.quicka.bean.hwh;

public class ShuiJingAccountResponse {
	/**
	 * Private behind getError/setError, unlike the public error field in the sibling response
	 * classes.
	 */
	private String error;
	private int totalCrystal;
	private int priorWeekCrystal;
	private int nowCrystal;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public int getNowCrystal() {
		return nowCrystal;
	}

	public void setNowCrystal(int nowCrystal) {
		this.nowCrystal = nowCrystal;
	}

	public int getPriorWeekCrystal() {
		return priorWeekCrystal;
	}

	public void setPriorWeekCrystal(int priorWeekCrystal) {
		this.priorWeekCrystal = priorWeekCrystal;
	}

	public int getTotalCrystal() {
		return totalCrystal;
	}

	public void setTotalCrystal(int totalCrystal) {
		this.totalCrystal = totalCrystal;
	}
}
