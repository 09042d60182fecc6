/*
 * Data model for a bank entry with int flags for card, house and delete, an icon id, and strings
 * for icon, url and update timestamp, each behind a plain getter and setter.
 */
package com.gartenix.business.model;

import unnamed.BaseModel;

public class Bank extends BaseModel {

	/**
	 * Every int field starts at -1, so its getter returns -1 until a value is set.
	 */
	private int   iconId    = -1;
	
	private int   isCard    = -1 ;
	private int   isHouse   = -1 ;
	private int  delete    = -1 ;
	
	private String  icon ;
	private String  url ;
	private String  timestampUpdate;
	
	public int getDelete() {
		return delete;
	}
	public void setDelete(int delete) {
		this.delete = delete;
	}
	public int getIsCard() {
		return isCard;
	}
	public void setIsCard(int isCard) {
		this.isCard = isCard;
	}
	public int getIsHouse() {
		return isHouse;
	}
	public void setIsHouse(int isHouse) {
		this.isHouse = isHouse;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getTimestampUpdate() {
		return timestampUpdate;
	}
	public void setTimestampUpdate(String timestampUpdate) {
		this.timestampUpdate = timestampUpdate;
	}
	public int getIconId() {
		return iconId;
	}
	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
}
