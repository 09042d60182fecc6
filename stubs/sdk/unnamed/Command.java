package unnamed;

/**
 * Stand-in for the card-reader maker's command outcome (the SDK is not served): how an executed
 * request ended, whether it succeeded, and the error when it failed.
 */
public interface Command {
    boolean isSuccess();

    CommandStatus getStatus();

    Throwable getError();
}
