package unnamed;

/**
 * The answer of an HTTP call: the body (a String, or the File downloaded) under the names callers
 * read it by, and the HTTP status.
 */
public class ApiResponse<T> {
    public T result;
    public T data;
    public T body;
    public final int statusCode;

    public ApiResponse(T result, int statusCode) {
        this.result = result;
        this.data = result;
        this.body = result;
        this.statusCode = statusCode;
    }
}
