/*
 * Serializable holder for what a card read yields together with the order figures tied to it:
 * cardholder and card numbers, expiry date, IC serial and data, terminal number, encrypted second
 * track, amounts, fee, issuing bank, entered password and the outcome of a supplementary
 * settlement. Fields are filled one at a time through plain setters, and no method checks or
 * converts any value.
 */
package com.calmeto.mpos.support.model;

import java.io.Serializable;

/**
 * 读卡数据
 */
public class ReadCardModel implements Serializable {
    private String cardholder; // 持卡人姓名
    private String creditCardNumber; // 信用卡号
    private String expireDate; // 有效期
    private String icNumber; // IC序列号
    private String icData; // IC数据
    private String posCATI; // POS终端号
    private String track2; // 二磁道密文
    /**
     * Amounts are whole fen in a long, unlike the String amounts of the other models; 12.34 yuan
     * is stored as 1234, and an amount never set reads as 0.
     */
    private long amountFen; // 订单金额 分
    private long amountFenTotal;// 订单总金额 分
    private String fee; // 手续费
    private String debitCardNumber; // 借记卡号
    private String issuingBank; // 发卡机构
    /**
     * Not transient, so the password travels with the object whenever it is serialized.
     */
    private String password; // 用户输入密码
    /**
     * Defaults to false until setRepaySucc is called, so a model where no settlement was attempted
     * reads the same as a failed one.
     */
    private boolean repaySucc; // 补结算结果：true:成功；false:失败
    private String repayResultMsg; // 补结算结果信息

    public long getAmountFen() {
        return amountFen;
    }

    public long getAmountFenTotal() {
        return amountFenTotal;
    }

    public String getCardholder() {
        return cardholder;
    }

    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    public String getDebitCardNumber() {
        return debitCardNumber;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getFee() {
        return fee;
    }

    public String getIcData() {
        return icData;
    }

    public String getIcNumber() {
        return icNumber;
    }

    public String getIssuingBank() {
        return issuingBank;
    }

    public String getPassword() {
        return password;
    }

    public String getPosCATI() {
        return posCATI;
    }

    public String getRepayResultMsg() {
        return repayResultMsg;
    }

    public String getTrack2() {
        return track2;
    }

    public boolean isRepaySucc() {
        return repaySucc;
    }

    public void setAmountFen(long amountFen) {
        this.amountFen = amountFen;
    }

    public void setAmountFenTotal(long amountFenTotal) {
        this.amountFenTotal = amountFenTotal;
    }

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }

    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    public void setDebitCardNumber(String debitCardNumber) {
        this.debitCardNumber = debitCardNumber;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setIcData(String icData) {
        this.icData = icData;
    }

    public void setIcNumber(String icNumber) {
        this.icNumber = icNumber;
    }

    public void setIssuingBank(String issuingBank) {
        this.issuingBank = issuingBank;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPosCATI(String posCATI) {
        this.posCATI = posCATI;
    }

    public void setRepayResultMsg(String repayResultMsg) {
        this.repayResultMsg = repayResultMsg;
    }

    public void setRepaySucc(boolean repaySucc) {
        this.repaySucc = repaySucc;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

}
