/*
 * Sends JSON requests, optionally with multipart file parts, through a FileDownloader to the
 * configured url, and wraps each caller callback in a ResponseHandler that reports back under the
 * caller's index. A request that needs a session but has no "s" value is parked in the static
 * queue shared by every instance, and a session request is fired in its place. When
 * ResponseHandler stores a new SessionStore.session, it calls sendPending, which replays the
 * queue. Every dispatched call is recorded, so cancelAll can reach it. The send path reads url and
 * method when each request goes out, so set them beforehand.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.gartenix.openapi.packet.SessionRequest;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Transport for every request; send hands it the method, url, params and a ResponseHandler.
     */
    protected FileDownloader httpClient;

    /**
     * Every HttpCall this instance has dispatched, in order. Entries are never removed, so
     * cancelAll also reaches calls that have already finished.
     */
    private ArrayList<HttpCall<String>> calls = new ArrayList<HttpCall<String>>();
    private HttpRequest2.HttpMethod method = HttpRequest2.HttpMethod.POST;
    protected String url;
    Context context;


    /**
     * This list is static, so every ApiClient instance shares one queue. Each entry holds "json",
     * "callback" and "index".
     */
    private static ArrayList<HashMap<String, Object>> pendingRequests = new ArrayList<HashMap<String, Object>>();

    public ApiClient(Context context) {
        this.context = context;
        httpClient = new FileDownloader();
    }

    /**
     * Single dispatch point for all public senders. It skips the session check, so nothing sent
     * here is ever queued, and it binds the callback and index into a ResponseHandler so the
     * answer comes back tagged with the same index.
     */
    private HttpCall<String> send(RequestParams params, RequestCallback2 CallBack, int index) {
        HttpCall<String> call = httpClient.send(method, url,
                params, new ResponseHandler(ApiClient.this, CallBack, index));
        calls.add(call);
        return call;
    }

    /**
     * Replays each queued request with the current SessionStore.session written into its "s"
     * field, then empties the queue; while there is no session yet the queue waits. Stored JSON
     * that no longer parses is sent unchanged, and entries with empty JSON are dropped.
     */
    void sendPending() {
        if (TextUtils.isEmpty(SessionStore.session)) {
            return;
        }
        for (int i = 0; i < pendingRequests.size(); i++) {
            HashMap<String, Object> requestMap = pendingRequests.get(i);
            String json = (String) requestMap.get("json");
            if (!TextUtils.isEmpty(json)) {
                try {
                    // The stored JSON is rebuilt to insert the session. For example, {"n":"Order"}
                    // with session "abc" goes out as {"n":"Order","s":"abc"}.
                    JSONObject json_ = new JSONObject(json);
                    json_.put("s", SessionStore.session);
                    json = json_.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestCallback2 CallBack = (RequestCallback2) requestMap.get("callback");
                // request stores the index as an autoboxed Integer, so this unboxing cast matches
                // it.
                int index = (Integer) requestMap.get("index");
                RequestParams params = new RequestParams();
                params.addParameter("json", json);
                send(params, CallBack, index);
            }
        }
        // Clearing after the loop is safe because the private send never adds to the queue, so no
        // entry is skipped or added during the replay.
        pendingRequests.clear();
    }

    /**
     * 判断请求是否需要session但json串中缺少session信息
     */
    private static boolean needsSession(String json) {
        boolean needSession = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Requests with no "n" field, or with namespace Session, AdList, CategoryList or
            // Setting, never need a session. For example, {"n":"Setting"} returns false, while
            // {"n":"Order"} goes on to the "s" check.
            if (jsonObject.has("n")
                    && !jsonObject.getString("n").equals(
                    "Session")
                    && !jsonObject.getString("n").equals("AdList")
                    && !jsonObject.getString("n")
                    .equals("CategoryList")
                    && !jsonObject.getString("n").equals(
                    "Setting")) {// Setting命名空间不需要Session
                // A missing or empty "s" marks the request as needing a session. For example,
                // {"n":"Order","s":""} returns true, and {"n":"Order","s":"abc"} returns false.
                if (!jsonObject.has("s")
                        || jsonObject.getString("s") == null
                        || jsonObject.getString("s").equals("")) {
                    needSession = true;
                }
                return needSession;
            } else {
                return false;
            }
        } catch (JSONException e) {
            // JSON that does not parse counts as not needing a session, so request sends it
            // straight out instead of queuing it.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each file becomes a "file[]" part and the map keys are not used. Uploads bypass the session
     * check, and the sendPending call afterwards flushes the queue if a session is already
     * present.
     */
    public HttpCall<String> uploadFiles(String json, LinkedHashMap<String, File> map, RequestCallback2 CallBack, int index) {
        LogUtil2.info(json);
        RequestParams params = new RequestParams();
        params.addParameter("json", json);

        Iterator<Map.Entry<String, File>> iterator = map.entrySet().iterator();
        MultipartBuilder multipartBuilder = new MultipartBuilder();
        while (iterator.hasNext()) {
            Map.Entry<String, File> entry = iterator.next();
            File val = entry.getValue();
            LogUtil2.info("length:" + val.length());
            multipartBuilder.addPart("file[]", new FileBody(val));
        }
        params.setBody(multipartBuilder);
        HttpCall<String> call = send(params, CallBack, index);
        sendPending();
        return call;
    }

    /**
     * Same flow as uploadFiles, with each stream wrapped in an InputStreamBody under "file[]".
     */
    public HttpCall<String> uploadStreams(String json, LinkedHashMap<String, InputStream> map, RequestCallback2 CallBack, int index) {
        LogUtil2.info(json);
        RequestParams params = new RequestParams();
        params.addParameter("json", json);

        Iterator<Map.Entry<String, InputStream>> iterator = map.entrySet().iterator();
        MultipartBuilder multipartBuilder = new MultipartBuilder();
        while (iterator.hasNext()) {
            Map.Entry<String, InputStream> entry = iterator.next();
            InputStream val = entry.getValue();
            long length = val.toString().length();
            multipartBuilder.addPart("file[]", new InputStreamBody(val, length));
            LogUtil2.info("length:" + length);
        }
        params.setBody(multipartBuilder);
        HttpCall<String> call = send(params, CallBack, index);
        sendPending();
        return call;
    }

    /**
     * Same flow as uploadFiles, except that each map key is handed to ByteArrayBody together with
     * its bytes.
     */
    public HttpCall<String> uploadBytes(String json, LinkedHashMap<String, byte[]> map, RequestCallback2 CallBack, int index) {
        LogUtil2.info(json);
        RequestParams params = new RequestParams();
        params.addParameter("json", json);

        Iterator<Map.Entry<String, byte[]>> iterator = map.entrySet().iterator();
        MultipartBuilder multipartBuilder = new MultipartBuilder();
        while (iterator.hasNext()) {
            Map.Entry<String, byte[]> entry = iterator.next();
            String key = entry.getKey();
            byte[] val = entry.getValue();
            LogUtil2.info("length:" + val.length);
            ByteArrayBody byteBody = new ByteArrayBody(val, key);
            multipartBuilder.addPart("file[]", byteBody);
        }
        params.setBody(multipartBuilder);
        HttpCall<String> call = send(params, CallBack, index);
        sendPending();
        return call;
    }

    /**
     * Returns null when the request was queued, so the caller gets no HttpCall to cancel. The
     * session request uses the same callback and index, so that callback also receives the session
     * response. Queued requests go out once the session has arrived.
     */
    public HttpCall<String> request(String json, RequestCallback2 callback, int index) {
        LogUtil2.info(json);
        RequestParams params = new RequestParams();
        params.addParameter("json", json);
        // A null json skips the session check and is sent as it is.
        if (json != null && needsSession(json)) {
            HashMap<String, Object> orderParam = new HashMap<String, Object>();
            orderParam.put("json", json);
            orderParam.put("callback", callback);
            orderParam.put("index", index);
            pendingRequests.add(orderParam);
            LogUtil2.info("noSession");
            if (context != null) {
                retryWithSession(context, callback, index);
            }
            return null;
        }
        HttpCall<String> call = send(params, callback, index);
        sendPending();
        return call;
    }

    /**
     * Encodes a SessionRequest built from the context. If encoding throws, the result is an empty
     * string, which retryWithSession still sends.
     */
    public String fetchSession(Context context) {
        SessionRequest sessionRequest = new SessionRequest(context);

        String jsonStr = "";
        try {
            jsonStr = PacketCodec.encode(sessionRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Cancels every recorded call but leaves the list intact, so a later call cancels them again.
     */
    public void cancelAll() {
        Iterator<HttpCall<String>> it = calls.iterator();
        while (it.hasNext()) {
            HttpCall<String> call = it.next();
            call.cancel();
        }
    }

    /**
     * Sends the session request through the private send, so it is never queued itself. The answer
     * arrives at the given callback and index through ResponseHandler.
     */
    public void retryWithSession(Context context, RequestCallback2 callback, int index) {
        RequestParams params = new RequestParams();
        String jsonStr = fetchSession(context);
        LogUtil2.info("重新请求session:" + jsonStr);
        params.addParameter("json", jsonStr);
        send(params, callback, index);
    }

    /**
     * Affects only requests dispatched after this call, since send reads the field each time.
     */
    public void setMethod(HttpRequest2.HttpMethod settingHttpMethod) {
        this.method = settingHttpMethod;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public void setBaseUrl(String str) {
        setUrl(str);
    }

    /**
     * Alias of request, so the same queuing rule applies and the result is null when the request
     * was parked.
     */
    public HttpCall<String> send(String json, RequestCallback2 callback, int index) {
        return request(json, callback, index);
    }

    public HttpCall<String> sendRequest(String json, RequestCallback2 callback, int index) {
        return request(json, callback, index);
    }

    public HttpCall<String> post(String json, RequestCallback2 callback, int index) {
        return request(json, callback, index);
    }

    /** Opens a session; its answer goes to the callback under the index. */
    public void send(Context context, RequestCallback2 callback, int index) {
        retryWithSession(context, callback, index);
    }

    /**
     * Alias of retryWithSession, like init below.
     */
    public void attach(Context context, RequestCallback2 callback, int index) {
        retryWithSession(context, callback, index);
    }

    public void init(Context context, RequestCallback2 callback, int index) {
        retryWithSession(context, callback, index);
    }

}
