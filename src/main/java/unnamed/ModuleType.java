/*
 * Kinds of device module, each holding a Chinese description that toString returns instead of the
 * constant name. COMMON_NCCARD and COMMON_RFCARD share the same description text, so toString
 * cannot tell them apart; compare the constants or name() instead.
 */
package unnamed;

/**
 * @ClassName ModuleType
 * 模块类型枚举
 */
public enum ModuleType {
	/**
	 * 通用液晶设备
	 */
	COMMON_LCD("通用液晶设备"),
	/**
	 * 通用键盘输入设备
	 */
	COMMON_KEYBOARD("通用键盘输入设备"),
	/**
	 * 通用PIN输入设备
	 */
	COMMON_PININPUT("通用PIN输入设备"),
	/**
	 * 通用文件IO
	 */
	COMMON_FILEIO("通用文件IO"),
	/**
	 * 通用存储模块
	 */
	COMMON_STORAGE("通用存储模块"),
	/**
	 * 通用刷卡模块
	 */
	COMMON_SWIPER("通用刷卡模块"),
	/**
	 * 通用IC卡模块
	 */
	COMMON_ICCARD("通用IC卡模块"),
	/**
	 * 通用非接卡模块
	 */
	COMMON_NCCARD("通用非接卡模块"),
	/**
	 * 通用非接卡模块
	 */
	COMMON_RFCARD("通用非接卡模块"),
	/**
	 * 通用设备外部安全认证模块 
	 */
	COMMON_SECURITY("通用设备外部安全认证模块"),
	/**
	 * 通用打印机
	 */
	COMMON_PRINTER("通用打印机"),
	/**
	 * 通用EMV流程处理
	 */
	COMMON_EMV("通用EMV流程处理"),
	/**
	 * QPBOC流程处理
	 */
	COMMON_QPBOC("QPBOC流程处理"),
	/**
	 * 通用扫描头
	 */
	COMMON_SCANNER("通用扫描头"),
	/**
	 * 通用蜂鸣器
	 */
	COMMON_BUZZER("通用蜂鸣器"),
	/**
	 * 通用指示灯 
	 */
	COMMON_INDICATOR_LIGHT("通用指示灯"),
	/**
	 * 通用读卡设备
	 */
	COMMON_CARDREADER("通用读卡设备")	;
	
	private String description;
	
	private ModuleType(String description) {
		this.description=description;
	}
	
	/**
	 * Because of this override, string concatenation and logging show the description rather than
	 * a name like COMMON_LCD.
	 */
	@Override
	public String toString() {
	    return description;
	}
}
