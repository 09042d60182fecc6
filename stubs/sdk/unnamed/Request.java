package unnamed;

/**
 * Stand-in for the card-reader maker's request type (the SDK is not served): what a command
 * channel sends.
 */
public interface Request {
}
