/*
 * Item click handler for the bank list whose action depends on the activity's mode. In mode 1 it
 * opens BankStortActivity with the clicked bank's url. In mode 3 it returns the bank id to the
 * caller with result code 3000 and finishes. Any other mode does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.quicka.activity.BankIntegralStoreActivity;
import com.gartenix.quicka.activity.BankStortActivity;

public class BankIntegralStoreItemClickListener implements AdapterView.OnItemClickListener {

    final BankIntegralStoreActivity activity;

    public BankIntegralStoreItemClickListener(BankIntegralStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.mode == 1) {
            // position indexes banks directly, so banks must be in the same order as the list
            // rows.
            String url = activity.banks.get(position).getUrl();
            Intent intent = new Intent(activity, BankStortActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        } else if (activity.mode == 3) {
            long bankId = activity.banks.get(position).getId();
            Intent intent = new Intent();
            intent.putExtra("bank", bankId);
            // The caller reads the id as a long from the bank extra.
            activity.setResult(3000, intent);
            activity.finish();
        }
    }
}
