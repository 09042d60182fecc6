package unnamed;

/**
 * Stand-in for the card-reader maker's channel executor (the SDK is not served): a command channel
 * bound to one device controller.
 */
public interface ChannelExecutor extends CommandChannel {
    void register(Device device) throws Exception;

    void flush();

    boolean isReady();

    void release();
}
