package unnamed;

/**
 * Stand-in for the card-reader maker's field alignment (the SDK is not served): where a value
 * shorter than its field sits, the padding filling the rest.
 */
public enum Alignment {
    LEFT, RIGHT
}
