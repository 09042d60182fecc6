package unnamed;

/**
 * Stand-in for the card-reader maker's response reader of PIN entry (the SDK is not served): the
 * entry ends with the encrypted PIN or with a function key.
 */
public class PinInputResponse implements CmdResponse {
}
