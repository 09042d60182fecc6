package unnamed;

/**
 * Stand-in for the card-reader maker's base of commands the user or the caller can stop (the SDK
 * is not served). cancel marks the command; the channel running it then sends its stop action.
 */
public abstract class BaseStoppableCmd extends BaseCmd {
    private volatile boolean cancelled;

    public abstract StopAction getStopAction();

    public void cancel() {
        cancelled = true;
    }
}
