package unnamed;

/**
 * Stand-in for the card-reader maker's Mifare key type (the constant names give the codes) field codec (the SDK is not served).
 */
public class KeyInfoType extends EnumCodec {
    public KeyInfoType() {
        super(MifareKeyLegacy.class, new byte[][] {{0x60}, {0x00}, {0x61}, {0x01}});
    }
}
