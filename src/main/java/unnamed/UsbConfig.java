/*
 * Describes a USB_V100 connector with no parameters: every property lookup and the feature set
 * return null.
 */
package unnamed;

import java.util.Set;

public class UsbConfig implements DeviceDescriptor
{

    @Override
    public ConnectorType getConnectorType()
    {
        return ConnectorType.USB_V100;
    }

    @Override
    public String getProperty(String key)
    {
        return null;
    }

    @Override
    public Set<String> getFeatures()
    {
        return null;
    }
}
