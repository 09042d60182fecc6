/*
 * Adapts transport callbacks to RequestCallback2 and tags each outcome with the index given at
 * send time. Every successful body is decoded as a SessionResponse, both to pick up a new session
 * and to read the status code. A Session answer stores the session and flushes ApiClient's pending
 * queue before the caller sees the result. The status then triggers a new session request,
 * onStatus or the login screen.
 */
package unnamed;

import android.text.TextUtils;

import com.gartenix.openapi.packet.SessionResponse;

class ResponseHandler extends RequestCallback<String> {

    private RequestCallback2 callback;

    private int index;

    /**
     * Needed to reach sendPending, retryWithSession and the client's context.
     */
    final ApiClient client;

    public ResponseHandler(ApiClient client, RequestCallback2 callback, int index) {
        this.client = client;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onFailure(ErrorInfo request, String responseInfo) {
        LogUtil2.error(request.getMessage() + "   " + responseInfo);
        if (callback != null) {
            callback.onErrorAt(request, "网络不给力哦", index);
            callback.onError(request, "网络不给力哦");
            callback.onEnd();
        }
    }

    @Override
    public void onSuccess(ApiResponse<String> response) {
        LogUtil2.debug(response.result);
        try {
            SessionResponse sessionResponse = PacketCodec.decode(response.result, SessionResponse.class);
            // This early return skips onResult and the status handling, but the finally block
            // still calls onEnd.
            if (TextUtils.isEmpty(sessionResponse.getNamespace()) || TextUtils.isEmpty(sessionResponse.getSession())) {
                return;
            }
            // Only a Session response replaces the stored session; the requests queued for want
            // of one then go out with it.
            if (sessionResponse.getNamespace().equals("Session")) {
                SessionStore.session = sessionResponse.getSession();
                client.sendPending();
            }
            // The caller sees the result only after any pending queue has been flushed.
            if (callback != null) {
                callback.onResult(response.result, index);
            }
            // Any exception in decoding or in reading the status lands in the catch below.
            switch (sessionResponse.getQuery().getStatus()) {
                // The server reported no session, so a new session request is sent under the same
                // callback and index.
                case 1002:
                    LogUtil2.debug("noSession");
                    if (client.context != null && callback != null) {
                        client.retryWithSession(client.context, callback, index);
                    }
                    break;
                case 1020:
                    if (callback != null)
                        callback.onStatus(index);
                    break;
                // 1100 falls through to 1102, so 1100, 1102 and 1107 all open the login screen.
                case 1100:

                case 1102:
                case 1107:
                    if (callback != null)
                        callback.openLogin();
                    break;


                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // Decoding errors are reported with a null ErrorInfo, which separates them from
                // network failures.
                callback.onErrorAt(null, "服务器数据异常", index);
                callback.onError(null, "服务器数据异常");
            }
            LogUtil2.error("服务器数据异常" + e.getMessage());
        } finally {
            // The finally block also runs after the early return, so each success ends with
            // exactly one onEnd.
            if (callback != null) {
                callback.onEnd();
            }
        }
    }

}
