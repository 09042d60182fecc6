/*
 * Handler callback for the store grid. Message 1 ends a running pull-to-refresh. Message 2 ends it
 * too and also shows a no-more-data notice.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.quicka.activity.PebbleStoreActivity;

public class PebbleStoreHandler implements Handler.Callback {
    final PebbleStoreActivity activity;

    public PebbleStoreHandler(PebbleStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (this.activity.goodsGridView.isRefreshing()) {
                    this.activity.goodsGridView.onRefreshComplete();
                    break;
                }
                break;
            case 2:
                if (this.activity.goodsGridView.isRefreshing()) {
                    this.activity.goodsGridView.onRefreshComplete();
                }
                MessageUtil.show(this.activity.getApplicationContext(), "没有更多数据");
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
