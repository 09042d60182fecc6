/*
 * Turns Bluetooth discovery broadcasts into calls on the manager's discoveryListener. A found
 * device is reported through onMessage with its name and address, at most once per discovery run,
 * when its name is longer than three characters and its address is non-empty. The end of discovery
 * is reported with onOpened, and other actions are ignored.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DiscoveryReceiver extends BroadcastReceiver
{
    final CardReaderManager manager;

    DiscoveryReceiver(CardReaderManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        StringPair pair = null;
        String str = intent.getAction();
        if ("android.bluetooth.device.action.FOUND".equals(str))
        {
            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            if (this.manager.discoveredAddresses.indexOf(device.getAddress()) == -1)
            {
                this.manager.logger.debug("找到一个蓝牙设备  " + device.getName() + "--" + device.getAddress());
                if ((device.getName() != null) && (device.getAddress() != null) && (device.getAddress().length() > 0) &&
                        (device.getName().length() > 3))
                {
                    pair = new StringPair();
                    // An address is remembered only when a listener is set, so a device found
                    // while no listener is set is not recorded and can be reported later.
                    if (this.manager.discoveryListener != null)
                    {
                        pair.set(device.getName(), device.getAddress());
                        this.manager.discoveredAddresses.add(device.getAddress());
                        this.manager.discoveryListener.onMessage(pair);
                    }

                }
            }

        }
        else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(str))
        {
            this.manager.logger.debug("ACTION_DISCOVERY_FINISHED");
            if (this.manager.discoveryListener != null)
            {
                this.manager.discoveryListener.onOpened();
            }
        }
    }
}
