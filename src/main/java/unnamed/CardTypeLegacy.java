package unnamed;

/**
 * Card type enumeration.
 */
public enum CardTypeLegacy {
    /**
     * Type A card.
     */
    ACARD,
    /**
     * Type B card.
     */
    BCARD,
    /**
     * M1 card.
     */
    M1CARD,
    /**
     * Any card type.
     */
    ANYCARD,
    /**
     * Type A or type B card.
     */
    ABCARD,
    /**
     * Type A or M1 card.
     */
    AM1CARD,
    /**
     * Type B or M1 card.
     */
    BM1CARD,
    /**
     * Type A, type B or M1 card.
     */
    ABM1CARD
}
