/*
 * Routes a cancel transaction's confirmation outcome back to CancelOuterService. Code "00" builds
 * the success result from the service's stored card info and response message. Any other code, or
 * a fail call, reports the getErrMesg-rewritten message to the cancel listener.
 */
package com.calmeto.mpos.support.service;

import com.calmeto.mpos.support.ResultMesg;

final class CancelConfirmListener implements DealConfirmListener {

	private CancelOuterService service;

	CancelConfirmListener(CancelOuterService service) {
		this.service = service;
	}

	@Override
	public final void fail(ResultMesg result) {
		result.setResultMesg(service.getErrMesg(result.getResultCode(), result.getResultMesg()));
		service.notifyFail(result, service.cancelListener);
	}

	@Override
	public final void success(ResultMesg result) {
		if ("00".equals(result.getResultCode())) {
			service.buildSuccessResult(service.cardInfo, service.respMesg);
		} else {
			result.setResultMesg(service.getErrMesg(result.getResultCode(), result.getResultMesg()));
			service.notifyFail(result, service.cancelListener);
		}
	}

	@Override
	public final void update(String hint) {
	}
}
