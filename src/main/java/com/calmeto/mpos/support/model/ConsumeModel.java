/*
 * Serializable bean with the inputs for a consumption transaction: amount, order number, address,
 * product id and a terminal reserved field, all plain Strings. The accessors copy values in and
 * out unchecked, so any rule on the amount's format has to be applied by the code that fills the
 * bean.
 */
package com.calmeto.mpos.support.model;

import java.io.Serializable;

/**
 * 消费数据model
 */
public class ConsumeModel implements Serializable {
    private String amount; // 订单金额
    private String orderNo; // 订单号
    private String address; // 交易地址
    private String proId; // 商品ID
    private String remark; // 终端保留域

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProId() {
        return proId;
    }

    public String getRemark() {
        return remark;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
