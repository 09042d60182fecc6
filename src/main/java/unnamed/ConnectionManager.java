/*
 * A process-wide registry, created lazily, that maps each registered Bluetooth socket to its
 * ConnectedThread. Every method synchronizes on the single instance, so registration, lookup and
 * removal never interleave.
 */
package unnamed;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The open Bluetooth sockets of the process, each with the thread that reads it. Sets handed out
 * are copies, so callers may remove sockets while walking them.
 */
public class ConnectionManager {

	private static ConnectionManager instance;

	private final Map<BluetoothSocket, BluetoothWorker.ConnectedThread> threads = new LinkedHashMap<BluetoothSocket, BluetoothWorker.ConnectedThread>();

	public static synchronized ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	/**
	 * The kind argument is not stored, and registering the same socket again replaces its thread.
	 */
	public synchronized void addSocket(BluetoothSocket socket, BluetoothWorker.ConnectedThread thread, int kind) {
		threads.put(socket, thread);
	}

	public synchronized boolean containsSocket(BluetoothSocket socket) {
		return threads.containsKey(socket);
	}

	public synchronized BluetoothWorker.ConnectedThread getConnectedThread(BluetoothSocket socket) {
		return threads.get(socket);
	}

	public synchronized Set<BluetoothSocket> getSockets() {
		return new HashSet<BluetoothSocket>(threads.keySet());
	}

	/**
	 * Sockets whose remote device is null are skipped; an empty set means no socket matches.
	 */
	public synchronized Set<BluetoothSocket> getSocketsByAddress(String address) {
		Set<BluetoothSocket> result = new HashSet<BluetoothSocket>();
		for (BluetoothSocket socket : threads.keySet()) {
			if (socket.getRemoteDevice() != null
					&& socket.getRemoteDevice().getAddress().equals(address)) {
				result.add(socket);
			}
		}
		return result;
	}

	/**
	 * The entry is removed before close, so the socket leaves the map even when close throws; the
	 * IOException is only printed.
	 */
	public synchronized void removeSocket(BluetoothSocket socket) {
		threads.remove(socket);
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
