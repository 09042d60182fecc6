/*
 * Fetches card money information with a GET request that carries the session token, and returns
 * the body decoded as UTF-8, or null if opening, reading or decoding throws.
 */
package unnamed;

import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.common.ServerSettings;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CardMoneyApi {
    public String queryCardMoneyInfo() {
        String temp = null;
        try {
            URL url = new URL(ServerSettings.url("https://www.service.example/portal/salesman/queryCardMoneyInfo?sessionid=" + MApplication.getSessionToken()));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            // An error status code makes getInputStream throw, which also leads to the null
            // result.
            InputStream is = connection.getInputStream();
            //将字节码转成字符串
            byte[] date =  StreamUtils.readBytes(is);
            temp = new String(date,"utf-8");
        }catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
}
