/*
 * Rows come from the subclass's ItemHolder: getView makes a holder for a new row, takes a recycled
 * row's holder from the view's tag, and binds the item at that position to it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items, each row drawn by an ItemHolder the subclass creates.
 */
public abstract class BaseItemAdapter<T> extends BaseAdapter {

	private final List<T> items;

	public BaseItemAdapter(List<T> items) {
		this.items = items;
	}

	public abstract ItemHolder<T> createHolder(int position);

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list is unchanged.
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder<T> holder;
		if (convertView == null) {
			holder = createHolder(position);
			convertView = holder.getView();
		} else {
			// A recycled row must carry its ItemHolder as its tag, because this cast relies on it.
			holder = (ItemHolder<T>) convertView.getTag();
		}
		holder.setData(getItem(position));
		return convertView;
	}
}
