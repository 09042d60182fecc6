/*
 * Handles refresh messages for a PriceGoodsFragment grid: what 1 ends an active refresh, what 2
 * also toasts that there is no more data, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class LoadMoreHandler implements Handler.Callback {
    final PriceGoodsFragment host;

    LoadMoreHandler(PriceGoodsFragment fragment) {
        host = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (host.gridView.isRefreshing())
                    host.gridView.onRefreshComplete();
                break;
            case 2:
                if (host.gridView.isRefreshing())
                    host.gridView.onRefreshComplete();
                MessageToaster.show(host.getActivity(), "没有更多数据");
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
