/*
 * Handles SalesmanInfoActivity's request results. Every response, whatever its method code, goes
 * to dispatchLogout, and exceptions from it go to ErrorHandler; request errors go to ErrorHandler
 * too.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.gartenix.quicka.activity.hss.SalesmanInfoActivity;
import com.gartenix.quicka.activity.hss.WelcomeACT2;
import com.gartenix.quicka.common.MApplication;

public class SalesmanInfoCallback extends RequestCallback2{

	public SalesmanInfoCallback(SalesmanInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	final SalesmanInfoActivity activity;
	
	@Override
	public void onRequestError(ErrorInfo request, String error, int timestamp) {
		super.onRequestError(request, error, timestamp);
		ErrorHandler.handle(activity, error);
	}

	@Override
	public void onResponse(String response, int method) {
		super.onResponse(response, method);
		try {
			SalesmanInfoActivity.dispatchLogout(activity, response);
		} catch (Exception e) {
			e.printStackTrace();
			ErrorHandler.handle(activity, e.toString());
		}
	}

	@Override
	public void onTimeout() {
		super.onTimeout();
		// The preferences are wiped synchronously with commit before the welcome screen opens and
		// this activity finishes, so the next screen finds them empty.
		MApplication.userPrefs.edit().clear().commit();
		activity.startActivity(new Intent(activity, WelcomeACT2.class));
		activity.finish();
	}
}
