package unnamed;

/**
 * Protocol of the card in a slot.
 */
public enum CardProtocol {
}
