/*
 * Routes a consume transaction's confirmation outcome back to ConsumeService, reading the card
 * info, response and listener that the service must already hold when a callback arrives.
 */
package com.calmeto.mpos.support.service;

import com.calmeto.mpos.support.ResultMesg;
import com.calmeto.mpos.support.util.MposLogger;

/**
 * 消费回调.
 */
final class ConsumeConfirmListener implements DealConfirmListener {

	/**
	 * 消费服务.
	 */
	private ConsumeService service;

	/**
	 * 构造获取ConsumeConfirmListener.
	 */
	ConsumeConfirmListener(ConsumeService service) {
		this.service = service;
	}

	/**
	 * 业务失败.
	 */
	@Override
	public final void fail(ResultMesg result) {
		result.setResultMesg(service.getErrMesg(result.getResultCode(), result.getResultMesg()));
		service.notifyFail(result, service.consumeListener);
	}

	/** 业务成功. */
	@Override
	public final void success(ResultMesg result) {
		// The timing mark is logged before branching, so it is recorded whichever way confirmation
		// resolves.
		MposLogger.logI(service.tag, "消费计时 ： 交易确认结束 ： " + service.getCurrentTime());
		// Only "00" counts as approved; any other code gets its message rewritten the same way as
		// in fail.
		if ("00".equals(result.getResultCode())) {
			service.handleConsumeResult(service.cardInfo, service.resp);
		} else {
			result.setResultMesg(service.getErrMesg(result.getResultCode(), result.getResultMesg()));
			service.notifyFail(result, service.consumeListener);
		}
	}

	@Override
	public final void update(String hint) {
		// DO NOTHING.
	}
}
