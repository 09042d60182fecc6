package unnamed;

/**
 * Stand-in for the card-reader maker's command states (the SDK is not served); only the states
 * the callers test.
 */
public enum CommandStatus {
    FAILED, USER_CANCELED
}
