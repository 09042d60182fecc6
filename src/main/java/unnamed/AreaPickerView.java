/*
 * Shows a two-column area picker: a province list on the left and a city list on the right, each
 * backed by a RegionAdapter. Clicks on either list go to the separate ProvinceClickListener and
 * CityClickListener classes. Those classes write provinceIndex and cityIndex back into this view
 * and forward the choice to the OnAreaSelectListener. After a province is picked, the caller is
 * expected to supply that province's cities through setCities, and the city list shows a leading
 * "全区" entry. Both adapters must exist before any setter runs, so initView is called from every
 * constructor.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class AreaPickerView extends LinearLayout implements PickerView {

	private ListView provinceList;
	private ListView cityList;
	/**
	 * Package-visible so the click listener classes can read clicked items from it and, for the
	 * city adapter, replace its items.
	 */
	RegionAdapter provinceAdapter;

	RegionAdapter cityAdapter;
	OnAreaSelectListener listener;
	
	/**
	 * Positions last clicked in each list. Both start at 0, and syncSelections scrolls the lists
	 * back to them.
	 */
	int provinceIndex = 0;
	int cityIndex = 0;

	RegionAdapter.OnItemClickListener provinceListener = new ProvinceClickListener(this);

	RegionAdapter.OnItemClickListener cityListener = new CityClickListener(this);

	private Context context;
	private ArrayList<RegionItem> provinces;
	private ArrayList<RegionItem> cities;

	/**
	 * The lists are stored before initView runs, so the adapters are built on them. The other
	 * constructors leave them null, and initView then substitutes empty lists.
	 */
	public AreaPickerView(Context context, ArrayList<RegionItem> provinces,
			ArrayList<RegionItem> cities) {
		super(context);
		this.provinces = provinces;
		this.cities = cities;
		this.context = context;
		this.initView();
	}

	public AreaPickerView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		this.initView();
	}

	public AreaPickerView(Context context) {
		super(context);
		this.context = context;
		this.initView();
	}

	/**
	 * Replaces the province items and resets the city column to a single "全区" entry with id 0. The
	 * indexes are not reset, so syncSelections scrolls to the previously clicked positions.
	 */
	public void setProvinces(ArrayList<RegionItem> provinces) {
		this.provinces = provinces;
		provinceAdapter.setItems(provinces);
		ArrayList<RegionItem> all = new ArrayList<RegionItem>();
		RegionItem i = new RegionItem();
		i.setId(0);
		i.setName("全区");
		all.add(0, i);
		cityAdapter.setItems(all);
		this.syncSelections();
	}

	/**
	 * Ignores null or empty input. The "全区" entry takes the parentId of the first city as its id,
	 * so picking it reports the whole province. It is inserted into the caller's own list, which
	 * shifts every city down one position.
	 */
	public void setCities(ArrayList<RegionItem> cities) {
		if (cities == null || cities.size() < 1) return;
		this.cities = cities;
		RegionItem i = new RegionItem();
		i.setId(cities.get(0).getParentId());
		i.setName("全区");
		cities.add(0, i);
		cityAdapter.setItems(cities);
		this.syncSelections();
	}

	/**
	 * Builds both columns. Null lists are replaced with empty ones first, because the adapters are
	 * constructed directly on these fields.
	 */
	private void initView() {

		if (this.provinces == null)
			this.provinces = new ArrayList<RegionItem>();
		if (this.cities == null)
			this.cities = new ArrayList<RegionItem>();

		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager wm = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// With attachToRoot true, inflate returns this picker itself, so the screen-width params
		// are applied to the picker rather than to an inner child.
		inflater.inflate(R.layout.view_region, this, true).setLayoutParams(params);
		
		provinceList = (ListView) this.findViewById(R.id.listView);
		cityList = (ListView) this.findViewById(R.id.listView2);

		provinceAdapter = new RegionAdapter(context, this.provinces, R.drawable.select_item,
				R.drawable.choose_eara_item_selector);
		provinceAdapter.setTextSize(17f);
		provinceAdapter.setSelectedPosition(provinceIndex);
		provinceList.setAdapter(provinceAdapter);

		provinceAdapter.setOnItemClickListener(provinceListener);

		cityAdapter = new RegionAdapter(context, this.cities, R.drawable.select_item_1,
				R.drawable.choose_plate_item_selector);
		cityAdapter.setTextSize(15f);
		cityAdapter.setSelectedPosition(cityIndex);
		cityList.setAdapter(cityAdapter);

		cityAdapter.setOnItemClickListener(cityListener);
		this.syncSelections();
	}
	
	/**
	 * Scrolls each list so its remembered index is visible. It does not change the adapters'
	 * highlighted positions.
	 */
	public void syncSelections(){
		provinceList.setSelection(provinceIndex);
		cityList.setSelection(cityIndex);
	}

	public void setOnSelectListener(OnAreaSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
	}

	public static interface OnAreaSelectListener {
		public void onProvinceSelected(int id);

		public void onCitySelected(RegionItem item);
	}
}
