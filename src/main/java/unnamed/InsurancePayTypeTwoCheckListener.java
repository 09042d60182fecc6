/*
 * Sets payType 2 when its box is checked and unchecks the getSecondCheckBox box so only one method
 * stays chosen. When its box is unchecked, payType drops to 0 only if that other box is unchecked
 * too.
 */
package unnamed;

import android.widget.CompoundButton;

import com.gartenix.quicka.activity.hss.InsurancePayActivity;

public class InsurancePayTypeTwoCheckListener implements CompoundButton.OnCheckedChangeListener {
    final InsurancePayActivity activity;
    public InsurancePayTypeTwoCheckListener(InsurancePayActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked == true) {
            InsurancePayActivity.getSecondCheckBox(activity).setChecked(false);
            activity.payType = 2;
        } else {
            // Example: with the second box checked, unchecking this box leaves payType unchanged;
            // with both boxes unchecked, payType becomes 0.
            if (InsurancePayActivity.getSecondCheckBox(activity).isChecked() == false) {
                activity.payType = 0;
            }
        }
    }
}
