/*
 * Holds pending requests in a Vector shared with two worker threads started by the constructor;
 * the workers wait on the list and are woken by notifyAll after each add. The no-argument Handler
 * binds to the constructing thread, which must have a Looper, and callbacks run on that thread.
 */
package unnamed;

import android.os.Handler;

import java.util.Vector;

public class RequestQueue {
	Vector<NetRequest> requests = new Vector<NetRequest>();

	boolean running = true;
	Handler handler = new Handler();
	private Runnable workerTask = new QueueWorker(this);

	public RequestQueue() {
		startWorkers();
	}

	public boolean add(NetRequest requst) {
		if (running) {
			requests.add(requst);
			notifyWorkers();
			return true;
		} else {
			return false;
		}
	}
	
	public boolean enqueueFirst(NetRequest request) {
		if (running) {
			// Puts the request at the head of the list, so workers take it next.
			requests.insertElementAt(request, 0);
			notifyWorkers();
			return true;
		} else {
			return false;
		}
	}

	private void notifyWorkers() {
		synchronized (requests) {
			requests.notifyAll();
		}
	}

	private void startWorkers() {
		running = true;
		new Thread(workerTask).start();
		new Thread(workerTask).start();
	}

	public void stop() {
		running = false;		
		// Drained requests receive onResponse with null directly on the calling thread, not
		// through the Handler.
		while(requests.size() > 0) {
			NetRequest request = requests.remove(0);
			if (request.getCallback() != null) {
				request.getCallback().onResponse(request, null);
			}
		}
		// wake waiting workers so they can exit
		notifyWorkers();
	}
}
