/*
 * Positive button of the buy dialog: it picks the next purchase step from the status, the balance
 * and the goods id. Status 1 checks currentUser's crystals and status 2 checks currentSalesman's.
 * If the balance covers the price, the info dialog is shown; if not, some goods ids open
 * PayActivity and the others get the recharge dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.gartenix.quicka.activity.FavorableActivity;
import com.gartenix.quicka.activity.PayActivity;
import com.gartenix.quicka.common.MApplication;

public class FavorableBuyDialogListener implements DialogInterface.OnClickListener{
	final FavorableActivity activity;
	public FavorableBuyDialogListener(FavorableActivity context) {
		this.activity = context ;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (MApplication.getStatus() == 1) {
			// A balance equal to the price counts as enough.
			if (AppConfig.currentUser.getCrystal() >= activity.price) {
				if (activity.infoDialog == null) {
					// Created once and stored on the activity, so later taps show the same dialog
					// instance.
					activity.infoDialog = activity.new InfoDialog(activity);
				}
				activity.infoDialog.show();
			} else {
				// Here goods 27, 28 and 29 go to payment; in the status 2 branch only 27 and 29
				// do, so goods 28 gets the recharge dialog there.
				if (activity.goodsId==27l ||activity.goodsId==28l ||  activity.goodsId==29l){
					Intent intent = new Intent(activity, PayActivity.class);
					// Type 2 plus the price as money are the extras PayActivity receives, the same
					// as in the status 2 branch.
					intent.putExtra("type", 2);
					intent.putExtra("money", activity.price);
					activity.startActivity(intent);
				}else{
					FavorableActivity.showRechargeDialog(activity);
				}
			}
		} else if (MApplication.getStatus() == 2) {
			if (AppConfig.currentSalesman.getCrystal() >= activity.price) {
				// For a salesman, goods 28 is submitted directly unless isSalesmanBy is true,
				// and the info dialog is skipped.
				if (activity.goodsId == 28l && !FavorableActivity.isSalesmanBy(activity)) {
					FavorableActivity.submitQuickOrder(activity);
				} else {
					if (activity.infoDialog == null) {
						activity.infoDialog = activity.new InfoDialog(activity);
					}
					activity.infoDialog.show();
				}
			} else {
				if (activity.goodsId==27l || activity.goodsId==29l){
					Intent intent = new Intent(activity, PayActivity.class);
					intent.putExtra("type", 2);
					intent.putExtra("money", activity.price);
					activity.startActivity(intent);
				}else{
					FavorableActivity.showRechargeDialog(activity);
				}
			}
		}
		// Dismissed on every path, also when the status is neither 1 nor 2.
		dialog.dismiss();
	}
}
