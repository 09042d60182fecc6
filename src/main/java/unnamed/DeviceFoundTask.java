/*
 * Hands one newly found device to the manager's listener, checking for a listener when the task
 * runs rather than when it was posted.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

class DeviceFoundTask implements Runnable {
    final DeviceFoundReceiver receiver;
    final BluetoothDevice device;

    DeviceFoundTask(DeviceFoundReceiver receiver, BluetoothDevice device) {
        this.receiver = receiver;
        this.device = device;
    }

    @Override
    public void run() {
        if (receiver.owner.hasListener()) {
            receiver.owner.listener.onDeviceFound(device);
        }
    }
}
