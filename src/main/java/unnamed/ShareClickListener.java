/*
 * Opens ShareActivity with the int extra "type" set to 2 on any click; the clicked view is not
 * checked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.hss.SalesmanActivity;
import com.gartenix.quicka.activity.hss.ShareActivity;

public class ShareClickListener implements View.OnClickListener{

	public ShareClickListener(SalesmanActivity activity) {
		this.activity = activity;
	}

	final SalesmanActivity activity;
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra("type", 2);
		activity.startActivity(intent);
	}
}
