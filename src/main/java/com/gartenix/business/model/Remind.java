/*
 * Ties a reminder to a bank by int id and holds a number and a status, all through get and set
 * pairs that check nothing.
 */
package com.gartenix.business.model;

import unnamed.BaseModel;

/**
 * A card repayment reminder. Numbers start at -1 (not set).
 */
public class Remind extends unnamed.BaseModel {
    private int bankId = -1;
    private String number;
    /**
     * No status codes are checked here, so any int is stored as given.
     */
    private int status = -1;

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
