/*
 * Adapts a command channel into a Device. The constructor registers this controller with the
 * channel's executor. The execute and executeAsync overloads hand each request to the inherited
 * BaseDeviceCommand logic with this controller as the target, while flush and isReady go straight
 * to the executor.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public abstract class AbstractDeviceController extends BaseDeviceCommand implements Device {

    protected ChannelExecutor executor;
    private Object userData;


    /**
     * @param commandChannel the working channel
     */
    public AbstractDeviceController(CommandChannel commandChannel) {
        // The channel must actually be a ChannelExecutor; any exception thrown by registration
        // inside the try is rethrown as CommandFailedException with the cause attached.
        this.executor = (ChannelExecutor) commandChannel;
        try {
            executor.register(this);
        }
        catch (Exception e) {
            throw new CommandFailedException("init device executor failed!", e);
        }
    }

    /**
     * Passes an already received command through the inherited result handling, with this
     * controller as the device.
     */
    protected Command executeTask(Command command) {
        return super.handleResult(this, command);
    }

    public Command execute(Request request) {
        return super.execute(this, request);
    }

    public Command execute(Request request, long readTimeoutAmount, TimeUnit readUnit) {
        return super.execute(this, request, readTimeoutAmount, readUnit);
    }

    public <T extends TradeResult> void executeAsync(Request request, Callback<T> callback, ResultMapper<T> mapper) {
        super.executeAsync(this, request, callback, mapper);
    }

    public <T extends TradeResult> void executeAsync(Request request, long readTimeoutAmount, TimeUnit readUnit,
                                                         Callback<T> callback, ResultMapper<T> mapper) {
        super.executeAsync(this, request, readTimeoutAmount, readUnit, callback, mapper);
    }

    @Override
    public void start() {
        throw new UnsupportedOperationException("not support yet!");
    }

    @Override
    public void flush() {
        executor.flush();
    }

    @Override
    public boolean isReady() {
        return executor.isReady();
    }


    @Override
    public void setTag(Object userData) {
        this.userData = userData;
    }

    @Override
    public Object getTag() {
        return userData;
    }

    protected CommandChannel getExecutor() {
        return executor;
    }
}
