package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Locale;

/**
 * Pays an amount through the Alipay wallet and tells the callback on the main thread: resultStatus
 * 9000 paid, 8000 still being confirmed, anything else not paid.
 */
public class AlipayPayment {

	public interface PayCallback {
		void onSuccess();

		void onPending();

		void onFailure();
	}

	public static void pay(final Activity activity, String subject, String body, double amount, final PayCallback callback) {
		final String orderInfo = "out_trade_no=\"" + System.currentTimeMillis() + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + String.format(Locale.US, "%.2f", amount) + "\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"";
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final String status = resultStatus(new PayTask(activity).pay(orderInfo));
				handler.post(new Runnable() {
					@Override
					public void run() {
						if ("9000".equals(status)) {
							callback.onSuccess();
						} else if ("8000".equals(status)) {
							callback.onPending();
						} else {
							callback.onFailure();
						}
					}
				});
			}
		}.start();
	}

	/** The value of resultStatus={...} in the wallet's answer, or null. */
	static String resultStatus(String result) {
		if (result == null) {
			return null;
		}
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				return part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
		return null;
	}
}
