/*
 * Gets each request's outcome; response is null on failure, expiry or queue stop.
 */
package unnamed;

public interface NetCallback {
	public void onResponse(NetRequest request, byte[] response);
}
