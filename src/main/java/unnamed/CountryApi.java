/*
 * Posts the session id, province code and city code to the country query, and returns
 * HttpUtil.post's result, or null when anything throws.
 */
package unnamed;

public class CountryApi{
    public String queryCountries(String sessionId, String provinceCode, String cityCode){
        String temp = null;
        try {
            StringBuffer buffer = new StringBuffer();
            // Values are joined without URL encoding, a null one is appended as the text "null",
            // and getBytes uses the platform default charset.
            buffer.append("sessionid").append("=")
                    .append(sessionId).append("&")
                    .append("provinceCode").append("=")
                    .append(provinceCode).append("&")
                    .append("cityCode").append("=")
                    .append(cityCode);

            byte[] data = buffer.toString().getBytes();
            temp = HttpUtil.post(com.gartenix.quicka.common.ServerSettings.url("https://www.service.example/portal/yibao/queryCountry"), data);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
}
