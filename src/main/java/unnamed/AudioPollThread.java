/*
 * Background loop that, while the stream's running flag is set, calls available() on an opened
 * stream every 10 ms and ignores any exception.
 */
package unnamed;

class AudioPollThread extends Thread {
	final FskInputStream stream;

	AudioPollThread(FskInputStream stream) {
		this.stream = stream;
	}

	public void run() {
		while (stream.running) {
			try {
				if (stream.opened) {
					stream.available();
					sleep(10);
				}
			} catch (Exception e) {

			}
		}
	}
}
