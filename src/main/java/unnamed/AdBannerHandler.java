/*
 * Moves the banner's pager to its currentPosition whenever any message arrives; AutoScrollTask
 * sends one after each step.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class AdBannerHandler extends Handler {
    final AdBannerView banner;

    AdBannerHandler(AdBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        banner.viewPager.setCurrentItem(banner.currentPosition);
    }
}
