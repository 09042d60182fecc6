/*
 * Request query that holds the fields of a submitted order, from real_name, mobile and address to
 * salesmanid, money, buy_count, id_card, email and buyType, each behind a plain getter and setter
 * with no validation.
 */
package com.gartenix.business.query.hss;

import com.gartenix.openapi.model.RequestQuery;

public class OrderSubmitRequestQuery extends RequestQuery {

    String real_name = null;
    String mobile = null;
    String address = null;
    /**
     * salesmanid, money and buy_count start at -1 and the strings at null, so a getter returns
     * these values until its setter is called.
     */
    long salesmanid = -1;
    int money = -1;

    int buy_count = -1; //- 申请数量
    String id_card = null;
    String email = null;

    /**
     * Unlike the other numeric fields, buyType starts at 0, so an unset buy type reads the same as
     * an explicit 0.
     */
    int buyType = 0;

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSalesmanid(long salesmanid) {
        this.salesmanid = salesmanid;
    }

    public long getSalesmanid() {
        return salesmanid;
    }

    public void setBuy_count(int buy_count) {
        this.buy_count = buy_count;
    }

    public int getBuy_count() {
        return buy_count;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getId_card() {
        return id_card;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
