/*
 * Response query holding five integer settings with plain getters and setters; the setters store
 * any int as given, with no range check.
 */
package com.gartenix.business.query;

import com.gartenix.openapi.model.ResponseQuery;

public class SettingResponseQuery extends ResponseQuery {

	/**
	 * Every field in this class starts at -1 instead of Java's default 0, so a setting that was
	 * never assigned reads as -1.
	 */
	private int shareAwards = -1;

	public int getShareAwards() {
		return shareAwards;
	}

	public void setShareAwards(int shareAwards) {
		this.shareAwards = shareAwards;
	}

	private int clockPrice = -1;

	public int getClockPrice() {
		return clockPrice;
	}

	public void setClockPrice(int clockPrice) {
		this.clockPrice = clockPrice;
	}

	private int maxHp = -1;

	public int getMaxHp() {
		return maxHp;
	}

	public void setMaxHp(int maxHp) {
		this.maxHp = maxHp;
	}

	private int refereeCrystalAwards = -1;

	public int getRefereeCrystalAwards() {
		return refereeCrystalAwards;
	}

	public void setRefereeCrystalAwards(int refereeCrystalAwards) {
		this.refereeCrystalAwards = refereeCrystalAwards;
	}

	private int refereeExpAwards = -1;

	public int getRefereeExpAwards() {
		return refereeExpAwards;
	}

	public void setRefereeExpAwards(int refereeExpAwards) {
		this.refereeExpAwards = refereeExpAwards;
	}

}
