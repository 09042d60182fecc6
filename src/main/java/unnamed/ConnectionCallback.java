package unnamed;

/**
 * What BluetoothChannel reports: a complete reply frame's payload, a status change (-1 bad
 * frame, -2 link lost, 0 connected) and a reply wait that ran out.
 */
public interface ConnectionCallback {

	void onData(byte[] data);

	void onStatus(int status, String content);

	void onTimeout();
}
