/*
 * Lists the host activity's clients, with pull to refresh, tap to toggle and a swipe button that
 * hides a client. visibleClients is what the adapter shows, sourceClients is the activity's list,
 * and removedClients remembers the hidden entries. The listener classes in this package read and
 * change these fields directly. refreshList rebuilds the visible list, and reloadList ends a
 * running pull.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartenix.quicka.activity.SearchClientActivity;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SearchClientListFragment extends BaseLoadingFragment {

    private List<ProfileInfo> sourceClients;

    List<ProfileInfo> visibleClients = new ArrayList<>();
    /**
     * Clients hidden with the swipe button. They are kept so that a partial refresh can hide them
     * again.
     */
    List<ProfileInfo> removedClients = new ArrayList<>();

    @ViewInject(R.id.refresh_list)
    private PullToRefreshSwipeMenuListView listView;
    private SwipeMenuListView swipeAdapterView;
    SelectableListAdapter clientAdapter;
    /**
     * Set after initViews, so refreshList does nothing before the list exists.
     */
    private boolean viewReady;
    SearchClientActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SearchClientActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list, null);
        ViewInjector.inject(this, view);

        initViews();
        viewReady = true;
        return view;
    }


    private void initViews() {
        // The activity must return a non-null list, and visibleClients starts with all of its
        // entries.
        sourceClients = activity.getApplyItemList();
        visibleClients.addAll(sourceClients);
        View empty = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null);
        empty.findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
        listView.setEmptyView(empty);
        listView.setOnRefreshListener(new ClientListRefreshListener(this));
        swipeAdapterView = listView.getRefreshableView();
        swipeAdapterView.setMenuCreator(new ClientSwipeMenuCreator(this), R.id.menu_layout);
        clientAdapter = new SelectableListAdapter(getActivity(), visibleClients, swipeAdapterView);
        swipeAdapterView.setOnItemClickListener(new ClientItemToggleListener(this));
        swipeAdapterView.setOnMenuItemClickListener(new ClientMenuItemClickListener(this));
        // Row taps toggle selection through the list view, while the adapter's own item listener
        // opens the detail action.
        clientAdapter.setItemClickListener(new ClientItemDetailListener(this));
    }

    public void reloadList() {
        if (listView != null)
            listView.onRefreshComplete();
    }


    /**
     * Rebuilds visibleClients from sourceClients. With affectAll, hidden clients and selections
     * are reset, so every client shows again. Without it, each hidden client is removed again and
     * the adapter redraws. Example: 5 source clients with 2 hidden give 3 visible after
     * refreshList(false) and 5 after refreshList(true).
     */
    public void refreshList(boolean affectAll) {
        try {
            if (viewReady && sourceClients != null) {
                visibleClients.clear();
                visibleClients.addAll(sourceClients);
                if (affectAll) {
                    removedClients.clear();
                    if (clientAdapter != null) {
                        clientAdapter.clearSelection();
                    }
                } else {
                    for (int i = 0; i < removedClients.size(); i++) {
                        // List.remove(Object) drops the first entry equal to the argument, so this
                        // relies on ProfileInfo's equals.
                        visibleClients.remove(removedClients.get(i));
                    }
                    if (clientAdapter != null) {
                        clientAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp to pixels using the screen density, and the cast truncates, so 75 dp at density
     * 1.5 gives 112. getResources() needs the fragment to be attached.
     */
    int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }


}
