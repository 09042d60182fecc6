/*
 * Kinds of connection a device can use, as returned by DeviceDescriptor.getConnectorType.
 */
package unnamed;

/**
 * 设备连接类型
 */
public enum ConnectorType {
    AUDIOINOUT_V100, BLUETOOTH_V100, USB_V100, IM81CONNECTOR_V100, SELFDEFINED;
}
