/*
 * Holds a device power report: charge type, USB state and raw bytes, all set once in the
 * constructor.
 */
package unnamed;

/**
 * @ClassName PowerStatus
 * 电量状态信息
 */
public class PowerStatus {

    private ChargeType chargeState;
    private UsbState usbState;
    private byte[] data;

    public PowerStatus(byte[] defaultValue, ChargeType chargeState, UsbState usbState) {
        this.data = defaultValue;
        this.chargeState = chargeState;
        this.usbState = usbState;
    }

    public String getData() {
        // Decodes the stored bytes with the platform default charset; null bytes give null.
        return data == null ? null : new String(data);
    }

    public ChargeType getChargeState() {
        return chargeState;
    }

    public UsbState getUsbState() {
        return usbState;
    }
}
