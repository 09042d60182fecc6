/*
 * Lists the apply-to-become-merchant entries held by the host's current VieForBusinessFragment in
 * a pull-to-refresh swipe list. onAttach fetches that fragment, and onCreateView injects the views
 * and builds the list. The listener classes then work through the package-visible fields adapter,
 * visibleItems, removedItems and voteFragment. Rows swiped away move from visibleItems into
 * removedItems, and updateList rebuilds visibleItems from sourceItems, either keeping or
 * discarding those removals.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartenix.quicka.activity.hss.SalesmanActivity;
import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class BusinessListFragment extends BaseLoadingFragment {

	VieForBusinessFragment voteFragment;
	@Override
	public void onAttach(Activity activity) {// 在Fragment的onCreateView方法之前调用
		super.onAttach(activity);
		// The host must be a SalesmanActivity whose currentFragment is a VieForBusinessFragment,
		// or the cast throws; this runs before onCreateView so setupList can read voteFragment.
		voteFragment = (VieForBusinessFragment)((SalesmanActivity) activity).currentFragment;
	}
	@ViewInject(R.id.handler_image)
	private PullToRefreshSwipeMenuListView listView;
	SelectableListAdapter adapter;
	/**
	 * Set only once the list is built, so updateList does nothing if called before onCreateView.
	 */
	private boolean viewReady;
	List<ProfileInfo> visibleItems = new ArrayList<>();
	List<ProfileInfo> removedItems = new ArrayList<>();
	private List<ProfileInfo> sourceItems;
	private SwipeMenuListView swipeListView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.apply_for_business_fragment, null);
		ViewInjector.inject(this, rootView);
		setupList();
		viewReady = true;
		return rootView;
	}

	private void setupList() {
		sourceItems = voteFragment.getApplyItemList();//拿到申请成为商家数据集
		// visibleItems is a separate list, so removing rows from it leaves sourceItems untouched.
		visibleItems.addAll(sourceItems);

		View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_empty_view, null);
		emptyView.findViewById(R.id.empty_prompt_text).setVisibility(View.VISIBLE);
		listView.setEmptyView(emptyView);
		listView.setOnRefreshListener(new RefreshListener(this));

		swipeListView = listView.getRefreshableView();
		swipeListView.setMenuCreator(new SwipeMenuCreator(this), R.id.root_layout);

		adapter = new SelectableListAdapter(getActivity(), visibleItems, swipeListView);
		swipeListView.setOnItemClickListener(new ItemClickListener(this));
		swipeListView.setOnMenuItemClickListener(new MenuItemClickListener(this));// SwipeMenuListView的滑动删除
		adapter.setItemClickListener(new ItemSelectListener(this));

	}

	public void stopRefresh() {
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}

	public void updateList(boolean isScanner) {
		try {
			if (viewReady && sourceItems != null) {
				visibleItems.clear();
				visibleItems.addAll(sourceItems);
				// true brings hidden rows back and clears the selection; false re-hides each
				// removed item by removing its first equal entry from the fresh copy.
				if (isScanner) {
					removedItems.clear();
					if (adapter != null) {
						adapter.clearSelection();
					}
				} else {
					for (int i = 0; i < removedItems.size(); i++) {
						visibleItems.remove(removedItems.get(i));
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For example, 75 dp at density 2.0 gives 150 px; any fraction is dropped by the cast.
	 */
	int dipToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

}
