/*
 * Shows a selectable list of strings, backed by a List or an array, with the List read first when
 * both are set. getView tags each row with its position, lights the row whose text equals
 * selectedItem and sets one shared ChooseItemClickListener. That listener reads the tag, calls
 * select and then the outer OnItemClickListener. Selection is matched by text, so rows with equal
 * text are lit together.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ChooseItemAdapter extends ArrayAdapter {

	private Drawable selectedBackground;
	private List<String> items;
	private Context context;
	private int normalBackgroundRes;
	/**
	 * Compared by equals against each row's full text; the empty default matches only an empty
	 * row.
	 */
	private String selectedItem = "";
	/**
	 * -1 means nothing selected; package-private so the click listener can write it.
	 */
	int selectedPosition = -1;
	private View.OnClickListener itemClickListener;
	/**
	 * In sp, applied to every row in getView.
	 */
	private float textSize;
	private String[] itemArray;
	OnItemClickListener onItemClickListener;

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}
	public ChooseItemAdapter(Context context, List<String> data, int selectedBackground, int normalBackground) {

		super(context, R.string.no_fang, data);
		this.context = context;
		this.items = data;
		// One Drawable instance, set on every selected row.
		this.selectedBackground = this.context.getResources().getDrawable(selectedBackground);
		this.normalBackgroundRes = normalBackground;
		initClickListener();
	}
	public ChooseItemAdapter(Context context, String[] data, int selectedBackground, int normalBackground) {
		super(context, R.string.no_fang, data);
		this.context = context;
		this.itemArray = data;
		this.selectedBackground = this.context.getResources().getDrawable(selectedBackground);
		this.normalBackgroundRes = normalBackground;
		initClickListener();
	}

	private void initClickListener() {
		itemClickListener = new ChooseItemClickListener(this);
	}

	public void setItems(List<String> list) {
		items = list;
		notifyDataSetChanged();
	}

	public void setItemArray(String[] itemArray){
		this.itemArray = itemArray;
		notifyDataSetChanged();
	}

	/**
	 * A position past the end of the backing data changes nothing and does not refresh.
	 */
	public void select(int position) {
		if(this.items != null && position < this.items.size()){
			selectedPosition = position;
			selectedItem = items.get(position);
			notifyDataSetChanged();
		}else if(this.itemArray != null && position < this.itemArray.length){
			selectedPosition = position;
			selectedItem = itemArray[position];
			notifyDataSetChanged();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * List first, then array, then the items held by ArrayAdapter.
	 */
	public String getItemText(int position) {
		return items != null ? items.get(position) : (itemArray != null ? itemArray[position] : (String)super.getItem(position));
	}

	@Override
	public int getCount() {
		return items != null ? this.items.size() : (itemArray != null ? itemArray.length : super.getCount());
	}

	/**
	 * Stores idx even when out of range and does not refresh the list; the caller must call
	 * notifyDataSetChanged.
	 */
	public void setSelectedPosition(int idx) {
		selectedPosition = idx;
		if(items != null && idx < this.items.size()){
			selectedItem = this.items.get(idx);
		}else if(itemArray != null && idx < itemArray.length){
			selectedItem = itemArray[idx];
		}
	}

	/**
	 * Checks the array first; a position past the end, or the unset -1, yields -1.
	 */
	public int getSelectedIndex() {
		if(itemArray != null && selectedPosition < itemArray.length){
			return selectedPosition;
		}else if(items != null && selectedPosition < items.size()){
			return selectedPosition;
		}
		return -1;
	}

	public void setTextSize(float f) {
		textSize = f;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView itemView = null;
		String text = "";
		if(convertView == null){
			itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.choose_item, parent, false);
		}else{
			itemView = (TextView) convertView;
		}
		// ChooseItemClickListener reads this tag back as the row position.
		itemView.setTag(position);
		if(items != null){
			text = position < items.size() ? items.get(position) : text;
		}else if(itemArray != null){
			text = position < itemArray.length ? itemArray[position] : text;
		}
		// Text containing this marker is shown as the marker alone, while highlighting still
		// compares the full text.
		if(text.contains("不限")){
			itemView.setText("不限");
		}else {
			itemView.setText(text);
		}

		itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		if(selectedItem != null && selectedItem.equals(text)){
			itemView.setBackgroundDrawable(selectedBackground);
		}else{
			itemView.setBackgroundDrawable(context.getResources().getDrawable(normalBackgroundRes));
		}
		// 20 px left padding, replacing any padding the background set.
		itemView.setPadding(20, 0, 0, 0);
		itemView.setOnClickListener(itemClickListener);
		return itemView;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}
	public interface OnItemClickListener {

		public void onItemClick(View view, int position);
	}

}
