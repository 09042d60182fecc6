/*
 * Runtime exception for invalid parameters, always reported with error code -101 and the given
 * message.
 */
package unnamed;

/**
 * @ClassName ParamErrorException
 * 参数类错误的异常 
 */
public class ParamErrorException extends SdkException{
	private static final long serialVersionUID2 = 2489279709641553886L;

	public String detail;
	/**
	 * @param message
	 */
	public ParamErrorException(String message) {
		super(ErrorCodes2.ERR_MINUS_101, message);
	}

}
