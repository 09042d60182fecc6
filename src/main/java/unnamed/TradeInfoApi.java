package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TradeInfoApi {
    public static String queryTradeInfo(String sessionid, String pageIndex, String startDate, String endDate) {
        String temp = null;
        try {
            URL url = new URL(com.gartenix.quicka.common.ServerSettings.url("http://www.service.example/portal/yibao/queryTradeInfo"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);

            StringBuffer buffer = new StringBuffer();
            buffer.append("sessionId").append("=")
                    .append(sessionid).append("&")
                    .append("pageIndex").append("=")
                    .append(pageIndex).append("&")
                    .append("startDate").append("=")
                    .append(startDate).append("&")
                    .append("endDate").append("=")
                    .append(endDate);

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
