/*
 * Wraps one Apache DefaultHttpClient that performs blocking GET requests, octet-stream POSTs and
 * multipart file uploads, and returns each response body as a byte array. Every call first passes
 * its path through ServerSettings.url. The result is null unless the server answers HTTP 200, and
 * exceptions are printed rather than thrown. The connect and read timeouts and the NetRetryHandler
 * are set once in the constructor and apply to every call. shutdown2 closes the connection
 * manager, after which the instance cannot send further requests.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import com.gartenix.quicka.common.ServerSettings;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public final class NetHttpClient {
	/**
	 * Owned by this instance only; each QueueWorker thread creates its own NetHttpClient inside
	 * run.
	 */
	private DefaultHttpClient httpClient = null;
	/**
	 * Receives this client at construction and decides whether a failed execute is sent again.
	 */
	private HttpRequestRetryHandler retryHandler = new NetRetryHandler(this);

	public NetHttpClient() {
		super();
		httpClient = new DefaultHttpClient();
		httpClient.setHttpRequestRetryHandler(retryHandler);
		// Allows 15 s to open a connection and 20 s of socket silence before a read fails; a
		// timeout surfaces as an IOException and ends with a null result.
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15 * 1000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20 * 1000);
	}

	/**
	 * @return 响应内容，失败时为null
	 */
	public byte[] httpGet(String url) {
		// Stays null unless a 200 reply is read through to its end.
		byte[] result = null;

		DebugLog.log("NetComm get", url);

		HttpGet request = new HttpGet(ServerSettings.url(url));
		HttpResponse response = null;

		try {
			// Any exception leaves response null, which skips both status checks and returns null.
			response = httpClient.execute(request);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (ConnectException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// For replies other than 200, the body is consumed so the connection is released back to
		// the client's connection manager for reuse.
		if (response != null && response.getStatusLine().getStatusCode() != HttpStatus.SC_OK && response.getEntity() != null) {
			try {
				response.getEntity().consumeContent();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				InputStream bis = response.getEntity().getContent();
				// Copies the body in 2048-byte chunks. An IOException partway through leaves
				// result null, because result is only set after the loop finishes.
				byte[] buff = new byte[2048];
				int len = 0;

				while ((len = bis.read(buff)) != -1) {
					bos.write(buff, 0, len);
				}

				bis.close();
				result = bos.toByteArray();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * @return 响应内容，失败时为null
	 */
	public byte[] httpPost(String url, String pragma, byte[] body) {
		byte[] result = null;

		DebugLog.log("NetComm post", url);

		HttpPost request = new HttpPost(ServerSettings.url(url));

		request.setHeader("pragma", pragma);

		request.setHeader("Cache-Control", "no-cache");
		request.setHeader("au", "android");

		// A null body sends a POST with no entity.
		if (body != null) {
			ByteArrayEntity entity = new ByteArrayEntity(body);
			entity.setContentType("application/octet-stream");
			request.setEntity(entity);
		}

		HttpResponse response = null;
		try {
			response = httpClient.execute(request);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (response != null && response.getStatusLine().getStatusCode() != HttpStatus.SC_OK && response.getEntity() != null) {
			try {
				response.getEntity().consumeContent();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				InputStream bis = response.getEntity().getContent();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buff = new byte[2048];
				int len = 0;

				while ((len = bis.read(buff)) != -1) {
					bos.write(buff, 0, len);
				}

				bis.close();
				result = bos.toByteArray();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	
	/**
	 * 以multipart形式上传文件
	 * @return 响应内容，失败时为null
	 */
	public byte[] uploadFiles(String url, List<File> files){
		
		DebugLog.log("NetComm fileUpload", url);
		
		byte[] result = null;

		try {
			HttpPost httppost = new HttpPost(ServerSettings.url(url));
			// The part named filename carries the fixed text uploadHead. Files become parts
			// attachfile0, attachfile1 and so on in list order, so a list of two files gives
			// attachfile0 and attachfile1.
			StringBody contentPart = new StringBody("uploadHead");

			MultipartEntity entity = new MultipartEntity();
			// files must not be null; a null list throws a NullPointerException, which none of the
			// catch blocks below handles.
			FileBody[] fileParts = new FileBody[files.size()];

			for (int i = 0; i < fileParts.length; i++) {
				fileParts[i] = new FileBody(files.get(i));
				entity.addPart("attachfile" + i, fileParts[i]);
			}
			entity.addPart("filename", contentPart);
			httppost.setEntity(entity);

			HttpResponse response = httpClient.execute(httppost);
			// Only a 200 reply fills result; any other status returns null.
			if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream bis = response.getEntity().getContent();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buff = new byte[2048];
				int len = 0;

				while ((len = bis.read(buff)) != -1) {
					bos.write(buff, 0, len);
				}

				bis.close();
				result = bos.toByteArray();
				bos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * QueueWorker calls this once its loop ends, releasing all connections held by this client.
	 */
	public void shutdown2() {
		httpClient.getConnectionManager().shutdown();
	}
}
