/*
 * Stands in for an account of the app's packet server: a client (type 1, sent as "user") or a
 * salesman (type 2, sent as "salesman" too). Field names are the JSON keys the app reads
 * (User and Salesman models, read off their getters in the app's code).
 */
package com.gartenix.stubserver;

import org.json.JSONException;
import org.json.JSONObject;

public final class Account {
    public static final int CLIENT = 1;
    public static final int SALESMAN = 2;

    public final long id;
    public final int type;
    public final String mobile;
    /** md5 hex of the password, lower case; null when none was set. */
    public String md5Password;
    public String email = "";
    public String refereeMobile = "";
    public String invitecode = "";

    // User fields
    public String realName = "";
    public int sex;
    public int age;
    public String imagePath = "";
    public int jobId;
    public int overdueId;
    public int certificateId;
    public int cardNumber;
    public int cardUsing;
    public int isCard;
    public int studyLevel;
    public String carPrice = "";
    public String housePrice = "";
    public String houseArea = "";
    public int crystal;
    public int insuranceCount;
    public int insuranceStatus;
    public int maxBuyInsuranceCount;
    public String insuranceIcon = "";
    public int sendInsurance;
    public int buyCardMachine;

    // Salesman fields
    /** 1 approved, 3 rejected; 0 until the salesman's details are filled in. */
    public int auditStatus;
    public int bankId;
    public int role;
    public String idNumber = "";
    public int number;
    /** Address {latitude, longitude, regionId, csm, street}, or null. */
    public JSONObject address;
    public long idImageId;
    public String idImagePath = "";
    public long employeeCardImageId;
    public String employeeCardImagePath = "";
    public double rmb;
    public int exp;
    public int level = 1;
    public String signDate = "0000-00-00";
    public int statSign;
    public String statTools = "0";
    public int introduceMin;
    public int introduceMax;

    Account(long id, int type, String mobile, String md5Password) {
        this.id = id;
        this.type = type;
        this.mobile = mobile;
        this.md5Password = md5Password == null ? null : md5Password.toLowerCase();
    }

    public boolean isSalesman() {
        return type == SALESMAN;
    }

    public boolean passwordMatches(String md5) {
        return md5Password != null && md5 != null && md5Password.equalsIgnoreCase(md5);
    }

    /** The "user" object of UserDetails. */
    public JSONObject toUserJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("mobile", mobile);
        o.put("realName", realName);
        o.put("sex", sex);
        o.put("age", age);
        o.put("imagePath", imagePath);
        o.put("jobId", jobId);
        o.put("overdueId", overdueId);
        o.put("certificateId", certificateId);
        o.put("cardNumber", cardNumber);
        o.put("cardUsing", cardUsing);
        o.put("isCard", isCard);
        o.put("studyLevel", studyLevel);
        o.put("carPrice", carPrice);
        o.put("housePrice", housePrice);
        o.put("houseArea", houseArea);
        o.put("crystal", crystal);
        o.put("insuranceCount", insuranceCount);
        o.put("insuranceStatus", insuranceStatus);
        o.put("maxBuyInsuranceCount", maxBuyInsuranceCount);
        o.put("insuranceIcon", insuranceIcon);
        o.put("sendInsurance", sendInsurance);
        o.put("buyCardMachine", buyCardMachine);
        return o;
    }

    /** The "salesman" object of UserDetails. */
    public JSONObject toSalesmanJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("mobile", mobile);
        o.put("realName", realName);
        o.put("sex", sex);
        o.put("age", age);
        o.put("imagePath", imagePath);
        o.put("email", email);
        o.put("auditStatus", auditStatus);
        o.put("bankId", bankId);
        o.put("role", role);
        o.put("idNumber", idNumber);
        o.put("number", number);
        if (address != null) {
            o.put("address", new JSONObject(address.toString()));
        }
        o.put("idImageId", idImageId);
        o.put("idImagePath", idImagePath);
        o.put("employeeCardImageId", employeeCardImageId);
        o.put("employeeCardImagePath", employeeCardImagePath);
        o.put("rmb", rmb);
        o.put("crystal", crystal);
        o.put("exp", exp);
        o.put("level", level);
        o.put("signDate", signDate);
        o.put("statSign", statSign);
        o.put("statTools", statTools);
        o.put("introduceMin", introduceMin);
        o.put("introduceMax", introduceMax);
        return o;
    }
}
