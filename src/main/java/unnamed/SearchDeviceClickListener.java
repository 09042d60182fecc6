/*
 * Click handler that starts a device search. It shows the searching status and a loading dialog,
 * empties the current device list and asks the presenter to discover devices.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.hwh.ConnectDeviceActivity;

/** Starts a device search when clicked. */
public class SearchDeviceClickListener implements View.OnClickListener {
    final ConnectDeviceActivity activity;

    public SearchDeviceClickListener(ConnectDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 搜索设备
        activity.statusText.setText("正在搜索");
        activity.showLoadingDialog("正在搜索");
        // Clearing first keeps results from an earlier search out of the new list and keeps item
        // positions aligned with new entries.
        activity.deviceList.clear();
        activity.presenter.discover(5);
    }
}
