/*
 * Groups one application with its client, salesman and address as nested User, Salesman and
 * Address objects, each marked by JSONField with its class, plus a single bank id, a list of bank
 * ids and several values. carPrice, housePrice and houseArea are Strings here, while Salesman
 * keeps the same names as doubles, so copying between them needs a conversion.
 */
package com.gartenix.business.model;

import com.gartenix.openapi.ann.JSONField;
import java.util.ArrayList;
import unnamed.BaseModel;

/**
 * A card application. status: 1 open, 2 taken, 3 expired, 4 done, 5 cancelled. Numbers start at -1 (not set).
 */
public class Apply extends unnamed.BaseModel {
    /**
     * Nothing here limits the value to the five codes in the class comment, so any int that is set
     * is kept.
     */
    private int status = -1;
    /**
     * Expiry and update time are text; no date is parsed here, so their format is whatever was
     * set.
     */
    private String expire;
    private String updateTime;
    /**
     * The nested objects start null, unlike the numbers, so code reading user, salesman or address
     * checks for null first.
     */
    @JSONField(isObject = true, classType = User.class)
    private User user;
    @JSONField(isObject = true, classType = Salesman.class)
    private Salesman salesman;
    @JSONField(isObject = true, classType = Address.class)
    private Address address;
    /**
     * bankId and bankIds are separate fields; setting one leaves the other unchanged.
     */
    private int bankId = -1;
    @JSONField(isArray = true, classType = Integer.class)
    private ArrayList<Integer> bankIds;
    private double value = -1.0D;
    /**
     * An int rather than a boolean, so -1 gives it a third, unset state beside any value that is
     * set.
     */
    private int isCard = -1;
    private String carPrice;
    private String housePrice;
    private String houseArea;
    private int xpay = -1;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Salesman getSalesman() {
        return salesman;
    }

    public void setSalesman(Salesman salesman) {
        this.salesman = salesman;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public ArrayList<Integer> getBankIds() {
        return bankIds;
    }

    public void setBankIds(ArrayList<Integer> bankIds) {
        this.bankIds = bankIds;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public int getIsCard() {
        return isCard;
    }

    public void setIsCard(int isCard) {
        this.isCard = isCard;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(String carPrice) {
        this.carPrice = carPrice;
    }

    public String getHousePrice() {
        return housePrice;
    }

    public void setHousePrice(String housePrice) {
        this.housePrice = housePrice;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public int getXpay() {
        return xpay;
    }

    public void setXpay(int xpay) {
        this.xpay = xpay;
    }
}
