/*
 * Lazily creates one shared manager and one RequestQueue, whose workers start on creation;
 * releaseQueue stops the queue so that the next getQueue call builds a new one.
 */
package unnamed;

public class RequestManager {
	private static RequestManager instance = null;
	private RequestQueue queue = null;

	public RequestManager() {
		super();
	}

	public static RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}

		return instance;
	}

	public RequestQueue getQueue() {
		if (queue == null) {
			queue = new RequestQueue();
		}

		return queue;
	}
	
	public void releaseQueue() {
		if (queue != null) {
			queue.stop();
			queue = null;
		}
	}
}
