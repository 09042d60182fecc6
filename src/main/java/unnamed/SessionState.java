package unnamed;

/**
 * State shared by the screens of one run: the preference key that holds the signed-in role, and
 * flags that tell a list to reload after another screen changed its data.
 */
public class SessionState {

	/** Preference holding the signed-in role (1 client, 2 salesman), read by MApplication.getStatus(). */
	public static final String TYPE_KEY = "status";

	public static final String ROLE_KEY = TYPE_KEY;

	/** Set when an application changed; the screens listing applications load them again. */
	public static boolean dataChanged;
}
