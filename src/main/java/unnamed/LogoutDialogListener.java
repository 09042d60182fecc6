/*
 * On a dialog button press, sends a UserLogoutRequest as JSON through the activity's apiClient
 * with method code 1 and the activity's responseCallback, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.business.packet.UserLogoutRequest;
import com.gartenix.quicka.activity.hss.SalesmanInfoActivity;

public class LogoutDialogListener implements DialogInterface.OnClickListener{

	public LogoutDialogListener(SalesmanInfoActivity activity) {
		this.activity = activity;
	}

	final SalesmanInfoActivity activity;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			String request = JsonUtil.toJson(new UserLogoutRequest());
			activity.apiClient.request(request, activity.responseCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Dismissal runs even if building or sending the request threw.
		dialog.dismiss();
	}
}
