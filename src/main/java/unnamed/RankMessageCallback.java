/*
 * Handles the ranking list's handler messages. 1 ends a running pull, and 2 does the same and also
 * shows a no-more-data message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class RankMessageCallback implements Handler.Callback {
    private final RankListFragment fragment;

    RankMessageCallback(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // onRefreshComplete is called only while a pull is actually running.
                if (fragment.refreshList.isRefreshing()) {
                    fragment.refreshList.onRefreshComplete();
                }
                break;
            case 2:
                if (fragment.refreshList.isRefreshing()) {
                    fragment.refreshList.onRefreshComplete();
                }
                MessageUtil.show(fragment.getActivity(), "没有更多数据");
                break;
        }
        // Returning false lets Handler also run its own handleMessage, which does nothing for a
        // plain Handler.
        return false;
    }
}
