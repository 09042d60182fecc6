package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CountryApi{
    public String queryCountries(String sessionId, String provinceCode, String cityCode){
        String temp = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(com.gartenix.quicka.common.ServerSettings.url("http://www.service.example/portal/yibao/queryCountry"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            StringBuffer buffer = new StringBuffer();
            buffer.append("sessionid").append("=")
                    .append(sessionId).append("&")
                    .append("provinceCode").append("=")
                    .append(provinceCode).append("&")
                    .append("cityCode").append("=")
                    .append(cityCode);

            byte[] data = buffer.toString().getBytes();
            OutputStream os = connection.getOutputStream();
            os.write(data);
            os.close();
            //得到输入流
            InputStream is = connection.getInputStream();
            byte[] result = StreamUtils.readBytes(is);
            is.close();
             temp = new String(result,"utf-8");

        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return temp;
    }
}
