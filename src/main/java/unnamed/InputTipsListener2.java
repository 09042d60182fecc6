/*
 * Turns input-tip results from the map search library into the dropdown suggestions of the
 * fragment's search box.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.widget.ArrayAdapter;

import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

public class InputTipsListener2 implements Inputtips.InputtipsListener {
    final VieForBusinessFragment fragment;
    public InputTipsListener2(VieForBusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Only rCode 0 is handled. Any other code leaves the previous suggestions in place.
        if (rCode == 0) {
            List<String> name_list = new ArrayList<String>();
            VieForBusinessFragment fragment = this.fragment;
            // The old list is cleared, then replaced by name_list, which is filled after being
            // stored. The fragment's tip list and the adapter therefore hold the same names in the
            // same order, and ItemClickListener2 reads that list by position.
            VieForBusinessFragment.getTipList(fragment).clear();
            VieForBusinessFragment.setTipList(fragment, name_list);
            for (int i = 0; i < tipList.size(); i++) {
                name_list.add(tipList.get(i).getName());
            }
            ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
                    fragment.getActivity().getApplicationContext(),
                    R.layout.layout_none_text, name_list);
            VieForBusinessFragment.getSearchEdit(fragment).setAdapter(aAdapter);
            aAdapter.notifyDataSetChanged();
        }
    }
}
