/*
 * Runtime exception for a failed command. Both constructors fix the error code at -102, and the
 * second one also keeps the underlying cause.
 */
package unnamed;

/**
 * @ClassName CommandFailedException
 */
public class CommandFailedException extends SdkException {

	private static final long serialVersionUID = 6713752942107693804L;

	/**
	 * @param message
	 */
	public CommandFailedException(String message) {
		super(ErrorCodes2.ERR_MINUS_102, message);

	}

	/**
	 * @param message
	 * @param cause
	 */
	public CommandFailedException(String message, Throwable cause) {
		super(ErrorCodes2.ERR_MINUS_102, message, cause);
	}

}
