/*
 * Tells the Apache client whether to resend a request after an IOException. It never retries once
 * retryCount reaches 2, always retries when no response arrived, never retries after an SSL
 * handshake failure, and otherwise retries only requests without an entity.
 */
package unnamed;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

class NetRetryHandler implements HttpRequestRetryHandler {
	final NetHttpClient client;

	NetRetryHandler(NetHttpClient netHttpClient) {
		client = netHttpClient;
	}

	/**
	 * 最多重试两次；无响应时重试，SSL握手失败及带请求体的请求不重试
	 */
	@Override
	public boolean retryRequest(IOException e, int retryCount, HttpContext httpcontext) {
		if (retryCount >= 2)
			return false;
		if (e instanceof NoHttpResponseException)
			return true;
		if (e instanceof SSLHandshakeException)
			return false;

		// Reads the request that the client stores under the http.request context attribute; POST
		// requests carry an entity, so they are not retried.
		HttpRequest httprequest = (HttpRequest) httpcontext.getAttribute("http.request");
		boolean flag = httprequest instanceof HttpEntityEnclosingRequest;
		if (!flag)
			return true;
		else
			return false;
	}

}
