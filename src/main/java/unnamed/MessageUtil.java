package unnamed;

import android.content.Context;

/**
 * Shows a short message as a toast.
 */
public class MessageUtil {

	public static void show(Context context, String message) {
		ToastUtil.showToast(context, message);
	}
}
