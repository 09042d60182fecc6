/*
 * Posts the session id and bank code as a form body to the bank-province query, and returns
 * HttpUtil.post's result, or null on failure.
 */
package unnamed;

public class BankProvinceApi {
    public String queryBankProvinces(String sessionId, String bankCode) {
        String temp = null;
        try {
            StringBuffer buffer = new StringBuffer();
            // Values are appended without URL encoding, and getBytes uses the platform default
            // charset.
            buffer.append("sessionid").append("=")
                    .append(sessionId).append("&")
                    .append("bankCode").append("=")
                    .append(bankCode);

            byte[] data = buffer.toString().getBytes();
            temp = HttpUtil.post(com.gartenix.quicka.common.ServerSettings.url("https://www.service.example/portal/yibao/queryBankProvince"), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
}
