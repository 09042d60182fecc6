/*
 * Keeps two pay-type checkboxes exclusive: checking this box unchecks the second and sets payType
 * 2; unchecking sets 0 only while the second is also unchecked.
 */
package unnamed;

import android.widget.CompoundButton;

import com.gartenix.quicka.activity.hss.InsurancePayActivity2;

public class InsurancePayCheckListener2 implements CompoundButton.OnCheckedChangeListener{

	public InsurancePayCheckListener2(InsurancePayActivity2 activity) {
		this.activity = activity;
	}

	final InsurancePayActivity2 activity;
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			// Unchecking runs before payType is set, so a payType change from that box's listener
			// is overwritten.
			InsurancePayActivity2.getSecondCheckBox(activity).setChecked(false);
			activity.payType = 2;
		}else if(InsurancePayActivity2.getSecondCheckBox(activity).isChecked() ==false){
			activity.payType = 0;
		}
	}
}
