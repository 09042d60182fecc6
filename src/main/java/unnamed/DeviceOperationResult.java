package unnamed;

/**
 * @ClassName DeviceOperationResult
 * 设备操作相关接口返回结果的基类
 */
public class DeviceOperationResult extends TradeResult {

    /**
     * @param device       操作的设备
     * @param alternateTag 后续操作需要用到的标记
     */
    public DeviceOperationResult(Device device, String alternateTag) {
        // Constructors without an error report SUCCESS with a null error. Those taking an error
        // report FAILED.
        super(device, alternateTag, TradeResult.Status.SUCCESS, null);
    }

    /**
     * @param device       操作的设备
     * @param alternateTag 后续操作需要用到的标记
     * @param error        失败原因
     */
    public DeviceOperationResult(Device device, String alternateTag,
                                 Throwable error) {
        super(device, alternateTag, TradeResult.Status.FAILED, error);
    }

    /**
     * @param alternateTag 后续操作需要用到的标记
     */
    public DeviceOperationResult(String alternateTag) {
        // The forms without a device call the three-argument TradeResult constructor, with the
        // same status rule.
        super(alternateTag, TradeResult.Status.SUCCESS, null);
    }

    /**
     * @param alternateTag 后续操作需要用到的标记
     * @param error        失败原因
     */
    public DeviceOperationResult(String alternateTag, Throwable error) {
        super(alternateTag, TradeResult.Status.FAILED, error);
    }
}
