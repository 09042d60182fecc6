/*
 * On click, when the url is not empty, starts an activity for a fixed custom action with a bundle
 * holding url and title under INTENT_BUNDLE. NEW_TASK lets the adapter's context start it even
 * when that context is not an Activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

class BannerClickListener implements View.OnClickListener{
		
		final BannerAdapter adapter;
		final String url;
		final String title;

		BannerClickListener(BannerAdapter adapter,String url,String title){
			this.adapter = adapter;
			this.url = url;
			this.title = title;
		}
		
		public void onClick(View view) {
			if (!TextUtils.isEmpty(url)) {
				Intent intent = new Intent(
						"com.gartenix.ad");
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("title", title);
				intent.putExtra("INTENT_BUNDLE", bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				adapter.context.startActivity(intent);
			}
		}
		
	}
