/*
 * Runs a purchase request off the caller's thread. When the device is ready, it builds a
 * ConsumeModel from the amount and order number plus a fixed remark and product id. It then hands
 * the model and the listener to ConsumeService, which uses the decrypted host on MposSdk.PORT.
 */
package com.calmeto.mpos.support;

import com.calmeto.mpos.support.model.ConsumeModel;
import com.calmeto.mpos.support.service.Consume;
import com.calmeto.mpos.support.service.ConsumeListener;
import com.calmeto.mpos.support.service.ConsumeService;

/**
 * 消费线程
 */
final class ConsumeTask implements Runnable {

    private long amount;

    private ConsumeListener cb;

    private String orderNo;

    ConsumeTask(ConsumeListener cb, long amount, String orderNo) {
        this.cb = cb;
        this.amount = amount;
        this.orderNo = orderNo;
    }

    @Override
    public void run() {
        if (MposSdk.checkDeviceReady(cb)) {
            Consume con = new ConsumeService();
            con.setIpPort(MposSdk.getServerAddress(), MposSdk.PORT);
            ConsumeModel cm = new ConsumeModel();
            // The amount is sent as decimal text, for example 2599 becomes "2599".
            cm.setAmount(amount + "");
            cm.setOrderNo(orderNo);
            cm.setRemark("examplepay");
            cm.setProId("P01");
            con.consume(cm, cb);
        }
    }
}
