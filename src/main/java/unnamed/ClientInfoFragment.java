/*
 * Shows the details of one client chosen from the host SearchClientActivity's list. onAttach keeps
 * the activity, onCreateView binds the view holder and reads the list, and setSelectedIndex or
 * refresh then rebinds the chosen entry. Nothing is bound until an index is set, because the index
 * starts at -1.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartenix.quicka.activity.SearchClientActivity;

import java.util.List;

public class ClientInfoFragment extends BaseLoadingFragment {
    private PersonViewHolder adapter;
    private List<ProfileInfo> clients;
    /**
     * -1 means no selection, and updateDetail skips binding while it holds.
     */
    private int selectedIndex = -1;
    private SearchClientActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity type.
        this.activity = (SearchClientActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_client_info, null);
        adapter = new PersonViewHolder();
        ViewInjector.inject(adapter, view);

        clients = activity.getApplyItemList();
        if (clients != null && !clients.isEmpty()) {

            clients.get(0).getToken();
        }
        adapter.container.setVisibility(View.VISIBLE);
        updateDetail();
        return view;
    }


    public void setSelectedIndex(int index) {
        selectedIndex = index;
        updateDetail();
    }

    public void refresh() {
        updateDetail();
    }

    private void updateDetail() {
        if (clients == null || selectedIndex == -1 || adapter == null) {
            return;
        }
        // The index must lie within clients. A new click listener is built on each bind, around
        // the same profile that is shown.
        adapter.bind(clients.get(selectedIndex), activity.new ApplyClickListener(clients.get(selectedIndex)));
    }
}
