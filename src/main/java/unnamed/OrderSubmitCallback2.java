/*
 * Routes OrderSubmitHelper's replies: failures toast the server message, code 11 goes to
 * onOrderSubmitted and code 14 to onUserDetails.
 */
package unnamed;

import android.content.Context;

class OrderSubmitCallback2 extends RequestCallback2 {

	final OrderSubmitHelper owner;

	OrderSubmitCallback2(OrderSubmitHelper owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onFailure(ErrorInfo request, String message, int requestCode) {
		super.onFailure(request, message, requestCode);
		ToastUtil.showToast(owner.context, message);
	}

	@Override
	public void onSuccess(String payload, int requestCode) {
		super.onSuccess(payload, requestCode);
		try {
			switch (requestCode) {
			case 11:
				owner.onOrderSubmitted(payload);
				break;
			case 14:
				owner.onUserDetails(payload);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
