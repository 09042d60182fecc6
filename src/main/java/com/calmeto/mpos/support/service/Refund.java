package com.calmeto.mpos.support.service;

/**
 * 退货操作
 */
public interface Refund extends BaseOperate {
    
    /**
     * 退货
     * 
     * @param orderNo
     *            订单号
     * @param listener
     *            交易监听
     */
    public void refund(String orderNo, RefundListener listener);
    
}
