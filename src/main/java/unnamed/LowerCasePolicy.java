package unnamed;

/**
 * 是否允许小写
 */
public enum LowerCasePolicy {
	/** 允许小写 */
	ALLOW_LOWER,
	/** 不允许小写 */
	UN_ALLOW_LOWER;
}
