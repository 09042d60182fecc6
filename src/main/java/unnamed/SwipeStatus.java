package unnamed;

/**
 * Outcome of a card swipe.
 */
public enum SwipeStatus {
    SUCCESS, SWIP_FAILED
}
