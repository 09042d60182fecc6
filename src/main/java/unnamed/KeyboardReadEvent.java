package unnamed;

/**
 * Event delivered to a callback when keyboard reading finishes.
 * @param <T> The type of returned value
 */
public class KeyboardReadEvent<T> extends TradeResult{
    /**
     * Stays null unless the success constructor ran, so cancelled and failed events return null
     * from getValue.
     */
    private T value;

    /**
     * Create event for user cancelled.
     */
    public KeyboardReadEvent() {
        // All three constructors share one event name; only the status and cause tell the outcomes
        // apart.
        super("EVENT_KEYBOARD_READING_FINISH", Status.USER_CANCELED, null);
    }

    /**
     * Create event for reading finish successfully.
     * @param value The data read from keyboard.
     */
    public KeyboardReadEvent(T value) {
        super("EVENT_KEYBOARD_READING_FINISH", Status.SUCCESS, null);
        this.value = value;
    }

    /**
     * Create event for reading failed.
     * @param cause Exception causes the reading failed.
     */
    public KeyboardReadEvent(Throwable cause) {
        super("EVENT_KEYBOARD_READING_FINISH", Status.FAILED, cause);
    }

    /**
     * Retrieve value read from keyboard.
     * @return The generic typed value read from keyboard.
     */
    public T getValue() {
        return value;
    }
}
