/*
 * Keeps the two payment check boxes mutually exclusive. Checking this box unchecks the secondary
 * box and sets paymentMethod to 1. Unchecking it resets paymentMethod to 0 only when the secondary
 * box is also clear.
 */
package unnamed;

import android.widget.CompoundButton;

import com.gartenix.quicka.activity.PayActivity;

public class PayBalanceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PayActivity activity;

    public PayBalanceCheckListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            PayActivity.getSecondaryPayCheckBox(this.activity).setChecked(false);
            // This is assigned after the other box is unchecked, so it overwrites any change that
            // box's listener makes to paymentMethod.
            this.activity.paymentMethod = 1;
        } else if (!PayActivity.getSecondaryPayCheckBox(this.activity).isChecked()) {
            this.activity.paymentMethod = 0;
        }
    }
}
