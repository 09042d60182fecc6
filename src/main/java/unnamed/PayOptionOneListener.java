/*
 * Keeps the pay options exclusive. Checking the watched box unchecks the box from getOneCheckBox
 * and sets payType to 1; unchecking it sets payType to 0 only if that box is unchecked too.
 */
package unnamed;

import android.widget.CompoundButton;

import com.gartenix.quicka.activity.hss.helper.InsurancePayHelper;

public class PayOptionOneListener implements
		CompoundButton.OnCheckedChangeListener {

	final InsurancePayHelper helper;

	public PayOptionOneListener(InsurancePayHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			InsurancePayHelper.getOneCheckBox(helper).setChecked(false);
			helper.payType = 1;
		} else if (!InsurancePayHelper.getOneCheckBox(helper).isChecked()) {
			helper.payType = 0;
		}
	}

}
