package unnamed;

import com.gartenix.quicka.R;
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
public class BannerAdapter extends jk {
	private List<HashMap<String, String>> dataList;
	/**
	 * These keys are read from each entry. Without img the page turns gray; without url a click
	 * does nothing.
	 */
	public static final String KEY_IMAGE = "img";
	public static final String KEY_URL = "url";
	public static final String KEY_NAME = "name";
	Context context;
	private cqt options;
	private View currentView;
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();

	public BannerAdapter(Context context, ArrayList<HashMap<String, String>> dataList) {
		super();
		this.context = context;
		this.dataList = dataList;
		options = new cqt.a()
				.b(R.drawable.img_nopic_big)
				.c(R.drawable.img_nopic_big)
				.d(R.drawable.img_nopic_big).b(true).d(true)
				.e(true).d();
	}

	/**
	 * Each string becomes an image-only entry with no url or name, so clicks on these pages do
	 * nothing.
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

		options = new cqt.a()
				.b(R.drawable.img_nopic_big)
				.c(R.drawable.img_nopic_big)
				.d(R.drawable.img_nopic_big).b(true).d(true)
				.e(true).d();
	}

	@Override
	public void a(View view, int position, Object object) {
		((ViewPager) view).removeView((View) object);
	}

	@Override
	public void b(View container) {
	}

	@Override
	public int b() {
		// When fed by AdBannerView2 this count includes both padding pages.
		return dataList.size();
	}

	@Override
	public Object a(View view, int pos) {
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
		// A null or empty image path skips loading and shows a gray background instead.
		if (!TextUtils.isEmpty(img)) {
			cqu.a().a(img, holder.getImageView(),
					options);
		} else {
			holder.getImageView().setBackgroundColor(
					context.getResources().getColor(R.color.gray_gray));
		}
		// Each page gets its own listener carrying that page's url and title.
		currentView.setOnClickListener(new BannerClickListener(this, url, title));
		viewCache.put(pos, currentView);
		((ViewPager) view).addView(currentView, 0);
		return currentView;
	}

	@Override
	public boolean a(View view, Object pos) {
		// Pages are matched by identity against the views returned from a(View, int).
		return view == pos;
	}

	@Override
	public void a(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable a() {
		return null;
	}

	@Override
	public void a(View container) {

	}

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
