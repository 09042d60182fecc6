/*
 * Callbacks for flows that read a card: prompts to swipe and to enter a PIN, plus a supply hook.
 */
package com.calmeto.mpos.support.service;

import com.calmeto.mpos.support.model.Supplyment;

public interface ReadCardListener extends BaseListener {
    
    /**
     * 请刷卡
     */
    void notifyReadCard();
    
    /**
     * 请输入密码
     */
    void notifyPinInput();
    
    /**
     * 补充处理
     * 
     * @param supplyment
     */
    void supply(Supplyment supplyment);
    
}
