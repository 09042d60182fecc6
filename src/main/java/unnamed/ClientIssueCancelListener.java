/*
 * Dialog cancel handler that opens BankIntegralStoreActivity through its launch method. It passes
 * mode 4 and the issue screen's current list of bank ids.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.quicka.activity.BankIntegralStoreActivity;
import com.gartenix.quicka.activity.ClientIssueActivity;

public class ClientIssueCancelListener implements DialogInterface.OnCancelListener {

    final ClientIssueActivity activity;

    public ClientIssueCancelListener(ClientIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        BankIntegralStoreActivity.launch(activity.getActivity(), 4, ClientIssueActivity.getBankIds(activity));
    }
}
