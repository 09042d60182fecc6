/*
 * Base unchecked exception with a public integer errorCode. getLocalizedMessage puts the code in
 * parentheses in front, so -102 with message "timeout" reads "(-102)timeout".
 */
package unnamed;

/**
 * @ClassName SdkException
 * SDK运行时带错误代码异常的基类
 */
public class SdkException extends RuntimeException{	
	private static final long serialVersionUID = 8115746699794950327L;
	
	/**
	 * 错误代码
	 */
	public int errorCode;
	
	public SdkException(int errorCode, String message){
		super(message);
		this.errorCode = errorCode;
	}

	public SdkException(int errorCode, String message,Throwable e){
		super(message, e);
		this.errorCode = errorCode;
	}
	
	@Override
	public String getLocalizedMessage() {
		return "("+errorCode+")"+super.getLocalizedMessage();
	}
}
