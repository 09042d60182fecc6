/*
 * Singleton that sends two signed report requests: one for the report URL and one for the report
 * HTML. It sends them only when the stored report status is LOGGED_REPORT_OLD; in any other status
 * the listener fails at once. Each request is built from the stored app key, auth id, device id,
 * id number and the last timestamp saved for that kind of request, then added to the shared
 * request queue. The matching callback handles the reply and saves the new timestamp.
 * writeTestFile dumps text into the app's files directory.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ReportManager {

    private static ReportManager instance;

    /**
     * Created on the first call and reused after that.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    private ReportManager() {
    }

    /**
     * 查询征信报告的url，需要传递时间戳
     * @param context {@link android.content.Context}
     * @param listener {@link ReportListener} 请求回调监听
     */
    public void requestReport(final Context context, final ReportListener listener) {
        SdkDataStore.ReportStatus reportStatus = SdkDataStore.getReportStatus(context);
        if(SdkDataStore.ReportStatus.LOGGED_REPORT_OLD == reportStatus) {
            String appKey = SdkDataStore.getAppKey(context);
            String authId = SdkDataStore.getAuthId(context);
            String deviceId = AppUtils2.getDeviceId(context);
            String idCard = LoginInfoStore.getIdNumber(context);
            // "0" until a URL reply has been saved, so the first request sends "0".
            String timeStamp = ReportPrefs.getUrlTimeStamp(context);
            NetCallback callback = new ReportUrlCallback(ReportManager.this, listener, context);
            NetRequest request = SignedRequests.reportHtmlUrlRequest(callback, appKey, authId, deviceId, idCard, timeStamp);
            // Returns at once; the listener is called later from ReportUrlCallback.onResponse.
            RequestManager.getInstance().getQueue().add(request);
        } else {
            if(listener != null) {
                // The message reads "not logged in or no report yet".
                listener.onFailure("未登录或暂无报告！");
            }
        }
    }

    /**
     * 请求征信报告的内容，需要传递时间戳，返回内容为空时使用本地缓存的征信报告
     * @param context {@link android.content.Context}
     * @param listener {@link ReportListener} 请求回调监听
     */
    public void requestHtmlReport(final Context context, final ReportListener listener) {
        SdkDataStore.ReportStatus reportStatus = SdkDataStore.getReportStatus(context);
        if(SdkDataStore.ReportStatus.LOGGED_REPORT_OLD == reportStatus) {
            String appKey = SdkDataStore.getAppKey(context);
            String authId = SdkDataStore.getAuthId(context);
            String deviceId = AppUtils2.getDeviceId(context);
            String idCard = LoginInfoStore.getIdNumber(context);
            // A separate timestamp from the URL one, so the two requests track their own last
            // reply independently.
            String timeStamp = ReportPrefs.getHtmlTimeStamp(context);
            NetCallback callback = new ReportHtmlCallback(ReportManager.this, listener, context);
            NetRequest request = SignedRequests.reportOriginalHtmlRequest(callback, appKey, authId, deviceId, idCard, timeStamp);
            RequestManager.getInstance().getQueue().add(request);
        } else {
            if(listener != null) {
                listener.onFailure("未登录或暂无报告！");
            }
        }
    }


    /**
     * 将内容写入应用私有目录下的test.txt
     */
    static void writeTestFile(String content){
        Context context = CreditReportSdk.getInstance().getContext();
        if (context == null) {
            return;
        }
        // Lives in the app-private files directory; does nothing if the SDK has no context yet.
        File file = new File(context.getFilesDir(), "test.txt");
        if (!file.exists()){
            try{
                file.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
                return;
            }
        }
        FileOutputStream fos = null;
        try{
            byte[] bytes = content.getBytes();
            // Opening without append truncates the file, so each call replaces the previous
            // content.
            fos = new FileOutputStream(file);
            fos.write(bytes, 0, bytes.length);
            fos.flush();
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            // Closes the stream even when the write failed; a close error is only printed.
            if (fos != null){
                try{
                    fos.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }
}
