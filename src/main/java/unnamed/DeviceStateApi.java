/*
 * Posts the session id under the key sessionId, together with deviceSn, to the device-state query,
 * and returns HttpUtil.post's result, or null on failure.
 */
package unnamed;

import com.gartenix.quicka.common.ServerSettings;

public class DeviceStateApi {
    public String queryDeviceState(String sessionId, String deviceSn) {
        String temp = null;
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append("sessionId").append("=")
                    .append(sessionId).append("&")
                    .append("deviceSn").append("=")
                    .append(deviceSn);

            byte[] data = buffer.toString().getBytes();
            temp = HttpUtil.post(ServerSettings.url("https://www.service.example/portal/yibao/queryDeviceState"), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
}
