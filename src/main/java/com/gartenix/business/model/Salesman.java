/*
 * Holds a salesman's profile, audit state, bank and role, identity and employee-card images,
 * balances, counters and statistics as get and set fields that check nothing, so any value is kept
 * as given. The only nested object is an Address, marked by JSONField with its class; every other
 * field is a primitive or a String. Each image is held as a long id beside a String path, and the
 * two are set separately, so nothing keeps a pair in step.
 */
package com.gartenix.business.model;

import com.gartenix.openapi.ann.JSONField;
import unnamed.BaseModel;

/**
 * A salesman account as the server sends it in q.salesman(s). Numbers start at -1 (not set).
 */
public class Salesman extends unnamed.BaseModel {
    private String realName;
    /**
     * Sex, audit status and role are int codes with no values defined in this class.
     */
    private int sex = -1;
    private int age = -1;
    private String mobile;
    private String imagePath;
    private int auditStatus = -1;
    private int bankId = -1;
    private int role = -1;
    private String idNumber;
    private String number;
    /**
     * Null until set; once one is set, its own unset numbers are -1 as Address defines them.
     */
    @JSONField(isObject = true, classType = Address.class)
    private Address address;
    /**
     * Image ids are longs while bankId and the codes are ints; all of them start at -1.
     */
    private long idImageId = -1;
    private String idImagePath;
    private long employeeCardImageId = -1;
    private String employeeCardImagePath;
    /**
     * The balance is a double with -1.0 as its unset marker, so a test for a set balance compares
     * with -1.0.
     */
    private double rmb = -1.0D;
    /**
     * Crystal, exp and level start at -1 rather than 0, so a real zero stays distinct from a value
     * never given.
     */
    private int crystal = -1;
    private int exp = -1;
    private int level = -1;
    /**
     * The sign date is text; nothing here parses it.
     */
    private String signDate;
    private int statSign = -1;
    private String statTools;
    private String email;
    /**
     * The two bounds are independent fields; nothing here checks that introduceMin stays at or
     * below introduceMax.
     */
    private int introduceMin = -1;
    private int introduceMax = -1;
    /**
     * These three are doubles here, while Apply and User keep carPrice, housePrice and houseArea
     * as Strings, so copying between them needs a conversion.
     */
    private double carPrice = -1.0D;
    private double housePrice = -1.0D;
    private double houseArea = -1.0D;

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

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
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

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Returns -1 when no ID image id was set; idImagePath is kept apart and may be set without it.
     */
    public long getIdImageId() {
        return idImageId;
    }

    public void setIdImageId(long idImageId) {
        this.idImageId = idImageId;
    }

    public String getIdImagePath() {
        return idImagePath;
    }

    public void setIdImagePath(String idImagePath) {
        this.idImagePath = idImagePath;
    }

    public long getEmployeeCardImageId() {
        return employeeCardImageId;
    }

    public void setEmployeeCardImageId(long employeeCardImageId) {
        this.employeeCardImageId = employeeCardImageId;
    }

    public String getEmployeeCardImagePath() {
        return employeeCardImagePath;
    }

    public void setEmployeeCardImagePath(String employeeCardImagePath) {
        this.employeeCardImagePath = employeeCardImagePath;
    }

    /**
     * Returns -1.0 when no balance was set.
     */
    public double getRmb() {
        return rmb;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }

    public int getCrystal() {
        return crystal;
    }

    public void setCrystal(int crystal) {
        this.crystal = crystal;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public int getStatSign() {
        return statSign;
    }

    public void setStatSign(int statSign) {
        this.statSign = statSign;
    }

    public String getStatTools() {
        return statTools;
    }

    public void setStatTools(String statTools) {
        this.statTools = statTools;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getIntroduceMin() {
        return introduceMin;
    }

    public void setIntroduceMin(int introduceMin) {
        this.introduceMin = introduceMin;
    }

    public int getIntroduceMax() {
        return introduceMax;
    }

    public void setIntroduceMax(int introduceMax) {
        this.introduceMax = introduceMax;
    }

    public double getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(double carPrice) {
        this.carPrice = carPrice;
    }

    public double getHousePrice() {
        return housePrice;
    }

    public void setHousePrice(double housePrice) {
        this.housePrice = housePrice;
    }

    public double getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(double houseArea) {
        this.houseArea = houseArea;
    }
}
