package unnamed;

/**
 * A process code of an EMV step that the flow does not know.
 */
public class ProcessingException extends RuntimeException {
    private final int code;

    public ProcessingException(int code, String message) {
        super(message);
        this.code = code;
    }
}
