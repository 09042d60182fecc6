package unnamed;

/**
 * Stand-in for the card-reader maker's command outcome (the SDK is not served): how an executed
 * request ended, and the error when it failed.
 */
public interface Command {
    CommandStatus getStatus();

    Throwable getError();
}
