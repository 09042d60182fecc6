package unnamed;

/**
 * Event for consuming from {@link BarcodeScanner} to its Callback.
 */
public class ScanEvent extends TradeResult {
    /**
     * Set only by the success constructor; a failed scan leaves it null.
     */
    public String code;

    /**
     * 用于扫码成功后，创建 {@link ScanEvent} 对象
     *
     * @param code 扫码获得的内容
     */
    public ScanEvent(String code) {
        super("EVENT_SCANNER_FINISH", Status.SUCCESS, null);
        this.code = code;
    }

    /**
     * 用于扫码失败后，创建 {@link ScanEvent} 对象
     *
     * @param cause 导致扫码失败的异常
     */
    public ScanEvent(Throwable cause) {
        super("EVENT_SCANNER_FINISH", Status.FAILED, cause);
    }

    /**
     * 获取扫码内容
     *
     * @return 扫码的结果数据
     */
    public String getCode() {
        return code;
    }
}
