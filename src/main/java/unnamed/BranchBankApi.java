package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class BranchBankApi{
    public String queryBranchBanks(String sessionId, String bankCode, String province, String city, String keyword){
        String temp = null;
        try {
            URL url = new URL(com.gartenix.quicka.common.ServerSettings.url("http://www.service.example/portal/yibao/queryBranchBank"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);

            StringBuffer buffer = new StringBuffer();
            buffer.append("sessionid").append("=")
                    .append(sessionId).append("&")
                    .append("bankCode").append("=")
                    .append(bankCode).append("&")
                    .append("province").append("=")
                    .append(province).append("&")
                    .append("city").append("=")
                    .append(city).append("&")
                    .append("key").append("=")
                    .append(URLEncoder.encode(keyword, "utf-8"));

            byte[] data = buffer.toString().getBytes();
            try {
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(data);
                }
                //得到输入流
                InputStream is = connection.getInputStream();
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
