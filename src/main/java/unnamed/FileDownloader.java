/*
 * Runs HTTP requests and downloads on a shared pool of daemon threads and hands each outcome to a
 * callback on the main thread. start queues the work and returns an HttpCall at once. On the pool
 * thread, open builds the URL and writes any POST body; the response is then read into a String or
 * saved to a File. Each IOException becomes an ErrorInfo. deliver posts either an ApiResponse or
 * the ErrorInfo to the main looper. timeout is read when the work runs, not when it is queued.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.gartenix.quicka.common.ServerSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's HTTP client: each call runs on a background thread over HttpURLConnection and its
 * callback runs on the main thread. Every URL goes through ServerSettings.url. Form fields go
 * url-encoded (in the query for GET), or as multipart/form-data when the params carry file parts.
 */
public class FileDownloader {
    private int timeout = 15000;
    /**
     * Static, so all instances share one pool; threads are made as needed and reused when idle,
     * and as daemons they never keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "http");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Connect and read timeout in ms for later calls; 0 waits without limit. */
    public void setTimeout(long millis) {
        timeout = (int) millis;
    }

    /** This client keeps no cache, so every expiry (callers pass 0) means "always fetch". */
    public void setCacheExpiry(long millis) {
    }

    public HttpCall<String> send(HttpRequest2.HttpMethod method, String url, RequestCallback<String> callback) {
        return send(method, url, null, callback);
    }

    public HttpCall<String> send(HttpRequest2.HttpMethod method, String url, RequestParams params,
            RequestCallback<String> callback) {
        return start(method, url, params, null, callback);
    }

    public HttpCall<String> request(HttpRequest2.HttpMethod method, String url, RequestCallback<String> callback) {
        return send(method, url, null, callback);
    }

    /** Downloads url into the file target; the callback gets that File. */
    public HttpCall<File> download(String url, String target, boolean autoResume, boolean autoRename,
            RequestCallback<File> callback) {
        return start(HttpRequest2.HttpMethod.GET, url, null, new File(target), callback);
    }

    private <T> HttpCall<T> start(final HttpRequest2.HttpMethod method, final String url, final RequestParams params,
            final File target, final RequestCallback<T> callback) {
        final HttpCall<T> call = new HttpCall<T>();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                // Stays 0 until a response code arrives, so a connect failure reports 0, while a
                // read failure after a 200 reports 200.
                int status = 0;
                try {
                    HttpURLConnection connection = open(method, url, params, timeout);
                    call.setConnection(connection);
                    try {
                        status = connection.getResponseCode();
                        // Any status of 300 or more that reaches here is a failure; for example,
                        // 404 gives an ErrorInfo with code 404 and the server's reason text after
                        // the number.
                        if (status >= 300) {
                            throw new ErrorInfo(status, status + " " + connection.getResponseMessage(), null);
                        }
                        InputStream in = connection.getInputStream();
                        try {
                            result = target == null ? read(in) : save(in, target);
                        } finally {
                            in.close();
                        }
                    } finally {
                        // The stream and then the connection are released before delivery, whether
                        // reading succeeded or not.
                        connection.disconnect();
                    }
                } catch (ErrorInfo e) {
                    result = e;
                } catch (IOException e) {
                    result = new ErrorInfo(status, String.valueOf(e.getMessage()), e);
                }
                deliver(call, callback, result, status);
            }
        });
        return call;
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(final HttpCall<T> call, final RequestCallback<T> callback, final Object result,
            final int status) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked on the main thread at delivery time, so a call cancelled
                // after its work finished still gets no callback.
                if (call.isCancelled() || callback == null) {
                    return;
                }
                if (result instanceof ErrorInfo) {
                    callback.failed((ErrorInfo) result);
                } else {
                    // The status passed on is the response code, which is below 300 here.
                    callback.onSuccess(new ApiResponse<T>((T) result, status));
                }
            }
        });
    }

    private static HttpURLConnection open(HttpRequest2.HttpMethod method, String url, RequestParams params,
            int timeout) throws IOException {
        // The caller's url goes through ServerSettings.url first, and any query is appended to the
        // result.
        String address = ServerSettings.url(url);
        MultipartBuilder body = params == null ? null : params.getBody();
        String form = params == null ? "" : encode(params.getParameters());
        if (method == HttpRequest2.HttpMethod.GET && form.length() > 0) {
            // Picks ? or & by whether the address already has a query; for example, list?page=1
            // plus a=b gives list?page=1&a=b.
            address += (address.indexOf('?') < 0 ? "?" : "&") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod(method.name());
        // Only POST writes a body, and form fields go in the query only for GET.
        if (method == HttpRequest2.HttpMethod.POST) {
            connection.setDoOutput(true);
            OutputStream out;
            if (body != null) {
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + body.boundary);
                // Chunk length 0 asks for the default chunk size, so the multipart body streams
                // without its total length being known first.
                connection.setChunkedStreamingMode(0);
                out = connection.getOutputStream();
                // The plain fields are handed to the multipart writer along with the stream.
                body.writeTo(params.getParameters(), out);
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
            }
            // The whole body is sent on this worker thread before start asks for the response
            // code.
            out.close();
        }
        return connection;
    }

    private static String encode(Map<String, String> parameters) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // Keys and values are URL-encoded as UTF-8 and a null value becomes empty; for
            // example, name "a b" and tag null give name=a+b&tag=.
            form.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(parameter.getValue() == null ? "" : parameter.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStreamBody.copy(in, bytes);
        // Decoded as UTF-8 whatever charset the server declares.
        return bytes.toString("UTF-8");
    }

    private static File save(InputStream in, File target) throws IOException {
        File dir = target.getParentFile();
        if (dir != null) {
            // Creates missing parent folders; an existing target file is overwritten.
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(target);
        try {
            InputStreamBody.copy(in, out);
        } finally {
            out.close();
        }
        return target;
    }
}
