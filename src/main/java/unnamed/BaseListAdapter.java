/*
 * Base for list adapters backed by a List of T, leaving only getView to subclasses; a null list
 * becomes an empty ArrayList, so the count starts at zero.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter{

	protected Context context;
	protected List<T> items;
	
	public BaseListAdapter(Context context, List<T> items)
	{
		this.context = context;
		if(items != null)
		{
			this.items = items;
		}
		else
		{
			this.items = new ArrayList<T>();
		}
	}
	
	public void updateItems(List<T> items)
	{
		// A null list is ignored, and the current items and display stay as they are.
		if(items != null)
		{
			this.items = items;
			this.notifyDataSetChanged();
		}
		
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

}
