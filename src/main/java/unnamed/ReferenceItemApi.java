package unnamed;

import com.gartenix.quicka.common.ServerSettings;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ReferenceItemApi {
    private String key;
    private String value;

    public ReferenceItemApi(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public void sendReferenceRequest() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(ServerSettings.url("http://203.0.113.62:81/portal/api"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            StringBuffer buffer = new StringBuffer();
            buffer.append("json").append("=").
                    append("{\"n\":\"ReferenceItemList\",\"q\":{\"a\":100}}");
            byte[] data = buffer.toString().getBytes();
            try (OutputStream os = connection.getOutputStream()) {
                os.write(data);
            }
            //得到输入流
            InputStream is = connection.getInputStream();
            System.out.println("=============================");
            String temp = new String(StreamUtils.readBytes(is), "utf-8");
            System.out.println(temp);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
