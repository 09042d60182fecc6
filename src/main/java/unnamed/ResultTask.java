/*
 * Hands the manager's foundDevices list itself to onDevicesFound when a scan ends, if a listener
 * is set.
 */
package unnamed;

class ResultTask implements Runnable {
    final BluetoothManager owner;

    ResultTask(BluetoothManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        if (owner.hasListener()) {
            owner.listener.onDevicesFound(owner.foundDevices);
        }
    }
}
