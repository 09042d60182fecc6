package unnamed;

/**
 * Told by LocationHelper when its location pass is over, with or without a fix.
 */
public interface LocationListener {
    void onLocationFinished();
}
