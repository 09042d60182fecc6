/*
 * Request task whose execute sends the request itself rather than calling sendRequest: mode 0
 * POSTs the body with a fixed header set including a signature and the API key, and any other mode
 * GETs the URL. The response is discarded and an SdkException is only printed.
 */
package unnamed;

import android.content.Context;

import com.amap.api.navi.h;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;

public class NaviRequestTask extends NetworkRequestTask {
    String signature = null;

    @Override
    public void execute() {
        Map<String, String> headers = new HashMap<>();
        HttpRequestData requestData = new HttpRequestData();
        if (requestMode == 0) {
            headers.clear();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            headers.put("Accept-Encoding", "gzip");
            headers.put("Connection", "Keep-Alive");
            headers.put("User-Agent", "AMAP SDK Android NAVI 1.1.2");
            // signature was computed in the constructor from requestParams, so it is ready before
            // execute runs on a pool thread.
            headers.put("X-INFO", signature);
            headers.put("ia", "1");
            headers.put("ec", "1");
            // The key is looked up from this task's context on each execution.
            headers.put("key", AppKeyHelper.getApiKey(context));
            requestData.setHeaders(headers);
            requestData.setUrl(this.url);
            ByteArrayEntity bae = new ByteArrayEntity(body);
            requestData.setBody(bae);
            requestData.setProxy(ProxyHelper.getProxy(this.context));

            try {
                this.httpClient.post(requestData);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        } else {
            requestData.setUrl(this.url);
            requestData.setProxy(ProxyHelper.getProxy(this.context));

            try {
                this.httpClient.get(requestData);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        }

    }

    public NaviRequestTask(h engine, Context context, String url, int requestMode, String requestParams, int requestCode, int retryCount, byte[] body, int extra) {
        super(engine, context, url, requestMode, requestParams, requestCode, retryCount, body, extra);
        SdkInfo sdkInfo = null;

        try {
            // If building SdkInfo throws, sdkInfo stays null and XInfoBuilder still receives it.
            sdkInfo = (new SdkInfo.Builder("navi", "V1.1.2", "AMAP SDK Android NAVI 1.1.2")).setReportConfig(SdkLogger.getReportConfig()).build();
        } catch (SdkException e) {
            e.printStackTrace();
        }

        HashMap<String, String> infoParams = new HashMap<>();
        // The request params become the single act entry in the signature inputs.
        infoParams.put("act", requestParams);
        this.signature = XInfoBuilder.build(this.context, sdkInfo, infoParams);
    }
}
