/*
 * Describes one queued HTTP call: its full URL, transport type, optional body or file list,
 * callback, and a creation timestamp used for expiry. The parameterized constructors build the URL
 * with buildUrl, which joins alternating name/value arguments, encrypts them with EncrypDES3 and
 * appends the result to the subclass's getBaseUrl. Each constructor except the no-argument one
 * takes the next id from a static counter. QueueWorker reads the method, URL, body and files to
 * choose the HTTP call, and sets the state to expired or failed before delivery.
 */
package unnamed;

import com.talk.personalcreditreport.utils.EncrypDES3;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class NetRequest {
	/**
	 * NORMAL is kept when a send returned a body, and also for requests drained by
	 * RequestQueue.stop.
	 */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_FAILED = 1;
	public static final int STATE_EXPIRED = 2;

	public static final String METHOD_POST = "post";
	public static final String METHOD_POST_HEADER = "post_header";
	public static final String METHOD_POST_FILE = "post_file";
	public static final String METHOD_GET = "get";
	public static final String METHOD_GET_HEADER = "get_header";
	
	/**
	 * The first id handed out is 1; the no-argument constructor leaves id at 0.
	 */
	private static int nextId = 1;

	/**
	 * ApiRequest overrides this. buildUrl calls it during construction, before any subclass field
	 * initializers have run.
	 */
	protected String getBaseUrl() {
		return null;
	}

	private NetCallback callback = null;
	private String httpMethod = null;
	private String url = null;
	private int id = 0;
	private byte[] body = null;
	private List<File> files = null;
	public Object tag = null;
	private long timestamp = 0;
	/**
	 * A request is marked expired instead of being sent once more than this many seconds have
	 * passed since timestamp.
	 */
	private long timeoutSeconds = 30;
	private int errorCode;

	private int state = STATE_NORMAL;

	public NetRequest() {

	}

	public NetRequest(NetCallback callback, String fullUrl) {
		this.url = fullUrl;
		this.callback = callback;
		id = nextId++;
		httpMethod = METHOD_GET;
		timestamp = System.currentTimeMillis();
	}

	public NetRequest(NetCallback callback, String method, String... args) {
		this.url = buildUrl(method, args);
		this.callback = callback;
		id = nextId++;
		httpMethod = METHOD_GET;
		timestamp = System.currentTimeMillis();
	}

	public NetRequest(NetCallback callback, List<File> list, String method, String... args) {
		this.url = buildUrl(method, args);
		this.callback = callback;
		id = nextId++;
		httpMethod = METHOD_POST_FILE;
		files = list;
		timestamp = System.currentTimeMillis();
	}

	public NetRequest(NetCallback callback, byte[] body, String method, String... args) {
		this.url = buildUrl(method, args);
		this.callback = callback;
		id = nextId++;
		httpMethod = METHOD_POST;
		this.body = body;
		timestamp = System.currentTimeMillis();
	}

	public void addParam(String argName, String argValue) {
		// Appends the pair as given, without URL-encoding or encryption, after the encrypted param
		// value.
		url += "&" + argName + "=" + argValue;
	}

	// args为键值对交替排列，拼接后整体加密为param参数
	private String buildUrl(String method, String[] args) {
		String argsStr = "";
		if (args != null) {
			int i = 0;
			for (String a : args) {				
				
				// A null entry becomes an empty string, so a null value produces name= with
				// nothing after it.
				if (a == null) {
					a = "";
				}
				
				// Even positions are names and odd positions are values, and only values are
				// URL-encoded. For example, {"id","a b","n","1"} becomes id=a+b&n=1.
				if (i == 0) {
					argsStr += a + "=";
				} else {
					if ((i % 2 == 0) && (i != 0)) {
						argsStr += "&" + a + "=";
					} else {
						try {
							argsStr += URLEncoder.encode(a, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
				i++;
			}
		}

		try {
			// If encryption throws, argsStr stays the plain joined string without the platform
			// prefix.
			argsStr = "platform=android&param=" + new EncrypDES3().Encrytor(argsStr);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String baseUrl = getBaseUrl();
		// Gives base + "/" + method + "?platform=android&param=" followed by the encrypted text.
		return baseUrl + "/" + method + "?" + argsStr;
	}

	public String getUrl() {
		return url;
	}

	public int getId() {
		return id;
	}

	public NetCallback getCallback() {
		return callback;
	}

	public String getHttpMethod() {
		return httpMethod;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public byte[] getBody() {
		return body;
	}

	public boolean isExpired() {
		// With the default 30 s, a request created at time t and checked at t+30001 ms counts as
		// expired.
		long duration = 1000l * timeoutSeconds;
		return System.currentTimeMillis() - timestamp > duration;
	}
	
	public void refreshTimestamp() {
		// Restarts the expiry window from the current time.
		timestamp = System.currentTimeMillis();
	}
	
	public void markExpired() {
		state = STATE_EXPIRED;
	}
	
	public void markFailed() {
		state = STATE_FAILED;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public int getState() {
		return this.state;
	}
		
	public boolean isNormal() {
		return state == STATE_NORMAL;
	}

	public List<File> getFiles() {
		return files;
	}
	
}
