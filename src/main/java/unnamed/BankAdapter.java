/*
 * Renders a list of banks and tracks which rows are checked, keyed by the row position as a
 * string. Modes 1 and 3 show only icon and name, with no badges, no check mark and no click
 * handling. Any other mode shows card and house badges from the bank's flags and a check mark from
 * checkedStates, and attaches a BankItemClickListener to each row. That listener reads and writes
 * checkedStates and mode directly, and it relies on getView having already run for a position
 * before it unboxes that position's entry.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Bank;

import java.util.HashMap;
import java.util.List;

public class BankAdapter extends BaseAdapter{

	ApiClient callback;
	List<Bank> banks;
	private Context context;
	/**
	 * Keys are String.valueOf(position), so the map tracks row slots rather than bank identities;
	 * if the banks list is reordered, the checks stay on the same slots.
	 */
	HashMap<String,Boolean> checkedStates = new HashMap<String, Boolean>();
	int mode;
	
	public BankAdapter(List<Bank> banks, Context context,int mode) {
		super();
		this.banks = banks;
		this.context = context;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return banks.size();
	}

	@Override
	public Object getItem(int position) {
		return banks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankViewHolder holder;
		if(convertView==null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.view_listitem_bank, null);
			holder = new BankViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (BankViewHolder)convertView.getTag();
		}
		if(mode == 1 || mode == 3)
		{
			holder.getCardBadge().setVisibility(View.GONE);
			holder.getHouseBadge().setVisibility(View.GONE);
			holder.getTagView().setVisibility(View.GONE);
			holder.getIcon().setImageResource(banks.get(position).getIconId());
			holder.getNameText().setText(banks.get(position).getName());
		}
		else
		{
			// A flag value of 1 shows its badge and 2 hides it: isCard 1 with isHouse 2 shows only
			// the card badge, both 1 shows both badges, and both 2 hides both.
			if(banks.get(position).getIsCard()==1 && banks.get(position).getIsHouse()==2)
			{
				holder.getCardBadge().setVisibility(View.VISIBLE);
				holder.getHouseBadge().setVisibility(View.GONE);
				holder.getIcon().setImageResource(banks.get(position).getIconId());
				holder.getNameText().setText(banks.get(position).getName());
			}
			else if(banks.get(position).getIsHouse()==1 && banks.get(position).getIsCard()==2)
			{
				holder.getCardBadge().setVisibility(View.GONE);
				holder.getHouseBadge().setVisibility(View.VISIBLE);
				holder.getIcon().setImageResource(banks.get(position).getIconId());
				holder.getNameText().setText(banks.get(position).getName());
			}
			else if(banks.get(position).getIsCard()==1 && banks.get(position).getIsHouse()==1)
			{
				holder.getCardBadge().setVisibility(View.VISIBLE);
				holder.getHouseBadge().setVisibility(View.VISIBLE);
				holder.getIcon().setImageResource(banks.get(position).getIconId());
				holder.getNameText().setText(banks.get(position).getName());
			}
			else if(banks.get(position).getIsCard()==2 && banks.get(position).getIsHouse()==2)
			{
				holder.getCardBadge().setVisibility(View.GONE);
				holder.getHouseBadge().setVisibility(View.GONE);
				holder.getIcon().setImageResource(banks.get(position).getIconId());
				holder.getNameText().setText(banks.get(position).getName());
			}      
			holder.getTagView().setTag(0);
			// A fresh listener is made on every bind and captures the current position, so a
			// recycled view never acts on the row it showed before.
			convertView.setOnClickListener(new BankItemClickListener(this,position));
			if(checkedStates.get(String.valueOf(position))!=null && checkedStates.get(String.valueOf(position)))
			{
				holder.getTagView().setVisibility(View.VISIBLE);
			}
			else
			{
				// Recording false for every unchecked row that has been shown guarantees the key
				// exists, which BankItemClickListener relies on when it unboxes the entry in mode
				// 4.
				checkedStates.put(String.valueOf(position), false);
				holder.getTagView().setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	public HashMap<String, Boolean> getCheckedStates()
	{
		return checkedStates;
	}
	
	public void restoreCheckedStates(HashMap<String,Boolean> states)
	{
		// Entries are merged, not replaced, so positions absent from states keep their current
		// value; the refresh then redraws the check marks.
		checkedStates.putAll(states);
		notifyDataSetChanged();
	}
	
	/**
	 * Caches each child view on first access through findViewById on the row root; the setters let
	 * callers replace a cached view.
	 */
	class BankViewHolder
	{
		ImageView icon;
		TextView nameText;
		ImageView cardBadge;
		ImageView houseBadge;
		ImageView tagView;
		View rootView;
		public BankViewHolder(View rootView) {
			super();
			this.rootView = rootView;
		}
		public ImageView getTagView() {
			if(tagView==null)
			{
				tagView = (ImageView)rootView.findViewById(R.id.view_listitem_bank_checked);
			}
			return tagView;
		}
		public void setTagView(ImageView tagView) {
			this.tagView = tagView;
		}
		public ImageView getHouseBadge() {
			if(houseBadge==null)
			{
				houseBadge = (ImageView)rootView.findViewById(R.id.view_listitem_bank_discount);
			}
			return houseBadge;
		}
		public void setHouseBadge(ImageView houseBadge) {
			this.houseBadge = houseBadge;
		}
		public ImageView getCardBadge() {
			if(cardBadge==null)
			{
				cardBadge = (ImageView)rootView.findViewById(R.id.view_listitem_bank_integral);
			}
			return cardBadge;
		}
		public void setCardBadge(ImageView cardBadge) {
			this.cardBadge = cardBadge;
		}
		public TextView getNameText() {
			if(nameText==null)
			{
				nameText = (TextView)rootView.findViewById(R.id.view_listitem_bank_bankname);
			}
			return nameText;
		}
		public void setNameText(TextView nameText) {
			this.nameText = nameText;
		}
		public ImageView getIcon() {
			if(icon==null)
			{
				icon = (ImageView)rootView.findViewById(R.id.view_listitem_bank_bankicon);
			}
			return icon;
		}
		public void setIcon(ImageView icon) {
			this.icon = icon;
		}
	}
	
	/**
	 * Counts the entries whose value is true; because getView adds false entries, the result is
	 * the number of checked rows, e.g. {"0":true,"1":false,"2":true} gives 2.
	 */
	public int getCheckedCount()
	{
		int c = 0;
		for(Boolean b:checkedStates.values())
		{
			if(b)
			{
				c++;
			}
		}
		return c;
	}

}
