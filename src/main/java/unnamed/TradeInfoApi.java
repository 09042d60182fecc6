/*
 * A static query that posts the session id, page index, start date and end date to the trade-info
 * query, and returns HttpUtil.post's result, or null on failure.
 */
package unnamed;

public class TradeInfoApi {
    public static String queryTradeInfo(String sessionid, String pageIndex, String startDate, String endDate) {
        String temp = null;
        try {
            StringBuffer buffer = new StringBuffer();
            // The session key is sessionId with a capital I, as in DeviceStateApi, while most
            // queries here send sessionid; all values go in unencoded.
            buffer.append("sessionId").append("=")
                    .append(sessionid).append("&")
                    .append("pageIndex").append("=")
                    .append(pageIndex).append("&")
                    .append("startDate").append("=")
                    .append(startDate).append("&")
                    .append("endDate").append("=")
                    .append(endDate);

            byte[] data = buffer.toString().getBytes();
            temp = HttpUtil.post(com.gartenix.quicka.common.ServerSettings.url("https://www.service.example/portal/yibao/queryTradeInfo"), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
}
