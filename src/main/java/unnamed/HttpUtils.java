/*
 * Blocking HTTP GET and form POST helpers built on the Apache HttpClient. Each call resolves the
 * given path through ServerSettings.url, reads the whole response body with StreamUtils.readBytes
 * and decodes it in the caller's encoding. Every exception is caught and printed, so callers get
 * null instead of an error.
 */
package unnamed;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtils {


    @SuppressWarnings("deprecation")
    public static String httpGet(String url, String encoding) {
        String page = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpGet httpGet = new HttpGet(com.gartenix.quicka.common.ServerSettings.url(url));
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                byte[] result = StreamUtils.readBytes(is);
                // With encoding "UTF-8" the bytes become text; an unsupported encoding name
                // throws, the exception is caught, and the method returns null.
                page = new String(result, encoding);
            } finally {
                // Shutting down the connection manager in finally releases the client's
                // connections whether the request succeeded or threw.
                httpClient.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            System.out.println("Exception");
            e.printStackTrace();
        }

        return page;
    }

    public static String httpPost(String url, List<BasicNameValuePair> params, String encoding) {
        String result = null;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(com.gartenix.quicka.common.ServerSettings.url(url));
            // Form parameters are always encoded as UTF-8; the encoding argument only decodes the
            // response.
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse response = client.execute(post);
            InputStream is = response.getEntity().getContent();
            byte[] bytes = StreamUtils.readBytes(is);
            result = new String(bytes, encoding);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
