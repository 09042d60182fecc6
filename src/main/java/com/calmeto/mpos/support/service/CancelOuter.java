/*
 * Cancels a transaction described by a CancelOuterModel rather than an order number.
 */
package com.calmeto.mpos.support.service;

import com.calmeto.mpos.support.model.CancelOuterModel;

public interface CancelOuter extends BaseOperate{

    void cancel(CancelOuterModel cancelOuterModel, CancelListener cancelListener);
}
