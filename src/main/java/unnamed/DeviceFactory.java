package unnamed;

import android.content.Context;

/**
 * @ClassName DeviceFactory
 * 创建设备的抽象工厂
 */
public interface DeviceFactory {
	/**
	 * 该工厂可以创建连接器类型
	 * 
	 * @return
	 */
	public ConnectorType[] getSupportedCards();

	/**
	 * 该工厂是否能创建某接口类型的连接器
	 * 
	 * @param connectorType
	 * @return
	 */
	public boolean supports(ConnectorType connectorType);

	/**
	 * Unlike createDeviceWithCallbacks, this form has no callback for
	 * DeviceOperationCodedException. Both may throw any checked exception.
	 */
	public Device createDevice(Context context,
			DeviceDescriptor deviceDescriptor,
			Callback<DeviceOperationResult> callback) throws Exception;

	/**
	 * 创建设备
	 * 
	 * @param mainContext
	 * @param deviceDescriptor
	 * @param deviceOpences
	 * @param deviceExcedCallback0
	 * @return
	 */
	public Device createDeviceWithCallbacks(
			Context mainContext,
			DeviceDescriptor deviceDescriptor,
			Callback<DeviceOperationResult> deviceOpences,
			Callback<DeviceOperationCodedException> deviceExcedCallback0)
			throws Exception;

	/**
	 * @return the majorVersion
	 */
	public int getMajorVersion();

	/**
	 * @return the minorVersion
	 */
	public int getMinorVersion();
}
