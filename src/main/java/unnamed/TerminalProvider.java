/*
 * Provides one terminal definition and creates a new BluetoothTerminal for each channel it is
 * given. Card detection is polled through DetectPolicy, which asks the device for a key value and
 * cancels with a StopCommand.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Terminal provider
 */
public class TerminalProvider extends BaseTerminalProvider {

    /**
     * Filled once in the static block. getDeviceList returns this same list object, so all callers
     * share it.
     */
    private static final List<TerminalDefinition> DEVICE_LIST = new ArrayList<TerminalDefinition>();

    static {
        DEVICE_LIST.add(new TerminalDefinitionImpl(getDescriptor()));
    }

    @Override
    public DeviceContext2 createTerminal(CommandChannel channel) {
        return new BluetoothTerminal(channel);
    }

    @Override
    protected PollPolicy createPollPolicy(DeviceContext context) {
        return new DetectPolicy();
    }

    @Override
    public List<TerminalDefinition> getDeviceList() {
        return DEVICE_LIST;
    }

    class DetectPolicy implements PollPolicy {
        private DetectPolicy() {
        }

        /**
         * Returns the key code from a GetKeyValue reply, waiting up to getTimeoutMillis (300 ms).
         * A null device, a null reply or a reply without a key value all give -1.
         */
        @Override
        public int detectCard(Device2 device) throws Exception {
            int keyCode = -1;
            if (device != null) {
                GetKeyValue.KeyValueResponse keyResponse = (GetKeyValue.KeyValueResponse) device.execute(new GetKeyValue(), getTimeoutMillis());
                if (keyResponse == null) {
                    return keyCode;
                }
                if (keyResponse.hasKeyValue()) {
                    keyCode = keyResponse.getKeyValue();
                }
            }
            return keyCode;
        }

        /**
         * These settings are fixed: no retry, always enabled, error code -1 and a poll interval of
         * 3000 ms.
         */
        @Override
        public boolean isRetryable() {
            return false;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public int getErrorCode() {
            return -1;
        }

        /**
         * Stop waits up to getResponseTimeoutMillis (2000 ms), longer than the 300 ms detection
         * wait.
         */
        @Override
        public void cancelDetect(Device2 device) throws Exception {
            if (device != null) {
                device.execute(new StopCommand(), getResponseTimeoutMillis());
            }
        }

        @Override
        public long getIntervalMillis() {
            return 3000;
        }

        @Override
        public long getTimeoutMillis() {
            return 300;
        }

        @Override
        public long getResponseTimeoutMillis() {
            return 2000;
        }

        @Override
        public long getRetryIntervalMillis() {
            return 200;
        }

    }

}
