package unnamed;

import android.content.Context;

/**
 * Connection to one card reader: set up with a device factory, connected, used and disconnected,
 * with the state it is in.
 */
public interface SecurityProvider {
    enum State {
        NOT_INIT, CONNECTING, CONNECTED, DISCONNECTING, DISCONNCECTED
    }

    void init(Context context, DeviceFactory driver, DeviceDescriptor descriptor, Callback<DeviceOperationResult> eventHandler);

    void init(Context context, String driverclass, DeviceDescriptor descriptor, Callback<DeviceOperationResult> eventHandler);

    void connect() throws Exception;

    Device getDevice();

    void disconnect();

    void reset();

    State getState();

    int getMajorVersion();

    int getMinorVersion();
}
