package com.calmeto.mpos.support.service;

/**
 * 余额查询接口
 *
 */
public interface CheckBalance extends BaseOperate {
	
	/**
	 * 刷卡并查询余额
	 * @param balanceListener   余额查询监听器
	 */
	void checkBalance(CheckBalanceListener balanceListener);
}
