/*
 * Item click handler for the discovered-device list. It takes the tapped entry's name and MAC
 * address, records the name, shows a connecting dialog and starts an MPOS connection.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.quicka.activity.hwh.ConnectDeviceActivity;

/** Device list item click listener. */
public class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final ConnectDeviceActivity activity;

    public DeviceItemClickListener(ConnectDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.deviceList directly, so that list must back the adapter in the
        // same order.
        String mac = activity.deviceList.get(position).getAddress();
        String title = activity.deviceList.get(position).getName();
        ConnectDeviceActivity.setSelectedDeviceName(activity, title);
        activity.showLoadingDialog("正在连接");
        ConnectDeviceActivity.connectMpos(activity, title, mac);
    }
}
