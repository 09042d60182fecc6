package unnamed;

/**
 * Printer status enumeration.
 */
public enum PrinterStatus {
    /**
     * Printing device is available.
     */
    NORMAL("正常"),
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
    BUSY("打印机忙");

    /**
     * Label returned by toString. Four of these states carry the same labels as the same-named
     * PrintResult constants.
     */
    private String label;

    private PrinterStatus(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
