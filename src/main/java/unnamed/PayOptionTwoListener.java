/*
 * Keeps the pay options exclusive. Checking the watched box unchecks the box from getTwoCheckBox
 * and sets payType to 2; unchecking it sets payType to 0 only if that box is unchecked too.
 */
package unnamed;

import android.widget.CompoundButton;

import com.gartenix.quicka.activity.hss.helper.InsurancePayHelper;

public class PayOptionTwoListener implements
		CompoundButton.OnCheckedChangeListener {

	final InsurancePayHelper helper;

	public PayOptionTwoListener(InsurancePayHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			InsurancePayHelper.getTwoCheckBox(helper)
					.setChecked(false);
			helper.payType = 2;
		} else if (!InsurancePayHelper.getTwoCheckBox(helper).isChecked()) {
			helper.payType = 0;
		}
	}

}
