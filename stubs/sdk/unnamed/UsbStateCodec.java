package unnamed;

/**
 * Stand-in for the card-reader maker's USB plug state (one byte, the constant ordinal) field codec (the SDK is not served).
 */
public class UsbStateCodec extends EnumCodec {
    public UsbStateCodec() {
        super(UsbState.class, new byte[][] {});
    }
}
