/*
 * Compile-time constants for the report SDK: server address, version tag, request codes,
 * preference keys, network timeouts and mode flags. AppUtils2.getVersion joins reportTag and
 * versionName.
 */
package unnamed;

public class ReportConfig {
    public static final String serverUrl = "http://credit.example";
    public static final String reportTag = "report_AndroidV";
    public static final boolean logEnabled = false;
    public static final int loginRequestCode = 52;
    public static final int reportRequestCode = 53;
    public static final String msgCodeNotReceiveKey = "MsgCodeNotReceive";
    public static final String displayReportKey = "display_report";
    public static final int connectTimeout = 15000;
    public static final int readTimeout = 20000;
    public static final boolean debugMode = true;
    public static final boolean releaseMode = false;
    public static final String versionName = "V1.3.3690";
}
