package unnamed;

/**
 * The position of the last location fix, rounded to six decimals by LocationHelper2.
 */
public class LocationStore {
    public static double latitude;
    public static double longitude;
}
