package com.calmeto.mpos.support.service;

import com.calmeto.mpos.support.model.ConfirmModel;

/**
 * 交易确认
 */
public interface DealConfirm extends BaseOperate {
    
    /**
     * 交易确认
     * 
     * @param confirmModel
     *            确认的数据模型
     * @param confirmListener
     *            回调
     */
    public void confirm(ConfirmModel confirmModel, DealConfirmListener confirmListener);
    
}
