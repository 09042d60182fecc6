/*
 * Opens the salesman info screen when the app status is 2 and AppConfig.currentSalesman is set;
 * any other status, or a null salesman, opens the login screen instead.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.hss.SalesmanActivity;
import com.gartenix.quicka.activity.hss.SalesmanInfoActivity;
import com.gartenix.quicka.common.MApplication;

public class SalesmanClickListener implements View.OnClickListener{

	public SalesmanClickListener(SalesmanActivity activity) {
		this.activity = activity;
	}

	final SalesmanActivity activity;
	@Override
	public void onClick(View v) {
		if(MApplication.getStatus() == 2 && AppConfig.currentSalesman != null){
			activity.startActivity(new Intent(activity, SalesmanInfoActivity.class));
		}else{
			SalesmanActivity.openLoginScreen(activity);
		}
	}
}
