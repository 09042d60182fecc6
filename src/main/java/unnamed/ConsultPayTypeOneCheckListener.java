/*
 * Sets payType 1 when its box is checked and unchecks the agree box so only one method stays
 * chosen. When its box is unchecked, payType drops to 0 only if the agree box is unchecked too.
 */
package unnamed;

import android.widget.CompoundButton;

import com.gartenix.quicka.activity.hss.ConsultPayActivity;

public class ConsultPayTypeOneCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ConsultPayActivity activity;
    public ConsultPayTypeOneCheckListener(ConsultPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked == true) {
            ConsultPayActivity.getAgreeBox(activity).setChecked(false);
            activity.payType = 1;
        } else {
            // Example: with the agree box checked, unchecking this box leaves payType unchanged;
            // with both boxes unchecked, payType becomes 0.
            if (ConsultPayActivity.getAgreeBox(activity).isChecked() == false) {
                activity.payType = 0;
            }
        }
    }
}
