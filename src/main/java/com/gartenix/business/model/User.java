/*
 * Holds a client profile: name, sex, age, contact, identity number, credit background ids, card,
 * study and property details, crystal balance, insurance counters and flags, bank, role, audit
 * state and an Address, as get and set fields that check nothing. The Address is the only nested
 * object, marked by JSONField with its class, and it is null until set. carPrice, housePrice and
 * houseArea are Strings here as in Apply, unlike the doubles with the same names in Salesman.
 */
package com.gartenix.business.model;

import com.gartenix.openapi.ann.JSONField;
import unnamed.BaseModel;

/**
 * A client account as the server sends it in q.user. Numbers start at -1 (not set).
 */
public class User extends unnamed.BaseModel {
    private String realName;
    /**
     * Int fields start at -1 rather than 0, so a real zero stays distinct from a value never
     * given.
     */
    private int sex = -1;
    private int age = -1;
    private String mobile;
    private String imagePath;
    private String idNumber;
    /**
     * jobId, overdueId and certificateId are plain ints; nothing here checks that they refer to an
     * existing entry.
     */
    private int jobId = -1;
    private int overdueId = -1;
    private int certificateId = -1;
    private int cardNumber = -1;
    private int cardUsing = -1;
    /**
     * An int rather than a boolean, as in Apply, so -1 gives it a third, unset state.
     */
    private int isCard = -1;
    /**
     * Study level is an int code with no values defined in this class.
     */
    private int studyLevel = -1;
    private String carPrice;
    private String housePrice;
    private String houseArea;
    private int crystal = -1;
    /**
     * insuranceCount and maxBuyInsuranceCount are separate fields; nothing here keeps the count at
     * or below the maximum.
     */
    private int insuranceCount = -1;
    private int insuranceStatus = -1;
    private int maxBuyInsuranceCount = -1;
    private String insuranceIcon;
    /**
     * sendInsurance and buyCardMachine are int flags with no values defined here, so any int is
     * stored.
     */
    private int sendInsurance = -1;
    private int buyCardMachine = -1;
    private int bankId = -1;
    /**
     * Role and audit status are int codes; any int that is set is kept, with no range check.
     */
    private int role = -1;
    private int auditStatus = -1;
    /**
     * Null until set, unlike the numbers, so code reading the address checks for null first.
     */
    @JSONField(isObject = true, classType = Address.class)
    private Address address;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getOverdueId() {
        return overdueId;
    }

    public void setOverdueId(int overdueId) {
        this.overdueId = overdueId;
    }

    public int getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(int certificateId) {
        this.certificateId = certificateId;
    }

    public int getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(int cardNumber) {
        this.cardNumber = cardNumber;
    }

    public int getCardUsing() {
        return cardUsing;
    }

    public void setCardUsing(int cardUsing) {
        this.cardUsing = cardUsing;
    }

    public int getIsCard() {
        return isCard;
    }

    public void setIsCard(int isCard) {
        this.isCard = isCard;
    }

    public int getStudyLevel() {
        return studyLevel;
    }

    public void setStudyLevel(int studyLevel) {
        this.studyLevel = studyLevel;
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

    public int getCrystal() {
        return crystal;
    }

    public void setCrystal(int crystal) {
        this.crystal = crystal;
    }

    public int getInsuranceCount() {
        return insuranceCount;
    }

    public void setInsuranceCount(int insuranceCount) {
        this.insuranceCount = insuranceCount;
    }

    public int getInsuranceStatus() {
        return insuranceStatus;
    }

    public void setInsuranceStatus(int insuranceStatus) {
        this.insuranceStatus = insuranceStatus;
    }

    public int getMaxBuyInsuranceCount() {
        return maxBuyInsuranceCount;
    }

    public void setMaxBuyInsuranceCount(int maxBuyInsuranceCount) {
        this.maxBuyInsuranceCount = maxBuyInsuranceCount;
    }

    public String getInsuranceIcon() {
        return insuranceIcon;
    }

    public void setInsuranceIcon(String insuranceIcon) {
        this.insuranceIcon = insuranceIcon;
    }

    public int getSendInsurance() {
        return sendInsurance;
    }

    public void setSendInsurance(int sendInsurance) {
        this.sendInsurance = sendInsurance;
    }

    public int getBuyCardMachine() {
        return buyCardMachine;
    }

    public void setBuyCardMachine(int buyCardMachine) {
        this.buyCardMachine = buyCardMachine;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * Returns the stored Address itself, so changes made through it change this User.
     */
    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
