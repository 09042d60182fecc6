package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class BankCityApi {
    public String queryBankCities(String sessionId, String bankCode, String province) {
        String temp = null;
        try {
            URL url = new URL(com.gartenix.quicka.common.ServerSettings.url("http://www.service.example/portal/yibao/queryBankCity"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);

            StringBuffer buffer = new StringBuffer();
            buffer.append("sessionid").append("=")
                    .append(URLEncoder.encode(sessionId, "utf-8")).append("&")
                    .append("bankCode").append("=")
                    .append(URLEncoder.encode(bankCode, "utf-8")).append("&")
                    .append("province").append("=")
                    .append(URLEncoder.encode(province, "utf-8"));

            byte[] data = buffer.toString().getBytes("utf-8");
            OutputStream os = connection.getOutputStream();
            try {
                os.write(data);
            } finally {
                os.close();
            }
            //得到输入流
            InputStream is = connection.getInputStream();
            try {
                byte[] result = StreamUtils.readBytes(is);
                temp = new String(result, "utf-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
}
