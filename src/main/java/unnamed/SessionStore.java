package unnamed;

/**
 * The packet session: set from the "s" of a Session reply, put into every new Request.
 */
public final class SessionStore {
    public static String session;

    private SessionStore() {
    }
}
