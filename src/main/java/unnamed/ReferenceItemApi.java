/*
 * Posts a fixed JSON query, placed unencoded in a form field named json, and prints the server's
 * reply to standard output after a separator line.
 */
package unnamed;

import com.gartenix.quicka.common.ServerSettings;

public class ReferenceItemApi {
    private String key;
    private String value;

    public ReferenceItemApi(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Nothing is returned; on failure only the stack trace is printed, and a null reply prints as
     * "null".
     */
    public void sendReferenceRequest() {
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append("json").append("=").
                    append("{\"n\":\"ReferenceItemList\",\"q\":{\"a\":100}}");
            byte[] data = buffer.toString().getBytes();
            String temp = HttpUtil.post(ServerSettings.url("http://203.0.113.62:81/portal/api"), data);
            System.out.println("=============================");
            System.out.println(temp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
