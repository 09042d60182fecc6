/*
 * Serializable bean carrying the inputs for completing a pre-authorization: the pre-authorization
 * batch and flow numbers, amount, order number, location and a processing code, all held as
 * Strings and never checked by the accessors.
 */
package com.calmeto.mpos.support.model;

import java.io.Serializable;

/**
 * 预授权完成数据model
 */
public class ConfirmModel implements Serializable {

    private String sBatchNo; // 预授权批次号
    private String sFlowNo; // 预授权流水号
    private String amount; // 交易金额
    private String orderNo; // 订单号
    private String address; // 地理位置
    private String domain3; // 交易处理码

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getDomain3() {
        return domain3;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * The accessor names keep the lowercase s of the field, as in getsBatchNo, so renaming them
     * changes the property name that any JavaBeans-style mapping derives from them.
     */
    public String getsBatchNo() {
        return sBatchNo;
    }

    public String getsFlowNo() {
        return sFlowNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDomain3(String domain3) {
        this.domain3 = domain3;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setsBatchNo(String sBatchNo) {
        this.sBatchNo = sBatchNo;
    }

    public void setsFlowNo(String sFlowNo) {
        this.sFlowNo = sFlowNo;
    }

}
