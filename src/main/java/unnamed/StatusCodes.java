/*
 * Plain int status codes, each equal to the number in its name, listed out of numeric order (14
 * comes after 36).
 */
package unnamed;

/** 状态代码 **/
public class StatusCodes {

	public static final int STATUS_1  = 1;
	
	public static final int STATUS_11  = 11;
	
	public static final int STATUS_33  = 33;

	public static final int STATUS_34  = 34;

	public static final int STATUS_35  = 35;

	public static final int STATUS_36  = 36;

	public static final int STATUS_14  = 14;
	
	
	public static final int STATUS_37  = 37;
	
	public static final int STATUS_38  = 38;

}
