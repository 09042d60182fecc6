package unnamed;

/**
 * @ClassName DeviceModel
 * 设备类型
 */
public enum DeviceModel {

	ME30,
	ME31,
	ME11,
	IM81,
	ME30S,
	ME30C,
	ME31_NEW,

	/**
	 * Inserting a constant before this shifts ordinal() of every later value.
	 */
	UNKNOWN

}
