package unnamed;

/**
 * The print result of a print job.
 */
public enum PrintResult {
    /**
     * Print operation succeed.
     */
    SUCCESS("打印成功"),

    /**
     * The data to print is not valid.
     */
    DATA_ERROR("打印数据解析错误"),

    /**
     * General error.
     */
    GENERAL_ERROR("通用错误"),

    /**
     * Printer does not have paper.
     */
    OUTOF_PAPER("缺纸"),

    /**
     * Printer is not working because of high temperature.
     */
    HEAT_LIMITED("超温"),

    /**
     * Failed to read or write flash.
     */
    FLASH_READWRITE_ERROR("闪存读写错误"),

    /**
     * Printer is busy.
     */
    BUSY("打印机忙"),

    /**
     * MAC checksum error
     */
    MAC_ERROR(" MAC校验错误"),

    /**
     * Wrong algorithm identification
     */
    ALGORITHM_ERROR("错误算法标识"),

    /**
     * Wrong key ID
     */
    KEY_ERROR("错误密钥ID"),

    /**
     * Wrong working key length
     */
    KEY_LENGTH_ERROR("错误工作密钥长度");

    /**
     * toString returns this message instead of the constant name. Several messages match the
     * labels of the same-named PrinterStatus constants.
     */
    private String message;

    private PrintResult(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
