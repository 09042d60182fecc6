package unnamed;

import com.gartenix.quicka.R;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.viewpager.HackyViewPager;

public class ImagePagerActivity extends y {

	private static final String KEY_IMAGES = "images";
	private static final String KEY_IMAGE_INDEX = "image_index";
	private static final String KEY_POSITION = "position";
	etv attacher;
	HackyViewPager pager;
	ArrayList<Integer> imageIds;
	TextView counter;
	private int startPosition;

	cqt displayOptions;
	protected cqu imageLoader = cqu.a();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_image_pager);

		// Requires the images extra. getIntegerArrayListExtra returns null when it is absent, and
		// imageIds.size() below would then throw.
		imageIds = getIntent().getIntegerArrayListExtra(KEY_IMAGES);
		// Defaults to the first image when no position is passed.
		startPosition = getIntent().getIntExtra(KEY_POSITION, 0);

		displayOptions = new cqt.a()
				.c(R.drawable.ic_empty).d(R.drawable.ic_error).a(true)
				.a(crh.IN_SAMPLE_INT)
				.a(Bitmap.Config.RGB_565).d(true)
				.b(true).e(true).d();
		counter = (TextView) findViewById(R.id.tv_order);
		pager = (HackyViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter(imageIds));
		pager.setCurrentItem(startPosition);
		pager.setOnPageChangeListener(new  ImagePageChangeListener(this));
		// The counter is 1-based. For example, start position 0 of 5 images shows 1/5.
		counter.setText((startPosition + 1) + "/" + imageIds.size());
	}

	/**
	 * One page per drawable resource id, in list order.
	 */
	class ImagePagerAdapter extends jk {

		// the owning activity, for listeners created outside this class
		final ImagePagerActivity activity = ImagePagerActivity.this;
		private List<Integer> imageIds;
		private LayoutInflater inflater;

		ImagePagerAdapter(List<Integer> imageIds) {
			this.imageIds = imageIds;
			inflater = getLayoutInflater();
		}

		@Override
		public void a(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void b(View container) {
		}

		@Override
		public int b() {
			return imageIds.size();
		}

		@Override
		public Object a(ViewGroup view, int position) {
			// Inflated with attachToRoot false so the page can be added explicitly at index 0
			// below.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view,
					false);
			PhotoView photoView = (PhotoView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar progressBar = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			// Tapping the photo closes the activity.
			photoView.setOnViewTapListener(new PhotoTapListener(this));
			imageLoader.a("drawable://" + String.valueOf(imageIds.get(position)),
					photoView, displayOptions,
					new ImageLoadProgressListener(this, progressBar));

			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean a(View view, Object object) {
			// Pages are the inflated layouts returned from a(ViewGroup, int).
			return view.equals(object);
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

	}

}
