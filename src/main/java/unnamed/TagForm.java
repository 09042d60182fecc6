package unnamed;

/**
 * TAG形式枚举<br/>
 */

public enum TagForm {
	/** 原始 */
	PRIMITIVE,
	/** 结构化 */
	CONSTRUCTED
}
