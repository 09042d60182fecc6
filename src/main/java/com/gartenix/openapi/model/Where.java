/*
 * Filter criteria for a list query, nested in Table under the "w" key. Numeric filters default to
 * -1 and reference fields to null, so an untouched Where carries only these defaults. Only
 * searchKey is renamed on the wire, and address is marked as a nested Address object. Password,
 * email, invitecode and refereeMobile have setters but no getters here.
 */
package com.gartenix.openapi.model;

import com.gartenix.openapi.ann.JSONField;

import com.gartenix.business.model.Address;

import java.util.ArrayList;

import unnamed.BaseModel;

public class Where extends BaseModel {
    /**
     * The list setters store the caller's list itself, so later changes the caller makes to that
     * list also show up in this filter.
     */
    private ArrayList<Integer> ids;
    @JSONField(name = "sk")
    private String searchKey;
    /**
     * Both coordinates default to -1.0; setting only one leaves the other at -1.0, so set them
     * together.
     */
    private double latitude = -1.0D;
    private double longitude = -1.0D;
    /**
     * regionId, code and status share the -1 default, so a real filter value of -1 cannot be told
     * apart from an unset one.
     */
    private int regionId = -1;
    private int code = -1;
    private int status = -1;
    private String mobile;
    private ArrayList<String> mobiles;
    @JSONField(isObject = true, classType = Address.class)
    private Address address;
    private String password;
    private String email;
    private String invitecode;
    private String refereeMobile;

    public int getCode() {
        return this.code;
    }

    public ArrayList<Integer> getIds() {
        return this.ids;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public String getMobile() {
        return this.mobile;
    }

    public ArrayList<String> getMobiles() {
        return this.mobiles;
    }

    public int getRegionId() {
        return this.regionId;
    }

    public String getSearchKey() {
        return this.searchKey;
    }

    public int getStatus() {
        return this.status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobiles(ArrayList<String> mobiles) {
        this.mobiles = mobiles;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Address getAddress() {
        return this.address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public void setRefereeMobile(String refereeMobile) {
        this.refereeMobile = refereeMobile;
    }
}
