/*
 * Success passes a report HTML string or URL; failure passes a message.
 */
package unnamed;

/**
 * 请求征信报告网络请求回调监听
 */
public interface ReportListener {
    void onSuccess(String reportHtmlOrUrl);
    void onFailure(String errorMessage);
}
