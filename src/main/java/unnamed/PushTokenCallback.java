package unnamed;

import com.gartenix.quicka.common.MApplication;
import com.tencent.android.tpush.XGIOperateCallback;

/**
 * Answer of the push registration: the token is stored under "deviceToken", which the session
 * request sends to the server.
 */
public class PushTokenCallback implements XGIOperateCallback {
    final MApplication application;

    public PushTokenCallback(MApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess(Object data, int flag) {
        PreferenceHelper.put(application, "deviceToken", String.valueOf(data));
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        LogUtil2.error("push registration failed: " + errCode + " " + msg);
    }
}
