package unnamed;

/**
 * @ClassName TransferListener
 * 数据传输进度监听器
 * 通用于发送命令，文件升级等需要传输数据的工作过程
 * 注意！重要！接口的回调方法会在后台线程中执行，因此不要在回调方法中直接操作屏幕related对象！
 */
public interface TransferListener {
	/**
	 * 当传输进度有更改时调用此方法
	 * @param percent 传送进度（0-100）
	 */
	public void onProgress(long percent);
	/**
	 * 当传输进度有更改时调用此方法
	 * @param transferedBytes 已经传输的字节数
	 * @param totalBytes 总共要传输的字节数
	 */
	public void onProgressWithTotal(long transferedBytes, long totalBytes);
	/**
	 * 当传输发生错误时被调用
	 * @param code 错误代码
	 * @param e 异常
	 */
	public void onError(String code, Throwable e);
	/**
	 * 当传输结束时被调用
	 */
	public void onComplete();
}
