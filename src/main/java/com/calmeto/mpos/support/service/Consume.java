package com.calmeto.mpos.support.service;

import com.calmeto.mpos.support.model.ConsumeModel;

/**
 *消费业务接口
 *
 */
public interface Consume extends BaseOperate {
	/**
	 * 刷卡并进行消费
	 * @param consumeModel   消费模型类
	 * @param consumeListener   消费监听器
	 */
	void consume(ConsumeModel consumeModel, ConsumeListener consumeListener);
}
