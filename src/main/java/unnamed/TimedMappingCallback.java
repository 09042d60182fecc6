/*
 * Adapter for queued commands that have a timeout: the dispatched CommandEvent's Command goes
 * through the ResultMapper, and the resulting TradeResult is forwarded to the wrapped callback
 * with the given handler.
 */
package unnamed;

import android.os.Handler;

class TimedMappingCallback implements Callback {
	final BaseDeviceCommand owner;
	final BaseDeviceCommand.ResultMapper mapper;
	final Callback delegate;

	TimedMappingCallback(BaseDeviceCommand owner, BaseDeviceCommand.ResultMapper mapper, Callback delegate) {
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
		// Events that are not CommandEvents throw ClassCastException here.
		onResult((CommandEvent) event, handler);
	}

	public void onResult(CommandEvent result, Handler handler) {
		Command responseCmd = result.getCommand();
		TradeResult tradeResult = (TradeResult) mapper.map(responseCmd);
		delegate.dispatch(tradeResult, handler);
	}
}
