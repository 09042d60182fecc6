/*
 * Keeps two pay-type checkboxes exclusive: checking this box unchecks the first and sets payType
 * 1; unchecking sets 0 only while the first is also unchecked.
 */
package unnamed;

import android.widget.CompoundButton;

import com.gartenix.quicka.activity.hss.InsurancePayActivity2;

public class InsurancePayCheckListener1 implements CompoundButton.OnCheckedChangeListener{
	
	public InsurancePayCheckListener1(InsurancePayActivity2 activity) {
		this.activity = activity;
	}

	final InsurancePayActivity2 activity;
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			// Unchecking runs before payType is set, so a payType change from that box's listener
			// is overwritten.
			InsurancePayActivity2.getFirstCheckBox(activity).setChecked(false);
			activity.payType = 1;
		}else if(InsurancePayActivity2.getFirstCheckBox(activity).isChecked() ==false){
			activity.payType = 0;
		}
	}
}
