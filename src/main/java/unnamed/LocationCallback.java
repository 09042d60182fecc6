package unnamed;

/**
 * Told by LocationHelper2 how a location pass went: onLocationResult(true) once a fix has its
 * address, onLocationResult(false) when no fix came in time.
 */
public interface LocationCallback {
    void onStateChanged(boolean started);

    default void onLocationResult(boolean success) {
    }
}
