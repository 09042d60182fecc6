/*
 * Shows price goods as rows with a remote image and a name, recycling row views through a holder
 * kept in the view tag. Each bind resets the image to a local placeholder before Universal Image
 * Loader fetches the item's picture from the upload path. The top divider shows only on the first
 * two rows and the bottom divider only on the last two.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.gartenix.quicka.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.hss.PriceGoods;

import java.util.ArrayList;

public class PriceGoodsAdapter extends BaseAdapter{

	ArrayList<PriceGoods> goods;
	Context context;
	int columnCount;
	
	public PriceGoodsAdapter(ArrayList<PriceGoods> goods, Context context) {
		super();
		this.goods = goods;
		this.context = context;
	}
	public PriceGoodsAdapter(ArrayList<PriceGoods> goods, Context context,int columnCount) {
		this(goods,context);
		this.columnCount = columnCount;
	}
	
	/**
	 * Swaps in the new list by reference and redraws every row.
	 */
	public void setGoods(ArrayList<PriceGoods> goods)
	{
		this.goods = goods;
		refresh();
	}
	
	public void refresh()
	{
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PriceGoodsViewHolder holder;
		if(convertView==null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.view_listitem_pricegoods, null);
			holder = new PriceGoodsViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (PriceGoodsViewHolder)convertView.getTag();
		}
		PriceGoods good = goods.get(position);
		holder.setTopDividerVisible(position<2?true:false);
		// A position below size-2 hides the bottom line; with five items, positions 3 and 4 show
		// it, and with two or fewer items every row shows both lines.
		holder.setBottomDividerVisible(position<(goods.size()-2)?false:true);
		// Without the placeholder, a recycled row would keep showing the previous item's picture
		// until the new load completes.
		holder.getImage().setImageResource(R.drawable.buy_faq_base);
		ImageLoader.getInstance().displayImage("http://www.app.example/uploadfiles/"+good.getImagePath(), holder.getImage());
		holder.getNameText().setText(good.getName());
		return convertView;
	}
	
	class PriceGoodsViewHolder
	{
		ImageView image;
		TextView nameText;
		View rootView;
		public PriceGoodsViewHolder(View rootView) {
			super();
			this.rootView = rootView;
		}
		/**
		 * Divider views are found on each call, not cached.
		 */
		public void setTopDividerVisible(boolean visible)
		{
			rootView.findViewById(R.id.divideHorizontalTop).setVisibility(visible?View.VISIBLE:View.GONE);
		}
		public void setBottomDividerVisible(boolean visible)
		{
			rootView.findViewById(R.id.divideHorizontalBottom).setVisibility(visible?View.VISIBLE:View.GONE);
		}
		public TextView getNameText() {
			if(nameText==null)
			{
				nameText = (TextView)rootView.findViewById(R.id.goods_name);
			}
			return nameText;
		}
		public void setNameText(TextView nameText) {
			this.nameText = nameText;
		}
		/**
		 * Found once on first access under priceGoods_image and then cached.
		 */
		public ImageView getImage() {
			if(image==null)
			{
				image = (ImageView)rootView.findViewById(R.id.priceGoods_image);
			}
			return image;
		}
		public void setImage(ImageView image) {
			this.image = image;
		}
	}

}
