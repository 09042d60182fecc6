/*
 * Fills the map search field's dropdown with the names of the returned input tips when the query
 * succeeded; any other result code leaves the old suggestions in place.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.widget.ArrayAdapter;

import com.gartenix.quicka.activity.hss.helper.MapViewManager;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

public class InputTipsListener implements Inputtips.InputtipsListener {

	final MapViewManager manager;

	public InputTipsListener(MapViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		if (rCode == 0) {// 正确返回
			List<String> listString = new ArrayList<String>();
			// The old list is emptied, and the new list is handed to the manager before it is
			// filled. The adapter wraps that same list, so dropdown positions match the indexes
			// MapItemClickListener reads.
			MapViewManager.getSuggestions(manager).clear();
			MapViewManager.setSuggestions(manager, listString);
			for (int i = 0; i < tipList.size(); i++) {
				listString.add(tipList.get(i).getName());
			}
			ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(MapViewManager
					.getActivity(manager).getApplicationContext(),
					R.layout.listitem_two, listString);
			MapViewManager.getSearchEditText(manager).setAdapter(aAdapter);
			aAdapter.notifyDataSetChanged();
		}

	}

}
