/*
 * Lists cities under index-letter headers taken from each city's first pinyin. A row's section is
 * the upper-cased first character of that pinyin, as a char code. The header appears only on the
 * first row whose letter matches, so the items must already be grouped by letter for each group to
 * get exactly one header.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

@SuppressLint("DefaultLocale")
public class SectionedListAdapter extends BaseAdapter implements SectionIndexer{
	
	private Context context;
	private List<CityInfo> items;

	public SectionedListAdapter(Context context, List<CityInfo> items) 
	{
		super();
		this.context = context;
		this.items = items;
	}
	
	public void setItems(List<CityInfo> items)
	{
		this.items = items;
		notifyDataSetChanged();
	}
	
	public void removeItem(CityInfo item)
	{
		this.items.remove(item);
		notifyDataSetChanged();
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SectionViewHolder holder;
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.view_sectionlistitem, null);
			holder = new SectionViewHolder();
			holder.sectionLabel = (TextView) convertView.findViewById(R.id.sectionLabel);
			holder.nameText = (TextView) convertView.findViewById(R.id.sectionname);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (SectionViewHolder) convertView.getTag();
		}
		CityInfo city = items.get(position);
		String name = city.getCity();
		String pinyin = city.getFirstPY();
		holder.nameText.setText(name);
		// A row starts a section when the scan for its letter stops at that row; e.g. rows with
		// pinyin b, b, c show header B on row 0 and header C on row 2.
		if (position == getPositionForSection(getSectionForPosition(position)))
		{
			holder.sectionLabel.setVisibility(View.VISIBLE);
			holder.sectionLabel.setText(city.getFirstPY());
		} 
		else 
		{
			holder.sectionLabel.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * getFirstPY must be non-empty; 'b' and 'B' both map to 66.
	 */
	@Override
	public int getSectionForPosition(int position) 
	{
		//根据当前位置获取分类首字母的Char asC码值
	    return items.get(position).getFirstPY().toUpperCase().charAt(0);
	}

	@Override
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) 
	{
		// Scans from the top on every call, costing up to getCount() steps, and returns -1 when no
		// row has that letter.
		for (int i = 0; i < getCount(); i++)
		{
			if (items.get(i).getFirstPY().toUpperCase().charAt(0) == section)
			{
				return i;
			}
		}
		
	    return -1;
	}

	@Override
	public Object[] getSections() 
	{
		return null;
	}
	
	static class SectionViewHolder 
	{
		TextView sectionLabel;
		TextView nameText;
	}

}
