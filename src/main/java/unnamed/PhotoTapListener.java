/*
 * Finishes the viewer activity that owns the adapter on any tap on a photo page, whatever the tap
 * coordinates.
 */
package unnamed;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener{
		
		final ImagePagerActivity.ImagePagerAdapter adapter;

		PhotoTapListener(ImagePagerActivity.ImagePagerAdapter adapter){
			this.adapter = adapter;
		}
		
		public void onViewTap(View view, float x, float y) {
			adapter.activity.finish();
		}
		
	}
