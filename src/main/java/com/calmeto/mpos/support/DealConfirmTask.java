/*
 * Sends a transaction confirmation query off the caller's thread. It uses the same readiness check
 * and server endpoint as the other tasks, and the result reaches the listener through
 * DealConfirmService.
 */
package com.calmeto.mpos.support;

import com.calmeto.mpos.support.model.ConfirmModel;
import com.calmeto.mpos.support.service.DealConfirm;
import com.calmeto.mpos.support.service.DealConfirmListener;
import com.calmeto.mpos.support.service.DealConfirmService;

/**
 * 交易确认
 */
final class DealConfirmTask implements Runnable {

    private long amount;

    private DealConfirmListener cb;

    private int cancelFlag;

    private String orderNo;

    private String batchNo;

    private String flowNo;

    DealConfirmTask(DealConfirmListener cb, int cancelFlag, String orderNo,
                    String batchNo, String flowNo, long amount) {
        this.cb = cb;
        this.cancelFlag = cancelFlag;
        this.orderNo = orderNo;
        this.batchNo = batchNo;
        this.flowNo = flowNo;
        this.amount = amount;
    }

    @Override
    public final void run() {
        if (MposSdk.checkDeviceReady(cb)) {
            DealConfirm con = new DealConfirmService();
            con.setIpPort(MposSdk.getServerAddress(), MposSdk.PORT);
            ConfirmModel cm = new ConfirmModel();

            // cancelFlag chooses domain3: 1 gives "000000", 2 gives "200000", and any other value,
            // such as 0, leaves it as the empty string.
            if (cancelFlag == 1) {
                cm.setDomain3("000000");
            } else if (cancelFlag == 2) {
                cm.setDomain3("200000");
            } else {
                cm.setDomain3("");
            }

            cm.setOrderNo(orderNo);
            cm.setsBatchNo(batchNo);
            cm.setsFlowNo(flowNo);
            // The amount goes out as decimal text, like the other tasks, so 100 becomes "100".
            cm.setAmount(amount + "");
            con.confirm(cm, cb);
        }
    }
}
