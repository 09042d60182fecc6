/*
 * Collects a name, mobile and address in a non-cancelable dialog and sends them as an order
 * request; on success it cancels a notification and refreshes the current user. open stores the
 * user id, product name, sender and notification, then shows the dialog. The submit button
 * validates and calls submitOrder, whose code 11 reply reaches onOrderSubmitted, which on status 0
 * sends a code 14 request handled by onUserDetails. open must run before any submission, because
 * the request, the dialog title and the notification cancel all use fields it sets.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.app.NotificationManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.business.packet.OrderSubmitRequest;
import com.gartenix.business.packet.OrderSubmitResponse;
import com.gartenix.business.packet.UserDetailsRequest;
import com.gartenix.business.packet.UserDetailsResponse;
import com.gartenix.business.query.UserResponseQuery;
import com.gartenix.business.query.hss.OrderSubmitRequestQuery;
import com.gartenix.quicka.common.MApplication;

public class OrderSubmitHelper {

	Context context;
	/**
	 * One callback serves both request codes and tells the replies apart by code.
	 */
	RequestCallback2 callback;
	private long userId;
	private String productName;
	public ApiClient requestSender;
	private NotificationManager notificationManager = null;
	/**
	 * Stays -1 until open supplies the notification to cancel on success.
	 */
	private int notificationId = -1;

	public OrderSubmitHelper(Context context) {
		// the context field is still unset here, so the callback receives null
		callback = new OrderSubmitCallback2(this, this.context);
		this.context = context;
	}

	public void open(long userId, String productName, ApiClient requestSender,
			NotificationManager notificationManager, int notificationId) {
		this.userId = userId;
		this.productName = productName;
		this.requestSender = requestSender;
		this.notificationManager = notificationManager;
		this.notificationId = notificationId;
		// The dialog is built once and reused, so a name and address typed earlier remain on later
		// opens.
		if (addressDialog == null) {
			addressDialog = new OrderAddressDialog(context);
		}
		addressDialog.setCanceledOnTouchOutside(false);
		addressDialog.setCancelable(false);
		addressDialog.show();
	}

	/**
	 * Encoding or sending failures are only printed: no toast appears, and the dialog stays open.
	 */
	final void submitOrder(String name, String mobile, String address) {
		OrderSubmitRequest request = new OrderSubmitRequest();
		OrderSubmitRequestQuery query = request.getQuery();
		query.setAction(QueryAction.THREE);
		query.setId(userId);
		query.setReal_name(name);
		query.setMobile(mobile);
		query.setAddress(address);

		try {
			String payload = PacketCodec.encode(request);
			// Code 11 marks this as the order submit for OrderSubmitCallback2's routing.
			requestSender.send(payload, callback, 11);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private OrderAddressDialog addressDialog;

	final void onOrderSubmitted(String payload) throws Exception {
		OrderSubmitResponse response = PacketCodec.decode(payload,
				OrderSubmitResponse.class);
		if (response.getQuery().getStatus() == 0) {
			Toast toast = Toast
					.makeText(context, "提交成功", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// The notification is cancelled and the user details refreshed only on status 0.
			notificationManager.cancel(notificationId);
			requestUserDetails();
		} else {
			ToastUtil.showToast(context, response.getQuery().getDesc());
		}
		// Runs for any status, after the success or error toast, so a rejected order still closes
		// the dialog.
		addressDialog.cancel();
	}

	private void requestUserDetails() {
		try {
			String payload = PacketCodec.encode(new UserDetailsRequest());
			// Code 14 routes the reply to onUserDetails.
			requestSender.send(payload, callback, 14);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void onUserDetails(String payload) throws Exception {
		UserDetailsResponse response = PacketCodec.decode(payload,
				UserDetailsResponse.class);
		UserResponseQuery userResponseQuery = response.getQuery();
		if (userResponseQuery.getStatus() == 0) {
			// The fetched user replaces AppConfig.currentUser only when the application status is
			// 1; otherwise it is dropped.
			if (MApplication.getStatus() == 1) {
				AppConfig.currentUser = userResponseQuery.getUser();
			}
		} else {
			ToastUtil.showToast(context, response.getQuery().getDesc());
		}
	}

	public class OrderAddressDialog extends BaseDialog {

		private RelativeLayout headerLayout;
		private RelativeLayout pendingLayout;
		private RelativeLayout shippedLayout;
		private RelativeLayout doneLayout;
		private CheckBox agreeCheck;
		private View bottomDivider;
		private View hintView;
		private View progressView;
		private View emptyView;
		private TextView titleText;
		EditText mobileInput;
		EditText nameInput;
		EditText addressInput;
		private EditText idInput;
		private EditText codeInput;
		private Button submitButton;
		Context dialogContext;

		/**
		 * The submit button's listener keeps both this dialog and the outer helper: it reads the
		 * inputs from the dialog and submits through the helper.
		 */
		protected OrderAddressDialog(Context context) {
			super(context);
			dialogContext = context;
			inflateLayout(R.layout.dialog_order_address);

			titleText = (TextView) contentView
					.findViewById(R.id.order_title_text);
			mobileInput = (EditText) contentView.findViewById(R.id.mobile_input);
			nameInput = (EditText) contentView.findViewById(R.id.name_input);
			addressInput = (EditText) contentView.findViewById(R.id.address_input);
			idInput = (EditText) contentView.findViewById(R.id.idcard_input);
			codeInput = (EditText) contentView.findViewById(R.id.code_input);

			headerLayout = (RelativeLayout) contentView
					.findViewById(R.id.order_header_layout);
			pendingLayout = (RelativeLayout) contentView
					.findViewById(R.id.order_pending_layout);
			shippedLayout = (RelativeLayout) contentView
					.findViewById(R.id.order_shipped_layout);
			doneLayout = (RelativeLayout) contentView
					.findViewById(R.id.order_done_layout);
			hintView = contentView.findViewById(R.id.order_submit_hint);
			progressView = contentView.findViewById(R.id.order_progress);
			emptyView = contentView.findViewById(R.id.order_empty_hint);
			agreeCheck = (CheckBox) contentView.findViewById(R.id.order_agree_check);
			bottomDivider = contentView.findViewById(R.id.order_divider_bottom);
			submitButton = (Button) contentView.findViewById(R.id.order_submit_button);
			submitButton.setOnClickListener(new AddressConfirmListener(this,
					OrderSubmitHelper.this));
		}

		@Override
		public void cancel() {
			super.cancel();
		}

		/**
		 * Checks run in order: name non-empty, mobile at least 11 characters, address non-empty.
		 * Only the first failure is toasted; for example, an empty name with a 5-digit mobile
		 * reports only the name.
		 */
		final boolean validateInput() {
			boolean result = false;
			if (nameInput.getText().length() == 0) {
				ToastUtil.showToast(dialogContext, "请输入姓名");
			} else if (mobileInput.length() < 11) {
				ToastUtil.showToast(dialogContext, "请输入正确的手机号码");
			} else if (addressInput.getText().length() == 0) {
				ToastUtil.showToast(dialogContext, "请输入收货地址");
			} else {
				result = true;
			}

			return result;
		}

		@Override
		public void show() {
			// productName comes from open, so show must follow it.
			titleText.setText(productName + "为你购买了刷卡器，请填写收货信息");
			headerLayout.setVisibility(View.VISIBLE);
			pendingLayout.setVisibility(View.GONE);
			shippedLayout.setVisibility(View.GONE);
			hintView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			doneLayout.setVisibility(View.GONE);
			// Each showing overwrites the mobile field with the current user's number, replacing
			// any earlier edit.
			mobileInput.setText(AppConfig.currentUser.getMobile());
			super.show();
		}
	}
}
