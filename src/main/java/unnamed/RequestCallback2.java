package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Every hook defaults to doing nothing, so subclasses override only what they use.
 */
public abstract class RequestCallback2 {
    protected Context context;

    public RequestCallback2(Context context) {
        this.context = context;
    }

    /**
     * Does nothing when there is no context.
     */
    public void openLogin() {
        if (context != null)
            context.startActivity(new Intent("com.gartenix.quicka.foundation.login"));
    }

    /**
     * Status 1020 of the request sent with this index; the int hooks of the callbacks hear it.
     */
    public void onStatus(int index) {
        onFailure(index);
        onNetworkFailure(index);
        onErrorCode(index);
        onError(index);
        onStatusError(index);
        onProgress(index);
    }

    @Deprecated
    public void onError(ErrorInfo request, String ErrorMsg) {
    }

    /**
     * No usable answer: a network failure (with its ErrorInfo) or unreadable data (null).
     * Passed on to every error hook.
     */
    public void onErrorAt(ErrorInfo request, String ErrorMsg, int index) {
        onFailure(request, ErrorMsg, index);
        onRequestError(request, ErrorMsg, index);
        onError(request, ErrorMsg, index);
        onRequestFailure(request, ErrorMsg, index);
        onResponseError(request, ErrorMsg, index);
        onTimeout();
        onCancel();
        onCancelled();
    }

    /**
     * The answer to the request sent with this index. Passed on to every result hook.
     */
    public void onResult(String resultJson, int index) {
        onSuccess(resultJson, index);
        onResponse(resultJson, index);
        handleResponse(resultJson, index);
        onRequestResult(resultJson, index);
    }

    /**
     * The request has ended, whatever the outcome. Passed on to every end hook.
     */
    public void onEnd() {
        onFinish();
        onComplete();
        onRequestFinished();
    }

    public void onSuccess(String resultJson, int index) {
    }

    public void onResponse(String resultJson, int index) {
    }

    public void handleResponse(String resultJson, int index) {
    }

    public void onRequestResult(String resultJson, int index) {
    }

    public void onFailure(ErrorInfo request, String message, int index) {
    }

    public void onRequestError(ErrorInfo request, String message, int index) {
    }

    public void onError(ErrorInfo request, String message, int index) {
    }

    public void onRequestFailure(ErrorInfo request, String message, int index) {
    }

    public void onResponseError(ErrorInfo error, String message, int index) {
    }

    public void onFailure(int index) {
    }

    public void onNetworkFailure(int index) {
    }

    public void onErrorCode(int index) {
    }

    public void onError(int index) {
    }

    public void onStatusError(int index) {
    }

    public void onProgress(int index) {
    }

    public void onTimeout() {
    }

    public void onCancel() {
    }

    public void onCancelled() {
    }

    public void onFinish() {
    }

    public void onComplete() {
    }

    public void onRequestFinished() {
    }
}
