/*
 * Handles the reply to an InsurancePayHelper financial submit request. On status 0 it notifies the
 * helper's success listener, or shows a toast when no listener is set, and every ending resets
 * processing and hides loading.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.packet.FinancialSubmitResponse;
import com.gartenix.quicka.activity.hss.helper.InsurancePayHelper;

/**
 * Handles the financial submit response. processing and loading are always cleared after onSuccess, even
 * when decoding throws.
 */
public class FinancialPayCallback extends RequestCallback2 {

	final InsurancePayHelper helper;

	public FinancialPayCallback(InsurancePayHelper helper, Context context) {
		super(context);
		this.helper = helper;
	}

	@Override
	public void onSuccess(String jsonContent, int requestCode) {
		super.onSuccess(jsonContent, requestCode);
		try {
			FinancialSubmitResponse response = PacketCodec.decode(jsonContent,
					FinancialSubmitResponse.class);
			// Any other status shows nothing, and only the cleanup at the end of the method runs.
			if (response.getQuery().getStatus() == 0) {
				// A registered listener replaces the toast rather than adding to it.
				if (InsurancePayHelper.getSuccessListener(helper) != null) {
					InsurancePayHelper.getSuccessListener(helper)
							.onPaySuccess();
				} else {
					ToastUtil.showLongToast(InsurancePayHelper.getActivity(helper), "支付成功");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		helper.processing = false;
		InsurancePayHelper.getActivity(helper).dismissLoading();
	}

	@Override
	public void onFailure(ErrorInfo request, String message, int requestCode) {
		// Failure, error and cancel each call the base handler first, then do the same cleanup as
		// onSuccess, so the helper can accept a new request.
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
