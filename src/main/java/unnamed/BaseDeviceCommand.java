/*
 * Base for device commands: each call first checks that the controller is ready, then hands the
 * Request to the controller's executor. Synchronous calls pass the returned Command through
 * handleResult. Queued calls get a callback that maps the Command into a TradeResult with a
 * ResultMapper.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public abstract class BaseDeviceCommand {
	/**
	 * Throws CommandFailedException before anything reaches the executor when the controller is
	 * not ready.
	 */
	private void checkAlive(AbstractDeviceController controller) {
		if (!controller.isReady()) {
			throw new CommandFailedException(
					"device is not alive!try to reconnect!");
		}
	}

	protected Command execute(AbstractDeviceController engine,
			final Request command) {
		return execute(engine, command, -1, null);
	}

	/**
	 * A delay of zero or less runs with no timeout and ignores unit; the two-argument overload
	 * passes -1 for this.
	 */
	protected Command execute(AbstractDeviceController engine,
			final Request cmd, long delay, TimeUnit unit) {
		checkAlive(engine);
		Command response = delay <= 0 ? engine.getExecutor().execute(cmd)
				: engine.getExecutor().executeWithTimeout(cmd, delay, unit);
		return handleResult(engine, response);
	}

	/**
	 * Returns null for a user-cancelled command and the command itself for any status other than
	 * FAILED. A FAILED command always throws: an SdkException is rethrown as is, a
	 * CodedException's code is copied, and anything else, including a missing error, gets code
	 * -100.
	 */
	protected Command handleResult(AbstractDeviceController engine,
			Command result) {
		if (CommandStatus.USER_CANCELED == result.getStatus()) {
			result = null;
		} else if (CommandStatus.FAILED == result.getStatus()) {
			if (result.getError() == null) {
				throw new SdkException(-100, "unknown exception!");
			}
			if (result.getError() instanceof SdkException) {
				throw (SdkException) result.getError();
			}
			if (result.getError() instanceof CodedException) {
				CodedException cause = (CodedException) result.getError();
				throw new SdkException(cause.getCode(),cause.getMessage(),cause);
			}
			Throwable cause = result.getError();
			throw new SdkException(-100,cause.getMessage(),cause);
		}
		return result;
	}

	/**
	 * Returns at once; the mapped result reaches callback through a TimedMappingCallback.
	 */
	protected <T extends TradeResult> void executeAsync(AbstractDeviceController engine,final Request cmd,long timeout,TimeUnit unit,Callback<T> callback,ResultMapper<T> mapper) {
		checkAlive(engine);
		engine.getExecutor().enqueueWithTimeout(cmd, timeout, unit,new TimedMappingCallback(this, mapper, callback));
	}

	protected <T extends TradeResult> void executeAsync(AbstractDeviceController engine,final Request cmd,Callback<T> callback,ResultMapper<T> mapper){
		checkAlive(engine);
		engine.getExecutor().enqueue(cmd, new MappingCallback(this, mapper, callback));
	}
	
	public interface ResultMapper<T extends Event> {
		T map(Command result);
	}
}
