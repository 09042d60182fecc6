/*
 * Receives disconnect events from the device created in DeviceManager.connect. It logs the event,
 * then under the shared lock moves a CONNECTED manager to DISCONNCECTED and drops its session.
 * Finally it hands the event to the user's handler on a new thread.
 */
package unnamed;

import android.os.Handler;

class DisconnectListener implements Callback<DeviceOperationResult> {

	final DeviceManager owner;

	DisconnectListener(DeviceManager owner) {
		this.owner = owner;
	}

	/**
	 * the event handler user given
	 */
	@Override
	public Handler getHandler() {
		return owner.eventHandler.getHandler();
	}

	@Override
	public void dispatch(DeviceOperationResult event, Handler handler) {
		if (event.isSuccess()) {
			DeviceManager.LOG.info("user to disconnect device!");
		} else {
			DeviceManager.LOG.error("device try to disconnect!" + "meeting error!", event.getCause());
		}
		synchronized (DeviceManager.LOG) {
			if (owner.state == SecurityProvider.State.CONNECTED) {
				owner.state = SecurityProvider.State.DISCONNCECTED;
				owner.session = null;
			}
		}
		//Tell the user, the operation was done.
		new Thread(new DisconnectTask(this, event, handler)).start();
	}
}
