/*
 * Handles Bluetooth ACTION_FOUND broadcasts for a BluetoothManager: it adds each device not yet
 * seen to foundDevices and posts a DeviceFoundTask for it.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceFoundReceiver extends BroadcastReceiver {
    final BluetoothManager owner;

    DeviceFoundReceiver(BluetoothManager manager) {
        super();
        this.owner = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // 重复了就什么都不干
            for (BluetoothDevice d : owner.foundDevices) {
                if (device.getAddress().equals(d.getAddress())) {
                    return;
                }
            }
            owner.foundDevices.add(device);
            owner.postToUi(new DeviceFoundTask(this, device));
        }
    }
}
