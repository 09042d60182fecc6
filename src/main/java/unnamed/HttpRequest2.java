package unnamed;

/**
 * Holds the HTTP methods FileDownloader sends with.
 */
public class HttpRequest2 {
    public enum HttpMethod {
        GET, POST
    }
}
