/*
 * Receives an outcome with message, report status and report HTML.
 */
package unnamed;

public interface ReportCallback2 {
    void onResult(boolean success, String message, CreditReportManager.ReportStatus status, String reportHtml);
}
