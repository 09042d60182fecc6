/*
 * Posts the session id and a province code to the city query and returns HttpUtil.post's result,
 * or null on failure; the values are neither URL-encoded nor tied to a fixed charset.
 */
package unnamed;

public class CityApi {
    public String queryCities(String sessionId, String provinceCode) {
        String temp = null;
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append("sessionid").append("=")
                    .append(sessionId)
                    .append("&")
                    .append("provinceCode").append("=").append(provinceCode);

            byte[] data = buffer.toString().getBytes();
            temp = HttpUtil.post(com.gartenix.quicka.common.ServerSettings.url("https://www.service.example/portal/yibao/queryCity"), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
}
