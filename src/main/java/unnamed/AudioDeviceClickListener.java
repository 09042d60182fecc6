/*
 * Click handler on the device-connect screen that starts an MPOS connection over the audio jack
 * when a wired headset is detected. Otherwise it shows a toast asking the user to plug in the
 * audio device.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.hwh.ConnectDeviceActivity;

/** Audio device click listener. */
public class AudioDeviceClickListener implements View.OnClickListener {
    final ConnectDeviceActivity activity;

    public AudioDeviceClickListener(ConnectDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // check audio device plug on
        if (ConnectDeviceActivity.hasWiredHeadset(activity)) {
            // open audio device connect
            ConnectDeviceActivity.setSelectedDeviceName(activity, "audio");
            // The selected name is recorded before connecting. The audio route passes an empty
            // address, whereas list items pass the device's MAC.
            ConnectDeviceActivity.connectMpos(activity, "audio", "");
        } else {
            activity.showToast("请插入音频设备");
        }
    }
}
