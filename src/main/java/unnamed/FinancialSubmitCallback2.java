/*
 * Handles the financial submit result for InsurancePayActivity2: a status of 0 sets RESULT_OK and
 * finishes the activity. Every path, including parse failure, request error, network failure and
 * timeout, clears the requesting flag and hides the loading indicator.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.gartenix.business.packet.FinancialSubmitResponse;
import com.gartenix.quicka.activity.hss.InsurancePayActivity2;

public class FinancialSubmitCallback2 extends RequestCallback2{
	
	public FinancialSubmitCallback2(InsurancePayActivity2 activity,Context context) {
		super(context);
		this.activity = activity;
	}

	final InsurancePayActivity2 activity;
	
	@Override
	public void onResponse(String response, int method) {
		super.onResponse(response, method);
		try {
			FinancialSubmitResponse responseObject = JsonUtil.parse(response, FinancialSubmitResponse.class);
			// A non-zero status leaves the activity open with no message here; a parse exception
			// or a null query is printed and falls through to the cleanup below.
			if(responseObject.getQuery().getStatus() == 0){
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.requesting = false;
		activity.hideLoading();
	}
	
	@Override
	public void onRequestError(ErrorInfo request, String error, int timestamp) {
		super.onRequestError(request, error, timestamp);
		activity.requesting = false;
		activity.hideLoading();
	}
	
	@Override
	public void onNetworkFailure(int status) {
		super.onNetworkFailure(status);
		activity.requesting = false;
		activity.hideLoading();
	}
	
	@Override
	public void onTimeout() {
		super.onTimeout();
		activity.requesting =false;
		activity.hideLoading();
	}
}
