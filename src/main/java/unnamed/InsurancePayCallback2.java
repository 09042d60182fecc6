/*
 * Handles the reply to the insurance pay-order request. On status 0 it stores the order id and
 * starts WeChat Pay when payType is 2 or Alipay when it is 1; on a bad status or any exception it
 * resets processing and hides loading.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.packet.PayResponse;
import com.gartenix.quicka.activity.hss.helper.InsurancePayHelper;

public class InsurancePayCallback2 extends RequestCallback2 {

	final InsurancePayHelper helper;

	public InsurancePayCallback2(InsurancePayHelper helper, Context context) {
		super(context);
		this.helper = helper;
	}

	@Override
	public void onSuccess(String jsonContent, int requestCode) {
		super.onSuccess(jsonContent, requestCode);
		try {
			PayResponse response = new PayResponse();
			PacketCodec.decode(jsonContent, response);
			if (response.getQuery().getStatus() == 0) {
				// Stored before payment starts, since PayResultListener2 reads orderId when it
				// reports a successful payment.
				helper.orderId = response.getQuery().getId();
				// With payType 0 nothing is started, and processing and loading are not touched on this
				// path.
				if (helper.payType == 2) {
					// Once a payment starts, processing stays true and loading stays visible; this
					// callback does not reset them.
					new WxPayHelper(InsurancePayHelper.getActivity(helper),
						response.getQuery().getWxpay()).pay();
				} else if (helper.payType == 1) {
					// The pay and product labels are written into the helper. The Alipay call then
					// reads subject, body and amount back from the helper and reports to
					// helper.payCallback.
					InsurancePayHelper.setPayLabel(helper, "支付"
							+ InsurancePayHelper.getAmount(helper) + "元");
					InsurancePayHelper.setProductLabel(helper, "购买个人资金损失险");
					AlipayPayment.pay(InsurancePayHelper.getActivity(helper),
							InsurancePayHelper.getSubject(helper),
							InsurancePayHelper.getBody(helper),
							InsurancePayHelper.getAmount(helper),
							helper.payCallback);
				}
			} else {
				helper.processing = false;
				InsurancePayHelper.getActivity(helper).dismissLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
			helper.processing = false;
			InsurancePayHelper.getActivity(helper).dismissLoading();
		}
	}

	/**
	 * Every non-success ending clears processing and hides loading so another attempt can start.
	 */
	@Override
	public void onFailure(ErrorInfo request, String message, int requestCode) {
		super.onFailure(request, message, requestCode);
		helper.processing = false;
		InsurancePayHelper.getActivity(helper).dismissLoading();
	}

	@Override
	public void onError(int requestCode) {
		super.onError(requestCode);
		helper.processing = false;
		InsurancePayHelper.getActivity(helper).dismissLoading();
	}

	@Override
	public void onCancel() {
		super.onCancel();
		helper.processing = false;
		InsurancePayHelper.getActivity(helper).dismissLoading();
	}

}
