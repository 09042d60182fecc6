/*
 * Handles the answer to the user update request sent from the client info screen. A response with
 * status 0 copies the screen's user fields into the global current user and saves five ids in the
 * activity's private preferences, then opens ClientIssueActivity with the same extras. Any other
 * status shows status and description, and a thrown exception shows its text. A network error
 * shows the error content, and every path hides the loading indicator.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.gartenix.business.model.User;
import com.gartenix.business.packet.UserUpdateResponse;
import com.gartenix.quicka.activity.ClientIssueActivity;
import com.gartenix.quicka.activity.FillClientInfoActivity;

public class FillClientInfoUpdateCallback extends RequestCallback2{
	final FillClientInfoActivity activity;
	public FillClientInfoUpdateCallback(FillClientInfoActivity context,
			Context context2) {
		super(context2);
		this.activity = context ;
	}
	@Override
	public void onResponse(String result, int requestCode) {
		super.onResponse(result, requestCode);
		// Hidden first, so the indicator goes away on every outcome, including parse failures.
		activity.hideLoading();
		UserUpdateResponse response = new UserUpdateResponse();
		try {
			JsonUtil.fromJson(result, response);
			// Only status 0 counts as success; for example, status 3 with description "x" shows
			// "3: x".
			if (response.getQuery().getStatus() == 0) {
				// Without a user on the activity, the global user is left as it was, but the next
				// screen still opens.
				if (FillClientInfoActivity.getUser(activity) != null) {
					// Created on demand, so the field copies below never run on a null global
					// user.
					if (AppConfig.currentUser == null) {
						AppConfig.currentUser = new User();
					}
					AppConfig.currentUser.setRealName(FillClientInfoActivity.getUser(activity).getRealName());
					AppConfig.currentUser.setSex(FillClientInfoActivity.getUser(activity).getSex());
					AppConfig.currentUser.setAge(FillClientInfoActivity.getUser(activity).getAge());
					AppConfig.currentUser.setJobId(FillClientInfoActivity.getUser(activity).getJobId());
					AppConfig.currentUser.setIsCard(FillClientInfoActivity.getUser(activity).getIsCard());
					AppConfig.currentUser.setOverdueId(FillClientInfoActivity.getUser(activity).getOverdueId());
					AppConfig.currentUser.setCertificateId(FillClientInfoActivity.getUser(activity).getCertificateId());
					AppConfig.currentUser.setCardNumber(FillClientInfoActivity.getUser(activity).getCardNumber());
					AppConfig.currentUser.setCardUsing(FillClientInfoActivity.getUser(activity).getCardUsing());
					AppConfig.currentUser.setStudyLevel(FillClientInfoActivity.getUser(activity).getStudyLevel());
					// getPreferences is private to this activity; commit writes synchronously, so
					// the ids are stored before the next screen starts.
					activity.getPreferences(Context.MODE_PRIVATE).edit()
							.putInt("job", FillClientInfoActivity.getUser(activity).getJobId())
							.putInt("overdue", FillClientInfoActivity.getUser(activity).getOverdueId())
							.putInt("certificate", FillClientInfoActivity.getUser(activity).getCertificateId())
							.putInt("cardUsing", FillClientInfoActivity.getUser(activity).getCardUsing())
							.putInt("educational", FillClientInfoActivity.getUser(activity).getStudyLevel()).commit();
				}
				Intent intent = new Intent(activity, ClientIssueActivity.class);
				// Forwards the extras this screen received, so ClientIssueActivity sees the same
				// inputs.
				intent.putExtras(activity.getIntent().getExtras());
				activity.startActivity(intent);
			} else {
				ErrorHandler.show(activity.getActivity(), response.getQuery()
						.getStatus() + ": " + response.getQuery().getDesc());
			}
		} catch (Exception e) {
			// Parse and navigation failures are logged and shown, and the screen stays as it is.
			e.printStackTrace();
			ErrorHandler.show(activity.getActivity(), e.toString());
		}
	}
	@Override
	public void onResponseError(ErrorInfo ei, String content, int requestCode) {
		super.onResponseError(ei, content, requestCode);
		ErrorHandler.show(activity.getActivity(), content);
		// The error is shown before the loading indicator is hidden.
		activity.hideLoading();
	}
}
