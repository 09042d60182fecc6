/*
 * Declares the card reader's keyboard operations: blocking single-key reads with a timeout, a key
 * stream, a peek, and four prompted inputs (amount, text, numeric, password). Each prompted input
 * reports through a callback, and cancelInput stops a running input.
 */
package unnamed;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * Keyboard of the card reader: single keys and prompted inputs.
 */
public interface KeyboardApi extends ModuleHandle {
    byte readKey(long timeout, TimeUnit unit);

    InputStream openStream(long timeout);

    byte peekKey();

    /**
     * Amount and numeric inputs deliver a BigDecimal, and text and password inputs a String, as
     * their callbacks' event types show.
     */
    void startAmountInput(DisplayMode displayMode, String amountFormat, String amountLabel, int minDigits, int maxDigits,
                          long timeout, TimeUnit timeUnit, Callback<KeyboardReadEvent<BigDecimal>> callback);

    void startTextInput(DisplayMode displayMode, String maskChar, String label, int minLength, int maxLength,
                        long timeout, TimeUnit timeUnit, Callback<KeyboardReadEvent<String>> callback);

    void startNumericInput(DisplayMode displayMode, String maskChar, String label, int minLength, int maxLength,
                           long timeout, TimeUnit unit, Callback<KeyboardReadEvent<BigDecimal>> callback);

    void startPasswordInput(DisplayMode displayMode, String maskChar, String label, int minLength, int maxLength,
                            long timeout, TimeUnit unit, Callback<KeyboardReadEvent<String>> callback);

    void cancelInput();
}
