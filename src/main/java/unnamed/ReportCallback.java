package unnamed;

/**
 * ReportCallback - 报告结果对外回调
 *
 */
public interface ReportCallback {

    /**
     * 报告状态
     */
    public enum ReportStatus {

        /**
         * This enum is separate from CreditReportManager.ReportStatus, which the internal handlers
         * use.
         */
        KC_PCR_REPORT_DATA_EXCEPTION, // 报告数据异常
        KC_PCR_NONE_REPORT, // 无报告数据
        KC_PCR_REPORT_CREATING, // 报告数据生成中
        KC_PCR_NONE_CREDIT_INFO, // 尚未收录足够信息
        KC_PCR_CANCEL, // 流程被取消
    }

    /**
     * 报告状态回调
     *
     * @param status
     */
    public void onStatus(ReportStatus status);

    /**
     * 报告数据回调
     *
     * @param reportData 报告json串
     */
    public void onReportData(String reportData);

}
