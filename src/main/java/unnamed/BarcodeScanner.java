package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Barcode scanner module.
 */
public interface BarcodeScanner extends ModuleHandle {
	/**
	 * Scan a barcode, blocking until a barcode is scanned or the timeout elapses.
	 * @param timeout timeout
	 * @param unit the time unit corresponding to the timeout parameter
	 * @return the scanned barcode content
	 */
	String scan(long timeout, TimeUnit unit);

	/**
	 * Scan a barcode asynchronously, delivering the result to the callback.<br/>
	 * After the asynchronous call, you can call the {@code #stop()} method to terminate scanning.
	 *
	 * @param timeout Scan the barcode timeout
	 * @param unit the time unit corresponding to the timeout parameter
	 * @param callback callback method
	 *
	 * @see #stop()
	 */
	void scanAsync(long timeout, TimeUnit unit, Callback<ScanEvent> callback);


    /**
     * Stop an asynchronous scan.
     */
	void stop();
}
