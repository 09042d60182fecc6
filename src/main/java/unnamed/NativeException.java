/*
 * Runtime exception for failures in the native layer. It always uses error code -103 and can also
 * hold a native code string.
 */
package unnamed;

/**
 * @ClassName NativeException
 * 因native层失败导致的异常
 */
public class NativeException extends SdkException {

	private static final long serialVersionUID = 6506097048218911579L;

	private String nativeCode;

	/**
	 * @param message
	 */
	public NativeException(String message) {
		super(ErrorCodes2.ERR_MINUS_103, message);
	}

	/**
	 * @param code
	 * @param message
	 */
	public NativeException(String code, String message) {
		super(ErrorCodes2.ERR_MINUS_103, message);
		this.nativeCode = code;
	}

	/**
	 * @param message
	 * @param e
	 */
	public NativeException(String message, Throwable e) {
		super(ErrorCodes2.ERR_MINUS_103, message, e);
	}

	/**
	 * @return the nativeCode
	 */
	public String getNativeCode() {
		return nativeCode;
	}

	@Override
	public String getLocalizedMessage() {
		// Appends the native code after the coded message. With the one-argument or cause
		// constructor, nativeCode stays null, giving for example "(-103)msg,nativeCode:null".
		return super.getLocalizedMessage() + ",nativeCode:" + nativeCode;
	}

}
