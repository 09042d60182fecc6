/*
 * Receives autocomplete tips from the map search SDK and shows their names as dropdown suggestions
 * under the activity's search field.
 */
package unnamed;

import android.widget.ArrayAdapter;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.TransactCardActivity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

public class InputTipsAdapterListener implements Inputtips.InputtipsListener {
    final TransactCardActivity activity;

    public InputTipsAdapterListener(TransactCardActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onGetInputtips(List<Tip> tips, int rCode) {
        // Only result code 0 updates anything; any other code leaves the previous suggestions in
        // place.
        if (rCode == 0) {
            List<String> listString = new ArrayList<>();
            TransactCardActivity.getSuggestions(activity).clear();
            // The new list is stored in the activity before it is filled, so item clicks later
            // index into the same names the adapter shows.
            TransactCardActivity.setSuggestions(activity, listString);
            for (int i = 0; i < tips.size(); i++) {
                listString.add(tips.get(i).getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity.getApplicationContext(), R.layout.simple_item, listString);
            TransactCardActivity.getSearchEditText(activity).setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
