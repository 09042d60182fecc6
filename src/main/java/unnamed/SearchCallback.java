package unnamed;

/**
 * Hears the readers found by a Bluetooth search.
 */
public interface SearchCallback extends ConnectionListener {
}
