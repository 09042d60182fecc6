/*
 * Failed device operation result with an integer code. The constructor wraps the code in a
 * CodedException with a fixed message and passes it on as the cause, so the result is marked
 * FAILED.
 */
package unnamed;

/**
 * @ClassName DeviceOperationCodedException
 * 设备操作失败异常的基类
 */
public class DeviceOperationCodedException extends DeviceOperationResult {
	private int code;

	public DeviceOperationCodedException(Device device, String data0, int code) {
		super(device, data0, new CodedException(code, "device operation failed"));
		this.code = code;
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

}
