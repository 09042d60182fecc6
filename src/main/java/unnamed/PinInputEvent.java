package unnamed;

/**
 * Event for consuming from {@link CryptoModule} to its Callback.
 */
public class PinInputEvent extends TradeResult {
    /**
     * Which fields are set depends on the constructor. Only the success form sets length, block
     * and ksn, and only the processing form sets action.
     */
    private int pinLength;
    private byte[] pinBlock;
    private byte[] ksn;
    private KeyAction action;

    /**
     * Create result for pin input cancelled by the user.
     */
    public PinInputEvent() {
        // A cancelled event leaves every field at its default: length 0, and arrays and action
        // null.
        super("EVENT_PININPUT_FINISH", Status.USER_CANCELED, null);
    }

    /**
     * Create result for pin input finished successfully.
     *
     * @param pinLength The length of input pin.
     * @param pinBlock The data of pin block after pin input.
     * @param ksn The data of ksn in dukpt mode.
     */
    public PinInputEvent(int pinLength, byte[] pinBlock, byte[] ksn) {
        super("EVENT_PININPUT_FINISH", Status.SUCCESS, null);
        this.pinLength = pinLength;
        this.pinBlock = pinBlock;
        this.ksn = ksn;
    }

    /**
     * Create result for pin input in progress.
     * @param action The key action.
     */
    public PinInputEvent(PinInputEvent.KeyAction action) {
        // PROCESSING uses the same finish event name, so listeners must check the status, not the
        // name, to tell a key press from completion.
        super("EVENT_PININPUT_FINISH", Status.PROCESSING, null);
        this.action = action;
    }

    /**
     * Create result for pin input failed.
     * @param cause Exception causes the pin input progress failed.
     */
    public PinInputEvent(Throwable cause) {
        super("EVENT_PININPUT_FINISH", Status.FAILED, cause);
    }

    /**
     * Get after pin input complete.
     * @return The data of pin block after pin input.
     */
    public byte[] getPinBlock() {
        return pinBlock;
    }

    /**
     * Get after pin input complete in dukpt mode, the ksn data of this input.
     * @return The ksn data of this pin input.
     */
    public byte[] getKsn() {
        return ksn;
    }

    /**
     * Get pin length after user input completed.
     * @return The length of current input pin.
     */
    public int getPinLength() {
        return pinLength;
    }

    /**
     * Get result action type.
     * @return Result action type of current result. Return {@code null} if the event
     * was not created with an action.
     */
    public KeyAction getAction() {
        return action;
    }


    /**
     * Key action reported while pin input status is {@link Status#PROCESSING}.
     */
    public static enum KeyAction {
        /**
         * Enter key pressed.
         */
        ENTER,
        /**
         * Backspace key pressed.
         */
        BACKSPACE
    }
}
