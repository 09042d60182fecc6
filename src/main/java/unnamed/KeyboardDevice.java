/*
 * Runs keypad input on the device. readKey blocks for one key, while each of the four start
 * methods builds an InputRequest with its own mode number (1 to 4), launches it asynchronously and
 * records it so cancelInput can stop it. The mapper passed with each request runs the command
 * through executeTask and returns a KeyboardReadEvent: empty on cancel or null, carrying a value
 * on success, or carrying the exception on failure. Text and password input share one mapper,
 * while amount and numeric input each have their own that read different response fields.
 */
package unnamed;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class KeyboardDevice extends BaseModule implements KeyboardApi {
    /**
     * Most recently started input request. Each start method overwrites it after launching,
     * without cancelling the one it replaces, and cancelInput clears it.
     */
    private InputRequest pendingRequest;
    private Logger log = LogFactory.getLogger(KeyboardDevice.class);

    public KeyboardDevice(AbstractDeviceController controller) {
        super(controller);
    }

    @Override
    public byte readKey(long timeout, TimeUnit unit) {
        // The millisecond timeout is cast to int for the device request, while the local wait gets
        // an extra 1000 ms. For example, 5 s gives a 5000 ms request and a 6000 ms wait.
        long timeMs = unit.toMillis(timeout);
        KeyWaitRequest keyWaitRequest = new KeyWaitRequest((int) (timeMs));
        KeyWaitRequest.KeyWaitResponse response = executeWithTimeout(keyWaitRequest,timeMs+1000, TimeUnit.MILLISECONDS);

        int keyValue = response.getKeyValue();
        // Only the low byte of the key value is kept, so 0x1AB becomes 0xAB, which as a Java byte
        // is -85.
        byte i = (byte) (keyValue & 0xFF);

        return i;
    }

    @Override
    public InputStream openStream(long timeout) {
        throw new UnsupportedOperationException("me series not support this method yet!");
    }

    @Override
    public void startAmountInput(
            DisplayMode displayMode,
            String amountFormat,
            String amountLabel,
            int minDigits,
            int maxDigits,
            long timeout,
            TimeUnit timeUnit,
            Callback<KeyboardReadEvent<BigDecimal>> callback) {
        // Converting to whole seconds and back to milliseconds drops any fraction: 2500 ms becomes
        // 2 s, then 2000 ms for the device. The wait below is that second count plus 3.
        int timeSeconds = (int) timeUnit.toSeconds(timeout);
        int timeoutMillis = (int) TimeUnit.SECONDS.toMillis(timeSeconds);

        InputRequest request = new InputRequest(timeoutMillis, 1, minDigits, maxDigits, displayMode, amountFormat,
                amountLabel);
        // Amount input is mapped by BalanceCallback, which reads getAmount from the response.
        executeAsyncWithTimeout(request, timeSeconds + 3, TimeUnit.SECONDS, callback, new BalanceCallback());
        pendingRequest = request;
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public ModuleType getModuleType() {
        return ModuleType.COMMON_KEYBOARD;
    }

    @Override
    public void startTextInput(
            DisplayMode displayMode,
            String maskChar,
            String label,
            int minLength,
            int maxLength,
            long timeout,
            TimeUnit timeUnit,
            Callback<KeyboardReadEvent<String>> callback)

    {
        int timeout2 = (int) timeUnit.toSeconds(timeout);
        int timeout1 = (int) TimeUnit.SECONDS.toMillis(timeout2);


        // Mode 3 is paired with TextCallback. The debug message below is a fixed string and
        // includes no request field.
        InputRequest request = new InputRequest(timeout1, 3, minLength, maxLength, displayMode, maskChar, label);
        log.debug("CmdInputData cmdInputData = new CmdInputData");

        executeAsyncWithTimeout(request, timeout2 + 3, TimeUnit.SECONDS, callback, new TextCallback());
        pendingRequest = request;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void startNumericInput(DisplayMode displayMode, String maskChar, String label, int minLength, int maxLength, long timeout, TimeUnit unit,
                                  Callback<KeyboardReadEvent<BigDecimal>> callback)
    {
        //将得到的时间转换成为秒，
        int timeout2 = (int) unit.toSeconds(timeout);
        //time为毫秒为单位，
        int time = (int) TimeUnit.SECONDS.toMillis(timeout2);

        InputRequest request = new InputRequest(time, 2, minLength, maxLength, displayMode, maskChar, label);

        // Numeric input uses AmountCallback, which reads getDecimalValue rather than the getAmount
        // used for amount input.
        executeAsyncWithTimeout(request, timeout2 + 3, TimeUnit.SECONDS, callback, new AmountCallback());

        pendingRequest = request;
    }

    @Override
    public byte peekKey() {
        throw new UnsupportedOperationException("me series not supported this method yet!");
    }

    @Override
    public void startPasswordInput(
            DisplayMode displayMode,
            String maskChar,
            String label,
            int minLength,
            int maxLength,
            long timeout,
            TimeUnit unit,
            Callback<KeyboardReadEvent<String>> callback)
    {
        int timeoutS = (int) unit.toSeconds(timeout);
        int timeOutMills = (int) TimeUnit.SECONDS.toMillis(timeoutS);

        InputRequest request = new InputRequest(timeOutMills, 4, minLength, maxLength, displayMode, maskChar, label);
        // Password input reuses TextCallback, so the entered text comes back as a plain String
        // event, the same as text input.
        executeAsyncWithTimeout(request, timeoutS + 3, TimeUnit.SECONDS, callback, new TextCallback());
        pendingRequest = request;
    }

    @Override
    public void cancelInput() {
        // The field is cleared before cancel is called, so a second call finds null and does
        // nothing. With no input started, this method is a no-op.
        if (pendingRequest != null) {
            InputRequest temp = pendingRequest;
            pendingRequest = null;
            temp.cancel();
        }
    }

    /**
     * Function key value in an input response that all three mappers treat as a user cancel,
     * giving an empty event instead of a value.
     */
    private static final int CANCEL_CODE = 0x06;

    /**
     * Declared as an inner, non-static class so its mapping can call the enclosing module's
     * executeTask.
     */
    class TextCallback implements BaseDeviceCommand.ResultMapper
    {
        private TextCallback()
        {
        }

        public KeyboardReadEvent<String> parseText(Command command)
        {
            try {
                // The mapper itself executes the command and takes its result. A null result gives
                // an empty event rather than an error.
                Command task = executeTask(command);
                if (task == null) {
                    return new KeyboardReadEvent<>();
                }
                InputRequest.InputResponse inputResponse = (InputRequest.InputResponse) task;
                if (inputResponse.getFunctionKey() == CANCEL_CODE) {
                    return new KeyboardReadEvent<>();
                }
                return new KeyboardReadEvent<>(inputResponse.getText());
            } catch (Exception e) {
                // Any failure is returned inside the event instead of being thrown, including a
                // response that is not an InputResponse and so fails the cast.
                return new KeyboardReadEvent<>(e);
            }
        }

        @Override
        public Event map(Command command)
        {
            return parseText(command);
        }
    }

    class AmountCallback implements BaseDeviceCommand.ResultMapper
    {
        private AmountCallback()
        {
        }

        public KeyboardReadEvent<BigDecimal> parseAmount(Command command)
        {
            try {
                Command task = executeTask(command);
                if (task == null) {
                    return new KeyboardReadEvent<>();
                }
                InputRequest.InputResponse inputResponse = (InputRequest.InputResponse) task;
                if (inputResponse.getFunctionKey() == CANCEL_CODE) {
                    return new KeyboardReadEvent<>();
                }
                // Yields the response's decimal value; BalanceCallback below differs only in
                // reading getAmount.
                return new KeyboardReadEvent<>(inputResponse.getDecimalValue());
            } catch (Exception e) {
                return new KeyboardReadEvent<>(e);
            }
        }

        @Override
        public Event map(Command command)
        {
            return parseAmount(command);
        }
    }

    class BalanceCallback implements BaseDeviceCommand.ResultMapper
    {
        private BalanceCallback()
        {
        }

        public KeyboardReadEvent<BigDecimal> parseBalance(Command command)
        {
            try {
                Command task = executeTask(command);
                if (task == null) {
                    return new KeyboardReadEvent<>();
                }
                InputRequest.InputResponse inputResponse = (InputRequest.InputResponse) task;
                if (inputResponse.getFunctionKey() == CANCEL_CODE) {
                    return new KeyboardReadEvent<>();
                }
                return new KeyboardReadEvent<>(inputResponse.getAmount());
            } catch (Exception e) {
                return new KeyboardReadEvent<>(e);
            }
        }


        @Override
        public Event map(Command command)
        {
            return parseBalance(command);
        }
    }

}
