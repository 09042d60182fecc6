/*
 * Shows drawable resource images full screen in portrait, one per page, from the id list in the
 * images extra, opening at the position extra. Each page loads its id through the image loader
 * with a progress bar, and a tap on the photo closes the activity. ImagePageChangeListener keeps
 * the counter in step with the pager.
 */
package unnamed;

import com.gartenix.quicka.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import android.support.v4.view.PagerAdapter;
import android.support.v4.app.FragmentActivity;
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
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.viewpager.HackyViewPager;

public class ImagePagerActivity extends FragmentActivity {

	private static final String KEY_IMAGES = "images";
	private static final String KEY_IMAGE_INDEX = "image_index";
	private static final String KEY_POSITION = "position";
	PhotoViewAttacher attacher;
	HackyViewPager pager;
	ArrayList<Integer> imageIds;
	TextView counter;
	private int startPosition;

	DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_image_pager);

		// The intent must carry this list, since the adapter and counter read its size.
		imageIds = getIntent().getIntegerArrayListExtra(KEY_IMAGES);
		startPosition = getIntent().getIntExtra(KEY_POSITION, 0);

		// IN_SAMPLE_INT subsampling and RGB_565, at 2 bytes per pixel, keep decoded bitmaps small;
		// the view is cleared before each load.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true).build();
		counter = (TextView) findViewById(R.id.tv_order);
		pager = (HackyViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter(imageIds));
		// The listener is set after this call, so the first counter label is written directly
		// below.
		pager.setCurrentItem(startPosition);
		pager.setOnPageChangeListener(new  ImagePageChangeListener(this));
		counter.setText((startPosition + 1) + "/" + imageIds.size());
	}

	class ImagePagerAdapter extends PagerAdapter {

		// the owning activity, for listeners created outside this class
		final ImagePagerActivity activity = ImagePagerActivity.this;
		private List<Integer> imageIds;
		private LayoutInflater inflater;

		ImagePagerAdapter(List<Integer> imageIds) {
			this.imageIds = imageIds;
			// Uses the activity's inflater.
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return imageIds.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated against the container for its layout params but not attached; it is added
			// at index 0 below.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view,
					false);
			PhotoView photoView = (PhotoView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar progressBar = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			photoView.setOnViewTapListener(new PhotoTapListener(this));
			imageLoader.displayImage("drawable://" + String.valueOf(imageIds.get(position)),
					photoView, displayOptions,
					new ImageLoadProgressListener(this, progressBar));

			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the inflated layouts returned from instantiateItem.
			return view.equals(object);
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

	}

}
