/*
 * Handles the no button of the detail screen's yes/no dialog for a bank row. A logged-in user
 * (status 1 and a current user) goes to the bank integral store with that row's bank id, and
 * anyone else goes to login. The detail screen is finished in both cases.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.BankIntegralStoreActivity;
import com.gartenix.quicka.activity.hss.ContrastStoreDetailActivity;
import com.gartenix.quicka.common.MApplication;

import java.util.ArrayList;

class ContrastStoreBuyClickListener implements View.OnClickListener {
    final ContrastStoreDetailItemClickListener parent;
    final int position;
    ContrastStoreBuyClickListener(ContrastStoreDetailItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (MApplication.getStatus() == 1 && AppConfig.currentUser != null) {
            ArrayList<Integer> bankIds = new ArrayList<Integer>();
            // The item listener skips position 0, so the bank list is offset by one: position 3
            // reads banks.get(2). The id is narrowed to int to fit the list.
            bankIds.add((int) ContrastStoreDetailActivity.getBanks(parent.activity).get(position - 1).getId());
            BankIntegralStoreActivity.launch(parent.activity, 4, bankIds);
        } else {
            ContrastStoreDetailActivity.launchLogin(parent.activity);
        }
        parent.activity.finish();
    }
}
