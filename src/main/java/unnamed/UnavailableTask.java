/*
 * Reports the Bluetooth-unavailable message to the manager's listener, if one is set, when
 * discover finds no enabled adapter.
 */
package unnamed;

class UnavailableTask implements Runnable {
    final BluetoothManager owner;

    UnavailableTask(BluetoothManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        if (owner.hasListener()) {
            owner.listener.onError("蓝牙不可用");
        }
    }
}
