package unnamed;

/**
 * @ClassName UsbState
 * USB状态
 */
public enum UsbState {
	/**
	 * USB线未插入
	 */
	USB_UNPLUGGED,
	/**
	 * USB线已插入
	 */
	USB_PLUGGED
}
