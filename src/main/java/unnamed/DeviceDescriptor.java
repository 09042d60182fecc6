/*
 * Describes a device by its connector type, named string properties and the set of module names it
 * offers.
 */
package unnamed;

import java.util.Set;

public interface DeviceDescriptor {

    ConnectorType getConnectorType();

    String getProperty(String name);

    /**
     * @return 设备的模块列表
     */
    Set<String> getFeatures();
}
