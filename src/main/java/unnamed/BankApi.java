/*
 * Fetches the bank list with a GET request that carries the current session token, and returns the
 * response body as a UTF-8 string, or null when any step throws.
 */
package unnamed;

import com.gartenix.quicka.common.MApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BankApi {
    public String queryBanks() {
        String temp = null;
        HttpURLConnection connection = null;
        try {
            // The token goes into the query unencoded, and the full address passes through
            // ServerSettings.url before the connection opens.
            URL url = new URL(com.gartenix.quicka.common.ServerSettings.url("https://www.service.example/portal/yibao/queryBank?sessionid=" + MApplication.getSessionToken()));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            // HttpURLConnection throws here for error status codes, which lands in the catch and
            // yields null.
            InputStream is = connection.getInputStream();
            byte[] data = StreamUtils.readBytes(is);
            temp = new String(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return temp;
    }
}
