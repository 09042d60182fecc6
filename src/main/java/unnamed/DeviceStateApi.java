package unnamed;

import com.gartenix.quicka.common.ServerSettings;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DeviceStateApi {
    public String queryDeviceState(String sessionId, String deviceSn) {
        String temp = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(ServerSettings.url("http://www.service.example/portal/yibao/queryDeviceState"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            StringBuffer buffer = new StringBuffer();
            buffer.append("sessionId").append("=")
                    .append(sessionId).append("&")
                    .append("deviceSn").append("=")
                    .append(deviceSn);

            byte[] data = buffer.toString().getBytes();
            try (OutputStream os = connection.getOutputStream()) {
                os.write(data);
            }
            //得到输入流
            InputStream is = connection.getInputStream();
            byte[] result = StreamUtils.readBytes(is);
            temp = new String(result, "utf-8");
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
