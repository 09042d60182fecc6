/*
 * Serializable holder for a single balance value kept as a String; it does no parsing, formatting
 * or checking of that value.
 */
package com.calmeto.mpos.support.model;

import java.io.Serializable;

/**
 * 余额信息model
 */
public class BalanceModel implements Serializable {
    /**
     * 余额
     */
    private String balance;

    /**
     * 余额
     * 
     * @return
     */
    public String getBalance() {
        return balance;
    }

    /**
     * 余额
     * 
     * @param balance
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

}
