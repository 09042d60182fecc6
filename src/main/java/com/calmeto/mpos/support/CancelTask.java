/*
 * Sends a cancellation request off the caller's thread. Once the device passes the readiness
 * check, it fills a CancelOuterModel from the values captured at construction, adds a fixed
 * remark, and sends it with the listener to CancelOuterService. The service uses the decrypted
 * host on MposSdk.PORT.
 */
package com.calmeto.mpos.support;

import com.calmeto.mpos.support.model.CancelOuterModel;
import com.calmeto.mpos.support.service.CancelListener;
import com.calmeto.mpos.support.service.CancelOuter;
import com.calmeto.mpos.support.service.CancelOuterService;

/**
 * 撤销
 */
final class CancelTask implements Runnable {

    private String orderNo;

    private String batchNo;

    private String flowNo;

    private String readerNo;

    private long amount;

    private CancelListener cb;

    CancelTask(CancelListener cb, String orderNo, String batchNo,
               String flowNo, String readerNo, long amount) {
        this.cb = cb;
        this.orderNo = orderNo;
        this.batchNo = batchNo;
        this.flowNo = flowNo;
        this.readerNo = readerNo;
        this.amount = amount;
    }

    @Override
    public final void run() {
        // On false nothing is sent; for a waiting or busy device checkDeviceReady has already
        // called cb.fail.
        if (MposSdk.checkDeviceReady(cb)) {
            CancelOuter rf = new CancelOuterService();
            rf.setIpPort(MposSdk.getServerAddress(), MposSdk.PORT);
            CancelOuterModel rfm = new CancelOuterModel();
            rfm.setRemark("examplepay");
            rfm.setOrderNo(orderNo);
            rfm.setBatchNo(batchNo);
            rfm.setFlowNo(flowNo);
            rfm.setReferNo(readerNo);
            // The amount is sent as decimal text, so 1500 becomes "1500".
            rfm.setAmount(amount + "");
            rf.cancel(rfm, cb);
        }
    }
}
