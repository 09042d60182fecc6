package unnamed;

/**
 * Why an HTTP call failed: the HTTP status (0 when no answer came) and the cause.
 */
public class ErrorInfo extends Exception {
    private final int code;

    public ErrorInfo(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
