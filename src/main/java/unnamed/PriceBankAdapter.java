/*
 * Shows price-bank rows with an icon, a bank name and a "value x term期" line, recycling row views
 * through a holder stored as the tag. An icon id of -1 marks an icon that has not been resolved
 * yet. The first bind looks up a mipmap resource by the model's icon name and stores the id back
 * on the model, so later binds reuse it.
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

import com.gartenix.business.model.hss.PriceBank;

import java.util.List;

public class PriceBankAdapter extends BaseAdapter{

	ApiClient callback;
	private List<PriceBank> priceBanks;
	private Context context;
	
	public PriceBankAdapter(List<PriceBank> priceBanks, Context context) {
		super();
		this.priceBanks = priceBanks;
		this.context = context;
	}

	@Override
	public int getCount() {
		return priceBanks.size();
	}

	@Override
	public Object getItem(int position) {
		return priceBanks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PriceBankViewHolder holder;
		if(convertView==null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.view_listitem_pricebank, null);
			holder = new PriceBankViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (PriceBankViewHolder)convertView.getTag();
		}
		if(priceBanks.get(position).getBankIconId()==-1)
		{
			// getIdentifier returns 0 when no resource has that name, and 0 is then stored, so the
			// lookup is not retried for that item.
			priceBanks.get(position).setBankIconId(context.getResources().getIdentifier(priceBanks.get(position).getBankIcon(), "mipmap", context.getPackageName()));
			
		}
		holder.getIcon().setImageResource(priceBanks.get(position).getBankIconId());
		holder.getNameText().setText(priceBanks.get(position).getBankName());
		// Value and term are joined as text, e.g. a value of 500 and a term of 12 give "500 x
		// 12期".
		holder.getValueText().setText(priceBanks.get(position).getBankValue()+" x "+priceBanks.get(position).getBankTerm()+"期");
		return convertView;
	}
	
	class PriceBankViewHolder
	{
		ImageView icon;
		TextView nameText;
		TextView valueText;
		View rootView;
		
		public PriceBankViewHolder(View rootView) {
			super();
			this.rootView = rootView;
		}
		/**
		 * Each child view is found once on first access and then kept in the holder.
		 */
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
		public TextView getValueText() {
			if(valueText==null)
			{
				valueText = (TextView)rootView.findViewById(R.id.view_listitem_pricebank_value);
			}
			return valueText;
		}
		public void setValueText(TextView valueText) {
			this.valueText = valueText;
		}
	}

}
