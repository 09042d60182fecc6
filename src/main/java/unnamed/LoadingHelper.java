package unnamed;

import android.app.Activity;

/**
 * The loading dialog of a screen: shows the default "正在请求" text and hides it again.
 */
public class LoadingHelper {

	private final LoadingDialog dialog;

	public LoadingHelper(Activity activity) {
		dialog = new LoadingDialog(activity);
	}

	public void show() {
		dialog.showLoading(false);
	}

	public void showLoading() {
		show();
	}

	public void hide() {
		dialog.dismissSafely();
	}

	public void hideLoading() {
		hide();
	}

	public void dismiss() {
		hide();
	}
}
