/*
 * Returns the tapped bank's name and id to the calling activity as extras "bank" and "ids" with
 * result code 3000, then finishes the bank list screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.quicka.activity.UserBankActivity;

public class UserBankItemClickListener implements AdapterView.OnItemClickListener {
    final UserBankActivity activity;

    public UserBankItemClickListener(UserBankActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes activity.banks directly, so that list must be in the adapter's order.
        String bank = activity.banks.get(i).getName();
        long ids = activity.banks.get(i).getId();
        Intent intent = new Intent();
        intent.putExtra("bank", bank);
        intent.putExtra("ids", ids);
        activity.setResult(3000, intent);
        activity.finish();
    }
}
