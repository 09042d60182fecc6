/*
 * A single-column list picker of RegionItem names. The list can be supplied in the constructor or
 * later through setRegions, and the adapter only ever holds the names, built in list order. Clicks
 * go to RegionItemClickListener, which uses the same position to read back the full RegionItem and
 * updates showText for getShowText.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class RegionPickerView extends RelativeLayout implements PickerView {

	private ListView listView;
	private ChooseItemAdapter adapter;
	private Context context;
	List<RegionItem> regions;
	
	/**
	 * Starts empty, and changes only when a row is clicked while a listener is set.
	 */
	String showText = "";
	
	public String getShowText() {
		return showText;
	}

	/**
	 * regions is assigned before initView, so the adapter starts with these names. The other
	 * constructors start with an empty list and need setRegions.
	 */
	public RegionPickerView(Context context, List<RegionItem> regions) {
		super(context);
		this.regions = regions;
		this.context = context;
		initView(context);
	}

	public RegionPickerView(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context);
	}

	public RegionPickerView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initView(context);
	}

	public RegionPickerView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		inflater.inflate(R.layout.view_distance, this, true);
		listView = (ListView) this.findViewById(R.id.listView);

		// Names are copied in list order, so adapter position i matches regions.get(i). This keeps
		// RegionItemClickListener's lookups aligned.
		ArrayList<String> items = new ArrayList<String>();
		if (this.regions != null) {
			for (int i = 0; i < regions.size(); i++) {
				items.add(regions.get(i).getName());
			}
		}
		
		adapter = new ChooseItemAdapter(context, items, R.drawable.select_item_1,
				R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17f);
		listView.setAdapter(adapter);

		adapter.setOnItemClickListener(new RegionItemClickListener(this));
	}

	OnRegionSelectListener listener;

	public void setOnSelectListener(OnRegionSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * regions must not be null, because size() is called on it. Replacing the list here keeps
	 * positions aligned for later clicks.
	 */
	public void setRegions(List<RegionItem> regions) {
		this.regions = regions;
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < regions.size(); i++) {
			items.add(regions.get(i).getName());
		}
		adapter.setItems(items);
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
	}

	public static interface OnRegionSelectListener {
		public void onSelect(int id, String name);
	}
}
