/*
 * Handler callback for the apply-record list. Message 1 ends an active pull-to-refresh. Message 2
 * does the same and also shows a fixed text through MessageUtil. Any other value of what is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.quicka.activity.ApplyrecordActivity;

public class ApplyrecordMessageHandler implements Handler.Callback {

    final ApplyrecordActivity activity;

    public ApplyrecordMessageHandler(ApplyrecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Because isRefreshing is checked first, a message that arrives while no refresh
                // is running leaves the list alone.
                if (activity.listView.isRefreshing()) {
                    activity.listView.onRefreshComplete();
                }
                break;
            case 2:
                if (activity.listView.isRefreshing()) {
                    activity.listView.onRefreshComplete();
                }
                MessageUtil.show(activity.getApplicationContext(), "没有更多数据");
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
