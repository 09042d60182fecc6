package unnamed;

/**
 * @ClassName WorkState
 * 设备的工作状态
 */
public enum WorkState {
	/**
	 * 等待初始化状态
	 */
	PASSIVE_PREPARED,
	/**
	 * 处于被动模式工作状态, 对Server端的请求能无条件做出响应
	 */
	PASSIVE_WORKING,
	/**
	 * 处于主动模式可竟态下, 等待输入用户密码或刷卡, 能返回RESULT_DAT
	 */
	ACTIVE_PREPARED,
	/**
	 * 处于主动模式工作状态下, 绝大部分情况下能无条件执行Server端的命令
	 */
	ACTIVE_WORKING
}
