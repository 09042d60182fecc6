/*
 * Connection event listener for one MPOS attempt, created with the name of the device being
 * connected. Each event first calls onConnectFinished and then shows a toast. On success, the
 * activity's "type" extra decides the next step: "register" returns the serial and name as the
 * activity result and closes, "pay" queries the device state by serial, and any other value stays
 * on the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.gartenix.quicka.activity.hwh.ConnectDeviceActivity;
import com.calmeto.mpos.support.MposDevice;
import com.calmeto.mpos.support.MposDeviceEventListener;

public class MposDeviceListener implements MposDeviceEventListener {
    final ConnectDeviceActivity activity;
    final String deviceName;

    public MposDeviceListener(ConnectDeviceActivity activity, String deviceName) {
        this.activity = activity;
        this.deviceName = deviceName;
    }

    @Override
    public void closed() {
        activity.onConnectFinished();
        activity.showToast("MPOS断开");
    }

    @Override
    public void success(MposDevice device) {
        activity.onConnectFinished();
        activity.showToast("MPOS连接成功");

        // 如果是注册绑定MPOS设备，返回设备编号
        String type=activity.getIntent().getStringExtra("type");
        // Comparing from the literal side means a missing "type" extra (null) matches neither
        // branch instead of throwing.
        if ("register".equals(type)) {
            Intent intent = new Intent();
            intent.putExtra("deviceSn", device.getDeviceSn());
            intent.putExtra("deviceName", deviceName);
            // The screen that started this activity for a result reads deviceSn and deviceName
            // from this intent.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if ("pay".equals(type)){
            // 如果是支付，传入MPOS设备号
            ConnectDeviceActivity.queryDeviceState(activity, device.getDeviceSn());
        }
    }

    @Override
    public void fail(String message) {
        activity.onConnectFinished();
        activity.showToast("MPOS连接失败" + message);
    }
}
