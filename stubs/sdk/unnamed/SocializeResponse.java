/*
 * Stand-in for the share SDK (com.umeng.socialize, 4.x API as this code calls it), which no
 * registry serves; this type's package was lost in this tree. The outcome of a share, as
 * SnsPostListener receives it.
 */
package unnamed;

public class SocializeResponse {
	private final int status;
	private final String message;

	SocializeResponse(int status, String message) {
		this.status = status;
		this.message = message;
	}

	@Override
	public String toString() {
		return "SocializeResponse [status=" + status + ", message=" + message + "]";
	}
}
