/*
 * Every request helper forwards to the inherited execute, handleResult or executeAsync with the
 * controller given at construction, so a subclass never passes the device itself. Several methods
 * are plain aliases of one another: executeTask and send call execute, and executeAsyncWithTimeout
 * does the same as executeAsync. The synchronous results are cast unchecked to whatever type the
 * caller assigns them to.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Base of the device modules: runs their requests on the controller that opened them and hands
 * back the response as the type the caller expects.
 */
public abstract class BaseModule extends BaseDeviceCommand implements ModuleHandle {
    private final AbstractDeviceController controller;

    public BaseModule(AbstractDeviceController controller) {
        this.controller = controller;
    }

    @Override
    public Device getDevice() {
        return controller;
    }

    @Override
    public String getVersion() {
        // Always throws; a module built on this base reports no version unless it overrides this
        // method.
        throw new UnsupportedOperationException("not support yet!");
    }

    protected Device getContext() {
        return controller;
    }

    /**
     * The cast is unchecked, so a wrong expected type fails with a ClassCastException at the
     * caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    protected <T> T execute(Request request) {
        return (T) execute(controller, request);
    }

    @SuppressWarnings("unchecked")
    protected <T> T execute(Request request, long timeout, TimeUnit unit) {
        return (T) execute(controller, request, timeout, unit);
    }

    protected <T> T executeTask(Request request) {
        return execute(request);
    }

    protected <T> T send(Request request) {
        return execute(request);
    }

    protected <T> T executeWithTimeout(Request request, long timeout, TimeUnit unit) {
        return execute(request, timeout, unit);
    }

    /**
     * This overload of executeTask sends a Command argument to handleResult instead of execute.
     */
    protected Command executeTask(Command command) {
        return handleResult(controller, command);
    }

    protected Command handleResponse(Command command) {
        return handleResult(controller, command);
    }

    protected <T extends TradeResult> void executeAsync(Request request, long timeout, TimeUnit unit,
                                                        Callback<T> callback, ResultMapper<T> mapper) {
        executeAsync(controller, request, timeout, unit, callback, mapper);
    }

    protected <T extends TradeResult> void executeAsyncWithTimeout(Request request, long timeout, TimeUnit unit,
                                                                   Callback<T> callback, ResultMapper<T> mapper) {
        executeAsync(controller, request, timeout, unit, callback, mapper);
    }
}
