/*
 * Negative integer error codes used as SdkException error codes. For example,
 * CommandFailedException always reports -102 and NativeException always reports -103.
 */
package unnamed;

/** 错误代码
 *  
 *
 */
public class ErrorCodes2 {

	public static final int ERR_MINUS_100 = -100;
	/** -101:参数错误 */
	public static final int ERR_MINUS_101 = -101;
	/** -102:命令执行失败 */
	public static final int ERR_MINUS_102 = -102;
	/** -103:native层返回错误 */
	public static final int ERR_MINUS_103 = -103;
	/** -104:校验卡片失败 */
	public static final int ERR_MINUS_104 = -104;
	public static final int ERR_MINUS_105 = -105;
	public static final int ERR_MINUS_107 = -107;
	
	
}
