/*
 * On any message, moves the host's view pager to the host's current position.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ViewPagerSwitchHandler extends Handler{
		
		final HashMapAdBannerView host;

		ViewPagerSwitchHandler(HashMapAdBannerView host){
			this.host = host;
		}
		
		public void handleMessage(Message msg) {
			
			host.viewPager.setCurrentItem(host.currentPosition);
			
		}
		
	}
