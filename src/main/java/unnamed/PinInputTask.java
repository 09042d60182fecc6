/*
 * Runnable that acts only when the payment supplement asks for a PIN: it hides the current dialog,
 * creates a PIN keyboard popup on the pay activity and shows it over the content layout.
 */
package unnamed;

import com.gartenix.quicka.activity.hwh.KuaiKaPayActivity;
import com.calmeto.mpos.support.model.Supplyment;

public class PinInputTask implements Runnable {
    final KuaiKaPayActivity activity;
    final Supplyment supplyment;

    public PinInputTask(KuaiKaPayActivity activity, Supplyment supplyment) {
        this.activity = activity;
        this.supplyment = supplyment;
    }

    @Override
    public void run() {
        if (supplyment.isInputPin()) {
            activity.hideDialog();
            // The popup is stored on the activity as paymentManager, replacing any earlier one.
            activity.paymentManager = new PinKeyboardPopup(
                    activity,
                    supplyment, "请输入密码");
            activity.paymentManager.show(KuaiKaPayActivity.getContentLayout(activity), new PinInputCallback(this));
        }
    }
}
