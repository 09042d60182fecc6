/*
 * Routes successful map page responses by request code after the base handling: code 1 goes to the
 * manager's salesman response handler, and any other code is ignored.
 */
package unnamed;

import android.content.Context;

import com.gartenix.quicka.activity.hss.helper.MapViewManager;

public class MapSearchCallback extends RequestCallback2 {

	final MapViewManager manager;

	public MapSearchCallback(MapViewManager manager, Context context) {
		super(context);
		this.manager = manager;
	}

	@Override
	public void onSuccess(String jsonContent, int requestCode) {
		super.onSuccess(jsonContent, requestCode);

		switch (requestCode) {
		case 1:
			MapViewManager.handleSalesmanResponse(manager, jsonContent);
			break;
		default:
			break;
		}
	}

}
