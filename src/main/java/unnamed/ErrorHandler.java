package unnamed;

import android.content.Context;

/**
 * Shows a server's error description (or any short message) to the user as a toast.
 */
public class ErrorHandler {

	public static void handle(Context context, String message) {
		showToast(context, message);
	}

	public static void show(Context context, String message) {
		showToast(context, message);
	}

	public static void showError(Context context, String message) {
		showToast(context, message);
	}

	public static void showToast(Context context, String message) {
		ToastUtil.showToast(context, message);
	}
}
