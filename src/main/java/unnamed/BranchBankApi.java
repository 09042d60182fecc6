/*
 * Posts the session id, bank code, province, city and a search keyword to the branch-bank query,
 * and returns HttpUtil.post's result, or null on any exception.
 */
package unnamed;

import java.net.URLEncoder;

public class BranchBankApi{
    public String queryBranchBanks(String sessionId, String bankCode, String province, String city, String keyword){
        String temp = null;
        try {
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
            temp = HttpUtil.post(com.gartenix.quicka.common.ServerSettings.url("https://www.service.example/portal/yibao/queryBranchBank"), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
}
