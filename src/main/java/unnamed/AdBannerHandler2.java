/*
 * On any message, sets the host banner's pager to the host's current position.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class AdBannerHandler2 extends Handler{
		
		final AdBannerView2 host;

		AdBannerHandler2(AdBannerView2 host){
			this.host = host;
		}
		
		public void handleMessage(Message msg) {
			
			host.pager.setCurrentItem(host.currentPosition);
			
		}
		
	}
