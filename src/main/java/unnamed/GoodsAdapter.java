/*
 * Shows goods as rows with a remote image, a name and a value, reusing row views through a
 * GoodsViewHolder stored as the view tag. Each bind first sets a local placeholder image and then
 * asks Universal Image Loader to fetch the item's image from the upload path. It also toggles the
 * top and bottom divider lines according to the row's position.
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

import com.gartenix.business.model.Goods;

import java.util.ArrayList;

public class GoodsAdapter extends BaseAdapter{

	ArrayList<Goods> goods;
	Context context;
	int columnCount;
	
	public GoodsAdapter(ArrayList<Goods> goods, Context context) {
		super();
		this.goods = goods;
		this.context = context;
	}
	public GoodsAdapter(ArrayList<Goods> goods, Context context,int columnCount) {
		this(goods,context);
		this.columnCount = columnCount;
	}
	
	/**
	 * Replaces the list reference and redraws every row.
	 */
	public void setGoods(ArrayList<Goods> goods)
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

		GoodsViewHolder holder;
		if(convertView==null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.view_listitem_goods, null);
			holder = new GoodsViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (GoodsViewHolder)convertView.getTag();
		}
		Goods good = goods.get(position);
		// The first two positions get a top divider and the last two a bottom one; with six items,
		// positions 0 and 1 show the top line and positions 4 and 5 show the bottom line, and a
		// list of one or two items shows both lines on every row.
		holder.setTopDividerVisible(position<2?true:false);
		holder.setBottomDividerVisible(position<(goods.size()-2)?false:true);
		// The placeholder covers a recycled view's old image until the asynchronous load finishes.
		holder.getImage().setImageResource(R.drawable.buy_faq_base);
		ImageLoader.getInstance().displayImage("http://www.app.example/uploadfiles/"+good.getImagePath(), holder.getImage());
		holder.getNameText().setText(good.getName());
		holder.getValueText().setText(String.valueOf(good.getValue()));
		return convertView;
	}
	
	class GoodsViewHolder
	{
		ImageView image;
		ImageView badgeIcon;
		TextView nameText;
		TextView valueText;
		View rootView;
		public GoodsViewHolder(View rootView) {
			super();
			this.rootView = rootView;
		}
		/**
		 * Dividers are looked up on every call rather than cached like the other children.
		 */
		public void setTopDividerVisible(boolean visible)
		{
			rootView.findViewById(R.id.divideHorizontalTop).setVisibility(visible?View.VISIBLE:View.GONE);
		}
		public void setBottomDividerVisible(boolean visible)
		{
			rootView.findViewById(R.id.divideHorizontalBottom).setVisibility(visible?View.VISIBLE:View.GONE);
		}
		/**
		 * Each child is looked up once on first access and then kept in the holder.
		 */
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
		public TextView getValueText() {
			if(valueText==null)
			{
				valueText = (TextView)rootView.findViewById(R.id.goods_value);
			}
			return valueText;
		}
		public void setValueText(TextView valueText) {
			this.valueText = valueText;
		}
		public ImageView getImage() {
			if(image==null)
			{
				image = (ImageView)rootView.findViewById(R.id.goods_image);
			}
			return image;
		}
		public void setImage(ImageView image) {
			this.image = image;
		}
		public ImageView getBadgeIcon() {
			if(badgeIcon==null)
			{
				badgeIcon = (ImageView)rootView.findViewById(R.id.goods_badge);
			}
			return badgeIcon;
		}
		public void setBadgeIcon(ImageView badgeIcon) {
			this.badgeIcon = badgeIcon;
		}
	}

}
