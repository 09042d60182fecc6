package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the card-reader maker's command channel (the SDK is not served; the transport
 * behind it is the device's): runs a request and gives its outcome, at once or through a
 * callback.
 */
public interface CommandChannel {
    Command execute(Request request);

    /** Runs the request and gives its reply as the caller's type. */
    <T> T send(Request request);

    Command executeWithTimeout(Request request, long timeout, TimeUnit unit);

    void enqueue(Request request, Callback<?> callback);

    void enqueueWithTimeout(Request request, long timeout, TimeUnit unit, Callback<?> callback);
}
