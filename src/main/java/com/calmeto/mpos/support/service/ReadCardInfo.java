package com.calmeto.mpos.support.service;

import com.calmeto.mpos.support.model.ReadCardModel;

/**
 * 读取卡数据
 */
public interface ReadCardInfo extends BaseOperate {
    
    /**
     * 获取卡数据
     * 
     * @param cardModel
     *            卡数据模型
     * @param listener
     *            回调
     */
    public void readCard(ReadCardModel cardModel, ReadCardListener listener);
    
}
