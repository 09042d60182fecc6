/*
 * Serializable bean holding the details returned when a cancelled consumption is looked up by its
 * original order: batch, flow, reference and authorization numbers, amount, reserved remark, order
 * number and location, all stored as Strings. Each accessor only reads or writes its field, so
 * nulls pass through unchanged and the amount keeps whatever format the caller gave it.
 */
package com.calmeto.mpos.support.model;

import java.io.Serializable;

/**
 * 被撤销消费记录查询返回结果
 */
public class CancelOuterModel implements Serializable {

    // 根据原消费订单查询返回信息
    private String batchNo; // 批次号
    private String flowNo; // 流水号
    private String referNo; // 参考号
    private String authNo; // 授权码
    private String amount; // 交易金额
    private String remark; // 终端保留域
    private String orderNo; // 订单号
    private String address; // 地理位置

    /**
     * Accessors are listed alphabetically by property, not in field order; each is a plain field
     * read or write with no side effects.
     */
    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getAuthNo() {
        return authNo;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getFlowNo() {
        return flowNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getReferNo() {
        return referNo;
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

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setFlowNo(String flowNo) {
        this.flowNo = flowNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setReferNo(String referNo) {
        this.referNo = referNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
