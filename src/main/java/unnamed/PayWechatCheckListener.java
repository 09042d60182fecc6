/*
 * Counterpart of the balance check box listener. Checking this box unchecks the primary box and
 * sets paymentMethod to 2. Unchecking it sets paymentMethod to 0 only if the primary box is also
 * clear.
 */
package unnamed;

import android.widget.CompoundButton;

import com.gartenix.quicka.activity.PayActivity;

public class PayWechatCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PayActivity activity;

    public PayWechatCheckListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            PayActivity.getPrimaryPayCheckBox(this.activity).setChecked(false);
            this.activity.paymentMethod = 2;
        } else if (!PayActivity.getPrimaryPayCheckBox(this.activity).isChecked()) {
            this.activity.paymentMethod = 0;
        }
    }
}
