/*
 * Keeps one process-wide connection manager whose state moves from NOT_INIT to DISCONNCECTED on
 * init, through CONNECTING to CONNECTED on connect, and through DISCONNECTING back to
 * DISCONNCECTED on disconnect. init must run before connect, since connect uses the driver,
 * context and descriptor that init stores. Most state checks and changes are guarded by the static
 * LOG object used as a lock. Device creation runs outside that lock, and the flush on disconnect
 * runs on a DisconnectThread. DisconnectListener also moves CONNECTED to DISCONNCECTED when the
 * device itself drops.
 */
package unnamed;

import android.content.Context;

/**
 * Holds the single device connection and tracks its connect/disconnect state.
 */
public class DeviceManager implements SecurityProvider {

	static Logger LOG = LogFactory.getLogger(DeviceManager.class);
	private DeviceDescriptor config;
	Device session;
	SecurityProvider.State state = SecurityProvider.State.NOT_INIT;
	private Context context;
	Callback<DeviceOperationResult> eventHandler;
	private DeviceFactory driver;
	private DisconnectThread disconnectThread;
	
	private static DeviceManager instance;

	private DeviceManager() {

	}

	/**
	 * Flushes and drops the session only if the state is still DISCONNECTING. It sets
	 * DISCONNCECTED in finally, even when the flush throws.
	 */
	class DisconnectThread extends Thread {
		private DisconnectThread() {
		}

		@Override
		public void run() {
			try {
				synchronized (LOG) {
					if (state == SecurityProvider.State.DISCONNECTING && session != null) {
						session.flush();
						session = null;
					}
				}
			} catch (Exception exception) {
				LOG.error("failed to disconnect!", exception);
			} finally {
				state = SecurityProvider.State.DISCONNCECTED;
			}
		}

	}
	/**
	 * Acts only from CONNECTED or CONNECTING. It waits at most 300 ms for the thread, so the state
	 * may still read DISCONNECTING on return.
	 */
	private void disconnect(Throwable cause) {
		synchronized (LOG) {
			if (state != SecurityProvider.State.CONNECTED && state != SecurityProvider.State.CONNECTING) {
				LOG.info("not expected state to disconnect!" + state);
				return;
			} else {
				state = SecurityProvider.State.DISCONNECTING;
			}
		}
		// wait briefly for the disconnect to finish
		disconnectThread = new DisconnectThread();
		disconnectThread.start();
		try {
			disconnectThread.join(300);
		} catch (InterruptedException e) {
			// ignored
		}

	}

	public static final SecurityProvider getInstance() {
		synchronized (LOG) {
			if (instance == null) {
				instance = new DeviceManager();
			}
		}
		return instance;
	}
	
	@Override
	public void connect() throws Exception {
		synchronized (LOG) {
			if (SecurityProvider.State.DISCONNCECTED != state) {
				LOG.info("not expected state to connect!" + state);
				return;
			} else {
				state = SecurityProvider.State.CONNECTING;
			}
		}
		// The device is created without holding the lock; if the state left CONNECTING meanwhile,
		// the new device is flushed rather than kept. On failure, disconnect moves CONNECTING to
		// DISCONNECTING, and the thread then sets DISCONNCECTED while the exception is rethrown.
		try {
			Device created = driver.createDevice(this.context, config, new DisconnectListener(this));
			synchronized (LOG) {
				if (state == SecurityProvider.State.CONNECTING) {
					session = created;
					state = SecurityProvider.State.CONNECTED;
				} else {
					LOG.info("connect superseded by state " + state);
					created.flush();
				}
			}
		} catch (final Exception exception) {
			disconnect(exception);
			throw exception;
		}
	}
	
	@Override
	public void init(Context context, DeviceFactory driver, DeviceDescriptor descriptor, Callback<DeviceOperationResult> eventHandler) {
		// reset first returns the state to NOT_INIT, so a repeated init replaces the previous
		// driver and settings.
		reset();
		synchronized (LOG) {
			if (state != SecurityProvider.State.NOT_INIT) {
				LOG.info("not expected state to init!" + state);
				return;
			}
			this.driver = driver;
			this.config = descriptor;
			this.context = context;
			this.eventHandler = eventHandler;
			this.state = SecurityProvider.State.DISCONNCECTED;
		}
	}

	@Override
	public void init(Context context, String driverclass,
			DeviceDescriptor descriptor, Callback<DeviceOperationResult> eventHandler) {
		DeviceFactory driver = null;
		// Any loading or instantiation failure, such as ClassNotFoundException, is wrapped in an
		// SdkException with code -100.
		try {
			Class<DeviceFactory> driverClazz = (Class<DeviceFactory>) Class.forName(driverclass);
			if (driverClazz == null) {
				throw new SdkException(-100, "driver class not found!" + driverclass);
			}
			driver = driverClazz.newInstance();
		} catch (Exception exception) {
			throw new SdkException(-100, "create driver failed!" + driverclass, exception);
		}
		init(context, driver, descriptor, eventHandler);
	}
	@Override
	public Device getDevice() {
		return session;
	}

	@Override
	public void disconnect() {
		disconnect(null);

	}

	@Override
	public void reset() {
		// Unlike disconnect, this waits for the disconnect thread with no time limit before
		// clearing the fields.
		disconnect(null);
		try {
			if (disconnectThread != null) {
				disconnectThread.join();
				disconnectThread = null;
			}
		} catch (InterruptedException quiet) {
			// nothing to do
		} finally {
			session = null;
			driver = null;
			config = null;
			context = null;
			state = SecurityProvider.State.NOT_INIT;
		}
	}

	@Override
	public State getState() {
		return state;
	}

	@Override
	public int getMajorVersion() {
		// Reports 0 before init and after reset, when no driver is held.
		return driver != null ? driver.getMajorVersion() : 0;
	}

	@Override
	public int getMinorVersion() {
		return driver != null ? driver.getMinorVersion() : 0;
	}
}
