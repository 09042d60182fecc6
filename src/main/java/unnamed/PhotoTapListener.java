package unnamed;

import android.view.View;

class PhotoTapListener implements etc.e{
		
		final ImagePagerActivity.ImagePagerAdapter adapter;

		PhotoTapListener(ImagePagerActivity.ImagePagerAdapter adapter){
			this.adapter = adapter;
		}
		
		/**
		 * Any tap on the photo finishes the image viewer.
		 */
		public void a(View view, float x, float y) {
			adapter.activity.finish();
		}
		
	}
