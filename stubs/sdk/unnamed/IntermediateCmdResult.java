package unnamed;

/**
 * Stand-in for the card-reader maker's base of replies that come before a command's final reply
 * (the SDK is not served).
 */
public abstract class IntermediateCmdResult extends BaseCmdResult {
}
