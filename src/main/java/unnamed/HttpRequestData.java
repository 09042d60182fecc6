/*
 * Mutable request description handed to HttpRequester: setters fill headers, URL and body, and the
 * overridden getters return them as stored.
 */
package unnamed;

import java.util.Map;

import org.apache.http.HttpEntity;

public class HttpRequestData extends BaseHttpRequest {
    Map<String, String> headers = null;
    Map<String, String> params = null;
    /**
     * url starts empty rather than null.
     */
    String url = "";
    HttpEntity body = null;

    public void setHeaders(Map<String, String> map) {
        this.headers = map;
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.headers;
    }

    @Override
    public Map<String, String> getParams() {
        // params starts null and no setter in this class assigns it.
        return this.params;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    public void setUrl(String string) {
        this.url = string;
    }

    public void setBody(HttpEntity httpEntity) {
        this.body = httpEntity;
    }

    @Override
    public HttpEntity getBody() {
        return this.body;
    }
}
