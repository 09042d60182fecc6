package com.calmeto.mpos.support.service;

/**
 * tms更新接口
 *
 */
public interface TmsUpdate extends BaseOperate{
	/**
	 * tms更新
	 * 
	 * @param tmsUpdateListener tms更新监听
	 */
	public void tmsUpdate(TmsUpdateListener tmsUpdateListener);
}
