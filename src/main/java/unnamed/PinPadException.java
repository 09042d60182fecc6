package unnamed;

/**
 * Failure reported by the card reader or met while talking to it, with the device's response
 * code when there is one.
 */
public class PinPadException extends RuntimeException {
    private final String responseCode;

    public PinPadException(String message) {
        this(null, message);
    }

    public PinPadException(String responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }

    public PinPadException(String message, Throwable cause) {
        super(message, cause);
        this.responseCode = null;
    }
}
