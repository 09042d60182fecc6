package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a call, and the multipart parts that go with them.
 */
public class RequestParams {
    private final Map<String, String> parameters = new LinkedHashMap<String, String>();
    private MultipartBuilder body;

    public void addParameter(String name, String value) {
        parameters.put(name, value);
    }

    public void setBody(MultipartBuilder body) {
        this.body = body;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public MultipartBuilder getBody() {
        return body;
    }
}
