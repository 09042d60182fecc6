/*
 * Cancels a transaction identified by its original order number.
 */
package com.calmeto.mpos.support.service;

public interface Cancel extends BaseOperate{
    void cancel(String originOrderNo, CancelListener cancelListener);
}
