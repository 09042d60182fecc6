/*
 * Base task holding one request's parameters and a shared HttpRequester; sendRequest sends a POST
 * for mode 0 and a GET otherwise, returning the response bytes or null when anything throws.
 * Subclasses override execute, which does nothing here, and decide what to do with the result.
 */
package unnamed;

import android.content.Context;

import com.amap.api.navi.h;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;

public class NetworkRequestTask extends BackgroundTask {
    public h engine;
    String url = null;
    int requestMode = 0;
    String requestParams = null;
    int requestCode = 0;
    int retryCount = 0;
    byte[] body = null;
    HttpRequester httpClient = null;
    Context context = null;

    @Override
    public void execute() {
    }

    public byte[] sendRequest() {
        Map<String, String> headers = new HashMap<>();
        HttpRequestData requestData = new HttpRequestData();
        byte[] result = null;

        try {
            if (requestMode == 0) {
                headers.clear();
                // requestParams holds up to two "name:value" header lines
                if (requestParams != null) {
                    // At least two newline-separated lines are needed: with one line no header is
                    // set, and lines past the second are ignored.
                    String[] parts = requestParams.split("\n");
                    if (parts != null && parts.length > 1) {
                        // Each line splits on every colon and only the first two pieces are used,
                        // so Accept:gzip gives Accept=gzip, while Host:a:80 gives Host=a.
                        String[] kv1 = parts[0].split(":");
                        if (kv1 != null && kv1.length > 1) {
                            headers.put(kv1[0], kv1[1]);
                        }

                        String[] kv2 = parts[1].split(":");
                        if (kv2 != null && kv2.length > 1) {
                            headers.put(kv2[0], kv2[1]);
                        }
                    }
                }

                requestData.setHeaders(headers);
                requestData.setUrl(this.url);
                requestData.setProxy(ProxyHelper.getProxy(this.context));
                // The POST body is the raw byte array given to the constructor.
                ByteArrayEntity bae = new ByteArrayEntity(this.body);
                requestData.setBody(bae);
                result = this.httpClient.post(requestData);
            } else {
                requestData.setUrl(this.url);
                requestData.setProxy(ProxyHelper.getProxy(this.context));
                // A GET carries no headers or body, only URL and proxy.
                result = this.httpClient.get(requestData);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }

    public NetworkRequestTask(h engine, Context context, String url, int requestMode, String requestParams, int requestCode, int retryCount, byte[] body, int extra) {
        this.engine = engine;
        this.url = url;
        this.requestMode = requestMode;
        this.requestParams = requestParams;
        this.requestCode = requestCode;
        this.retryCount = retryCount;
        this.body = body;
        // getInstance(false) is fetched once per task at construction.
        this.httpClient = HttpRequester.getInstance(false);
        this.context = context;
    }
}
