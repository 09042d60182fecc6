/*
 * Ties one progress bar to one image load: the bar becomes visible when loading starts and is set
 * to GONE when loading fails or completes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows a pager page's progress bar while its image loads and hides it when loading ends.
 */
class ImageLoadProgressListener extends SimpleImageLoadingListener {

	final ImagePagerActivity.ImagePagerAdapter adapter;

	private final ProgressBar progressBar;

	ImageLoadProgressListener(ImagePagerActivity.ImagePagerAdapter adapter, ProgressBar progressBar) {
		this.adapter = adapter;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// GONE rather than INVISIBLE, so the bar gives up its space in the page layout; failure
		// and completion end the same way.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}
}
