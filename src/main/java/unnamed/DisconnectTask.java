/*
 * Runs the user's disconnect callback on its own thread, so DisconnectListener.dispatch returns
 * without waiting; any exception from the callback is logged and not rethrown.
 */
package unnamed;

import android.os.Handler;

class DisconnectTask implements Runnable {
	final DisconnectListener owner;
	final DeviceOperationResult event;
	final Handler handler;

	DisconnectTask(DisconnectListener owner, DeviceOperationResult event, Handler handler) {
		this.owner = owner;
		this.event = event;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			owner.owner.eventHandler.dispatch(this.event, this.handler);
		} catch (Exception exception) {
			DeviceManager.LOG.error("failed to process disconnect event!", exception);
		}
	}
}
