/*
 * Runs a search when a suggestion is picked from the search box's dropdown, hiding the keyboard
 * first if it is showing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

public class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final VieForBusinessFragment fragment;
    public ItemClickListener2(VieForBusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        VieForBusinessFragment fragment = this.fragment;
        if (AppUtils.isKeyboardActive(fragment.getActivity())) {
            AppUtils.hideKeyboard(fragment.getActivity());
        }
        // The clicked position indexes the fragment's tip list, which matches the adapter rows.
        // For example, position 2 makes the third tip name the keyword.
        VieForBusinessFragment.setKeyword(fragment, (String) VieForBusinessFragment.getTipList(fragment).get(position));
        fragment.onSearchClicked();
    }
}
