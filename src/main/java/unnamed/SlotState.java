package unnamed;

/**
 * State of a card slot.
 */
public enum SlotState {
    NO_CARD, CARD_INSERTED, CARD_POWERED
}
