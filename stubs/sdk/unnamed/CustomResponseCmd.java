package unnamed;

/**
 * Stand-in for the card-reader maker's base of commands whose reply is read by their own response
 * reader (the SDK is not served). cancel marks the command; the channel running it then stops it.
 */
public abstract class CustomResponseCmd extends BaseCmd {
    private volatile boolean cancelled;

    public abstract CmdResponse createResponse();

    public void cancel() {
        cancelled = true;
    }
}
