/*
 * Posts a UTF-8 form with the session id, bank code and province to the bank-city query, and
 * returns HttpUtil.post's result, or null on any exception.
 */
package unnamed;

import java.net.URLEncoder;

public class BankCityApi {
    public String queryBankCities(String sessionId, String bankCode, String province) {
        String temp = null;
        try {
            StringBuffer buffer = new StringBuffer();
            // Every value is URL-encoded, so a province of "New York" is sent as New+York; a null
            // argument makes URLEncoder.encode throw, and the catch turns that into a null result.
            buffer.append("sessionid").append("=")
                    .append(URLEncoder.encode(sessionId, "utf-8")).append("&")
                    .append("bankCode").append("=")
                    .append(URLEncoder.encode(bankCode, "utf-8")).append("&")
                    .append("province").append("=")
                    .append(URLEncoder.encode(province, "utf-8"));

            byte[] data = buffer.toString().getBytes("utf-8");
            temp = HttpUtil.post(com.gartenix.quicka.common.ServerSettings.url("https://www.service.example/portal/yibao/queryBankCity"), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
}
