package unnamed;

/**
 * PIN entry settings of the EMV flow: the working key, its scheme, the PIN block format and
 * padding, whether the enter key ends the entry, the longest PIN and the prompt.
 */
public class ConfigParams {
    private final KeySpec keySpec;
    private final KeyScheme keyScheme;
    private final int pinFormat;
    private final byte[] pinPadding;
    private final boolean enterKeyEnabled;
    private final int maxPinLength;
    private final String text;

    public ConfigParams(KeySpec keySpec, KeyScheme keyScheme, int pinFormat, byte[] pinPadding,
                        boolean enterKeyEnabled, int maxPinLength, String text) {
        this.keySpec = keySpec;
        this.keyScheme = keyScheme;
        this.pinFormat = pinFormat;
        this.pinPadding = pinPadding;
        this.enterKeyEnabled = enterKeyEnabled;
        this.maxPinLength = maxPinLength;
        this.text = text;
    }

    public KeySpec getKeySpec() {
        return keySpec;
    }

    public KeyScheme getKeyScheme() {
        return keyScheme;
    }

    public int getPinFormat() {
        return pinFormat;
    }

    public byte[] getPinPadding() {
        return pinPadding;
    }

    public boolean isEnterKeyEnabled() {
        return enterKeyEnabled;
    }

    public int getMaxPinLength() {
        return maxPinLength;
    }

    public String getText() {
        return text;
    }
}
