package unnamed;

/**
 * 节点值形式枚举<br/>
 */

public enum ValueFormat {
	/** 原始二进制 */
	BINARY,
	/** 压缩数字 */
	COMPRESSED_NUMBERIC,
	/** 数字 */
	NUMERIC,
	/** 文本 */
	TEXT
}
