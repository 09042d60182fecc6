package unnamed;

/**
 * Card slots of the reader: three IC card slots and three SAM slots.
 */
public enum CardSlot {
    IC1, IC2, IC3, SAM1, SAM2, SAM3
}
