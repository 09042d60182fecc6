package unnamed;

/**
 * An EMV transaction that cannot go on.
 */
public class EmvFlowException extends RuntimeException {
    public EmvFlowException(String message) {
        super(message);
    }

    public EmvFlowException(String message, Throwable cause) {
        super(message, cause);
    }
}
