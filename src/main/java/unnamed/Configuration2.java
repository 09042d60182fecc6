package unnamed;

/**
 * How long a {@link Crouton} stays on screen; -1 keeps it until it is removed.
 */
public class Configuration2 {

	public static final int DURATION_LONG = 5000;

	public static final int DURATION_SHORT = 3000;

	public static final Configuration2 DEFAULT = new Configuration2(DURATION_SHORT);

	final int durationInMilliseconds;

	public Configuration2(int durationInMilliseconds) {
		this.durationInMilliseconds = durationInMilliseconds;
	}

	@Override
	public String toString() {
		return "Configuration{durationInMilliseconds=" + durationInMilliseconds + "}";
	}
}
