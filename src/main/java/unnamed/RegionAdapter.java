/*
 * Backs one list column with a list of regions, inflating a TextView row for each. The selected
 * position is kept here and drawn with the selected background, while every other row gets the
 * normal one. A click on a row first records it as selected and refreshes the list, then reports
 * the position to the listener.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A column of AreaPickerView: one row per region name; the selected row takes the selected
 * background. A click selects the row and tells the listener its position.
 */
public class RegionAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<RegionItem> items;
	private int selectedBackgroundRes;
	private int normalBackgroundRes;
	/**
	 * -1 means no row is highlighted, since no position equals it.
	 */
	private int selectedPosition = -1;
	private float textSize;
	private OnItemClickListener onItemClickListener;

	public RegionAdapter(Context context, ArrayList<RegionItem> items, int selectedBackground, int normalBackground) {
		this.context = context;
		this.items = items;
		this.selectedBackgroundRes = selectedBackground;
		this.normalBackgroundRes = normalBackground;
	}

	public void setItems(ArrayList<RegionItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setTextSize(float f) {
		textSize = f;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return items != null ? items.size() : 0;
	}

	@Override
	public RegionItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when given one; the layout's root must be a TextView or the cast
		// fails.
		TextView itemView = convertView != null ? (TextView) convertView
				: (TextView) LayoutInflater.from(context).inflate(R.layout.choose_item, parent, false);
		itemView.setText(getItem(position).getName());
		itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// Set on every bind, because a recycled view may still carry the other background.
		itemView.setBackgroundResource(position == selectedPosition ? selectedBackgroundRes : normalBackgroundRes);
		itemView.setPadding(20, 0, 0, 0);
		// A fresh listener per bind captures this row's position, so a recycled view never reports
		// its old position.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selection is saved and redrawn before the listener runs, so the listener already
				// sees the new highlight.
				setSelectedPosition(position);
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(v, position);
				}
			}
		});
		return itemView;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
