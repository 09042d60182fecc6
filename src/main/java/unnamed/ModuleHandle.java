package unnamed;

/**
 * @ClassName ModuleHandle
 * 模块句柄接口 
 * 每一个模块开启后都会获取一个句柄 ，您可以通过它来获取模块信息，关闭模块
 */
public interface ModuleHandle {
	/**
	 * 获取模块类型
	 * @return
	 */
	public ModuleType getModuleType();

	/**
	 * 获取模块名称
	 * @return
	 */
	public String getName();

	/**
	 * 模块是否已开启
	 * @return
	 */
	public boolean isOpen();
	
	/**
	 * 获取所属设备对象
	 * @return
	 */
	public Device getDevice();
	
	/**
	 * 获取模块版本
	 * @return
	 */
	public String getVersion();
}
