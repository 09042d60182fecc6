/*
 * Adapter for queued commands: takes the CommandEvent the executor dispatches, maps its Command
 * through the ResultMapper to a TradeResult, and forwards that to the wrapped callback with the
 * same handler.
 */
package unnamed;

import android.os.Handler;

class MappingCallback implements Callback {
	final BaseDeviceCommand owner;
	final BaseDeviceCommand.ResultMapper mapper;
	final Callback delegate;

	MappingCallback(BaseDeviceCommand owner, BaseDeviceCommand.ResultMapper mapper, Callback delegate) {
		this.owner = owner;
		this.mapper = mapper;
		this.delegate = delegate;
	}

	@Override
	public Handler getHandler() {
		return delegate.getHandler();
	}

	@Override
	public void dispatch(Event event, Handler handler) {
		// An event that is not a CommandEvent throws ClassCastException here.
		onResult((CommandEvent) event, handler);
	}

	public void onResult(CommandEvent result, Handler handler) {
		Command responseCmd = result.getCommand();
		TradeResult tradeResult = (TradeResult) mapper.map(responseCmd);
		delegate.dispatch(tradeResult, handler);
	}
}
