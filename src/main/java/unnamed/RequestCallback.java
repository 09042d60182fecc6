package unnamed;

/**
 * Receives the end of a FileDownloader call on the main thread. Every hook defaults to doing
 * nothing; a failure goes to onFailure and to onError.
 */
public abstract class RequestCallback<T> {

    public void onSuccess(ApiResponse<T> response) {
    }

    public void onFailure(ErrorInfo error, String message) {
    }

    public void onError(ErrorInfo error, String message) {
    }

    void failed(ErrorInfo error) {
        onFailure(error, error.getMessage());
        onError(error, error.getMessage());
    }
}
