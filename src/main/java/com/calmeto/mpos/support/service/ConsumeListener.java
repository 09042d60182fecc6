package com.calmeto.mpos.support.service;

import com.calmeto.mpos.support.ResultMesg;

/**
 * 消费回调监听类
 *
 */
public interface ConsumeListener extends ReadCardListener {

	/**
	 * 冲正回调
	 * @param resultMesg 结果信息
	 */
	void reverse(ResultMesg resultMesg);
}
