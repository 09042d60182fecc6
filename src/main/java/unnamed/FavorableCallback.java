/*
 * Routes responses for the favorable screen by request code after the base class has handled them.
 * Code 9 hides the progress bar, shows the content and parses goods details; code 11 handles a
 * submitted order; code 14 handles user details. Parse exceptions are only printed, and error
 * responses are shown with ErrorHandler.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.gartenix.quicka.activity.FavorableActivity;

public class FavorableCallback extends RequestCallback2{
	final FavorableActivity activity;
	public FavorableCallback(FavorableActivity context, Context context2) {
		super(context2);
		this.activity = context;
	}
	/** 公共错误回调 */
	@Override
	public void onResponseError(ErrorInfo ei, String content, int requestCode) {
		super.onResponseError(ei, content, requestCode);
		ErrorHandler.show(activity, content);
	}
	/** 请求公共回调 */
	@Override
	public void onResponse(String content, int requestCode) {
		super.onResponse(content, requestCode);
		switch (requestCode) {
		case 9:
			// The progress bar is hidden before parsing, so the content shows even if
			// onGoodsDetails throws.
			activity.progressBar.setVisibility(View.GONE);
			activity.contentLayout.setVisibility(View.VISIBLE);
			try {
				FavorableActivity.onGoodsDetails(activity, content, requestCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 11:
			try {
				FavorableActivity.onOrderSubmitted(activity, content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 14:
			try {
				FavorableActivity.onUserDetails(activity, content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			

		// Other request codes get only the base class handling.
		default:
			break;
		}
	}
}
