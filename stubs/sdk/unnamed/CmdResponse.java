package unnamed;

/**
 * Stand-in for the card-reader maker's response reader of a command that answers in more than one
 * form (the SDK is not served).
 */
public interface CmdResponse {
}
