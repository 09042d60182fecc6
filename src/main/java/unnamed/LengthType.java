package unnamed;

/**
 * 节点长度类型<br/>
 */
public enum LengthType {
	/**
	 * FIXED pairs with TagInfo.getLength, SCOPE with getMinLength and getMaxLength.
	 */
	FIXED,  //定长
	SCOPE,  // 范围
	VAR	//变长
}
