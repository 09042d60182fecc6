/*
 * Posted to the queue's Handler so that the request's callback gets the response bytes, which may
 * be null, on that Handler's thread.
 */
package unnamed;

class DeliverTask implements Runnable {
	final QueueWorker worker;
	final NetRequest request;
	final byte[] body;

	DeliverTask(QueueWorker queueworker, NetRequest request, byte[] response) {
		super();
		worker = queueworker;
		this.request = request;
		this.body = response;
	}

	@Override    
	public void run() {
		request.getCallback().onResponse(request, body);
	}
}
