/*
 * Coordinates one supplementary step, either PIN entry or signature, between a thread that blocks
 * waiting for it and another that supplies the result or cancels. setPinIndex, signNameOk and
 * cancel each set a flag under the object's lock and call notify, while waitPinInput and
 * waitSignName loop on those flags, so a result given before waiting starts is not lost. The
 * object also carries an order and a card-reading listener for whoever handles the step.
 */
package com.calmeto.mpos.support.model;

import com.calmeto.mpos.support.OrderModel;
import com.calmeto.mpos.support.service.ReadCardListener;

import java.io.Serializable;

/**
 * 补件对象
 */
public class Supplyment implements Serializable {

    public static final String SUPPLYMENT = "supplyment";
    /**
     * INPUT_PIN and SIGN_NAME are the type codes compared in isInputPin and isSignName; a
     * constructor value matching neither makes both return false.
     */
    public static final int INPUT_PIN = 0x61;

    public static final int SIGN_NAME = 0x62;
    private boolean cancelled;
    /**
     * These two flags are transient, so after deserialization both read false and a later wait
     * blocks again unless cancelled is true.
     */
    private transient boolean signed;
    private transient boolean pinEntered;
    private String pinIndex;
    private int type;
    private OrderModel orderModel;
    private ReadCardListener readCardListener;

    public Supplyment(int type) {
        this.type = type;
    }

    public void cancel() {
        synchronized (this) {
            this.cancelled = true;
            this.notify();
        }
    }

    public OrderModel getOrderModel() {
        return orderModel;
    }

    public String getPinIndex() {
        return pinIndex;
    }

    public ReadCardListener getReadCardListener() {
        return readCardListener;
    }

    public boolean isCancel() {
        return this.cancelled;
    }

    public boolean isInputPin() {
        return INPUT_PIN == type;
    }

    public boolean isSignName() {
        return SIGN_NAME == type;
    }

    public void setOrderModel(OrderModel orderModel) {
        this.orderModel = orderModel;
    }

    public void setPinIndex(String pinIndex) {
        synchronized (this) {
            this.pinIndex = pinIndex;
            this.pinEntered = true;
            this.notify();
        }
        this.pinIndex = pinIndex;
    }

    public void setReadCardListener(ReadCardListener readCardListener) {
        this.readCardListener = readCardListener;
    }

    public void signNameOk() {
        synchronized (this) {
            this.signed = true;
            this.notify();
        }
    }

    /**
     * Waits until a PIN index is set (null included) or the entry is cancelled, even when that
     * happened before waiting starts; an interrupt is printed and then returns. Check isCancel
     * and getPinIndex afterwards.
     */
    public void waitPinInput() {
        synchronized (this) {
            try {
                while (!this.pinEntered && !this.cancelled) {
                    this.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same loop as waitPinInput but on signed: returns once signNameOk or cancel has run, even
     * before this call, or after printing an interrupt's stack trace.
     */
    public void waitSignName() {
        synchronized (this) {
            try {
                while (!this.signed && !this.cancelled) {
                    this.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
