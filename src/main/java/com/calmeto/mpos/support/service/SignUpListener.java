package com.calmeto.mpos.support.service;

/**
 * mpos签到监听接口
 *
 */
public interface SignUpListener extends BaseListener{
	/**
	 * 进行TMS更新
	 */
	public void tmsUpdate();
}
