/*
 * Posts only the session id to the province query and returns HttpUtil.post's result, or null when
 * anything throws; the id is sent unencoded.
 */
package unnamed;

public class ProvinceApi {
    public String queryProvinces(String sessionId) {
        String temp = null;
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append("sessionid").append("=").append(sessionId);

            byte[] data = buffer.toString().getBytes();
            temp = HttpUtil.post(com.gartenix.quicka.common.ServerSettings.url("https://www.service.example/portal/yibao/queryProvince"), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
}
