/*
 * Data model for one bank's price offer: name, icon text or icon id, term, value, purchase url,
 * and car and house flags, each behind a plain getter and setter. Fields named with underscores
 * keep that form in their accessors.
 */
package com.gartenix.business.model.hss;

import unnamed.BaseModel;

public class PriceBank extends BaseModel {

	/**
	 * The icon id and both flags start at -1, while term and value start at 0, so an unset term
	 * reads as 0, not -1.
	 */
	private int     bankIconId              = -1 ;
	private String  bankIcon ;
	private String  bankName ;
	private int  bankTerm ;
	private int  bankValue ;
	private String  bankBuyUrl ;
	private int     is_car             = -1 ;
	private int     is_house           = -1 ;

	public void setIs_car(int is_car) {
		this.is_car = is_car;
	}
	public int getIs_car() {
		return is_car;
	}
	public int getIs_house() {
		return is_house;
	}
	public void setIs_house(int is_house) {
		this.is_house = is_house;
	}
	public void setBankIcon(String bankIcon) {
		this.bankIcon = bankIcon;
	}
	public String getBankIcon() {
		return bankIcon;
	}
	public int getBankIconId() {
		return bankIconId;
	}
	public void setBankIconId(int bankIconId) {
		this.bankIconId = bankIconId;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getBankName() {
		return bankName;
	}
	public int getBankTerm() {
		return bankTerm;
	}
	public void setBankTerm(int bankTerm) {
		this.bankTerm = bankTerm;
	}
	public int getBankValue() {
		return bankValue;
	}
	public void setBankValue(int bankValue) {
		this.bankValue = bankValue;
	}
	public void setBankBuyUrl(String bankBuyUrl) {
		this.bankBuyUrl = bankBuyUrl;
	}
	public String getBankBuyUrl() {
		return bankBuyUrl;
	}

}
