package unnamed;

/**
 * <pre>
 *  DESCRIPTION 事件接口
 * </pre>
 */
public interface Event {
	/**
	 * 获取    事件名称
	 */
	public String getName();

	/**
	 * 获取   事件的时间戳
	 */
	public long getTimestamp();

	/**
	 * 获取  事件源
	 */
	public Device getSource();

}
