/*
 * Runs on each of the queue's worker threads, taking requests from the front of the shared list
 * and sending them with a client owned by that thread. Expired requests are marked and not sent,
 * and a null response marks the request failed. Each request with a callback is posted to the
 * queue's Handler. When running becomes false the loop ends and the client is shut down.
 */
package unnamed;

class QueueWorker implements Runnable {
	final RequestQueue queue;

	QueueWorker(RequestQueue requestqueue) {
		super();
		queue = requestqueue;
	}

	@Override
	public void run() {
		NetHttpClient client = new NetHttpClient();
		while (queue.running) {
			synchronized (queue.requests) {
				if (queue.requests.size() <= 0) {
					try {
						queue.requests.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
			}

			byte[] response = null;
			NetRequest request = null;
			synchronized (queue.requests) {
				// Checked again under the lock because another worker may have taken the last
				// request after the wait ended.
				if (queue.requests.size() <= 0) continue;
				request = queue.requests.remove(0);
			}
			if (request != null) {
				
				if (request.isExpired()) {
					request.markExpired();
				} else {
					// Any method other than post or post_file, including the header variants,
					// falls through to GET.
					if (NetRequest.METHOD_POST.compareToIgnoreCase(request.getHttpMethod()) == 0) {
						response = client.httpPost(request.getUrl(), "", request.getBody());
					} else if (NetRequest.METHOD_POST_FILE.compareToIgnoreCase(request.getHttpMethod()) == 0) {
						response = client.uploadFiles(request.getUrl(), request.getFiles());
					} else {
						response = client.httpGet(request.getUrl());
					}
					
					if (response == null) {
						request.markFailed();
					}
				}

				if (request.getCallback() != null) {
					queue.handler.post(new DeliverTask(this, request, response));
				}
			}
		}
		
		client.shutdown2();
	}
}
