/*
 * Fetches HTTP responses as strings. httpGet and httpPost use the Apache DefaultHttpClient and log
 * the URL or reply. On any exception they print the stack trace and return null. post uses
 * HttpURLConnection and lets IOException reach the caller. Each method reads the whole body into
 * memory with StreamUtils.readBytes before decoding it.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtil {
    /**
     * 发送GET请求, 返回字符串
     */
    public static String httpGet(String url, String utf) {
        String json = null;
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            Log.i("HttpUtil", url);
            HttpResponse response = client.execute(new HttpGet(url));
            InputStream in = response.getEntity().getContent();
            byte[] bytes = StreamUtils.readBytes(in);
            json = new String(bytes, utf);
            Log.i("HttpUtil", "json " + json);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether execute succeeded or threw, so the client's connections are released
            // before json is returned; json is still null if anything failed.
            client.getConnectionManager().shutdown();
        }
        return json;
    }

    /**
     * 通过参数列表设置httppost的参数, 返回字符串
     */
    public static String httpPost(String url, List<BasicNameValuePair> params, String utf) {
        String result = null;
        try {
            // 1.建立客户端
            DefaultHttpClient client = new DefaultHttpClient();
            // 2.建立Post连接地址
            HttpPost httpPost = new HttpPost(url);
            // 3.设置参数
            UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(params, "utf-8");
            // Form fields are always encoded as UTF-8; the utf argument only decodes the reply
            // below.
            httpPost.setEntity(encodedFormEntity);
            // 4.获取服务器端的响应
            HttpResponse response = client.execute(httpPost);
            InputStream in = response.getEntity().getContent();
            byte[] bytes = StreamUtils.readBytes(in);
            result = new String(bytes, utf);
            Log.i("HttpUtil", result);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts data to url and returns the reply decoded as UTF-8. Unlike the methods above it
     * throws on failure. The streams are closed and the connection is released either way.
     */
    static String post(String url, byte[] data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The try-with-resources closes the request body stream once data is written, before
            // the reply is requested.
            try (OutputStream os = connection.getOutputStream()) {
                os.write(data);
            }
            // getInputStream throws for error status codes such as 404 or 500, so those reach the
            // caller as IOException after disconnect runs in finally.
            return new String(StreamUtils.readBytes(connection.getInputStream()), "utf-8");
        } finally {
            connection.disconnect();
        }
    }
}
