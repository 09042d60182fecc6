/*
 * Opens a yes/no dialog for a tapped bank row of the detail list. Yes loads the bank's buy page in
 * the web view, and no goes to the integral store or to login.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.quicka.activity.hss.ContrastStoreDetailActivity;

public class ContrastStoreDetailItemClickListener implements AdapterView.OnItemClickListener {
    final ContrastStoreDetailActivity activity;
    public ContrastStoreDetailItemClickListener(ContrastStoreDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Position 0 is ignored; other positions are passed unchanged, and both button listeners
        // subtract one to index the bank list.
        if (position != 0) {
            YesNoDialog dialog = new YesNoDialog(activity);
            dialog.setNoListener(new ContrastStoreBuyClickListener(this, position));
            dialog.setYesListener(new ContrastStoreWebClickListener(this, position));
            dialog.show();
        }
    }
}
