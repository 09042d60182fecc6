/*
 * Sets payType 2 when its box is checked and unchecks the option box so only one method stays
 * chosen. When its box is unchecked, payType drops to 0 only if the option box is unchecked too.
 */
package unnamed;

import android.widget.CompoundButton;

import com.gartenix.quicka.activity.hss.ConsultPayActivity;

public class ConsultPayTypeTwoCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ConsultPayActivity activity;
    public ConsultPayTypeTwoCheckListener(ConsultPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked == true) {
            ConsultPayActivity.getOptionBox(activity).setChecked(false);
            activity.payType = 2;
        } else {
            // Example: with the option box checked, unchecking this box leaves payType unchanged;
            // with both boxes unchecked, payType becomes 0.
            if (ConsultPayActivity.getOptionBox(activity).isChecked() == false) {
                activity.payType = 0;
            }
        }
    }
}
