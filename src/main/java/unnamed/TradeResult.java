package unnamed;

public class TradeResult extends AbstractEvent {
	public enum Status {
		/**
		 * 处理中
		 */
		PROCESSING,
		/**
		 * 取消
		 */
		USER_CANCELED,
		/**
		 * 成功
		 */
		SUCCESS,
		/**
		 * 失败
		 */
		FAILED;
	}

	/**
	 * Constructors accept null; then all four isX() checks return false.
	 */
	private Status status;
	private Throwable cause;

	/**
	 * 构造函数
	 * @param source  当前事件的源对象
	 * @param name   该事件名称
	 * @param status 事件处理结果
	 * @param cause  事件异常信息
	 */
	protected TradeResult(Device source,String name,Status status,Throwable cause) {
		super(source,name);
		this.status = status;
		this.cause = cause;
	}

	/**
	 * 构造函数，事件源为空
	 * @param name   该事件名称
	 * @param status 事件处理结果
	 * @param cause  事件异常信息
	 */
	protected TradeResult(String name,Status status,Throwable cause) {
		// Same as passing a null source.
		this(null,name,status,cause);
	}

	/**
	 * 获取事件执行的结果是否为成功
	 */
	public boolean isSuccess() {
		return status == Status.SUCCESS;
	}

	/**
	 * 用户取消事件
	 */
	public boolean isUserCanceled() {
		return status == Status.USER_CANCELED;
	}

	/**
	 * 处理中
	 */
	public boolean isProcessing() {
		return status == Status.PROCESSING;
	}

	/**
	 * 失败
	 */
	public boolean isFailed() {
		return status == Status.FAILED;
	}

	/**
	 * 获取事件的异常信息
	 */
	public Throwable getCause() {
		// Null for success and cancel events built by CardReadEvent.
		return cause;
	}
}
