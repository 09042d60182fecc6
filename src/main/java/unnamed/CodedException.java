/*
 * Checked exception that pairs a message with an integer code. getLocalizedMessage puts the code
 * in parentheses in front of the message, so code 5 with message "x" reads "(5)x".
 */
package unnamed;

/**
 * @ClassName CodedException
 * 逻辑判断类异常的基类
 */
public class CodedException extends Exception{
	
	private static final long serialVersionUID = 3539744546589640702L;
	
	/**
	 * 错误代码
	 */
	public int code;
	

	public CodedException(int code, String message){
		super(message);
		this.code = code;
	}
	
	public CodedException(int code, String message, Throwable e){
		super(message, e);
		this.code = code; 
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}
	
	@Override
	public String getLocalizedMessage() {
		return "("+code+")"+super.getLocalizedMessage();
	}
}
