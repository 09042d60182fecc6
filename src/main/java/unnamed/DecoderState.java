package unnamed;

/**
 * Decoder state enum
 */
public enum DecoderState {
    /**
     * Declaration order sets ordinal() 0 to 3, so inserting or reordering constants shifts those
     * values.
     */
    STATE_IDLE,
    STATE_WAITING_FOR_DEVICE,
    STATE_RECORDING,
    STATE_DECODING
}
