package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Bluetooth broadcasts for a BluetoothCardReader: readers found by searchDevices go to its
 * search listener once each, the end of the search closes it, and the loss of the connected
 * reader is reported to the reader's listener as error -200.
 */
public class BtReceiver extends BroadcastReceiver {

	private final BluetoothCardReader reader;

	public BtReceiver(BluetoothCardReader reader) {
		this.reader = reader;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (device == null || reader.discoveredDevices.contains(device.getAddress())) {
				return;
			}
			reader.discoveredDevices.add(device.getAddress());
			if (reader.resultCallback != null) {
				StringPair pair = new StringPair();
				pair.set(device.getName(), device.getAddress());
				reader.resultCallback.onMessage(pair);
			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			if (reader.resultCallback != null) {
				reader.resultCallback.onClosed();
			}
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (device != null && device.getAddress().equals(reader.deviceAddress)
					&& reader.listener != null) {
				reader.listener.onError(-200, "蓝牙连接断开");
			}
		}
	}
}
