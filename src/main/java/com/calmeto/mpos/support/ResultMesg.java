/*
 * Result handed to listener callbacks: a code, a message, a success flag, and optional order or
 * card data. Code and message start empty, and the error setters derive both from hyphen-separated
 * text.
 */
package com.calmeto.mpos.support;

import com.calmeto.mpos.support.model.ReadCardModel;

/**
 * 接口异步操作回调/返回的结果描述
 * 
 *         异步接口的回调信息响应封装，如果中途出错会有相关的信息进行处理
 */
public class ResultMesg {

    private OrderModel orderModel;

    private ReadCardModel readCardModel;
    private String resultMesg = ""; // 结果描述

    private String resultCode = ""; // 结果编码

    private boolean successFlag = false; // 结果是否成功，具体针对业务

    public OrderModel getOrderModel() {
        return orderModel;
    }

    public ReadCardModel getReadCardModel() {
        return readCardModel;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMesg() {
        return resultMesg;
    }

    public boolean isSuccessFlag() {
        return successFlag;
    }

    public void setErr999999(String ex, String strEx) {
        String errorText = "999999-交易失败(%s,%s)";
        // The template splits into code "999999" and the format "交易失败(%s,%s)". ("E1", "timeout")
        // gives "交易失败(E1,timeout)"; with a null strEx, ("E1", null) gives "交易失败(E1)".
        String els[] = errorText.split("-");
        this.resultCode = els[0];

        if (strEx != null) {
            this.resultMesg = String.format(els[1], ex, strEx);
        } else {
            this.resultMesg = String.format("交易失败(%s)", ex);
        }
    }

    public void setErrXXXXXX(String errorText) {
        // The text must contain a hyphen, otherwise els[1] is out of range and throws. "1001-卡号错误"
        // gives code "1001" and message "卡号错误"; with more hyphens only the second part is kept.
        String els[] = errorText.split("-");
        this.resultCode = els[0];
        this.resultMesg = els[1];
    }

    public void setOrderModel(OrderModel orderModel) {
        this.orderModel = orderModel;
    }

    public void setReadCardModel(ReadCardModel readCardModel) {
        this.readCardModel = readCardModel;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;

        // resultCode must not be null. Only "000000" also sets the message, to "交易成功"; any other
        // code leaves the message as it was.
        if (resultCode.equals("000000")) {
            this.resultMesg = "交易成功";
        }
    }

    public void setResultMesg(String resultMesg) {
        this.resultMesg = resultMesg;
    }

    public void setSuccessFlag(boolean successFlag) {
        this.successFlag = successFlag;
    }

}
