/*
 * Submit query for a payment. It adds an amount, a goods id, an email and an id-card text to the
 * type, mobile, open, where and user fields of SubmitRequestQuery.
 */
package com.gartenix.business.query.hss;

/**
 * Query of Pay: a (1 balance / 2 crystal), type (wallet), amount and the buyer's details.
 */
public class ConsultPayRequestQuery extends com.gartenix.openapi.model.SubmitRequestQuery {
    /**
     * Both numbers start at -1, meaning not set, following the same rule as the inherited type and
     * open.
     */
    private double amount = -1.0D;
    private int goods_id = -1;
    private String email;
    private String idcard;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}
