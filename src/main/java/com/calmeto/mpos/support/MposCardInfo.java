/*
 * Collects the results of one card read as plain get and set pairs that check nothing, so each
 * getter returns exactly what was last set, or null (false for the chip flag) if nothing set it.
 * Setters keep the arrays they are given and getters hand the same arrays back, so changing a
 * returned array changes this object's content.
 */
package com.calmeto.mpos.support;

/**
 * What one card read gives: account, tracks 2 and 3, the PIN block, and for chip cards the
 * sequence number, expiry date, field 55 data and the EMV values printed on the slip.
 */
public class MposCardInfo {

	private String account;
	private byte[] track2Data;
	private byte[] track3Data;
	private byte[] encrypPin;
	/**
	 * The chip sequence number and expiry date are Strings, while the other chip values (field 55
	 * data, AID, ATC, TVR, TC, TSI) are byte arrays.
	 */
	private String icCardSeqNumber;
	private String icCardExpDate;
	private byte[] icTag55Data;
	private byte[] icAID;
	private byte[] icATC;
	private byte[] icTVR;
	private byte[] icTC;
	private byte[] icTSI;
	private String icAPPLAB;
	private String icAPPNM;
	/**
	 * Defaults to false, so isICCard reports a non-chip read unless setICCard(true) was called.
	 */
	private boolean icCard;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public byte[] getTrack2Data() {
		return track2Data;
	}

	public void setTrack2Data(byte[] track2Data) {
		this.track2Data = track2Data;
	}

	public byte[] getTrack3Data() {
		return track3Data;
	}

	public void setTrack3Data(byte[] track3Data) {
		this.track3Data = track3Data;
	}

	public byte[] getEncrypPin() {
		return encrypPin;
	}

	public void setEncrypPin(byte[] encrypPin) {
		this.encrypPin = encrypPin;
	}

	public String getIcCardSeqNumber() {
		return icCardSeqNumber;
	}

	public void setIcCardSeqNumber(String icCardSeqNumber) {
		this.icCardSeqNumber = icCardSeqNumber;
	}

	public String getIcCardExpDate() {
		return icCardExpDate;
	}

	public void setIcCardExpDate(String icCardExpDate) {
		this.icCardExpDate = icCardExpDate;
	}

	public byte[] getIcTag55Data() {
		return icTag55Data;
	}

	public void setIcTag55Data(byte[] icTag55Data) {
		this.icTag55Data = icTag55Data;
	}

	public byte[] getIcAID() {
		return icAID;
	}

	public void setIcAID(byte[] icAID) {
		this.icAID = icAID;
	}

	public byte[] getIcATC() {
		return icATC;
	}

	public void setIcATC(byte[] icATC) {
		this.icATC = icATC;
	}

	public byte[] getIcTVR() {
		return icTVR;
	}

	public void setIcTVR(byte[] icTVR) {
		this.icTVR = icTVR;
	}

	public byte[] getIcTC() {
		return icTC;
	}

	public void setIcTC(byte[] icTC) {
		this.icTC = icTC;
	}

	public byte[] getIcTSI() {
		return icTSI;
	}

	public void setIcTSI(byte[] icTSI) {
		this.icTSI = icTSI;
	}

	public String getIcAPPLAB() {
		return icAPPLAB;
	}

	public void setIcAPPLAB(String icAPPLAB) {
		this.icAPPLAB = icAPPLAB;
	}

	public String getIcAPPNM() {
		return icAPPNM;
	}

	public void setIcAPPNM(String icAPPNM) {
		this.icAPPNM = icAPPNM;
	}

	/**
	 * The accessors use the spelling ICCard, not IcCard like the other chip members, so code that
	 * looks them up by name must match that case.
	 */
	public boolean isICCard() {
		return icCard;
	}

	public void setICCard(boolean icCard) {
		this.icCard = icCard;
	}
}
