package unnamed;

/**
 * Stand-in for the card-reader maker's display mode (one byte, the constant ordinal) field codec (the SDK is not served).
 */
public class DisplayModeCodec extends EnumCodec {
    public DisplayModeCodec() {
        super(DisplayMode.class, new byte[][] {});
    }
}
