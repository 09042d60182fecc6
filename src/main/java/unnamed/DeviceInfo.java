package unnamed;

/**
 * @ClassName DeviceInfo
 * 设备信息描述
 */
public interface DeviceInfo {
	/**
	 * 固件版本
	 * 
	 * @return 固件版本号
	 */
	public String getFirmwareVersion();

	/**
	 * 硬件版本
	 * 
	 * @return 硬件版本号
	 */
	public String getHardwareVersion();

	/**
	 * 序列号 SN
	 * 
	 * @return 序列号 SN
	 */
	public String getSerialNumber();

	/**
	 * 设备ID
	 * 
	 * @return 设备ID
	 */
	public String getDeviceId();

	/**
	 * 生产商
	 * 
	 * @return 生产商
	 */
	public String getManufacturer();

	/**
	 * 内核版本
	 * 
	 * @return
	 */
	public String getKernelVersion();

	/**
	 * 启动版本
	 * 
	 * @return
	 */
	public String getBootVersion();

	/**
	 * 应用程序版本
	 * 
	 * @return
	 */
	public String getAppVersion();

	/**
	 * 设备型号
	 * 
	 * @return
	 */
	public DeviceModel getModel();

	/**
	 * 软件接口版本号
	 * 
	 * @return
	 */
	public String getSdkVersion();

	/**
	 * 是否带有安全密码输入模块
	 * 
	 * @return
	 */
	public boolean hasPinPad();

	/**
	 * 是否启用刷卡模块
	 * 
	 * @return
	 */
	public boolean isCardReaderEnabled();

	/**
	 * 是否启用打印机模块
	 * 
	 * @return
	 */
	public boolean isPrinterEnabled();

	/**
	 * 是否启用键盘模块
	 * 
	 * @return
	 */
	public boolean isKeyboardEnabled();

	/**
	 * 是否启用了LCD显示模块
	 * 
	 * @return
	 */
	public boolean isLcdEnabled();

	/**
	 * 是否启用了摄像头模块
	 * 
	 * @return
	 */
	public boolean isScannerEnabled();

	/**
	 * 是否启用了蜂鸣器模块
	 * 
	 * @return
	 */
	public boolean isBuzzerEnabled();

	/**
	 * 是否启用了指示灯模块
	 * 
	 * @return
	 */
	public boolean isIndicatorEnabled();


	/**
	 * 是否连接到设备管理终端
	 * 
	 * @return
	 */
	public boolean isUsbConnected();

	/**
	 * 正在使用加密固件
	 * 
	 * @return
	 */
	public boolean isEncrypted();

	/**
	 * 正在使用安全启动
	 * 
	 * @return
	 */
	public boolean isSecureBoot();

	/**
	 * 正在使用调试模式
	 * 
	 * @return
	 */
	public boolean isDebugMode();

	/**
	 * 设备防拆后是否发生过篡改
	 * 
	 * @return
	 */
	public boolean isTamperDetected();

	/**
	 * 获取设备证书数据
	 * 
	 * @return
	 */
	public byte[] getDeviceCertificate();

}
