/*
 * Supplies the base address that NetRequest's constructors use to build each request URL; the
 * constructor overloads choose GET, POST body or file upload.
 */
package unnamed;

import java.io.File;
import java.util.List;

public class ApiRequest extends NetRequest {
	private static final int API_VERSION = 1;

	public ApiRequest(NetCallback callback, byte[] body, String method, String... args) {
		super(callback, body, method, args);
	}

	public ApiRequest(NetCallback callback, String method, String... args) {
		super(callback, method, args);
	}

	public ApiRequest(NetCallback callback, String method, List<File> list, String... args) {
		super(callback, list, method, args);
	}

	/**
	 * Runs inside the superclass constructor through buildUrl, so it must not read fields of this
	 * subclass.
	 */
	@Override
	protected String getBaseUrl() {
		return "http://credit.example/SDKInterface";
	}
	
	public int getApiVersion() {
		return API_VERSION;
	}
}
