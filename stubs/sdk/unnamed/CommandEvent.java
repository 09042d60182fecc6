package unnamed;

/**
 * Stand-in for the card-reader maker's completion event of a queued request (the SDK is not
 * served).
 */
public interface CommandEvent extends Event {
    Command getCommand();
}
