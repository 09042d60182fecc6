/*
 * Sets payType 1 when its box is checked and unchecks the getFirstCheckBox box so only one method
 * stays chosen. When its box is unchecked, payType drops to 0 only if that other box is unchecked
 * too.
 */
package unnamed;

import android.widget.CompoundButton;

import com.gartenix.quicka.activity.hss.InsurancePayActivity;

public class InsurancePayTypeOneCheckListener implements CompoundButton.OnCheckedChangeListener {
    final InsurancePayActivity activity;
    public InsurancePayTypeOneCheckListener(InsurancePayActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked == true) {
            InsurancePayActivity.getFirstCheckBox(activity).setChecked(false);
            activity.payType = 1;
        } else {
            // Example: with the first box checked, unchecking this box leaves payType unchanged;
            // with both boxes unchecked, payType becomes 0.
            if (InsurancePayActivity.getFirstCheckBox(activity).isChecked() == false) {
                activity.payType = 0;
            }
        }
    }
}
