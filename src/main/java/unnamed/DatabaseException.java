package unnamed;

/**
 * A failure of the local object store (DatabaseHelper).
 */
public class DatabaseException extends Exception {
    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
