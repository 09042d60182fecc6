/*
 * Handler that stores msg.obj as the static BankIntegralStoreActivity.selectedBankId when msg.arg1
 * is 1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.quicka.activity.BankIntegralStoreActivity;

public final class BankIntegralStoreHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.arg1 == 1) {
            // For this cast to succeed, obj must be a Long or null.
            BankIntegralStoreActivity.selectedBankId = (Long) msg.obj;
        }
    }
}
