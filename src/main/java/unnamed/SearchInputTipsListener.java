/*
 * Receives input-tip results for the search field. For result code 0 it replaces the activity's
 * list of suggestion names with the tips' names, in the same order. It then sets a new adapter on
 * the field backed by that same list. Any other code leaves the earlier suggestions and adapter in
 * place.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.widget.ArrayAdapter;

import com.gartenix.quicka.activity.SearchClientActivity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

public class SearchInputTipsListener implements Inputtips.InputtipsListener {
   final SearchClientActivity activity;

   public SearchInputTipsListener(SearchClientActivity act) {
      activity = act;
   }

   @Override
   public void onGetInputtips(List<Tip> tips, int rCode) {
      if (rCode == 0) {
         List<String> suggestions = new ArrayList<String>();
         // The old list is emptied before a new one is stored.
         SearchClientActivity.getSuggestionNames(activity).clear();
         // The new list is stored on the activity before it is filled. It is the same instance the
         // adapter is built on, so a position in the dropdown indexes the same name that
         // SearchItemClickListener reads.
         SearchClientActivity.setSuggestionNames(activity, suggestions);
         for (int i = 0; i < tips.size(); i++) {
            suggestions.add(tips.get(i).getName());
         }
         ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity.getApplicationContext(), R.layout.view_item_textview, suggestions);
         SearchClientActivity.getSearchEditText(activity).setAdapter(adapter);
         adapter.notifyDataSetChanged();
      }
   }
}
