/*
 * Descriptor for the IM81CONNECTOR_V100 connector. Its string properties are built from fixed
 * serial defaults in an instance initializer and are read by K21DeviceFactory: port 30, 115200
 * baud and a packed line-configuration string.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class K21Config implements DeviceDescriptor
{
    Map<String, String> params = new HashMap<String, String>();

    private int port = 30;
    private int baudRate = 115200;
    private int dataBits = 8;
    private boolean dtrEnabled = false;
    private Parity parity = Parity.None;
    private StopBits stopBits = StopBits.One;
    private boolean rtsEnabled = false;

    {
        params.put(K21DeviceFactory.PORT_KEY, Integer.toString(port));
        params.put(K21DeviceFactory.BAUDRATE_KEY, Integer.toString(baudRate));
        // Packs data bits, parity and stop bits, then Y or N for RTS and for DTR, into one string
        // with no separators.
        String config =
            MessageFormat.format("{0}{1}{2}{3}{4}",dataBits, parity, stopBits, rtsEnabled ? "Y" : "N",
                dtrEnabled ? "Y" : "N");
        params.put(K21DeviceFactory.CONFIG_KEY, config);
    }

    public K21Config()
    {

    }

    @Override
    public ConnectorType getConnectorType() {
        return ConnectorType.IM81CONNECTOR_V100;
    }

    @Override
    public String getProperty(String key) {
        return params.get(key);
    }

    /**
     * The feature set is the key set of the property map: port, baud rate and config.
     */
    @Override
    public Set<String> getFeatures() {
        return params.keySet();
    }
}
