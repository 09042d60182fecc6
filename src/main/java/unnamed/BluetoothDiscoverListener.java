/*
 * Receives BluetoothManager scan events: each new device, the final list, and error text.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface BluetoothDiscoverListener {
    void onDeviceFound(BluetoothDevice device);

    void onDevicesFound(List<BluetoothDevice> devices);

    void onError(String message);
}
