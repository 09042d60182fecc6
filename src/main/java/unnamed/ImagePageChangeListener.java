/*
 * Sets the owning activity's counter to a one-based label on each page selection, so position 0 of
 * 5 images reads 1/5.
 */
package unnamed;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener{
		
		final ImagePagerActivity owner;

		ImagePageChangeListener(ImagePagerActivity owner){
			this.owner = owner;
		}
		
		@Override
		public void onPageSelected(int position) {
			owner.counter.setText((position + 1) + "/" + owner.imageIds.size());
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
		
	}
