/*
 * A fixed six-entry list picker. labels and codes are parallel arrays, so index i pairs a label
 * with its code. Clicks go to ItemClickListener3, which stores the chosen label for getShowText
 * and reports the code and label pair. The context must be an Activity, because initView reads the
 * screen width from its window manager.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class SimplePickerView extends RelativeLayout implements PickerView {

	private ListView listView;
	private ChooseItemAdapter adapter;
	private Context context;
	
	/**
	 * Package-visible so ItemClickListener3 can index both arrays by the clicked position.
	 */
	final String[] labels = new String[] { "item1", "item2", "item3", "item4", "item5", "item6" };
	final String[] codes = new String[] { "1", "2", "3", "4", "5", "6" };
	/**
	 * Starts as the first label and is updated only by clicks made while a listener is set.
	 */
	String selectedLabel = "item1";
	private String selectedCode;
	
	public String getShowText() {
		return selectedLabel;
	}

	public SimplePickerView(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context);
	}

	public SimplePickerView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initView(context);
	}

	public SimplePickerView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		inflater.inflate(R.layout.view_distance, this, true);
		
		// The cast fails for a non-Activity context. The width is used to stretch the list to the
		// full screen width.
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		
		listView = (ListView) this.findViewById(R.id.listView);
		listView.setLayoutParams(params);

		
		adapter = new ChooseItemAdapter(context, labels, R.drawable.select_item_1, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17f);
		// This runs only when selectedCode is non-null. The first matching code sets both the
		// highlighted row and the label returned by getShowText.
		if (selectedCode != null) {
			for (int i = 0; i < codes.length; i++) {
				if (codes[i].equals(selectedCode)) {
					adapter.setSelectedPosition(i);
					selectedLabel = labels[i];
					break;
				}
			}
		}
		listView.setAdapter(adapter);

		adapter.setOnItemClickListener(new ItemClickListener3(this));
	}

	OnItemSelectListener listener;

	public void setOnSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
	}

	public static interface OnItemSelectListener {
		public void onSelect(String code, String label);
	}
}
