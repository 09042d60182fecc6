/*
 * Handles responses for InsurancePayActivity: for method code 9 it parses a goods-details reply
 * and shows the goods value as the amount to pay. Any response, whatever its code or outcome, and
 * any request error hide the loading indicator.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.packet.GoodsDetailsResponse;
import com.gartenix.business.query.GoodsResponseQuery;
import com.gartenix.quicka.activity.hss.InsurancePayActivity;

public class InsurancePayCallback extends RequestCallback2{

	public InsurancePayCallback(InsurancePayActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	final InsurancePayActivity activity;

	@Override
	public void onRequestError(ErrorInfo request, String error, int timestamp) {
		super.onRequestError(request, error, timestamp);
		activity.hideLoading();
	}

	@Override
	public void onResponse(String response, int method) {
		super.onResponse(response, method);
		switch (method) {
		case 9:
			try {
				GoodsDetailsResponse responseObject = JsonUtil.parse(response, GoodsDetailsResponse.class);
				GoodsResponseQuery query = responseObject.getQuery();
				// Only status 0 updates the amount and its text. A non-zero status or a
				// parse exception leaves the screen unchanged.
				if( query.getStatus() == 0){
					// The value is cast to int and stored, then read back through getAmount to
					// build the text, e.g. a value of 30 shows "支付金额：30元".
					InsurancePayActivity.setAmount(activity, (int) query.getGoods().getValue());
					InsurancePayActivity.getSummaryText(activity).setText("支付金额："+InsurancePayActivity.getAmount(activity)+"元");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		activity.hideLoading();
	}
}
