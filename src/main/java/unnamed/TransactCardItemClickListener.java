/*
 * Starts a search for a tapped suggestion, hiding the keyboard first if it is showing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.quicka.activity.TransactCardActivity;

public class TransactCardItemClickListener implements AdapterView.OnItemClickListener {
    final TransactCardActivity activity;

    public TransactCardItemClickListener(TransactCardActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (AppUtils.isKeyboardActive(activity)) {
            AppUtils.hideKeyboard(activity);
        }
        // Position i indexes the activity's suggestion list, which InputTipsAdapterListener gives
        // to the adapter as well, so positions and names line up.
        TransactCardActivity.setSearchKeyword(activity, TransactCardActivity.getSuggestions(activity).get(i));
        activity.startSearch();
    }
}
