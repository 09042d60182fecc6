/*
 * Handles the timeout message that LocationHelper2 queues when it starts locating. It stops the
 * helper, shows a timeout toast and, if a callback is set, reports failure with
 * onLocationResult(false); other codes are ignored.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.os.Handler;
import android.os.Message;

class LocationTimeoutHandler extends Handler {
    final LocationHelper2 owner;

    LocationTimeoutHandler(LocationHelper2 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                owner.stop();
                ToastUtil.showToast(owner.context, R.string.location_timeout);
                if(owner.callback!=null) {
                    owner.callback.onLocationResult(false);
                }
                break;
            }
        }
    }
}
