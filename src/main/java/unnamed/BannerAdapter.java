/*
 * Pages through a list of maps keyed by img, url and name, one banner_item view per entry. Each
 * page loads its img through the shared image loader, or gets a grey background when it has none,
 * and gets a BannerClickListener carrying its url and name. Pages are matched by identity, and
 * none of their state is saved.
 */
package unnamed;

import com.gartenix.quicka.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import android.support.v4.view.PagerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class BannerAdapter extends PagerAdapter {
	private List<HashMap<String, String>> dataList;
	public static final String KEY_IMAGE = "img";
	public static final String KEY_URL = "url";
	public static final String KEY_NAME = "name";
	Context context;
	private DisplayImageOptions options;
	private View currentView;
	/**
	 * Pages stored by position as they are made.
	 */
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();

	public BannerAdapter(Context context, ArrayList<HashMap<String, String>> dataList) {
		super();
		this.context = context;
		this.dataList = dataList;
		// One placeholder image stands in while loading, for an empty uri and on failure; loaded
		// images are cached in memory and on disk, with EXIF orientation applied.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_nopic_big)
				.showImageForEmptyUri(R.drawable.img_nopic_big)
				.showImageOnFail(R.drawable.img_nopic_big).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	/**
	 * Wraps each string as an img entry only, so url and name stay null and BannerClickListener
	 * ignores clicks on these pages.
	 */
	public BannerAdapter(Context context, List<String> data) {
		super();
		this.context = context;
		this.dataList = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < data.size(); i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put(KEY_IMAGE, data.get(i));
			dataList.add(item);
		}

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_nopic_big)
				.showImageForEmptyUri(R.drawable.img_nopic_big)
				.showImageOnFail(R.drawable.img_nopic_big).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// With AdBannerView2 this is the padded size, two more than the ads when there are at
		// least two.
		return dataList.size();
	}

	@Override
	public Object instantiateItem(View view, int pos) {
		ViewHolder holder;
		currentView = viewCache.get(view);
		if(currentView == null){
			currentView = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
			holder = new ViewHolder(currentView);
			currentView.setTag(holder);
		}else{
			holder = (ViewHolder) currentView.getTag();
		}
		String img = dataList.get(pos).get(KEY_IMAGE);
		String url = dataList.get(pos).get(KEY_URL);
		String title = dataList.get(pos).get(KEY_NAME);
		// A null or empty img gets a grey background and no load.
		if (!TextUtils.isEmpty(img)) {
			ImageLoader.getInstance().displayImage(img, holder.getImageView(),
					options);
		} else {
			holder.getImageView().setBackgroundColor(
					context.getResources().getColor(R.color.gray_gray));
		}
		// A new listener per page, built from that entry's url and name.
		currentView.setOnClickListener(new BannerClickListener(this, url, title));
		viewCache.put(pos, currentView);
		((ViewPager) view).addView(currentView, 0);
		return currentView;
	}

	@Override
	public boolean isViewFromObject(View view, Object pos) {
		// Pages are matched by identity against the views returned from instantiateItem.
		return view == pos;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * Returning null means the pager saves no adapter state.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	/**
	 * Finds the banner image once and keeps it for later calls.
	 */
	class ViewHolder {
		private View itemView;
		private ImageView imageView;

		private ViewHolder(View view) {
			this.itemView = view;
		}

		ImageView getImageView() {
			if (imageView == null) {
				imageView = (ImageView) itemView.findViewById(R.id.banner);
			}
			return imageView;
		}

	}

}
