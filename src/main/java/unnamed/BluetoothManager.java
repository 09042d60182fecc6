/*
 * Runs a time-limited Bluetooth scan and reports to a BluetoothDiscoverListener. discover checks
 * the adapter and resets the limit and the list. startDiscovery registers DeviceFoundReceiver and
 * starts the adapter scan plus a DiscoverThread that counts seconds, and stopDiscovery unregisters
 * the receiver and posts ResultTask. Callbacks go through postToUi, and the manager's lock orders
 * discover, stopDiscovery and the thread's checks.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BluetoothManager {
    private final String logTag = "BluetoothManager";
    /**
     * Static, so every manager shares one adapter; getDefaultAdapter returns null on devices
     * without Bluetooth, and then each new manager retries.
     */
    private static BluetoothAdapter adapter;
    private final BroadcastReceiver receiver = new DeviceFoundReceiver(this);
    BluetoothDiscoverListener listener;
    private Context context;
    private int maxSeconds;
    private int elapsedSeconds;
    /**
     * True only between registerReceiver and unregisterReceiver, which keeps those two calls
     * paired across repeated discover calls.
     */
    private boolean discovering = false;
    private DiscoverThread discoverThread;
    List<BluetoothDevice> foundDevices;

    public BluetoothManager(Context context) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }
        this.context = context;
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
    }

    public void setListener(BluetoothDiscoverListener listener) {
        this.listener = listener;
    }

    public boolean hasListener() {
        return listener != null;
    }

    public synchronized void discover(int limitSeconds) {
        Log.e("mamadiscover", "discover点击");
        Log.e("mamadiscovermBluetooth",adapter+"");
        Log.e("manager",(adapter != null && adapter.isDiscovering())+"");
        if (adapter == null || !adapter.isEnabled()) {
            postToUi(new UnavailableTask(this));
        } else {
            // A non-positive limit falls back to three seconds, e.g. discover(0) scans for 3
            // seconds and discover(10) for 10.
            maxSeconds = limitSeconds > 0 ? limitSeconds : 3;
            elapsedSeconds = 0;
            // A new list rather than clear(), so a list already handed to onDevicesFound is left
            // as it was.
            foundDevices = new ArrayList<>();
            startDiscovery();
        }
    }

    private void startDiscovery() {
        if (!discovering) {
            discovering = true;
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            context.registerReceiver(receiver, filter);
        }
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
        // Replacing the field retires any earlier DiscoverThread: that thread sees it is no longer
        // current and returns without stopping the new session.
        discoverThread = new DiscoverThread();
        discoverThread.start();
    }

    private synchronized void stopIfCurrent(DiscoverThread thread) {
        if (discoverThread == thread) stopDiscovery();
    }

    public synchronized void stopDiscovery() {
        if (adapter.isDiscovering()) adapter.cancelDiscovery();
        if (discovering) {
            context.unregisterReceiver(receiver);
            discovering = false;
            // ResultTask is posted only when a receiver was registered, so a second stopDiscovery
            // reports nothing.
            postToUi(new ResultTask(this));
        }
    }

    // Runs the task on the UI thread when the context is a live Activity, otherwise directly
    void postToUi(Runnable task) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                activity.runOnUiThread(task);
            }
        } else {
            task.run();
        }
    }

    class DiscoverThread extends Thread {
        private DiscoverThread() {}

        @Override
        public void run() {
            try {
                while (elapsedSeconds < maxSeconds) {
                    // With maxSeconds of 3 the loop sleeps three times, about three seconds,
                    // before stopping; disabling Bluetooth breaks out early and still stops the
                    // scan.
                    Thread.sleep(1000);
                    synchronized (BluetoothManager.this) {
                        if (discoverThread != this) return;
                        if (adapter == null || !adapter.isEnabled()) {
                            break;
                        } else {
                            elapsedSeconds++;
                        }
                    }
                }
                stopIfCurrent(this);
            } catch (InterruptedException e) {
                stopIfCurrent(this);
            }
        }
    }
}
